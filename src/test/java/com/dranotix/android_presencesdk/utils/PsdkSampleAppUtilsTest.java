/*
 * Checks that a TeamConfig written with PsdkSampleAppUtils.updateConfigPrefs comes back from
 * getTeamConfig with every field the test set, including the nested ExperienceParams.
 */
package com.dranotix.android_presencesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.graphics.Color;

import com.dranotix.android_presencesdk.persistence.TeamConfig;
import com.dranotix.presencesdk.PresenceSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team config MainActivity stores for the purchase flow (Gson) reads back whole through TeamConfig.fromJSON. */
@RunWith(RobolectricTestRunner.class)
public class PsdkSampleAppUtilsTest {

    @Test
    public void theStoredTeamConfigReadsBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        // Constructor arguments are consumer key, team name, the new-accounts-manager flag (false)
        // and the host environment.
        TeamConfig team = new TeamConfig("0123456789abcdef0123456789abcdef", "Purchase Sdk Flow", false, PresenceSDK.HostEnvironment.UK);
        // A non-default id, color and theme are set so the read can only match if each was
        // actually persisted.
        team.setId(42);
        team.setColor(Color.RED);
        team.setColorTheme(TeamConfig.ColorTheme.Dark);
        TeamConfig.ExperienceParams params = new TeamConfig.ExperienceParams();
        params.setAppId("app");
        params.setSsoSigningKey("sso");
        // The nested params must survive the round trip too; they are checked at the end.
        team.setExperienceParams(params);

        // Both calls use the Robolectric application context, so the write and the read go to the
        // same preferences.
        PsdkSampleAppUtils.updateConfigPrefs(context, team);
        TeamConfig read = PsdkSampleAppUtils.getTeamConfig(context);

        assertEquals(42, read.getId());
        assertEquals(team.getConsumerKey(), read.getConsumerKey());
        assertEquals("Purchase Sdk Flow", read.getTeamName());
        assertFalse(read.isUseNewAccountsManager());
        assertEquals(Color.RED, read.getColor());
        assertEquals(TeamConfig.ColorTheme.Dark, read.getColorTheme());
        assertEquals(PresenceSDK.HostEnvironment.UK, read.getHostEnviroment());
        assertEquals("app", read.getExperienceParams().getAppId());
        assertEquals("sso", read.getExperienceParams().getSsoSigningKey());
    }
}
