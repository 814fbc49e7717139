package com.dranotix.presencesdk.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;

/** 
* Snackbar for showing error messages 
* Usage: 
* 1. Make Snackbars 
* detailsSnackbar = TmxSnackbar.make(detailsLayout, "Top string", "Bottom string", ButtonType.BUTTON_OK, 0) 
* detailsSnackbar.show(detailsLayout) 
*/
public class TmxSnackbar {

    public static final String BANNERS_TAG = "ErrorBanners";
    private ImageView closeView;
    private View view;
    private AppCompatTextView buttonView;
    private AppCompatTextView text1View;
    private AppCompatTextView text2View;
    private ViewGroup parent;
    private int vShift;

    private TmxSnackbarCallback callback;

    /**
     * When the context or inflater is missing, construction stops early and view and its child
     * fields stay null. isShown then reports false.
     */
    private TmxSnackbar(ViewGroup parent) {
        this.parent = parent;
        if (parent.getContext() == null) {
            Log.e(BANNERS_TAG, "error creating TmxSnackbar - parent has no context");
            return;
        }
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(BANNERS_TAG, "error creating TmxSnackbar - cannot get inflater");
            return;
        }

        // Inflating against parent without attaching gives view layout params of the parent's
        // type. show() casts to that type.
        view = inflater.inflate(R.layout.presence_sdk_banner_panel, parent, false);
        text1View = view.findViewById(R.id.presence_sdk_banner_text1);
        text2View = view.findViewById(R.id.presence_sdk_banner_text2);
        buttonView = view.findViewById(R.id.presence_sdk_banner_button);
        closeView = view.findViewById(R.id.presence_sdk_banner_close);
        // The button always dismisses after the callback. For OK no callback is stored, so it only
        // dismisses.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAction();
                }
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Build a Snackbar display in parent view with specified text, button type and margin
     *
     * @param parent   view where this Snackbar should appear
     * @param text1    top line text
     * @param text2    bottom line text
     * @param type     one of the result type Snackbars
     * @param margin   top margin of the Snackbar
     * @param callback called if retry was chosen - can be null
     * @return Snackbar that needs to be show
     */
    public static TmxSnackbar make(ViewGroup parent,
                                   String text1,
                                   String text2,
                                   ButtonType type,
                                   int margin,
                                   TmxSnackbarCallback callback) {
        TmxSnackbar banner = new TmxSnackbar(parent);
        banner.setFirstLine(text1);
        banner.setSecondLine(text2);
        banner.setButtonType(type);
        banner.vShift = margin;
        // The callback is kept only for RETRY, so it is never fired from an OK button.
        if (type == ButtonType.BUTTON_RETRY) {
            banner.callback = callback;
        }
        return banner;
    }

    public static TmxSnackbar make(ViewGroup parent,
                                   String text1,
                                   String text2,
                                   ButtonType type,
                                   int margin) {
        return make(parent, text1, text2, type, margin, null);
    }

    /**
     * Set first line text for Snackbar
     */
    private void setFirstLine(String firstLineText) {
        text1View.setText(firstLineText);
    }

    /**
     * Set second line text for Snackbar
     */
    private void setSecondLine(String secondLineText) {
        text2View.setText(secondLineText);
    }

    /**
     * Set proper button message for the given situation
     *
     * @param type of the button as in error or no error
     */
    private void setButtonType(ButtonType type) {
        // OK hides the close icon because the OK button already dismisses. RETRY keeps it, so the
        // user can close the banner without retrying.
        switch (type) {
            case BUTTON_OK:
                buttonView.setText(R.string.presence_sdk_okay);
                closeView.setVisibility(View.GONE);
                break;
            case BUTTON_RETRY:
                buttonView.setText(R.string.presence_sdk_operation_retry);
                break;
        }
    }

    /**
     * Adds the Snackbar to the given ViewGroup
     * <p>
     * Usually called AFTER the parent view has been created and set properly to
     * ensure proper size correction
     */
    public void show(final ViewGroup parent) {
        // Posted so the view is added on the parent's UI thread after pending layout. The layout
        // params were created for the parent given to make, so pass a parent of the same layout
        // type.
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Calling show again before a dismiss has run makes addView throw
                // IllegalStateException, because view still has a parent.
                parent.addView(view);

                // apply the vertical shift as top margin
                if (parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = vShift;
                    view.setLayoutParams(params);
                } else if (parent instanceof CoordinatorLayout) {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = vShift;
                    view.setLayoutParams(params);
                } else {
                    Log.e(BANNERS_TAG, "cannot add margin to " + parent.getClass().getName());
                }
            }
        });
    }

    /**
     * Dismiss the snackbar so that it is not attached to any view.
     * <p>
     * It can be always shown again as long as it persists after dismiss
     */
    public void dismiss() {
        Log.d(BANNERS_TAG, "Dismiss banner");
        // Posted to the construction parent, so isShown stays true until this runs. The view is
        // removed from whatever parent it is attached to.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    /**
     * Reports attachment to a parent, not on-screen visibility.
     */
    public boolean isShown() {
        return view != null && view.getParent() != null;
    }

    public enum ButtonType {
        BUTTON_OK,
        BUTTON_RETRY
    }

    /**
     * Get notified about the actions on the TmxSnackbar
     */
    public interface TmxSnackbarCallback {
        void onAction();
    }

}
