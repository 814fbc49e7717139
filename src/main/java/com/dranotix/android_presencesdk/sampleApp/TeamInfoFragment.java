/*
 * First wizard step: it edits a stored team's name and its choice of account manager. The
 * configuration is loaded in onCreateView, using the team ID taken from the hosting
 * TeamEditorActivity. Next stays disabled while the name is empty. Pressing Next writes the edited
 * values back to TeamStorage and then notifies the host; Cancel notifies the host without saving.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

public class TeamInfoFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private static final String TAG = "TeamInfoFragment";

    private EditText teamNameEt;
    private RadioButton newAccountManagerRb;
    private RadioButton oldAccountManagerRb;

    private Button cancelBtn;
    private Button nextBtn;

    private TeamInfoResultListener listener;

    private TeamStorage storage;
    private TeamConfig config;

    /**
     * Stores the ID under "extraTeamID" in the arguments, although onCreateView takes the ID from
     * the host activity instead.
     */
    public static TeamInfoFragment getInstance(final long teamId) {
        TeamInfoFragment teamInfoFragment = new TeamInfoFragment();
        Bundle args = new Bundle();
        args.putLong("extraTeamID", teamId);
        teamInfoFragment.setArguments(args);
        return teamInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is ready before onCreateView loads the configuration.
        storage = TeamStorage.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_info, container, false);

        teamNameEt = view.findViewById(R.id.team_name_et);
        newAccountManagerRb = view.findViewById(R.id.new_account_manager_rb);
        oldAccountManagerRb = view.findViewById(R.id.classic_account_manager_rb);

        cancelBtn = view.findViewById(R.id.cancel_btn);
        nextBtn = view.findViewById(R.id.next_btn);

        cancelBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        if (getActivity() == null) { // not attached, nothing to load
        } else {
            // The cast requires the host to be TeamEditorActivity; any other host throws
            // ClassCastException.
            final long teamId = ((TeamEditorActivity) getActivity()).getTeamId();

            config = storage.getTeamConfiguration(teamId);
            if (null == config) {
                Log.e(TAG, "Cannot found config by ID:" + teamId);
            } else {
                initWithStoredValues();
            }
        }

        if (null == config) {
            // no stored config to show
        } else {
            // Puts the cursor after the restored name, for example at position 5 for "Alpha".
            teamNameEt.setSelection(teamNameEt.getText().length());
            newAccountManagerRb.setChecked(config.isUseNewAccountsManager());
            oldAccountManagerRb.setChecked(!config.isUseNewAccountsManager());
        }

        // The watcher is added only after the stored text is set, so loading does not trigger
        // afterTextChanged; the next line sets the button state directly instead.
        teamNameEt.addTextChangedListener(this);
        // An empty name, including when no configuration was found, starts with Next disabled.
        nextBtn.setEnabled(teamNameEt.getText().length() > 0);

        return view;
    }

    private void initWithStoredValues() {
        teamNameEt.setText(config.getTeamName());
        newAccountManagerRb.setChecked(config.isUseNewAccountsManager());
        oldAccountManagerRb.setChecked(!config.isUseNewAccountsManager());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the host implements the interface; otherwise the buttons
        // still respond but nobody is notified.
        if (context != null && context instanceof TeamInfoResultListener) {
            listener = (TeamInfoResultListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks after detaching never call into a finished activity.
        listener = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            if (null != listener) {
                listener.onTeamInfoCancel();
            }
        } else if (view.getId() == R.id.next_btn) {
            // Saving comes before the notification, so storage is updated before the host replaces
            // this fragment with the next step.
            storeTeamConfig();
            if (null != listener) {
                listener.onTeamInfoNext();
            }
        }
    }

    private void storeTeamConfig() {
        // With no loaded configuration nothing is saved, but Next still advances the wizard.
        if (null == config) return;

        config.setTeamName(teamNameEt.getText().toString());
        // Only the new-manager button is read; if it is unchecked, the classic manager is stored.
        config.setUseNewAccountsManager(newAccountManagerRb.isChecked());

        // Storage failures are only logged, and the wizard still moves on.
        try {
            storage.storeTeamConfiguration(config);
        } catch (Exception e) {
            Log.e(TAG, "Error editing configuration in file");
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Re-checked on every edit, so clearing the whole name disables Next again.
        nextBtn.setEnabled(editable.length() > 0);
    }

    /**
     * Implemented by the host activity, which receives the step's Cancel and Next actions.
     */
    interface TeamInfoResultListener {
        void onTeamInfoCancel();

        void onTeamInfoNext();
    }
}
