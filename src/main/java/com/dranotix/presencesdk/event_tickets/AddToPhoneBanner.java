/*
 * Builds a closable banner view, colored from ConfigManager, and attaches it to or detaches it
 * from a host ViewGroup on demand. The host is held weakly, so display and dismiss do nothing once
 * it is gone. The one inflated view is reused across calls, and mIsDisplayed records whether it
 * was last added or removed.
 */
package com.dranotix.presencesdk.event_tickets;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;

import java.lang.ref.WeakReference;

class AddToPhoneBanner {
    private boolean mIsDisplayed = false;
    private final WeakReference<ViewGroup> mBaseView;
    private final View mView;
    private final TextView tvText;
    private final ImageView ivIcon;

    AddToPhoneBanner(ViewGroup baseView) {
        mBaseView = new WeakReference<>(baseView);

        // Passing attachToRoot as false keeps the banner off screen until display adds it, while
        // the host is still used to resolve its layout params.
        mView = LayoutInflater.from(baseView.getContext()).inflate(R.layout.presence_sdk_view_fan_banner, baseView, false);
        ivIcon = mView.findViewById(R.id.presence_sdk_fan_banner_icon);

        ImageView icClose = mView.findViewById(R.id.presence_sdk_fan_banner_close);
        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvText = mView.findViewById(R.id.presence_sdk_fan_banner_text);
        int bannerBackgroundColor = ConfigManager.getInstance(baseView.getContext()).getAddToPhoneBannerBackgroundColor();
        int bannerStrokeColor = ConfigManager.getInstance(baseView.getContext()).getAddToPhoneBannerStrokeColor();

        ivIcon.setColorFilter(bannerStrokeColor, PorterDuff.Mode.SRC_IN);
        // The stroke is set 1 dp wide in the same color as the icon tint, and the fill is set to
        // the configured background color.
        GradientDrawable backgroundDrawable = (GradientDrawable) baseView.getContext().getResources().getDrawable(R.drawable.presence_sdk_fan_banner_background);

        backgroundDrawable.setStroke((int)DeviceDimensionHelper.convertDpToPixel(1, baseView.getContext()), bannerStrokeColor);
        backgroundDrawable.setColor(bannerBackgroundColor);
        mView.setBackground(backgroundDrawable);
    }

    public void display(String text, boolean displayLogo) {

        final ViewGroup baseView = mBaseView.get();
        if (baseView == null) {
            return;
        }

        // Removing the view first lets display be called again while the banner is showing. Adding
        // a view that already has a parent would throw.
        baseView.removeView(mView);

        tvText.setText(text);
        ivIcon.setVisibility(displayLogo ? View.VISIBLE : View.GONE);

        baseView.addView(mView);
        mIsDisplayed = true;
    }

    void dismiss() {
        final ViewGroup baseView = mBaseView.get();
        if (baseView == null) {
            return;
        }

        baseView.removeView(mView);
        mIsDisplayed = false;
    }

    boolean isDisplayed() {
        return mIsDisplayed;
    }
}
