/*
 * Fragment for the fixed-price resale step, shown inside a TmxResaleDialogView parent. onCreate
 * builds the presenter and binds this fragment to it. onViewCreated finds the widgets, sets the
 * parent's forward text, height and next-click listener, applies the shared typeface, and only
 * then calls presenter.start(), which calls back setPrice and enableNext. A tap on the parent's
 * next button goes through the presenter to showNextPage, which hands the prices to the parent and
 * advances it. When the fragment is not hosted by a TmxResaleDialogView, every call to the parent
 * is skipped.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxResaleFixedPriceView extends Fragment implements TmxResaleFixedPriceContract.View {
    private static transient boolean[] $jacocoData;
    private TextView mTvPrice;
    /**
     * Set only when the parent fragment is a TmxResaleDialogView and cleared in onDestroyView, so
     * each method that uses it checks it for null first.
     */
    private TmxResaleDialogView parentFragment;
    private TmxResaleFixedPricePresenter mPresenter;
    /**
     * Registered as the parent's next-button listener in onViewCreated; each tap is forwarded to
     * the presenter.
     */
    private View.OnClickListener onNextClickListener = new View.OnClickListener() {
        private static transient boolean[] $jacocoData;

        {
            $jacocoInit()[0] = true;
        }

        @Override
        public void onClick(View view) {
            boolean[] probes = $jacocoInit();
            mPresenter.onNextTapped();
            probes[1] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes != null) {
                return probes;
            }
            probes = Offline.getProbes(-4950132271470316037L, "com/dranotix/presencesdk/resale/TmxResaleFixedPriceView$1", 2);
            $jacocoData = probes;
            return probes;
        }
    };

    /**
     * Fetches the probe array once and keeps it in the static field, so later calls return the
     * same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-8975109445247455559L, "com/dranotix/presencesdk/resale/TmxResaleFixedPriceView", 40);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Stores the tickets string in the arguments bundle under the "resale_tickets" key before the
     * fragment is attached.
     */
    public static TmxResaleFixedPriceView newInstance(String tickets) {
        boolean[] probes = $jacocoInit();
        TmxResaleFixedPriceView instance = new TmxResaleFixedPriceView();
        probes[2] = true;
        Bundle bundle = new Bundle();
        probes[3] = true;
        bundle.putString("resale_tickets", tickets);
        probes[4] = true;
        instance.setArguments(bundle);
        probes[5] = true;
        return instance;
    }

    public TmxResaleFixedPriceView() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        probes[1] = true;
    }

    /**
     * The presenter is created here, before any view exists, so that onViewCreated can start it
     * once the widgets are bound.
     */
    public void onCreate(@Nullable Bundle bundle) {
        boolean[] probes = $jacocoInit();
        super.onCreate(bundle);
        probes[6] = true;
        this.mPresenter = new TmxResaleFixedPricePresenter();
        probes[7] = true;
        this.mPresenter.setView(this);
        probes[8] = true;
    }

    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        boolean[] probes = $jacocoInit();
        View root = layoutInflater.inflate(R.layout.presence_sdk_fragment_resale_fixed_price, viewGroup, false);
        probes[9] = true;
        return root;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        boolean[] probes = $jacocoInit();
        super.onViewCreated(view, bundle);
        probes[10] = true;
        this.mTvPrice = view.findViewById(R.id.presence_sdk_tv_price_value);
        probes[11] = true;
        // Only a TmxResaleDialogView parent is configured. With no parent or a parent of another
        // type, parentFragment stays null, and enableNext and showNextPage then do nothing.
        if (getParentFragment() == null) {
            probes[12] = true;
        } else if (!(getParentFragment() instanceof TmxResaleDialogView)) {
            probes[13] = true;
        } else {
            probes[14] = true;
            this.parentFragment = (TmxResaleDialogView) getParentFragment();
            probes[15] = true;
            this.parentFragment.setForwardText(getString(R.string.presence_sdk_payment));
            probes[16] = true;
            this.parentFragment.setHeight(385.0f);
            probes[17] = true;
            this.parentFragment.setOnNextClickListener(this.onNextClickListener);
            probes[18] = true;
        }
        TextView tvTitle = view.findViewById(R.id.presence_sdk_tv_price_title);
        probes[19] = true;
        TextView tvDescriptionTitle = view.findViewById(R.id.presence_sdk_tv_price_description_title);
        probes[20] = true;
        TextView tvDescription = view.findViewById(R.id.presence_sdk_tv_price_description);
        probes[21] = true;
        tvDescription.setText(getResources().getString(R.string.presence_sdk_resale_fixed_price_description));
        probes[22] = true;
        List<View> widgets = new ArrayList<>();
        probes[23] = true;
        widgets.add(tvTitle);
        probes[24] = true;
        widgets.add(this.mTvPrice);
        probes[25] = true;
        widgets.add(tvDescription);
        probes[26] = true;
        widgets.add(tvDescriptionTitle);
        probes[27] = true;
        // Applies the shared typeface to the title, the price and both description views in one
        // call.
        TypeFaceUtil.setTypeFace(widgets);
        probes[28] = true;
        // Started last because start() writes to mTvPrice and to the parent's next button, both of
        // which are bound above.
        this.mPresenter.start();
        probes[29] = true;
    }

    public void onDestroyView() {
        boolean[] probes = $jacocoInit();
        super.onDestroyView();
        // Dropping the parent reference turns later enableNext and showNextPage calls into no-ops
        // once the view is gone.
        this.parentFragment = null;
        probes[30] = true;
    }

    @Override
    public void setPrice(String price) {
        boolean[] probes = $jacocoInit();
        // Needs mTvPrice from onViewCreated; the presenter calls this only from start(), which
        // runs after that binding.
        TextView textView = this.mTvPrice;
        textView.setText(price);
        probes[31] = true;
    }

    @Override
    public void enableNext() {
        boolean[] probes = $jacocoInit();
        if (this.parentFragment != null) {
            this.parentFragment.setNextBtnEnabled(true);
        }
        probes[32] = true;
    }

    @Override
    public void showNextPage(String salePrice, String listPrice) {
        boolean[] probes = $jacocoInit();
        // Hands the prices to the parent, hides its progress indicator, then advances it to the
        // next page, in that order.
        if (this.parentFragment == null) {
            probes[33] = true;
        } else {
            probes[34] = true;
            this.parentFragment.setPrices(salePrice, listPrice);
            probes[35] = true;
            this.parentFragment.showProgress(false);
            probes[36] = true;
            this.parentFragment.showNextPage();
            probes[37] = true;
        }
        probes[38] = true;
    }
}
