package app.splash.privacy

/** Where the privacy check goes on once it is settled (instead of the start screen's own flow). */
interface Callback {
    fun onContinue()
}
