/*
 * Shows terms-of-use text in a dialog that cannot be cancelled and turns the user's agree or
 * disagree click into presenter calls and listener callbacks. onCreate builds the API, model and
 * presenter from the stored Archtics member and the config, and onCreateView then binds the views,
 * attaches the presenter and starts it. The presenter drives the UI back through setLoading,
 * showTermsText, dismissView and the two outcome methods, which forward to the listener given to
 * setListener. A static flag records an agree click until clearJustAcceptedFlag resets it.
 */
package com.dranotix.presencesdk.entrance;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

public class TermsOfUseDialogFragment extends DialogFragment implements TermsOfUseContract.View {

    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";
    private WebView termsTextWV;
    private ProgressBar termsProgressBar;
    private Button agreeBtn;
    private Button disagreeBtn;
    private TermsOfUseListener mListener;
    private TermsOfUsePresenter mPresenter;
    /**
     * Static, so it outlives any one dialog instance; an agree click sets it to true and only
     * clearJustAcceptedFlag sets it back to false.
     */
    public static boolean justAccepted = false;

    public interface TermsOfUseListener {
        void onTermsAccepted();

        void onTermsRejected();
    }

    public TermsOfUseDialogFragment() {
    }

    public static void clearJustAcceptedFlag() {
        justAccepted = false;
    }

    public static TermsOfUseDialogFragment newInstance() {
        return new TermsOfUseDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() == null) return;

        TermsOfUseApi api = new TermsOfUseApi(getActivity(),
                TmxNetworkRequestQueue.getInstance(getActivity()));

        // The member is read from storage and may be null, which the model's getters turn into
        // empty strings.
        TermsOfUseModel model = new TermsOfUseModel(api,
                UserInfoManager.getInstance(
                        requireContext()).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS));

        ConfigManager configManager = ConfigManager.getInstance(requireContext());

        mPresenter = new TermsOfUsePresenter(model, configManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_terms_and_conditions, container, false);

        termsTextWV = view.findViewById(R.id.presence_sdk_termsTextWV);
        termsProgressBar = view.findViewById(R.id.presence_sdk_termsProgressBar);
        agreeBtn = view.findViewById(R.id.presence_sdk_agreeBtn);
        disagreeBtn = view.findViewById(R.id.presence_sdk_disagreeBtn);

        agreeBtn.setOnClickListener(clickListener);
        disagreeBtn.setOnClickListener(clickListener);

        // The view must be attached before start, because start calls getView().setLoading(true)
        // at once.
        mPresenter.setView(this);
        mPresenter.start();

        // Together with setCanceledOnTouchOutside in onStart, neither back press nor outside taps
        // close the dialog; only the buttons or the presenter's dismissView do.
        setCancelable(false);
        return view;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // While loading, the spinner replaces the web view and both buttons are disabled, so no
        // choice can be made before text or an error arrives.
        termsProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        termsTextWV.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        agreeBtn.setEnabled(!isLoading);
        disagreeBtn.setEnabled(!isLoading);
    }

    @Override
    public void showTermsText(String termsText) {
        // With empty base and history URLs, the text is rendered as inline HTML decoded as UTF-8.
        termsTextWV.loadDataWithBaseURL("", termsText, MIME_TYPE, ENCODING, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the listener cleared, presenter callbacks that arrive after the view is gone, such
        // as an accept result returning after dismiss, fall through the null checks below.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismissView() {
        dismiss();
    }

    public void setListener(TermsOfUseListener listener) {
        mListener = listener;
    }

    /**
     * Agree sets the flag, sends the acceptance through the presenter and notifies the listener at
     * once, without waiting for the server result. Disagree calls the presenter and the listener
     * only when a listener is set. In both cases the dialog is dismissed right after.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.presence_sdk_agreeBtn) {
                justAccepted = true;
                mPresenter.acceptTerms();

                if (mListener != null) {
                    mListener.onTermsAccepted();
                }
            } else if (v.getId() == R.id.presence_sdk_disagreeBtn) {
                if (mListener != null) {
                    mPresenter.declineTerms();
                    mListener.onTermsRejected();
                }
            }

            dismiss();
        }
    };

    /**
     * Reached from the presenter once the server confirms acceptance; onTermsRejected below is
     * reached after a decline or any error.
     */
    @Override
    public void onTermsAccepted() {
        if (mListener == null) return;
        mListener.onTermsAccepted();
    }

    @Override
    public void onTermsRejected() {
        if (mListener == null) return;
        mListener.onTermsRejected();
    }
}
