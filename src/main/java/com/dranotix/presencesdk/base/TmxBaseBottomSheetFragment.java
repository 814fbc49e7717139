/*
 * Base bottom-sheet dialog fragment that sizes the sheet from a height value, can lock the dialog
 * open and can stop dragging. onCreateDialog registers the fragment as the show listener. When the
 * dialog appears, onShow sizes the design_bottom_sheet frame, takes the BottomSheetBehavior from
 * the layout params of the fragment view's parent, stores it in mBottomSheetBehavior and attaches
 * the default callback. setHeight sets the size again and looks the behavior up itself. The drag
 * toggles and setHeightToFillView work on the stored behavior, so they expect onShow to have run.
 */
package com.dranotix.presencesdk.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;

public abstract class TmxBaseBottomSheetFragment extends BottomSheetDialogFragment
        implements DialogInterface.OnShowListener {
    /**
     * Default callback that keeps the sheet expanded while locked and dismisses the fragment when
     * the sheet is hidden.
     */
    private final BottomSheetBehavior.BottomSheetCallback BottomSheetListener
            = new TmxBottomSheetListener();
    // Snaps the sheet back to expanded whenever the user starts dragging it
    private final BottomSheetBehavior.BottomSheetCallback BottomSheetListenerNoDragging
            = new TmxBottomSheetListener() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Calling super first keeps the lock and hide-to-dismiss handling before the extra
            // snap back.
            super.onStateChanged(bottomSheet, newState);

            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    };

    /**
     * Null until onShow or setHeight finds the behavior.
     */
    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * When true, the callbacks force the sheet back to expanded, and touches outside the dialog do
     * not cancel it.
     */
    private boolean mDialogLocked = false;
    /**
     * Height value passed through convertDpToPixel; it is used both as the layout height and as
     * the peek height. The default is 240.
     */
    private float mHeight = 240;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet and its behavior are looked up only once the dialog is shown, in onShow.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = (int) DeviceDimensionHelper.convertDpToPixel(mHeight,getContext());
        }

        if (getView() == null || getView().getParent() == null)
            return;

        View parent = (View) getView().getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior == null || !(behavior instanceof BottomSheetBehavior))
            return;

        mBottomSheetBehavior = (BottomSheetBehavior) behavior;
        mBottomSheetBehavior.setBottomSheetCallback(BottomSheetListener);
        // With the peek height equal to the layout height, the collapsed state already shows the
        // whole sheet.
        mBottomSheetBehavior.setPeekHeight((int) DeviceDimensionHelper.convertDpToPixel(mHeight,getContext()));
    }

    protected void setDialogLocked(boolean locked) {
        mDialogLocked = locked;
        Dialog dialog = getDialog();

        if (dialog == null)
            return;

        // mDialogLocked is set before this check, so the callbacks honour the lock even when no
        // dialog exists yet.
        dialog.setCanceledOnTouchOutside(!locked);
    }

    public void setHeight(float height) {
        // Stored first, so a later onShow uses the new height even if the dialog does not exist
        // yet.
        mHeight = height;

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();

        if (bottomSheetDialog == null)
            return;

        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        if (getView() == null) {
            return;
        }
        View parent = (View) getView().getParent();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            layoutParams.height = (int) DeviceDimensionHelper.convertDpToPixel(mHeight,getContext());
        }

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            mBottomSheetBehavior.setPeekHeight((int) DeviceDimensionHelper.convertDpToPixel(mHeight,getContext()));
        }

        // The sheet is already laid out, so changed layout params need a new layout pass to take
        // effect.
        if (bottomSheet != null)
            bottomSheet.requestLayout();
    }

    /**
     * This height is in pixels, not converted, and mHeight is left unchanged; the sheet is then
     * expanded.
     */
    public void setHeightToFillView(int height) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();

        if (bottomSheetDialog == null)
            return;

        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

        if (bottomSheet == null)
            return;

        mBottomSheetBehavior.setPeekHeight(height);

        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = height;

        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    protected void enableDragging() {
        setBottomSheetListener(BottomSheetListener);
    }

    protected void disableDragging() {
        setBottomSheetListener(BottomSheetListenerNoDragging);
    }

    /**
     * Before onShow there is no behavior, so the call does nothing and the choice is not
     * remembered.
     */
    private void setBottomSheetListener(BottomSheetBehavior.BottomSheetCallback listener) {
        if (mBottomSheetBehavior == null)
            return;
        mBottomSheetBehavior.setBottomSheetCallback(listener);
    }

    private class TmxBottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            // While locked, every state change, including hidden, is forced back to expanded, so
            // the sheet cannot be swiped away. When unlocked, hiding the sheet dismisses the
            // fragment.
            if (mDialogLocked) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    }
}
