/*
 * Hands the model's access token to ResaleSdk and, when an order id is known, opens the resale web
 * view for that order with this presenter as its navigation listener. Apart from done, the
 * listener callbacks only write a debug log entry, so navigation requests from the web view are
 * not acted on here.
 */
package com.dranotix.presencesdk.resale.resalesdk;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.resalesdk.ResaleSdk;
import com.dranotix.mobile.resalesdk.ResaleSdkNavigationListener;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.util.Log;

import org.jetbrains.annotations.NotNull;

public class TmxResaleSdkPresenter extends BasePresenter<TmxResaleSdkView> implements ResaleSdkNavigationListener {

    TmxResaleSdkModel mModel;

    public TmxResaleSdkPresenter(TmxResaleSdkModel model) {
        mModel = model;
    }

    /**
     * The token is set before any check, so ResaleSdk receives it even when no web view is
     * started.
     */
    public void start(AppCompatActivity context) {
        ResaleSdk.setAccessToken(mModel.getAccessToken());
        // Below API 24 (N), or without an order id, only the token is set and no web view is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mModel.getOrderId() != null) {
            ResaleSdk.startResaleWebviewWithOrder(context, mModel.getOrderId(), this);
        }
    }

    @Override
    public void jumpToActiveListingPage(@NotNull Activity activity) {
        Log.d("TmxResaleSdkPresenter", "jumpToActiveListingPage");
    }

    @Override
    public void jumpToEvent(@NotNull Activity activity, @NotNull String s) {
        Log.d("TmxResaleSdkPresenter", "jumpToEvent");
    }

    @Override
    public void onPageAction() {
        Log.d("TmxResaleSdkPresenter", "onPageAction");
    }

    @Override
    public void onPageViewed() {
        Log.d("TmxResaleSdkPresenter", "onPageViewed");
    }

    @Override
    public void openInChromeCustomTab(@NotNull Activity activity, @NotNull String s) {
        Log.d("TmxResaleSdkPresenter", "openInChromeCustomTab");
    }

    @Override
    public void done(@NotNull Activity activity) {}
}
