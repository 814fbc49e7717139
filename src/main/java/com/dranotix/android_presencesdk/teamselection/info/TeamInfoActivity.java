/*
 * Edits one stored team. onCreate builds a TeamStorage from the file_name extra, or from
 * teamConfigs.ser by default. It loads the team given by the team_id extra into a TeamInfoModel
 * and starts a TeamInfoPresenter, which fills the fields through displayValues. Button taps go to
 * the presenter, which calls back handleNext or handleCancel. Both finish the activity with an
 * intent holding team_id and differ only in the result code.
 */
package com.dranotix.android_presencesdk.teamselection.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.SimpleTextWatcher;

/**
 * Activity for editing a team's name and choosing between the new and the classic
 * account manager. The result carries the id of the edited team.
 */
public class TeamInfoActivity extends AppCompatActivity implements
        Contract.View,
        View.OnClickListener {

    private EditText mEtTeamName;
    private RadioButton mRbNewAccountManager;
    private RadioButton mRbOldAccountManager;
    Button mBtnNext;

    /**
     * Keeps Next disabled while the name is empty; for example, clearing the field to length 0
     * disables it.
     */
    private final TextWatcher TeamNameTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
            super.afterTextChanged(s);
            mBtnNext.setEnabled(s.length() > 0);

        }
    };

    private Contract.Presenter mPresenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info);

        mEtTeamName = findViewById(R.id.team_name_et);
        mEtTeamName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtTeamName.addTextChangedListener(TeamNameTextWatcher);
        mRbNewAccountManager = findViewById(R.id.new_account_manager_rb);
        mRbOldAccountManager = findViewById(R.id.classic_account_manager_rb);
        mBtnNext = findViewById(R.id.next_btn);
        mBtnNext.setOnClickListener(this);
        Button cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        String fileName = "teamConfigs.ser";

        if (getIntent() != null && getIntent().hasExtra("file_name")) {
            fileName = getIntent().getStringExtra("file_name");
        }

        TeamStorage teamStorage = new TeamStorage(this, fileName);

        // With no team_id extra, id is -1. If the storage finds no config for the id, start shows
        // nothing and neither button finishes the screen.
        long id = getIntent().getLongExtra("team_id", -1L);

        TeamInfoModel teamModel = new TeamInfoModel(teamStorage, id);

        mPresenter = new TeamInfoPresenter(this, teamModel);
        mPresenter.start(); // starts the presenter
    }

    @Override
    public void displayValues(final TeamConfig teamConfig) {
        mEtTeamName.setText(teamConfig.getTeamName());
        // Puts the cursor after the loaded name so that typing appends to it.
        mEtTeamName.setSelection(mEtTeamName.getText().length());
        mBtnNext.setEnabled(mEtTeamName.getText().length() > 0);
        // Sets the two radio buttons to opposite states so that they match the stored flag.
        mRbNewAccountManager.setChecked(teamConfig.isUseNewAccountsManager());
        mRbOldAccountManager.setChecked(! teamConfig.isUseNewAccountsManager());
    }

    @Override
    public void handleCancel(long id) {
        Intent intent = getData(id);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void handleNext(long id) {
        Intent intent = getData(id);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Intent getData(long id) {
        Intent intent = new Intent();
        // Both outcomes return the id under team_id, the same key the id was received under.
        intent.putExtra("team_id", id);

        return intent;
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.cancel_btn) {
            mPresenter.cancelTapped();
        } else if (view.getId() == R.id.next_btn) {
            // Only the new-manager radio state is passed; false selects the classic manager.
            mPresenter.nextTapped(mEtTeamName.getText().toString(), mRbNewAccountManager.isChecked());
        }
    }
}
