/*
 * Tests SecureEntryView, its barcode rendering and SecureEntryClock under Robolectric. setUp
 * starts the StandInServer, builds a host activity and records every local broadcast for the NTP
 * sync outcomes and the view-not-shown event into broadcasts, which tests assert on. The sync
 * helper sets the TimeServer offset and waits for the clock's callback. The shownCode helper
 * decodes the PDF417 barcode drawn by the view's first overlay child back to text, so each test
 * can compare it with SecureEntryView.rotatedCode. After each test the time server's offset is set
 * back to zero, so a shifted clock cannot reach the next test.
 */
package com.dranotix.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presence.time.SecureEntryClock;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.TmxTicketBarcodeView;
import com.dranotix.standin.StandInServer;
import com.dranotix.standin.TimeServer;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A plain Application replaces the manifest's application class, so the app's own startup code is
 * not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureEntryViewTest {

    private Activity activity;
    /**
     * Filled by the receiver on the main thread; local broadcasts are delivered through the main
     * looper, so a test must idle it before checking this list.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter filter = new IntentFilter(AnalyticsHelper.EVENT_NTP_SYNC_COMPLETE);
        filter.addAction(AnalyticsHelper.EVENT_NTP_SYNC_FAIL);
        filter.addAction(AnalyticsHelper.EVENT_NTP_SYNC_OFFLINE);
        filter.addAction(AnalyticsHelper.EVENT_SECUREVIEW_NOT_SHOWN);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void resetTheTimeServer() {
        TimeServer.setOffset(0);
    }

    @Test
    public void rotatingCodeFollowsTheSyncedClock() throws Exception {
        SecureEntryClock clock = SecureEntryClock.getInstance(activity, "pool.ntp.org");
        // A server offset of 3,600,000 ms (one hour); the clock's measured offset may differ from
        // it by under 2 s.
        long offset = sync(clock, 3_600_000);
        assertTrue("offset " + offset, Math.abs(offset - 3_600_000) < 2_000);

        SecureEntryView view = new SecureEntryView(activity);
        activity.setContentView(view);
        // The rotation step at the synced time; the step inside the shown code must lie between
        // this value and the step after decoding.
        long before = clock.now() / SecureEntryView.ROTATION_MILLIS;
        view.setToken("4711000033:s3cret", false);
        String first = shownCode(view);
        // The decoded text has the form token:code:step, so the third part is the step the view
        // used.
        long firstStep = Long.parseLong(first.split(":")[2]);
        // rotatedCode recomputes the exact text for that step, so token, secret and step must all
        // match.
        assertEquals(SecureEntryView.rotatedCode("4711000033:s3cret", firstStep), first);
        assertTrue(firstStep >= before && firstStep <= clock.now() / SecureEntryView.ROTATION_MILLIS);

        // the time server is a minute further on: after the next sync the next rotation shows the step of the new time
        sync(clock, 3_660_000);
        before = clock.now() / SecureEntryView.ROTATION_MILLIS;
        // Advancing the main looper 15 s lets the view's rotation timer fire with the clock's new
        // offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        String second = shownCode(view);
        long secondStep = Long.parseLong(second.split(":")[2]);
        assertEquals(SecureEntryView.rotatedCode("4711000033:s3cret", secondStep), second);
        assertTrue(secondStep >= before && secondStep <= clock.now() / SecureEntryView.ROTATION_MILLIS);
        // The one-minute jump must show as several steps between the two codes, which fails if the
        // view kept using the old offset.
        assertTrue("steps " + (secondStep - firstStep), secondStep - firstStep >= 3);
        assertTrue(broadcasts.contains(AnalyticsHelper.EVENT_NTP_SYNC_COMPLETE));
    }

    @Test
    public void ticketScreenShowsTheRotatingCodeOfTheTicketsSecureToken() throws Exception {
        // A ticket parsed from JSON with a ROTATING_SYMBOLOGY delivery carrying the same secure
        // token as the other tests, so the screen's code can be checked with rotatedCode.
        TmxEventTicketsResponseBody.EventTicket ticket = new Gson().fromJson("{\"ticket_id\":\"T1\",\"event_id\":\"E1\","
                + "\"render_status\":\"AVAILABLE\",\"delivery\":{\"segment_type\":\"ROTATING_SYMBOLOGY\","
                + "\"secure_token\":\"4711000033:s3cret\",\"otp_message\":\"rotating\"}}", TmxEventTicketsResponseBody.EventTicket.class);
        Bundle arguments = new Bundle();
        // The fragment reads its ticket from this argument key.
        arguments.putSerializable("ticket_info_object_key", ticket);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SecureEntryClock clock = SecureEntryClock.getInstance(screen);
        // Taken before the fragment is added, so it bounds the shown step from below.
        long before = clock.now() / SecureEntryView.ROTATION_MILLIS;
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TmxTicketBarcodeView.newInstance(arguments)).commitNow();
        // Rendering is asynchronous: this waits until the view exists and its overlay's first
        // child holds a bitmap before decoding.
        CoreTests.await(() -> {
            SecureEntryView shown = screen.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_secure_entry_view);
            return shown != null && ((BaseEntryView) ((ViewGroup) shown.overlayView).getChildAt(0)).imageBitmap != null;
        });

        String code = shownCode(screen.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_secure_entry_view));
        long step = Long.parseLong(code.split(":")[2]);
        assertEquals(SecureEntryView.rotatedCode("4711000033:s3cret", step), code);
        assertTrue(step >= before && step <= clock.now() / SecureEntryView.ROTATION_MILLIS);
    }

    @Test
    public void rotatingCodeKeepsLatinDigitsUnderAnArabicLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Switches to a locale whose number formatting may not use Latin digits; the finally block
        // restores the previous default so other tests are unaffected.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            SecureEntryView view = new SecureEntryView(activity);
            activity.setContentView(view);
            view.setToken("4711000033:s3cret", false);
            String code = shownCode(view);
            // The token, then exactly six digits, then the step, all in ASCII 0-9.
            assertTrue(code, code.matches("4711000033:[0-9]{6}:[0-9]+"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tokenWithoutSecretIsShownAsItIsAndNoTokenShowsTheError() throws Exception {
        SecureEntryView view = new SecureEntryView(activity);
        activity.setContentView(view);
        // A token with no ":" secret part is drawn as it stands, with no rotation.
        view.setToken("4711000033");
        assertEquals("4711000033", shownCode(view));

        // The error text is set before the empty token, which makes the view show that text in its
        // second child and hide the overlay.
        view.setErrorText("No code");
        view.setToken("");
        TextView error = (TextView) view.getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No code", error.getText().toString());
        assertEquals(View.GONE, view.overlayView.getVisibility());
        // Idling delivers the queued local broadcast that the view was not shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.contains(AnalyticsHelper.EVENT_SECUREVIEW_NOT_SHOWN));
    }

    @Test
    public void qrCodeInAScrollingParentKeepsItsMinimumHeight() {
        QrCodeView view = new QrCodeView(activity);
        // UNSPECIFIED on both axes, as a scrolling parent measures; the view must still take its
        // minimum size each way.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int minimum = activity.getResources().getDimensionPixelSize(R.dimen.se_sdk_qr_code_min_width);
        assertEquals(minimum, view.getMeasuredHeight());
        assertEquals(minimum, view.getMeasuredWidth());
    }

    @Test
    public void offlineSyncFailsAndKeepsTheOffset() throws Exception {
        SecureEntryClock clock = SecureEntryClock.getInstance(activity);
        // A first successful sync with offset zero gives the clock a known offset to keep.
        sync(clock, 0);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device look offline to the sync.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A one-element array lets the anonymous callback record the failure.
        boolean[] failed = new boolean[1];
        clock.syncTime(new SecureEntryClock.Callback() {
            @Override
            public void onComplete(long offset, java.util.Date time) {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);
        assertTrue(broadcasts.contains(AnalyticsHelper.EVENT_NTP_SYNC_OFFLINE));
        // The clock still reads within 2 s of system time, so the earlier zero offset was kept.
        assertTrue(Math.abs(clock.now() - System.currentTimeMillis()) < 2_000);
    }

    /**
     * Long.MIN_VALUE marks "no answer yet", since a real offset can be zero or negative. onError
     * throws, so a failed sync ends the test rather than timing out.
     */
    private static long sync(SecureEntryClock clock, long serverOffset) {
        TimeServer.setOffset(serverOffset);
        long[] result = {Long.MIN_VALUE};
        clock.syncTime(new SecureEntryClock.Callback() {
            @Override
            public void onComplete(long offset, java.util.Date time) {
                result[0] = offset;
            }

            @Override
            public void onError() {
                throw new AssertionError("sync failed");
            }
        });
        CoreTests.await(() -> result[0] != Long.MIN_VALUE);
        return result[0];
    }

    /**
     * Copies the bitmap's ARGB pixels into a luminance source, binarizes it and decodes PDF417. A
     * missing or unreadable barcode makes decode throw.
     */
    private static String shownCode(SecureEntryView view) throws Exception {
        Bitmap bitmap = ((BaseEntryView) ((ViewGroup) view.overlayView).getChildAt(0)).imageBitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
