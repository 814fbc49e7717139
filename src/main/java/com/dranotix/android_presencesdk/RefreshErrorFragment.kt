/*
 * Displays a full-screen message that a refresh token network request failed, with a button that
 * asks PresenceSDK for a HOST backend access token. The view is built in code rather than
 * inflated. One listener object, held for the fragment's lifetime, receives the results of every
 * button press and turns each refresh or login outcome into a toast.
 */
package com.dranotix.android_presencesdk

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dranotix.presencesdk.PresenceSDK
import com.dranotix.presencesdk.common.showToast
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener
import com.dranotix.presencesdk.login.TMLoginApi

class RefreshErrorFragment : Fragment() {

    /**
     * Kept as a field so every click passes the same instance; each override calls super before
     * toasting, so the base class's handling still runs.
     */
    private val simpleLoginListener = object : PresenceSimpleLoginListener() {

        override fun onRefreshTokenFailed(backendName: TMLoginApi.BackendName) {
            super.onRefreshTokenFailed(backendName)
            showToast("Refresh Token Failed")
        }

        override fun onTokenRefreshed(backendName: TMLoginApi.BackendName, accessToken: String) {
            super.onTokenRefreshed(backendName, accessToken)
            showToast("Refresh Token")
        }

        override fun onLoginSuccessful(backendName: TMLoginApi.BackendName, accessToken: String) {
            super.onLoginSuccessful(backendName, accessToken)
            showToast("Login Successful")
        }

        override fun onLoginFailed(backendName: TMLoginApi.BackendName, errorMessage: String) {
            super.onLoginFailed(backendName, errorMessage)
            showToast("Login Failed")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val linearLayout = LinearLayout(requireContext())
        val textView = TextView(requireContext())
        textView.text = "Refresh token network request failed"
        textView.textSize = 30f
        textView.gravity = Gravity.CENTER
        val refreshButton = Button(requireContext())
        with(refreshButton) {
            text = "Refresh Token"
            // The top margin puts space between the button and the message above it.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = 20
            }
            setOnClickListener {
                // The context is fetched when the click happens; requireContext throws
                // IllegalStateException if the fragment is no longer attached.
                val context = requireContext()
                // The request's outcome arrives only through the simpleLoginListener callbacks.
                PresenceSDK.getAccessToken(context, TMLoginApi.BackendName.HOST, simpleLoginListener, true)
            }
        }
        // The vertical orientation stacks the message above the button, and both are centred in
        // the layout.
        with(linearLayout) {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(textView)
            addView(refreshButton)
        }
        return linearLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
