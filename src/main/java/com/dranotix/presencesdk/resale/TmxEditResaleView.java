/*
 * Shows a bottom sheet of listing options. Tapping price opens a resale dialog in edit mode behind
 * a blocking overlay, and tapping delete asks the presenter for the cancel dialog. The presenter
 * is built from the fragment arguments in onCreate, gets this view in onCreateView and gets the
 * cancel listener in onViewCreated. So setListener must be called before the view is created. When
 * the sheet is shown, onShow fixes its height and peek height at 164dp and makes a swipe to hidden
 * dismiss the fragment.
 */
package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;

public class TmxEditResaleView extends BottomSheetDialogFragment implements DialogInterface.OnShowListener {

    private TmxEditResalePresenter mPresenter;
    private TmxCancelResaleListener mListener;
    private View mView;
    private View mVOverlay;

    /**
     * The overlay blocks taps on the sheet while the price dialog is open. It is removed only when
     * the fragment manager reports that exact dialog instance destroyed, and then the one-shot
     * callback unregisters itself.
     */
    private final View.OnClickListener PricePerTicketListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enableOverlayScreen();
            // Copies this sheet's arguments, including the tokens and posting id, and adds the
            // edit flag, so the resale dialog works on the same posting.
            Bundle bundle = new Bundle(getArguments());
            bundle.putBoolean("is_resale_edit",true);
            final TmxResaleDialogView dialogView = TmxResaleDialogView.newInstance(bundle);
            dialogView.setTargetFragment(TmxEditResaleView.this, 1001);
            FragmentManager fragmentManager = getFragmentManager();
            // The false flag limits the callback to fragments held directly by this manager, not
            // their nested children.
            fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                    if (f == dialogView) {
                        fm.unregisterFragmentLifecycleCallbacks(this);
                        disableOverlayScreen();
                    }
                }
            }, false);
            dialogView.show(fragmentManager, dialogView.getTag());
        }
    };

    private final View.OnClickListener PaymentAccountsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private final View.OnClickListener DeleteListingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.showCancelPostingDialog();
        }
    };

    private final BottomSheetBehavior.BottomSheetCallback BottomSheetListener = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                // Only the hidden state, reached when the sheet is swiped away, dismisses the
                // fragment; all other states are ignored.
                case BottomSheetBehavior.STATE_HIDDEN:
                    dismiss();
                default:
            }
        }
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    public TmxEditResaleView() {
    }

    /**
     * Without a bundle the fragment has no arguments, so its presenter ends up holding null tokens
     * and a null posting id.
     */
    public static TmxEditResaleView newInstance(Bundle bundle) {
        TmxEditResaleView fragment = new TmxEditResaleView();
        if (bundle == null) {
            return fragment;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists and reads its tokens once from the
        // arguments.
        mPresenter = new TmxEditResalePresenter(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.presence_sdk_fragment_edit_resale_options_dialog, container, false);

        FrameLayout flPricePerTicket = mView.findViewById(R.id.presence_sdk_fl_price_per_ticket);
        FrameLayout flPaymentAccounts = mView.findViewById(R.id.presence_sdk_fl_payment_accounts);
        FrameLayout flDeleteListing = mView.findViewById(R.id.presence_sdk_fl_delete_listing);

        flPricePerTicket.setOnClickListener(PricePerTicketListener);
        flPaymentAccounts.setOnClickListener(PaymentAccountsListener);
        flDeleteListing.setOnClickListener(DeleteListingListener);

        mVOverlay = mView.findViewById(R.id.presence_sdk_resell_edit_overlay_main);
        // Attached last, after the overlay lookup and click wiring, so the presenter sees a fully
        // set-up view.
        mPresenter.onTakeView(this);
        return mView;
    }

    private void enableOverlayScreen() {
        mVOverlay.setVisibility(View.VISIBLE);
        mVOverlay.setClickable(true);
    }

    private void disableOverlayScreen() {
        mVOverlay.setVisibility(View.GONE);
        mVOverlay.setClickable(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands over whatever listener was set by this point; a listener set later never reaches
        // the presenter.
        mPresenter.setListener(mListener);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sizing waits for the show event because the bottom sheet container and its behavior
        // exist only once the dialog is shown.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        // This is the material library's sheet container. If it is absent, its height is left as
        // it is.
        View layout = dialog.findViewById(R.id.design_bottom_sheet);
        if (layout != null) {
            ViewGroup.LayoutParams param = layout.getLayoutParams();
            // Uses the same 164dp as the peek height below, so the sheet opens fully at that size.
            param.height = (int) DeviceDimensionHelper.convertDpToPixel(164, getContext());
        }
        // The inflated view's parent is the sheet container inside the CoordinatorLayout, and that
        // container's layout params carry the bottom sheet behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) mView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheet = (BottomSheetBehavior) behavior;
            // Routes state changes to BottomSheetListener, which is how a swipe to hidden
            // dismisses this fragment.
            bottomSheet.setBottomSheetCallback(BottomSheetListener);
            bottomSheet.setPeekHeight((int) DeviceDimensionHelper.convertDpToPixel(164, getContext()));
        }
    }

    public void setListener(TmxCancelResaleListener listener) {
        mListener = listener;
    }
}
