package com.cynetor.vnwebsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.cynetor.vnwebsdk.models.User;
import com.cynetor.vnwebsdk.models.VenueMapping;
import com.cynetor.vnwebsdk.protocol.PaymentProcessable;
import com.cynetor.vnwebsdk.protocol.PaymentRepresentable;
import com.cynetor.vnwebsdk.protocol.TransactionData;
import com.dranotix.standin.StandInServer;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import kotlin.Unit;

/** CyneTorWeb's setup against the stand-in: the venue mapping, the external payment processor, the user's signed token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyneTorWebTest {
    /** A processor for tests that only configure it: the page never asks it to pay. */
    private static final PaymentProcessable UNUSED_PROCESSOR = new PaymentProcessable() {
        @Override public void processPayment(Context c, TransactionData t, kotlin.jvm.functions.Function1<? super PaymentRepresentable, Unit> done) { }
        @Override public void completedPayment(String id, int q, double d, double tips, double tax, double total, String types) { }
    };
    private Activity host;

    @Before
    public void setUp() {
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the worker thread's answer has come back to it. */
    private static void await(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 6000 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Configures the processor and returns the completion's answer: "configured", or the exception. */
    private Object configure(PaymentProcessable processor) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        CyneTorWeb.INSTANCE.configureExternalPaymentProcessor(host, processor, (Exception e) -> {
            result.set(e == null ? "configured" : e);
            return Unit.INSTANCE;
        });
        await(result);
        return result.get();
    }

    @Test
    public void venueMappingOfTheAppsExternalIdNamesItsInstance() throws Exception {
        AtomicReference<String> instance = new AtomicReference<>();
        // as MainActivity.setCyneTor asks it
        CyneTorWeb.INSTANCE.retrieveExternalVenueMapping(host, List.of("279548"), (VenueMapping venueMapping) -> {
            instance.set(venueMapping.getVenues().get(0).getInstance());
            return Unit.INSTANCE;
        });
        await(instance);
        assertEquals("arena", instance.get());
    }

    @Test
    public void externalProcessorPaysWhatThePageAsksAndHearsOfTheCompletedPurchase() throws Exception {
        List<String> calls = new ArrayList<>();
        PaymentProcessable processor = new PaymentProcessable() {
            @Override
            public void processPayment(Context context, TransactionData transactionData, kotlin.jvm.functions.Function1<? super PaymentRepresentable, Unit> completion) {
                calls.add("pay " + transactionData.getOrderTotal() + " " + transactionData.getEmail());
                completion.invoke(new PaymentRepresentable() {
                    @Override public String getNonce() { return "nonce-1"; }
                    @Override public String getInstrument() { return "card"; }
                });
            }

            @Override
            public void completedPayment(String id, int quantity, double discount, double tips, double tax, double total, String paymentTypes) {
                calls.add("completed " + id + " " + total + " " + paymentTypes);
            }
        };
        CyneTorWeb.INSTANCE.userLogout();
        CyneTorWeb.INSTANCE.initialize("arena-org", "arena");
        assertEquals("configured", configure(processor));

        VNNavigationController.INSTANCE.showFnB(host);
        VNWebViewActivity screen = Robolectric.buildActivity(VNWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = VNWebScreenTest.webView(screen);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(VNWebScreenTest.decodeLastScript(web, "DEEPLINK_BRIDGE").contains("\"is_external_payment_processor\":\"true\""));

        VNWebScreenTest.post(web, "{\"method\":\"SDK_PAYMENT_REQUEST\",\"data\":{\"subtotal\":\"10\",\"discount\":\"0\",\"serviceCharge\":\"1\","
                + "\"tax\":\"0.8\",\"tip\":\"2\",\"orderTotal\":\"13.8\",\"email\":\"ann@example.com\"}}");
        String reply = VNWebScreenTest.decodeLastScript(web, "DATA_BRIDGE");
        assertTrue(reply, reply.contains("\"nonce\":\"nonce-1\"") && reply.contains("\"type\":\"card\""));

        VNWebScreenTest.post(web, "{\"method\":\"ANALYTICS_EVENT\",\"data\":{\"event\":\"TRACK_COMPLETED_PURCHASE\",\"id\":\"o9\",\"quantity\":\"2\","
                + "\"discount\":\"0\",\"tips\":\"2\",\"tax\":\"0.8\",\"total\":\"13.8\",\"paymentTypes\":\"card\"}}");
        assertEquals(List.of("pay 13.8 ann@example.com", "completed o9 13.8 card"), calls);
    }

    @Test
    public void instanceOnShift4RefusesAnExternalProcessor() throws Exception {
        CyneTorWeb.INSTANCE.initialize("shift-org", "shift");
        Object result = configure(UNUSED_PROCESSOR);
        assertTrue(String.valueOf(result), result instanceof Exception);
    }

    @Test
    public void qaInstanceTakesAnExternalProcessor() throws Exception {
        JsonObject qa = new JsonObject();
        qa.addProperty("org", "qa-org");
        qa.addProperty("env", "qa");
        qa.addProperty("payments_provider", "external");
        synchronized (StandInServer.data()) {
            StandInServer.data().getAsJsonArray("webOrderingConfigs").add(qa);
        }
        CyneTorWeb.INSTANCE.initialize("qa-org", "venue1", "qa");
        assertEquals("configured", configure(UNUSED_PROCESSOR));
    }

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
        VNNavigationController.INSTANCE.showOrderHistory(host);

        JSONObject config = new JSONObject(shadowOf(host).getNextStartedActivity().getStringExtra(VNWebViewActivity.paramExtraId));
        assertEquals("/profile/orders", config.getString("route"));
        assertEquals("u7", config.getJSONObject("user").getString("id"));
        Claims claims = Jwts.parserBuilder().setSigningKey(keys.getPublic()).build()
                .parseClaimsJws(config.getString("bearer_token")).getBody();
        assertEquals("u7", claims.get("id"));
        assertEquals("ann@example.com", claims.get("email"));
        CyneTorWeb.INSTANCE.userLogout();
    }
}
