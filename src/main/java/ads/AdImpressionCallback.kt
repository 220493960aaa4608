/*
 * Adds an impression event, empty by default, to the full-screen ad callback.
 */
package ads

interface AdImpressionCallback : AdCallback {
    fun onAdImpression(ad: AdInfo) {}
}
