package com.velvovik.internal.services

/** Ad state flags from the config (4 = not set yet) and the scale of minimum ad intervals. */
class AdTracker {
    @JvmField var adState = 4
    @JvmField var minAdIntervalScale = 1f
}
