package com.cynetor.vnwebsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.Base64;

import com.cynetor.vnwebsdk.models.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

/** CyneTorWeb's setup: the signed-in user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyneTorWebTest {

    @Test
    public void signedInUserOpensScreensWithATokenSignedByTheConfiguredKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keys = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT)
                + "-----END PRIVATE KEY-----\n";

        CyneTorWeb.INSTANCE.initialize("org1", "venue1", "qa");
        CyneTorWeb.INSTANCE.setPrivateKeyAssetName(null);
        CyneTorWeb.INSTANCE.setPrivateKeyString(pem);
        CyneTorWeb.INSTANCE.setUser(new User("u7", "ann@example.com", "Ann", "Lee"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VNNavigationController.INSTANCE.showOrderHistory(host);

        JSONObject config = new JSONObject(shadowOf(host).getNextStartedActivity().getStringExtra(VNWebViewActivity.paramExtraId));
        assertEquals("/profile/orders", config.getString("route"));
        assertEquals("u7", config.getJSONObject("user").getString("id"));
        Claims claims = Jwts.parserBuilder().setSigningKey(keys.getPublic()).build()
                .parseClaimsJws(config.getString("bearer_token")).getBody();
        assertEquals("u7", claims.get("id"));
        assertEquals("ann@example.com", claims.get("email"));
    }
}
