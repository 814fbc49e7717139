package com.dranotix.presencesdk.resale;

/**
 * Pairs the fixed price page's Presenter and View interfaces.
 */
public interface TmxResaleFixedPriceContract {

    interface Presenter {
        void start();

        void onNextTapped();
    }

    interface View {
        void setPrice(String price);

        void enableNext();

        void showNextPage(String salePrice, String listPrice);
    }
}
