/*
 * Shows the welcome screen and acts as the view half of the contract. onCreate builds the storage,
 * model and presenter, and then forwards lifecycle callbacks and Start taps to the presenter. The
 * presenter decides whether to fade in the label and button or to open team selection. Team
 * selection is posted to a shared Handler, with a one-second delay when it is automatic. onDestroy
 * clears that Handler so a pending launch cannot run after the activity is gone.
 */
package com.dranotix.android_presencesdk.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.persistence.TeamStorage;
import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;
import com.dranotix.presencesdk.PresenceSDK;

public class WelcomeScreenActivity
    extends AppCompatActivity implements Contract.View {

  // Constants
  private static final String TAG = WelcomeScreenActivity.class.getSimpleName();
  /**
   * Delay before the automatic jump to team selection, used when teams are already stored.
   */
  private static final long APP_START_DELAY = 1000; // 1 second
  private static final long CONTROLS_FADE_IN_TIME = 500; // 0.5 seconds

  // Views and widgets
  private Button mBtnStart;
  private TextView mTvSampleAppLabel;

  // Other
  private Contract.Presenter mPresenter;

  /**
   * Created during construction on the main thread, so posted launches run there; onDestroy drops
   * everything still queued here.
   */
  private Handler mHandler = new Handler();

  /**
   * Forwards Start taps to the presenter, which onCreate assigns before the button can be tapped.
   */
  private final View.OnClickListener StartButtonListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mPresenter.getStartedTapped();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_welcome_screen);

    mBtnStart = findViewById(R.id.button_start);
    mBtnStart.setOnClickListener(StartButtonListener);

    mTvSampleAppLabel = findViewById(R.id.placeholder_text);

    TextView tvVersionNumber = findViewById(R.id.label_version);
    tvVersionNumber.setText(getString(
        R.string.welcome_screen_version_label,
        "2.22.6",
        PresenceSDK.getPresenceSDK(this).getVersionNumber()
    ));

    // Default storage file, replaced when the launching intent carries a file_name extra.
    String storageFileName = "teamConfigs.ser";
    if (getIntent() != null && getIntent().hasExtra("file_name")) {
      storageFileName = getIntent().getStringExtra("file_name");
    }

    TeamStorage teamStorage = new TeamStorage(this, storageFileName);
    WelcomeScreenModel model = new WelcomeScreenModel(teamStorage);
    mPresenter = new WelcomeScreenPresenter(this, model);
    // Called once the presenter exists; with stored teams it schedules the delayed launch,
    // otherwise nothing shows until resume fades in the widgets.
    mPresenter.start();
  }

  @Override
  protected void onResume() {
    Log.d(TAG, "onResume() called");
    super.onResume();

    mPresenter.resume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Removes pending team-selection runnables so a delayed launch cannot start a new activity or
    // finish this one after destruction.
    mHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void displayWidgets() {
    // One animation instance runs on both views, so they fade in together over 500 ms.
    Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnim.setDuration(CONTROLS_FADE_IN_TIME);

    mTvSampleAppLabel.startAnimation(fadeInAnim);
    mBtnStart.startAnimation(fadeInAnim);

    // The views are made visible right after the fade starts, so they stay shown once it ends.
    mTvSampleAppLabel.setVisibility(View.VISIBLE);
    mBtnStart.setVisibility(View.VISIBLE);
  }

  @Override
  public void launchTeamSelection(boolean isAuto) {
    // Launch the TeamSelectionActivity
    Runnable teamSelectionRunnable = new TeamSelectionRunnable();
    // An automatic launch waits APP_START_DELAY, while a tap is posted at once but still goes
    // through the Handler.
    if (isAuto) {
      mHandler.postDelayed(teamSelectionRunnable, APP_START_DELAY);
    } else {
      mHandler.post(new TeamSelectionRunnable());
    }
  }

  private class TeamSelectionRunnable implements Runnable {

    @Override
    public void run() {
      Intent teamSelectionActivityIntent = new Intent(
          WelcomeScreenActivity.this,
          TeamSelectionActivity.class
      );
      startActivity(teamSelectionActivityIntent);
      // Replaces the default activity transition with a fade between the two screens.
      overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

      // Finishing takes the welcome screen off the back stack, so Back from team selection does
      // not return here.
      WelcomeScreenActivity.this.finish();
    }
  }
}
