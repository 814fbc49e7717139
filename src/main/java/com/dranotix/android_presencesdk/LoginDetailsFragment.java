/*
 * Asks the Presence SDK for one backend's access token and shows the token, or the failure, in a
 * dialog. newInstance stores the flow type in the arguments, onCreateView keeps the details
 * TextView, and onViewCreated reads the flow type back, picks the backend and starts the request
 * with mLoginListener. The listener then writes its result into that TextView.
 */
package com.dranotix.android_presencesdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;

/**
 * Dialog that asks the SDK for the access token of the flow's backend ("login_archtics..." for
 * the team, "login_host..." for the host) and shows the token, or the error of a failed login.
 */
public class LoginDetailsFragment extends AppCompatDialogFragment {

    /**
     * Arguments key under which newInstance stores the flow type and onViewCreated reads it back.
     */
    private static final String ARG_FLOW_TYPE = "login_flow_type";

    private TextView mTvDetails;

    /**
     * The flow type travels in the arguments Bundle, so it is still there when the system
     * re-creates the fragment.
     */
    public static LoginDetailsFragment newInstance(String flowType) {
        LoginDetailsFragment fragment = new LoginDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FLOW_TYPE, flowType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_details, container, false);
        mTvDetails = view.findViewById(R.id.login_details_text);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing flow type reads as the empty string, which leads to ARCHTICS.
        String flowType = requireArguments().getString(ARG_FLOW_TYPE, "");
        // Only the "login_host" prefix picks HOST: "login_host_x" gives HOST, while
        // "login_archtics" or any other value gives ARCHTICS.
        TMLoginApi.BackendName backend = flowType.startsWith("login_host")
                ? TMLoginApi.BackendName.HOST : TMLoginApi.BackendName.ARCHTICS;
        // Called after onCreateView, so mTvDetails is already set when the listener writes to it.
        PresenceSDK.getPresenceSDK(requireContext()).getAccessToken(backend, mLoginListener);
    }

    /**
     * Shows the result of a login in the details text: the token on success, or a formatted
     * error message on failure.
     */
    private final PresenceSimpleLoginListener mLoginListener = new PresenceSimpleLoginListener() {
        @Override
        public void onLoginSuccessful(TMLoginApi.BackendName backend, final String token) {
            super.onLoginSuccessful(backend, token);
            // Once the fragment is detached, the result is dropped and the text is not updated.
            if (isDetached()) return;
            // setText runs later from the view's UI-thread queue, not inside this callback.
            mTvDetails.post(new Runnable() {
                @Override
                public void run() {
                    mTvDetails.setText(token);
                }
            });
        }

        @Override
        public void onLoginFailed(TMLoginApi.BackendName backend, final String errorMessage) {
            super.onLoginFailed(backend, errorMessage);
            if (isDetached()) return;
            mTvDetails.post(new Runnable() {
                @Override
                public void run() {
                    // The error message fills the placeholder of the login_oauth_token_failure
                    // string.
                    mTvDetails.setText(getString(R.string.login_oauth_token_failure, errorMessage));
                }
            });
        }
    };
}
