/*
 * Splash screen that shows the SDK version and leads to the team list. With stored teams it opens
 * the list automatically after 2000 ms. With none, the label and start button fade in on resume
 * and the button opens the list. Dev builds instead open MainActivity after the same delay and
 * finish.
 */
package com.dranotix.android_presencesdk.sampleApp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.teamselection.MainActivity;
import com.dranotix.presencesdk.PresenceSDK;

public class WelcomeScreen extends AppCompatActivity {

  private static final long APP_START_DELAY = 2000;
  private static final long CONTROLS_FADE_IN_TIME = 1000;

  private Button startButton;
  private TextView labelText;
  private TeamStorage storage;
  private Handler mainHandler;
  private PageStarter autoStarter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    startButton = (Button) findViewById(R.id.button_start);
    labelText = (TextView) findViewById(R.id.placeholder_text);
    TextView labelVersion = (TextView)findViewById(R.id.label_version);
    labelVersion.setText(getString(R.string.label_version, PresenceSDK.getPresenceSDK(this).getVersionNumber()));

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A fresh starter runs on each tap; this activity is not finished, so back returns to the
        // splash.
        new PageStarter().run();
      }
    });

    storage = TeamStorage.getInstance(this);

    // Skip this screen when teams are already stored
    if (storage.isEmpty()) {
      // Setting up start button to transit to next activity
    } else {
      // Kept in fields so onDestroy can remove this pending callback if the activity closes within
      // the delay.
      mainHandler = new Handler();
      autoStarter = new PageStarter();
      mainHandler.postDelayed(autoStarter, APP_START_DELAY);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This is posted again on every resume, not only the first, and it does not cancel an
    // auto-start already scheduled in onCreate.
    if (FlavorHelper.isDevApp()) {
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
          startActivity(intent);
          finish();
        }
      }, APP_START_DELAY);
    } else {
      if (storage.isEmpty()) {
        // One animation object drives both views, fading them from fully transparent to opaque
        // over 1000 ms.
        Animation transitionAnimation = new AlphaAnimation(0.0f, 1.0f);
        transitionAnimation.setDuration(CONTROLS_FADE_IN_TIME);
        labelText.startAnimation(transitionAnimation);
        startButton.startAnimation(transitionAnimation);
        labelText.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
      } else {
        // Handled above
      }
    }
  }

  @Override
  protected void onDestroy() {
    if (mainHandler != null) {
      // Stops the delayed auto-start from opening the list after this screen is gone.
      mainHandler.removeCallbacks(autoStarter);
    }
    super.onDestroy();
  }

  private class PageStarter implements Runnable {
    @Override
    public void run() {
      // Opens the team list with a fade cross-transition.
      Intent intent = new Intent(WelcomeScreen.this, ConfigListScreen.class);
      startActivity(intent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }
}
