/*
 * Fragment that shows the host and team (archtics) login cards, each only when its ConfigManager
 * flag is set. Both sign-in buttons get branding, and the team button and text get the team
 * display name. Tapping a button opens ModernAccountsLoginActivity with the chosen backend. The
 * views are wired in onActivityCreated, once both the layout from onCreateView and the host
 * activity exist.
 */
package com.dranotix.presencesdk.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.CommonUtils;

public class ModernAccountEntryPointFragment extends Fragment {

    public ModernAccountEntryPointFragment() {
    }

    public static ModernAccountEntryPointFragment newInstance() {
        return new ModernAccountEntryPointFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.presence_sdk_fragment_entry_point_modern_accounts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here and not in onCreateView because setViews needs getActivity() for the config
        // and branding.
        setViews();
    }

    private void setViews() {
        // Without a view or an activity nothing is wired, and the cards keep the visibility from
        // the layout.
        if (getView() == null || getActivity() == null) {
            return;
        }
        CardView hostLoginCardView = getView().findViewById(R.id.presence_sdk_cv_host);
        CardView archticsLoginCardView = getView().findViewById(R.id.presence_sdk_cv_team);

        Button hostSignInButton = getView().findViewById(R.id.presence_sdk_btn_host_sign_in);
        Button archticsSignInButton = getView().findViewById(R.id.presence_sdk_btn_team_sign_in);
        TextView teamInfoTextView = getView().findViewById(R.id.presence_sdk_tv_team_text);

        final String teamDisplayName = ConfigManager.getInstance(getActivity()).getTeamDisplayName();
        // The same formatted string serves as text and content description, so screen readers also
        // announce the team name.
        archticsSignInButton.setText(getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamDisplayName));
        archticsSignInButton.setContentDescription(getString(R.string.presence_sdk_sign_in_team_button_modern_accounts, teamDisplayName));
        teamInfoTextView.setText(getString(R.string.presence_sdk_sign_in_team_modern_accounts, teamDisplayName));

        CommonUtils.changeButtonsToBranding(getActivity(), new Button[]{hostSignInButton, archticsSignInButton});
        showLoginCards(hostLoginCardView, archticsLoginCardView);


        hostSignInButton.setOnClickListener(view -> goToModernAccountActivity(TMLoginApi.BackendName.HOST));
        archticsSignInButton.setOnClickListener(view -> goToModernAccountActivity(TMLoginApi.BackendName.ARCHTICS));

    }

    /**
     * Cards are only ever made visible here, never hidden, so a card whose flag is off keeps its
     * visibility from the layout.
     */
    private void showLoginCards(CardView hostLoginCardView, CardView archticsLoginCardView) {

        ConfigManager configManager= ConfigManager.getInstance(getContext());

        if (configManager.mArchticsLoginModernAccountsEnabled){
            archticsLoginCardView.setVisibility(View.VISIBLE);
        }
        if (configManager.mHostLoginModernAccountsEnabled){
            hostLoginCardView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The backend enum goes in as a Serializable extra under "backend"; in the default branch no
     * "backend" extra is set and only "start_modern_accounts" is sent.
     */
    private void goToModernAccountActivity(TMLoginApi.BackendName backendName) {
        Intent intent = new Intent(getActivity(), ModernAccountsLoginActivity.class);
        intent.putExtra("start_modern_accounts", true);
        switch (backendName) {
            case ARCHTICS:
                intent.putExtra("backend", TMLoginApi.BackendName.ARCHTICS);
                break;
            case HOST:
                intent.putExtra("backend", TMLoginApi.BackendName.HOST);
                break;
            default:
                break;
        }

        startActivity(intent);
    }

}
