/*
 * Checks how the SDK's screens look. Branding colours and the DARK theme set on the SDK appear on
 * the toolbar of a SimpleWebView opened through TmxWebUriHelper. ConstraintWithBackground puts a
 * colour filter on its shape's paint while it is pressed and removes it when the gesture is
 * cancelled. setUp resets the SDK singleton, so branding from one test does not leak into the
 * next.
 */
package com.dranotix.presencesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dranotix.presencesdk.customui.ConstraintWithBackground;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.SimpleWebView;
import com.dranotix.presencesdk.util.TmxWebUriHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LookTest {

    @Before
    public void setUp() {
        CoreTests.resetSdk();
    }

    @Test
    public void brandingColoursAndThemeAreShownOnTheSdkScreens() {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(RuntimeEnvironment.getApplication());
        // Of the three colours, only the second, 0xFFAA0000, is checked below, as the toolbar
        // background.
        sdk.setBrandingColors(0xFF00AA00, 0xFFAA0000, 0xFF0000AA);
        sdk.setTheme(PresenceSdkTheme.DARK);

        // openWebUriWebView builds the intent that opens SimpleWebView on the given address.
        Intent intent = TmxWebUriHelper.openWebUriWebView(RuntimeEnvironment.getApplication(), System.getProperty("standin.url") + "/terms");
        SimpleWebView screen = Robolectric.buildActivity(SimpleWebView.class, intent).setup().get();

        Toolbar toolbar = screen.findViewById(R.id.presence_sdk_login_toolbar);
        assertEquals(0xFFAA0000, ((ColorDrawable) toolbar.getBackground()).getColor());
        // The toolbar's title view has no id to look up, so the loop scans the children and keeps
        // the last TextView it finds. If there is none, title stays null and the colour check
        // fails with a NullPointerException.
        TextView title = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) toolbar.getChildAt(i);
            }
        }
        assertEquals(ContextCompat.getColor(screen, R.color.presence_sdk_tm_black), title.getCurrentTextColor());
    }

    @Test
    public void aCancelledPressClearsThePressedShade() {
        ConstraintWithBackground box = new ConstraintWithBackground(RuntimeEnvironment.getApplication());
        // The paint is fetched once, and the touch handling changes this same paint, so later
        // reads see the filter come and go.
        Paint shade = ((ShapeDrawable) box.getBackground()).getPaint();
        // The arguments are downTime, eventTime, action, x, y and metaState, so this is a press at
        // (1, 1).
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(shade.getColorFilter());
        // the parent takes the gesture over, as when the list scrolls
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertNull(shade.getColorFilter());
    }
}
