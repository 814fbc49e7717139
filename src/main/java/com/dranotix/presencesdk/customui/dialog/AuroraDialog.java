/*
 * Builds a modal dialog from three sections inflated once in the constructor (a title row with an
 * optional icon, a body text and a row of buttons) and hands them to the base dialog. Callers fill
 * the sections through setters, which look up the child views by id on every call, so they may be
 * called in any order before showing. Each button is created in code, styled by ButtonStyle and
 * tagged with its position in the row. One shared click listener reports that position to the
 * inherited result listener, or dismisses the dialog when no listener is set.
 */
package com.dranotix.presencesdk.customui.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

/**
 * Use this class to create dialogs.
 * <p>
 * AuroraDialog dialog = new AuroraDialog(context);
 * dialog.setTitle("Wow!");
 * dialog.setText("So dialog. Much safe.");
 * <p>
 * dialog.addButton("Cancel", ButtonStyle.WHITE);
 * dialog.addButton("OK", ButtonStyle.COLOR);
 * dialog.setOnDismissListener(DialogInterface::dismiss);
 * <p>
 * dialog.show();
 * <p>
 * You can use this in both Activities and Fragments.
 */
@SuppressWarnings("WeakerAccess")
public class AuroraDialog extends AuroraBaseDialog {
    /**
     * Sizes are in dp and are converted to pixels for the current device at each use;
     * AURORA_BUTTON_MARGIN serves both as horizontal button padding and as the gap between
     * buttons.
     */
    private static final float AURORA_BUTTON_HEIGHT = 36.f;
    private static final float AURORA_BUTTON_PADDING = 4.f;
    private static final float AURORA_BUTTON_MARGIN = 16.f;

    private View mTop;
    private View mCenter;
    private View mBottom;

    /**
     * Shared by every button; the index comes from the tag set in addButton, so the first button
     * added reports 0 and the third reports 2.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int idx = (int) v.getTag();
            // With a listener set, the dialog is not dismissed here, so the listener must close it
            // if it should close.
            if (mResultListener != null) {
                mResultListener.onResult(AuroraDialog.this, idx);
            } else {
                dismiss();
            }
        }
    };

    /**
     * The three sections are inflated once and kept, so later setters change these same instances
     * rather than new views.
     */
    public AuroraDialog(@NonNull Context context) {
        super(context);
        mTop = getLayoutInflater().inflate(com.dranotix.presencesdk.R.layout.dialog_aurora_modal_top, null);
        mCenter = getLayoutInflater().inflate(com.dranotix.presencesdk.R.layout.dialog_aurora_modal_center, null);
        mBottom = getLayoutInflater().inflate(R.layout.dialog_aurora_modal_bottom, null);
        setTopView(mTop);
        setCentralView(mCenter);
        setBottomView(mBottom);
    }

    public void setTitle(final String title) {
        TextView titleText = mTop.findViewById(R.id.aurora_title_text);
        titleText.setText(title);

        ImageView iconImage = mTop.findViewById(R.id.aurora_title_icon);
        iconImage.setContentDescription(title);

        // Passes the edited top section to the base dialog again, as every title setter here does.
        setTopView(mTop);
    }

    @Override
    public void setTitle(final int title) {
        TextView titleText = mTop.findViewById(R.id.aurora_title_text);
        titleText.setText(title);

        ImageView iconImage = mTop.findViewById(R.id.aurora_title_icon);
        // The icon's content description needs a string, so the resource id is resolved first and
        // the title text doubles as the icon description.
        iconImage.setContentDescription(getContext().getResources().getString(title));

        setTopView(mTop);
    }

    public void setTitleSize(final int size) {
        TextView titleText = mTop.findViewById(R.id.aurora_title_text);
        titleText.setTextSize(size);

        setTopView(mTop);
    }

    public void setTitleIcon(@DrawableRes int imageResource) {
        ImageView iconImage = mTop.findViewById(R.id.aurora_title_icon);

        // Any id of 0 or less hides the icon instead of loading it, so passing 0 removes a
        // previously set icon.
        if (imageResource > 0) {
            iconImage.setImageResource(imageResource);
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }

    public ImageView getTitleIcon() {
        return mTop.findViewById(R.id.aurora_title_icon);
    }

    public void setTitleIcon(Drawable image) {
        ImageView iconImage = mTop.findViewById(R.id.aurora_title_icon);

        // A null drawable hides the icon, as a non-positive resource id does in the other
        // overload.
        if (image != null) {
            iconImage.setImageDrawable(image);
            iconImage.setVisibility(View.VISIBLE);
        } else {
            iconImage.setVisibility(View.GONE);
        }
    }

    public void setText(final String text) {
        TextView txt = mCenter.findViewById(R.id.aurora_text);
        txt.setText(text);
    }

    public void setText(final int text) {
        TextView txt = mCenter.findViewById(R.id.aurora_text);
        txt.setText(text);
    }

    public void setText(Spanned html) {
        TextView txt = mCenter.findViewById(R.id.aurora_text);
        txt.setText(html);
    }

    /**
     * Emptying the row also restarts indexing, so the next button added gets tag 0 again.
     */
    public void removeButtons() {
        final ViewGroup wrap = mBottom.findViewById(R.id.aurora_bottom_wrap);
        wrap.removeAllViews();
    }

    public void addButton(final String title, ButtonStyle style) {
        final ViewGroup wrap = mBottom.findViewById(R.id.aurora_bottom_wrap);

        Button button;
        if (style == AuroraDialog.ButtonStyle.COLOR) {
            button = createBrandedButton();
        } else {
            button = createFlatButton();
        }

        int hPadding = (int) DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_MARGIN, getContext());
        int vPadding = (int) DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_PADDING, getContext());
        button.setPadding(hPadding, vPadding, hPadding, vPadding);
        button.setText(title);
        button.setTypeface(ResourcesCompat.getFont(getContext(), R.font.presence_sdk_averta_semibold));
        button.setAllCaps(false);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only buttons after the first get a left margin, so spacing falls between buttons and not
        // before the first.
        if (wrap.getChildCount() > 0) {
            lp.leftMargin = (int) DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_MARGIN, getContext());
        }
        lp.gravity = Gravity.CENTER;
        button.setHeight((int) DeviceDimensionHelper.convertDpToPixel(AURORA_BUTTON_HEIGHT, getContext()));
        button.setLayoutParams(lp);
        // The child count is read before addView, so it equals this button's zero-based position:
        // with two buttons already present the new one gets tag 2.
        button.setTag(wrap.getChildCount());
        button.setOnClickListener(buttonClickListener);

        wrap.addView(button);
    }

    private Button createBrandedButton() {
        Button button = new Button(getContext());
        // The colored style takes its background tint from the branding color and its text color
        // from the current theme.
        ColorStateList colorStateList =  ColorStateList.valueOf(PresenceSdkBrandingColor.getBrandingColor(getContext()));
        ViewCompat.setBackgroundTintList(button, colorStateList);
        button.setTextColor(PresenceSdkThemeUtil.getTheme(getContext()).getColor());
        // Clearing the state list animator removes the default elevation change on press.
        button.setStateListAnimator(null);

        return button;
    }

    private Button createFlatButton() {
        Button button = new Button(getContext(), null);
        // The white style uses fixed resource colors, so it ignores branding and theme.
        ColorStateList colorStateList =  ColorStateList.valueOf(getContext().getResources().getColor(R.color.presence_sdk_white));
        ViewCompat.setBackgroundTintList(button, colorStateList);
        button.setTextColor(getContext().getResources().getColor(R.color.presence_sdk_tm_brand_blue));
        button.setStateListAnimator(null);

        return button;
    }

    public enum ButtonStyle {
        COLOR,
        WHITE
    }
}
