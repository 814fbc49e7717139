/*
 * Shows a menu of login flow buttons and either ends with a result for the calling screen or opens
 * the OAuth login screen. The password-reset button asks PresenceSDK to reset the host password
 * and then closes without setting a result. Two buttons set RESULT_OK with a "login_flow_type"
 * extra that names the screen the caller should open. Four buttons start LoginOauthFlowActivity
 * through one shared intent, each tagging its flow type, and this menu stays open. Back reports
 * RESULT_CANCELED.
 */
package com.dranotix.android_presencesdk.loginflows;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dranotix.android_presencesdk.R;
import com.dranotix.presencesdk.PresenceSDK;

public class LoginFlowsMainActivity extends AppCompatActivity {
    /**
     * One intent is reused for every OAuth launch, and it is created at the end of onCreate.
     */
    private Intent launcher;

    private final View.OnClickListener launchRestorePswdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No setResult is called, so the caller receives the default RESULT_CANCELED result
            // with no data.
            PresenceSDK.getPresenceSDK(getApplicationContext()).resetPasswordForHost("YOUR_HOST_API_KEY");
            finish();
        }
    };

    private final View.OnClickListener launchPSdkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The caller reads "login_flow_type" from the returned intent to decide what to
            // launch.
            intent.putExtra("login_flow_type", "login_launch_psdk");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final View.OnClickListener launchPurchaseSdkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("login_flow_type", "login_launch_purchase");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private final View.OnClickListener getTeamTokenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // putExtra on the same key replaces any earlier value, so the reused intent carries
            // only the latest flow type.
            launcher.putExtra("login_flow_type", "login_archtics");
            startActivity(launcher);
        }
    };

    private final View.OnClickListener getTicketmasterTokenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launcher.putExtra("login_flow_type", "login_host");
            startActivity(launcher);
        }
    };

    private final View.OnClickListener getTeamMemberInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launcher.putExtra("login_flow_type", "login_archtics_member_info");
            startActivity(launcher);
        }
    };

    private final View.OnClickListener getTicketmasterMemberInfoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launcher.putExtra("login_flow_type", "login_host_member_info");
            startActivity(launcher);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_flows_main);

        Button launchRestorePswd = (Button) findViewById(R.id.launch_restore_pswd);
        launchRestorePswd.setOnClickListener(launchRestorePswdListener);

        Button launchPsdk = (Button) findViewById(R.id.launch_psdk);
        launchPsdk.setOnClickListener(launchPSdkListener);

        Button launchPurchase = (Button) findViewById(R.id.launch_purchase);
        launchPurchase.setOnClickListener(launchPurchaseSdkListener);

        Button getTeamToken = (Button) findViewById(R.id.get_team_token);
        getTeamToken.setOnClickListener(getTeamTokenListener);

        Button getTicketmasterToken = (Button) findViewById(R.id.get_ticketmaster_token);
        getTicketmasterToken.setOnClickListener(getTicketmasterTokenListener);

        Button getTicketmasterMemberInfo = (Button) findViewById(R.id.get_ticketmaster_member_info);
        getTicketmasterMemberInfo.setOnClickListener(getTicketmasterMemberInfoListener);

        Button getTeamMemberInfo = (Button) findViewById(R.id.get_team_member_info);
        getTeamMemberInfo.setOnClickListener(getTeamMemberInfoListener);

        // Listeners read launcher only when clicked, and clicks come after onCreate returns, so
        // creating it last is enough.
        launcher = new Intent(this, LoginOauthFlowActivity.class);
    }

    @Override
    public void onBackPressed() {
        // An explicit cancel with no data is set before the default back handling finishes the
        // activity.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
