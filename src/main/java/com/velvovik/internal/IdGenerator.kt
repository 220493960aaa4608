package com.velvovik.internal

import ads.AdsSettings
import java.util.UUID

object IdGenerator {
    /** A fresh id for a loaded ad. */
    @JvmStatic
    fun generate(settings: AdsSettings): String = UUID.randomUUID().toString()
}
