/*
 * Holds an SDK error code and looks up its readable message from it on every read.
 */
package ads

import com.velvovik.internal.ErrorCodes

class AdError(@JvmField val code: Int) {
    val message: String get() = ErrorCodes.errorMessage(code)
    override fun toString(): String = message
}
