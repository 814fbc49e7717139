package com.cynetor.vnwebsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** `vn` deep links routed by CyneTorWeb to the RVC, order and wallet handlers, each opening the web screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VNDeepLinkTest {
    private Activity host;

    @Before
    public void setUp() {
        CyneTorWeb.INSTANCE.initialize("org1", "venue1");
        CyneTorWeb.INSTANCE.userLogout();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The config the opened web screen gets, or null when nothing opened. */
    private JSONObject open(String link) throws Exception {
        Uri uri = Uri.parse(link);
        if (CyneTorWeb.INSTANCE.canHandleDeepLink(uri)) {
            CyneTorWeb.INSTANCE.handleDeepLink(new View(host), uri, host);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(VNWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return new JSONObject(intent.getStringExtra(VNWebViewActivity.paramExtraId));
    }

    @Test
    public void orderReceiptLinkOpensThatOrder() throws Exception {
        JSONObject config = open("app://vn/order/receipt?uuid=42");
        assertEquals("/orders/42", config.getString("route"));
        assertEquals("android", config.getString("platform"));
        assertEquals("#026cdf", config.getString("bg_color"));
    }

    @Test
    public void walletLinkWithItsQueryOpensPaymentsAndWithAnotherQueryThePlainWallet() throws Exception {
        assertEquals("/wallet?showPayments=1", open("app://vn/wallet?showPayments=1").getString("route"));
        assertEquals("/wallet", open("app://vn/wallet?showPayments=2").getString("route"));
    }

    @Test
    public void rvcMenuLinkOpensTheMenuOfItsProductType() throws Exception {
        JSONObject config = open("app://vn/rvc/menu?pt=food&mid=m1&eid=e1&iid=i1");
        assertEquals("FOOD", config.getString("product_type"));
        assertEquals("m1", config.getString("menu_id"));
        assertEquals("e1", config.getString("event_id"));
        assertEquals("i1", config.getString("item_id"));
        // a menu link without a menu id opens nothing
        assertNull(open("app://vn/rvc/menu?pt=food"));
        // a product type the SDK does not know opens nothing
        assertNull(open("app://vn/rvc/menu?pt=drinks&mid=m1"));
    }

    @Test
    public void linksOfAnotherHostAreNotHandled() {
        assertFalse(CyneTorWeb.INSTANCE.canHandleDeepLink(Uri.parse("app://shop/order/receipt?uuid=42")));
    }
}
