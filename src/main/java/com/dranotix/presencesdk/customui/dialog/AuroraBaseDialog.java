/*
 * Provides a dialog with a top, central and bottom area plus a disclaimer, into which callers
 * place their own views. Views may be passed to the constructor or to the setters before the
 * dialog is created; onCreate inflates the layout and inserts any views already held. After
 * onCreate, each setter replaces the content of its area at once. Subclasses get a result listener
 * field to report a result code.
 */
package com.dranotix.presencesdk.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;

public class AuroraBaseDialog extends Dialog {
    private static final String TAG = AuroraBaseDialog.class.getSimpleName();
    private View mTopView;
    private View mCentralView;
    private View mBottomView;
    private View mDisclaimerView;
    private ViewGroup mTopPlaceholder;
    private ViewGroup mCentralPlaceholder;
    private ViewGroup mBottomPlaceholder;
    /**
     * Read only in onCreate, so changing it after creation has no effect until the dialog is
     * created again.
     */
    private boolean mShowDisclaimer;

    /**
     * Nothing here calls it; subclasses use it to send a result code along with the dialog.
     */
    protected ResultListener mResultListener;

    public interface ResultListener {
        void onResult(Dialog d, int resultCode);
    }

    protected AuroraBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AuroraBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AuroraBaseDialog(Context context) {
        super(context);
    }

    /**
     * The views are only stored here, because the placeholders do not exist until onCreate
     * inflates the layout.
     */
    public AuroraBaseDialog(Context context, View title, View body, View bottom) {
        super(context);
        mTopView = title;
        mCentralView = body;
        mBottomView = bottom;
    }

    public void setTopView(View view) {
        mTopView = view;
        // A null placeholder means onCreate has not run yet, so the view is kept for onCreate to
        // insert.
        if (null != mTopPlaceholder) {
            mTopPlaceholder.removeAllViews();
            mTopPlaceholder.addView(mTopView);
        }
    }

    public void setCentralView(View view) {
        mCentralView = view;
        if (null != mCentralPlaceholder) {
            mCentralPlaceholder.removeAllViews();
            mCentralPlaceholder.addView(mCentralView);
        }
    }

    public void setBottomView(View view) {
        mBottomView = view;
        if (null != mBottomPlaceholder) {
            mBottomPlaceholder.removeAllViews();
            // Unlike the insert in onCreate, this path sets the bottom view to full width and
            // content height.
            mBottomPlaceholder.addView(mBottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setShowDisclaimer(boolean display) {
        mShowDisclaimer = display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves all placeholders null, so the setters will keep storing views
        // without showing them.
        if (null == getWindow()) {
            Log.e(TAG, "AuroraModal is not attached");
            return;
        }
        setContentView(R.layout.dialog_aurora_modal_base);

        int width = DeviceDimensionHelper.getDisplayMetrics(getContext()).widthPixels;
        float widthpadding = DeviceDimensionHelper.convertDpToPixel(16, getContext());

        // Sets the dialog width to the screen width minus 16dp converted to pixels, which leaves a
        // margin at the sides.
        getWindow().getAttributes().width = (int) (width - widthpadding);

        mTopPlaceholder = findViewById(R.id.aurora_title_area);
        mCentralPlaceholder = findViewById(R.id.aurora_content_area);
        mBottomPlaceholder = findViewById(R.id.aurora_bottom_area);
        mDisclaimerView = findViewById(R.id.aurora_disclaimer);

        // removeAllViews clears any placeholder content from the layout before the caller's view
        // is added.
        if (null != mTopView) {
            mTopPlaceholder.removeAllViews();
            mTopPlaceholder.addView(mTopView);
        }
        if (null != mCentralView) {
            mCentralPlaceholder.removeAllViews();
            mCentralPlaceholder.addView(mCentralView);
        }
        if (null != mBottomView) {
            mBottomPlaceholder.removeAllViews();
            mBottomPlaceholder.addView(mBottomView);
        }

        mDisclaimerView.setVisibility(mShowDisclaimer ? View.VISIBLE : View.GONE);
    }

    public void setResultListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }
}
