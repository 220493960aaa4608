package com.velvovik.mediation

/** Told when a network wrapper finished (or failed) its initialization. */
interface InitListener {
    fun onWrapperReady(wrapper: NetworkWrapper)
}
