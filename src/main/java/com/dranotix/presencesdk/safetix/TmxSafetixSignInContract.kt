package com.dranotix.presencesdk.safetix

/** Contract of the SafeTix Google sign-in ([TmxSafetixSignInPresenter]). */
interface TmxSafetixSignInContract {
    interface View

    interface Presenter {
        fun signedWithGoogle(googleToken: String)
    }
}
