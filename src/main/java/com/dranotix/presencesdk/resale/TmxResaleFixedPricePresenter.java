/*
 * Holds the listing price for the fixed-price resale step and drives its view. start() takes the
 * price from the PostingPolicyCache singleton, shows it to the view as a default-locale currency
 * string and enables the next button. onNextTapped() then hands the unformatted price to the view
 * as both sale and list price. The view must be set before start() is called, and start() should
 * run before onNextTapped() or the price is still the default.
 */
package com.dranotix.presencesdk.resale;

import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;

import java.text.NumberFormat;
import java.util.Locale;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class TmxResaleFixedPricePresenter extends BasePresenter<TmxResaleFixedPriceContract.View> implements TmxResaleFixedPriceContract.Presenter {

    private static transient boolean[] $jacocoData;

    /**
     * Stays "0" when the cache holds no fixed-price listing, so formatting still shows a zero
     * amount.
     */
    private String mPrice="0";

    TmxResaleFixedPricePresenter() {
        $jacocoInit()[0] = true;
    }

    @Override
    public void start() {
        boolean[] probes = $jacocoInit();
        String fixedPriceListing = PostingPolicyCache.getInstance().getFixedPriceListing();
        if (fixedPriceListing == null) {
            probes[1] = true;
        } else {
            this.mPrice = fixedPriceListing;
            probes[2] = true;
        }
        getView().setPrice(formatPrice(this.mPrice));
        probes[3] = true;
        getView().enableNext();
        probes[4] = true;
    }

    @Override
    public void onNextTapped() {
        boolean[] probes = $jacocoInit();
        // Sends the raw stored string, not the formatted one, as both the sale and the list price.
        getView().showNextPage(mPrice, mPrice);
        probes[5] = true;
    }

    private String formatPrice(String value) {
        String formatted;
        boolean[] probes = $jacocoInit();
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            probes[6] = true;
            formatted = currencyFormat.format(Double.parseDouble(value));
            probes[7] = true;
        } catch (Exception e) {
            formatted = null;
            probes[8] = true;
        }
        probes[9] = true;
        return formatted;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(-5783816620693641249L, "com/dranotix/presencesdk/resale/TmxResaleFixedPricePresenter", 10);
        $jacocoData = probes;
        return probes;
    }
}
