/*
 * Reports that an ad load finished, or that it failed with an AdError.
 */
package ads

interface LoadAdCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdError)
}
