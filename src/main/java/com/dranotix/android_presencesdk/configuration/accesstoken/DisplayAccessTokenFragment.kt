/*
 * Shows the stored access tokens in a dialog fragment. onCreateView inflates a layout with three
 * text views, gets the TokenManager for the current context, asks the presenter for each token
 * string and writes it straight into its view. The tokens are read again each time the view is
 * created, and no view references are kept in fields.
 */
package com.dranotix.android_presencesdk.configuration.accesstoken

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.dranotix.android_presencesdk.R
import com.dranotix.android_presencesdk.configuration.accesstoken.presenter.DisplayAccessTokenPresenter
import com.dranotix.android_presencesdk.configuration.accesstoken.presenter.DisplayAccessTokenPresenterImpl
import com.dranotix.presencesdk.login.TokenManager

class DisplayAccessTokenFragment : AppCompatDialogFragment() {

    /**
     * The presenter holds no reference to this fragment, so it can be created with the fragment
     * before any context exists.
     */
    private val presenter: DisplayAccessTokenPresenter = DisplayAccessTokenPresenterImpl()

    companion object {
        fun newInstance(): DisplayAccessTokenFragment {
            return DisplayAccessTokenFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate and not
        // later in the lifecycle.
        setStyle(STYLE_NORMAL, R.style.AppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_display_access_token, container, false)

        val hostAccessTokenTextView: TextView = view.findViewById(R.id.hostAccessTokenTextView)
        val archticsAccessTokenTextView: TextView = view.findViewById(R.id.archticsAccessTokenTextView)
        val sportXRAccessTokenTextView: TextView = view.findViewById(R.id.sportXRAccessTokenTextView)

        // requireContext throws if the fragment is detached, but onCreateView only runs while it
        // is attached.
        val tokenManager = TokenManager.getInstance(requireContext())

        val hostAccessToken = presenter.getHostAccessToken(tokenManager)
        val archticsAccessToken = presenter.getArchticsAccessToken(tokenManager)
        val sportXRAccessToken = presenter.getSportXRAccessToken(tokenManager)

        hostAccessTokenTextView.text = hostAccessToken
        archticsAccessTokenTextView.text = archticsAccessToken
        sportXRAccessTokenTextView.text = sportXRAccessToken

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
