/*
 * Pairs the resale price presenter with its view. The presenter starts the page, saves its state
 * into a Bundle, handles button presses by an int id, handles delete and requests the listed
 * price. The view shows the original price, guidance, price description and payout, enables Next,
 * moves on with sale and listed prices, and shows errors.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;

/**
 * Pairs the resale price page's Presenter and View interfaces.
 */
public interface TmxResalePriceContract {

    interface Presenter {
        void start();

        void saveInstanceState(Bundle outState);

        boolean isHost();

        void handleButtonPress(int btn);

        void handleDelete();

        boolean getListedPrice(boolean isClickedViewListPrice);
    }

    interface View {
        void setupView();

        void setOriginalTicketPrice(String originalTicketPrice);

        void setPriceTitle(boolean multiple);

        void setPriceGuidance(String priceGuidance);

        void setPrice(String price);

        void setPriceDescription(int colorValue, boolean enableInfoIcon);

        /**
         * This overload adds a min and max to the description; the shorter one takes only the
         * colour and info icon flag.
         */
        void setPriceDescription(float min, float max, int colorValue, boolean enableInfoIcon);

        void setPayoutPrice(String paidPriceAmount, int colorValue, boolean enableInfoIcon);

        void enableNext(boolean enableNext);

        void setEnabledPriceDescription(boolean enable);

        void showNextPage(String salePrice, String listedPrice);

        void showError(TmxResalePriceModel.TmxPostingPriceError error);
    }
}
