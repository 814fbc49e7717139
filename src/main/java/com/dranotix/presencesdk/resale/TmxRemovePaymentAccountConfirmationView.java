/*
 * Shows a confirmation dialog for removing a payment account and reports which of its two buttons
 * was pressed to a TmxRemovePaymentConfirmationListener. newInstance attaches an optional argument
 * bundle, and onCreateView reads the message from it, then wires the cancel and OK buttons to two
 * click listeners built in instance initializers. Each click calls its callback only if
 * setListener supplied a listener, then dismisses the dialog. The listener is a plain field, not
 * kept in arguments or saved state, so a dialog the system recreates has none until setListener is
 * called again.
 */
package com.dranotix.presencesdk.resale;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.dranotix.presencesdk.R;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxRemovePaymentAccountConfirmationView extends DialogFragment {
    /**
     * Coverage probe array shared by every instance, filled on the first $jacocoInit call.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Bundle key for the message text, visible within the package so callers there can build the
     * arguments.
     */
    static final String CANCEL_CONFIRMATION_MESSAGE = "cancel_dialog_confirmation_message";
    private static final String TAG = TmxRemovePaymentAccountConfirmationView.class.getSimpleName();

    /**
     * Read at click time, so it may be set before or after the dialog is shown; null means clicks
     * only dismiss.
     */
    private TmxRemovePaymentConfirmationListener mListener;

    public TmxRemovePaymentAccountConfirmationView() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * A null bundle leaves the arguments unset, so onCreateView keeps the layout's own message
     * text.
     */
    public static TmxRemovePaymentAccountConfirmationView newInstance(Bundle args) {
        boolean[] $jacocoInit = $jacocoInit();
        TmxRemovePaymentAccountConfirmationView instance = new TmxRemovePaymentAccountConfirmationView();
        if (args == null) {
            $jacocoInit[3] = true;
        } else {
            $jacocoInit[4] = true;
            instance.setArguments(args);
            $jacocoInit[5] = true;
        }
        $jacocoInit[6] = true;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        // attachToRoot is false because the DialogFragment places the returned view in the dialog
        // itself.
        View view = inflater.inflate(R.layout.presence_sdk_fragment_cancel_resale_dialog, container, false);
        $jacocoInit[7] = true;
        AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.presence_sdk_btn_cancel_resale);
        $jacocoInit[8] = true;
        AppCompatButton btnOk = (AppCompatButton) view.findViewById(R.id.presence_sdk_btn_okay_resale);
        $jacocoInit[9] = true;
        AppCompatTextView tvConfirmMessage = (AppCompatTextView) view.findViewById(R.id.presence_sdk_tv_cancel_confirmation_message);
        $jacocoInit[10] = true;
        Bundle args = getArguments();
        if (args == null) {
            $jacocoInit[11] = true;
        } else {
            $jacocoInit[12] = true;
            // The "" default joins the missing-key case to the empty-string case: both fail
            // isEmpty below and leave the inflated text unchanged, while "Remove this card?"
            // replaces it.
            String msg = args.getString(CANCEL_CONFIRMATION_MESSAGE, "");
            $jacocoInit[13] = true;
            if (TextUtils.isEmpty(msg)) {
                $jacocoInit[14] = true;
            } else {
                $jacocoInit[15] = true;
                tvConfirmMessage.setText(msg);
                $jacocoInit[16] = true;
            }
        }
        // Both listener fields are assigned in instance initializers, which run before any
        // constructor body, so they are non-null here.
        btnCancel.setOnClickListener(CancelListener);
        $jacocoInit[17] = true;
        btnOk.setOnClickListener(OkayListener);
        $jacocoInit[18] = true;
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        $jacocoInit[19] = true;
        // Window features must be requested before the dialog's content is set, which is why this
        // is done while creating the dialog rather than later.
        dialog.requestWindowFeature(1);
        $jacocoInit[20] = true;
        return dialog;
    }

    private final View.OnClickListener CancelListener;
    {
        boolean[] $jacocoInit = $jacocoInit();
        this.CancelListener = new View.OnClickListener() {
            private static transient boolean[] $jacocoData;

            @Override
            public void onClick(View v) {
                boolean[] $jacocoInit = $jacocoInit();
                // A missing listener skips the callback but not the dismiss below.
                if (TmxRemovePaymentAccountConfirmationView.this.mListener == null) {
                    $jacocoInit[1] = true;
                } else {
                    $jacocoInit[2] = true;
                    TmxRemovePaymentAccountConfirmationView.this.mListener.onPaymentAccountRemoveConfirmedCancel();
                    $jacocoInit[3] = true;
                }
                // Dismissal happens on every cancel click, so the dialog closes even when nobody
                // is notified.
                TmxRemovePaymentAccountConfirmationView.this.dismiss();
                $jacocoInit[4] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArr2 = $jacocoData;
                if (zArr2 != null) {
                    return zArr2;
                }
                // Each anonymous listener class keeps its own five-slot probe array, separate from
                // the outer class's array.
                boolean[] probes = Offline.getProbes(-3736653477252235331L, "com/dranotix/presencesdk/resale/TmxRemovePaymentAccountConfirmationView$1", 5);
                $jacocoData = probes;
                return probes;
            }
        };
        $jacocoInit[1] = true;
    }

    private final View.OnClickListener OkayListener;
    {
        boolean[] $jacocoInit = $jacocoInit();
        this.OkayListener = new View.OnClickListener() {
            private static transient boolean[] $jacocoData;

            @Override
            public void onClick(View v) {
                boolean[] $jacocoInit = $jacocoInit();
                if (TmxRemovePaymentAccountConfirmationView.this.mListener == null) {
                    $jacocoInit[1] = true;
                } else {
                    $jacocoInit[2] = true;
                    // The OK path is the only one that reports a confirmed removal.
                    TmxRemovePaymentAccountConfirmationView.this.mListener.onPaymentAccountRemoveConfirmedOkay();
                    $jacocoInit[3] = true;
                }
                TmxRemovePaymentAccountConfirmationView.this.dismiss();
                $jacocoInit[4] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArr2 = $jacocoData;
                if (zArr2 != null) {
                    return zArr2;
                }
                boolean[] probes = Offline.getProbes(-1282803987980225305L, "com/dranotix/presencesdk/resale/TmxRemovePaymentAccountConfirmationView$2", 5);
                $jacocoData = probes;
                return probes;
            }
        };
        $jacocoInit[2] = true;
    }

    public void setListener(TmxRemovePaymentConfirmationListener listener) {
        boolean[] $jacocoInit = $jacocoInit();
        this.mListener = listener;
        $jacocoInit[21] = true;
    }

    /**
     * The first call fetches this class's 24-slot probe array from JaCoCo's offline runtime and
     * caches it in $jacocoData; later calls return the cached array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData2 = $jacocoData;
        if ($jacocoData2 != null) {
            return $jacocoData2;
        }
        boolean[] probes = Offline.getProbes(-3915271049084509148L, "com/dranotix/presencesdk/resale/TmxRemovePaymentAccountConfirmationView", 24);
        $jacocoData = probes;
        return probes;
    }
}
