/*
 * Base activity for SDK screens that applies the localized context and a themed toolbar.
 * attachBaseContext swaps in the localized context before the activity is set up. onCreate then
 * styles the toolbar returned by the subclass's getToolbar, makes it the support action bar, sets
 * a theme-dependent cancel icon and recolours the status bar.
 */
package com.dranotix.presencesdk.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public abstract class TmxBaseActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, before any subclass activity is created, so vector
        // drawables referenced from resources can be inflated through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.getLocalizedContextIfAvailable(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = getToolbar();
        // A subclass that returns null skips all styling here, including the status bar colour.
        if (toolbar == null)
            return;

        final int headerTextColor = PresenceSdkThemeUtil.getTheme(this).getColor();
        final int headerColor = PresenceSdkBrandingColor.getHeaderColor(this);

        toolbar.setBackgroundColor(headerColor);
        toolbar.setTitleTextColor(headerTextColor);
        setSupportActionBar(toolbar);

        // The dark theme gets the black cancel icon and any other theme gets the white one; the
        // icon replaces the toolbar's navigation icon.
        int cancelDrawable;
        if(PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) {
            cancelDrawable = R.drawable.presence_sdk_ic_cancel_black;
        } else {
            cancelDrawable = R.drawable.presence_sdk_ic_cancel_white;
        }
        Drawable cancelDrawableImage = ContextCompat.getDrawable(this, cancelDrawable);
        toolbar.setNavigationIcon(cancelDrawableImage);
        CommonUtils.changeStatusBarColor(getWindow(), this);
    }

    protected abstract Toolbar getToolbar();
}
