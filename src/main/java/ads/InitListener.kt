package ads

/** Told once a manager has applied its configuration. */
fun interface InitListener {
    fun onInitialized()
}
