/*
 * Inflates the voucher layout into this frame and lets callers set its title text and the token
 * shown by its secure entry view.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.presence.SecureEntryView;
import com.dranotix.presencesdk.R;

public class TmxVoucherView extends FrameLayout {
    public TmxVoucherView(@NonNull Context context) {
        this(context, null);
    }

    public TmxVoucherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once per instance,
     * before any setter can run.
     */
    public TmxVoucherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.presence_sdk_voucher_view, this);
    }

    /**
     * Looks the child up on each call; it exists only because the constructor already inflated the
     * layout into this view.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.presence_sdk_voucher_title)).setText(title);
    }

    public void setBarcode(String barcode) {
        ((SecureEntryView) findViewById(R.id.presence_sdk_voucher_view)).setToken(barcode);
    }
}
