/*
 * Implements the sign-in presenter contract, but signedWithGoogle only writes a debug log and
 * ignores the token.
 */
package com.dranotix.presencesdk.safetix

import android.util.Log
import com.dranotix.presencesdk.base.BasePresenter

class TmxSafetixSignInPresenter : BasePresenter<TmxSafetixSignInContract.View>(), TmxSafetixSignInContract.Presenter {

    override fun signedWithGoogle(googleToken: String) {
        Log.d("ASD", "sign in with google")
    }
}
