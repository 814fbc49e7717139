/*
 * Logs a user in to the ARCHTICS backend through FederatedLoginAPI, then opens
 * VerificationCodeActivity in its posting flow. Resend makes the server store a code for member
 * M-1002. The test reads that code back from StandInServer's data and first submits a code that
 * must differ, which brings up the refusal dialog. It then submits the right code, after which the
 * screen finishes with RESULT_OK and the member's account_linked flag is true. sentCode and member
 * read the shared server data under its lock.
 */
package com.dranotix.presencesdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.FederatedLoginAPI;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationCodeTest {

    @Test
    public void resentCodeIsRefusedWhenWrongAndLinksTheAccountWhenRight() {
        StandInServer.start();
        CoreTests.resetSdk();
        Context app = RuntimeEnvironment.getApplication();
        PresenceSDK.getPresenceSDK(app).setConfig("4f1c2a9e7b3d4c5a8e6f0b1d2a3c4e5f", "Harbour", false);
        // The login starts only after isApigeeEntryPresent reports true for the configuration set
        // just above.
        CoreTests.await(() -> ConfigManager.getInstance(app).isApigeeEntryPresent());
        // One entry: the user's email and password, for the ARCHTICS backend.
        FederatedLoginAPI.getInstance(app).loginAll(new ArrayList<>(Collections.singletonList(
                new FederatedLoginAPI.OneLoginData("friend@example.com", "standin2", TMLoginApi.BackendName.ARCHTICS))),
                new FederatedLoginAPI.LoginListener() {
                    @Override
                    public void onLoginCompleted() {
                    }

                    @Override
                    public void onError(String error) {
                        // Any login error becomes an AssertionError.
                        throw new AssertionError(error);
                    }
                });
        // Wait until the ARCHTICS member info is stored; the screen's title is then expected to
        // show this account's email.
        CoreTests.await(() -> UserInfoManager.getInstance(app).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS) != null);

        Activity screen = Robolectric.buildActivity(VerificationCodeActivity.class,
                new Intent(app, VerificationCodeActivity.class).putExtra("is_posting_flow", true)).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.presence_sdk_enter_code_title)).getText().toString().contains("friend@example.com"));

        screen.findViewById(R.id.presence_sdk_resend_code_btn).performClick();
        TextView resend = screen.findViewById(R.id.presence_sdk_resend_code_text);
        CoreTests.await(() -> resend.getText().toString().equals(screen.getString(R.string.presence_sdk_code_sent)));
        // The server keeps the code it sent under the member id, so the test can read it back.
        String code = sentCode("M-1002");

        EditText entered = screen.findViewById(R.id.presence_sdk_verification_code);
        // The wrong code always differs from the real one: a real "000000" gets "111111", and any
        // other code gets "000000".
        entered.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.presence_sdk_submit_btn).performClick();
        CoreTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.presence_sdk_wrong_verification_code),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();

        entered.setText(code);
        screen.findViewById(R.id.presence_sdk_submit_btn).performClick();
        // The screen finishing after the right code is the signal that the server accepted it.
        CoreTests.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(member("M-1002").get("account_linked").getAsBoolean());
    }

    /**
     * Throws a NullPointerException if no code is stored for the member.
     */
    private static String sentCode(String memberId) {
        synchronized (StandInServer.data()) {
            return StandInServer.data().getAsJsonObject("accountLinkCodes").get(memberId).getAsString();
        }
    }

    private static JsonObject member(String memberId) {
        synchronized (StandInServer.data()) {
            for (JsonElement entry : StandInServer.data().getAsJsonArray("members")) {
                JsonObject member = entry.getAsJsonObject().getAsJsonObject("member");
                // Both service and member_id must match, so an entry from another service with the
                // same id is skipped.
                if (entry.getAsJsonObject().get("service").getAsString().equals("ARCHTICS")
                        && member.get("member_id").getAsString().equals(memberId)) {
                    return member;
                }
            }
        }
        // Reached only when no ARCHTICS entry has this member id.
        throw new AssertionError("no member " + memberId);
    }
}
