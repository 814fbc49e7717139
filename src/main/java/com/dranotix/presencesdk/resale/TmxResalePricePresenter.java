/*
 * Runs a numeric keypad screen for entering a resale price. Key presses build a raw digit buffer,
 * and formatText turns that buffer into a locale-grouped whole part plus at most two decimals. It
 * writes that text back to the model as the current value and gives the view the same text with
 * the currency symbol. start must run first, because it creates the buffer from the model's stored
 * value and then refreshView fills in the original ticket price and price guidance. getListedPrice
 * checks the entry against the min/max listing prices in PostingPolicyCache, then asks the model
 * for the paid price, and the listener's result goes to the view according to the flag saved by
 * that call.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.text.TextUtils;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.BasePresenter;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.resale.posting.PostingPolicyCache;
import com.dranotix.presencesdk.util.Log;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

class TmxResalePricePresenter extends BasePresenter<TmxResalePriceContract.View> implements TmxResalePriceContract.Presenter {

    private TmxResalePriceModel mModel;

    /**
     * Raw entry with no grouping and at most one '.', such as "1234.5"; it stays null until start
     * runs, so key presses and deletes need start first.
     */
    private StringBuilder mQuantityBuilder;
    /**
     * Whole part from the last formatText call; validateEnteredPrice falls back to it when the
     * buffer is empty.
     */
    private float mLeftSideNumber;
    /**
     * Set by getListedPrice before the asynchronous paid-price request, and read by both listener
     * callbacks to decide where the result goes.
     */
    private boolean mClickedViewListPrice = false;

    private String TAG = TmxResalePricePresenter.class.getName();

    TmxResalePricePresenter(TmxResalePriceModel model) {
        mModel = model;
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        outState.putString("resale_tickets", mModel.getFileName());
        // The saved current value is the grouped display form, such as "1,234.5", which start
        // parses back into raw digits.
        outState.putString("price_key", mModel.getCurValue());
        outState.putBoolean("is_resale_edit", mModel.getIsResaleEdit());
    }

    @Override
    public boolean isHost() {
        return mModel.getIsHostEvent();
    }

    @Override
    public void start() {
        if (mModel != null && !TextUtils.isEmpty(mModel.getCurValue())) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            // kept as-is if the stored value cannot be parsed
            mQuantityBuilder = new StringBuilder(mModel.getCurValue());
            try {
                // The stored whole part is locale-grouped and any decimals follow a literal "." (see
                // formatText), so only the whole part is parsed back to plain digits; in a US
                // locale "1,234.5" becomes "1234.5" and "25" becomes "25", since whole numbers
                // parse to a Long.
                String curValue = mModel.getCurValue();
                int point = curValue.lastIndexOf('.');
                // A '.' counts as the decimal point only when at most two characters follow it.
                // "12.50" (length 5, point at 2) splits, but "1.234", where '.' is a grouping
                // separator, is parsed whole.
                if (point != -1 && curValue.length() - point <= 3) {
                    mQuantityBuilder = new StringBuilder(String.valueOf(numberFormat.parse(curValue.substring(0, point)))).append(curValue.substring(point));
                } else {
                    mQuantityBuilder = new StringBuilder(String.valueOf(numberFormat.parse(curValue)));
                }
            } catch (ParseException e) {
                // The buffer keeps the unparsed stored value, and the view is still refreshed.
                Log.e("start", "Message: " + e.getMessage());
                refreshView();
                return;
            }
            refreshView();
            return;
        }
        mQuantityBuilder = new StringBuilder();
        refreshView();
    }

    @Override
    public void handleButtonPress(int btn) {
        // The 9-character cap includes the '.', so the whole part stays at most 999,999,999 and
        // fits the Integer.parseInt in formatText. Delete still works at the cap.
        if (mQuantityBuilder.length() >= 9) {
            //do nothing
            return;
        }
        if (btn == R.id.presence_sdk_btn_one) {
            mQuantityBuilder.append('1');
        } else if (btn == R.id.presence_sdk_btn_two) {
            mQuantityBuilder.append('2');
        } else if (btn == R.id.presence_sdk_btn_three) {
            mQuantityBuilder.append('3');
        } else if (btn == R.id.presence_sdk_btn_four) {
            mQuantityBuilder.append('4');
        } else if (btn == R.id.presence_sdk_btn_five) {
            mQuantityBuilder.append('5');
        } else if (btn == R.id.presence_sdk_btn_six) {
            mQuantityBuilder.append('6');
        } else if (btn == R.id.presence_sdk_btn_seven) {
            mQuantityBuilder.append('7');
        } else if (btn == R.id.presence_sdk_btn_eight) {
            mQuantityBuilder.append('8');
        } else if (btn == R.id.presence_sdk_btn_nine) {
            mQuantityBuilder.append('9');
        } else if (btn == R.id.presence_sdk_btn_decimal) {
            // only one decimal point, and never as the first character
            if (mQuantityBuilder.indexOf(".") == -1 && mQuantityBuilder.length() > 0) {
                mQuantityBuilder.append('.');
            }
        } else if (btn == R.id.presence_sdk_btn_zero) {
            // no leading zero
            if (mQuantityBuilder.length() != 0) {
                mQuantityBuilder.append('0');
            }
        }

        // formatText must run before handleVisible, because it trims extra decimals and stores the
        // current value that handleVisible reads.
        getView().setPrice(formatText());
        handleVisible();
    }

    @Override
    public void handleDelete() {
        if (mQuantityBuilder.length() == 0) {

        } else {
            // Removes the last typed character; an empty buffer is left as is, and formatText then
            // shows the currency symbol with "0".
            mQuantityBuilder.deleteCharAt(mQuantityBuilder.length() - 1);
        }
        int q = mQuantityBuilder.length();
        if (q != 0) {

        } else {
            mQuantityBuilder.delete(0, mQuantityBuilder.length());
        }
        getView().setPrice(formatText());
        handleVisible();
    }

    @Override
    public boolean getListedPrice(boolean isClickedViewListPrice) {
        // A rejected price clears the buffer and shows the allowed range in red, so no request is
        // made.
        if (!validateEnteredPrice()) {
            return false;
        }

        if (mModel != null) {
            mClickedViewListPrice = isClickedViewListPrice;

            mModel.getPaidPrice(new TmxResalePriceModel.PaidPriceListener() {
                @Override
                public void onPaidPriceLoaded(String amount) {
                    updatePaidPrice(amount);
                }

                @Override
                public void onPaidPriceError(TmxResalePriceModel.TmxPostingPriceError postingPriceError) {
                    // Errors are shown only for the next-page flow, not when the payout is just
                    // being previewed.
                    if (!mClickedViewListPrice) {
                        getView().showError(postingPriceError);
                    }
                }
            });

            return true;
        }

        return false;
    }

    private void handleVisible() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        float num = 0;
        try {
            if (mModel != null) {
                // Parses the grouped current value with the same locale, so "1,234.5" gives 1234.5
                // and an empty value counts as 0.
                num = numberFormat.parse(TextUtils.isEmpty(mModel.getCurValue()) ? "0" : mModel.getCurValue()).floatValue();
            }
        } catch (ParseException e) {
            // A parse failure leaves num at 0, which disables Next.
            Log.e("handleVisible", "Message: " + e.getMessage());
        }
        if (num != 0.0) {
            getView().enableNext(true);
        } else {
            getView().enableNext(false);
        }
    }

    private void refreshView() {
        if (mModel == null) {
            return;
        }

        getView().setupView();

        Log.d("value", "current value for resale -> " + mModel.getCurValue());

        // In edit mode with a previous price, that price is shown directly; formatText is still
        // called so the model's current value follows the buffer.
        if (mModel.getIsResaleEdit()) {
            if (!TextUtils.isEmpty(mModel.getResaleEditPreviousPrice())) {
                getView().setPrice(String.format(Locale.getDefault(), "%s%s", mModel.getCurrencySymbol(), mModel.getResaleEditPreviousPrice()));
                formatText();
            } else {
                getView().setPrice(formatText());
            }
        } else {
            getView().setPrice(formatText());
        }

        String originalTicketPrice = null;
        String priceGuidance;

        // original ticket price
        if (mModel.getEventTickets() != null && !mModel.getEventTickets().isEmpty()) {
            TmxEventTicketsResponseBody.EventTicket eventTicket = mModel.getEventTickets().get(0);
            // The first ticket's price is shown if it is non-zero or the ticket is a host ticket;
            // otherwise the original price stays null.
            if (eventTicket.mIsHostTicket == true || eventTicket.getTicketPrice() != 0) {
                originalTicketPrice = String.valueOf(eventTicket.getTicketPrice());
                originalTicketPrice = formatPrice(originalTicketPrice);
            }

            // The price title flag is true only when more than one ticket is being resold.
            getView().setPriceTitle((mModel.getEventTickets().size() > 1) ? true : false);
        }

        String res;

        // price guidance
        res = PostingPolicyCache.getInstance().getPriceGuidance();
        priceGuidance = res;

        // Non-empty guidance is shown as currency; if it cannot be parsed, formatPrice returns
        // null.
        if (res != null && !res.isEmpty()) {
            priceGuidance = formatPrice(res);
        }

        getView().setOriginalTicketPrice(originalTicketPrice);
        getView().setPriceGuidance(priceGuidance);
        handleVisible();
    }

    /**
     * In a US locale with "$", the buffer "1234.567" becomes whole part 1234 and decimals "56".
     * The buffer is trimmed to "1234.56", the current value becomes "1,234.56" and the method
     * returns "$1,234.56". An empty buffer stores "0".
     */
    private String formatText() {
        String returnPrice;
        String decimalSide = null;
        String price;

        if (mQuantityBuilder.length() > 0) {
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
            int decimalPoint = mQuantityBuilder.indexOf(".");
            int leftSideNumber;
            if (decimalPoint != -1) {
                // The decimal key is never accepted first, so the text before '.' is non-empty.
                // For "12." the decimal side is "" and "12." is shown.
                leftSideNumber = Integer.parseInt(mQuantityBuilder.substring(0, decimalPoint));
                decimalSide = mQuantityBuilder.substring(decimalPoint + 1, mQuantityBuilder.length());
                // keep at most two decimal digits
                if (decimalSide.length() > 2) {
                    decimalSide = mQuantityBuilder.substring(decimalPoint + 1, decimalPoint + 3);
                    mQuantityBuilder.delete(decimalPoint + 3, mQuantityBuilder.length());
                }
            } else {
                leftSideNumber = Integer.parseInt(mQuantityBuilder.toString());
            }
            mLeftSideNumber = leftSideNumber;

            // The price description is enabled only while the whole part is above zero.
            getView().setEnabledPriceDescription(mLeftSideNumber > 0 ? true : false);
            getView().setPriceDescription(R.color.presence_sdk_tm_brand_blue, false);

            // Only the whole part is grouped; the decimals are appended after a literal '.',
            // whatever the locale's separator.
            String formatted = numberFormat.format(leftSideNumber);

            if (decimalSide != null) {
                returnPrice = String.format(Locale.getDefault(), "%s.%s", formatted, decimalSide);
                if (mModel != null) {
                    mModel.setCurValue(returnPrice);
                }
                price = String.format(Locale.getDefault(), "%s%s.%s", mModel.getCurrencySymbol(), formatted, decimalSide);
            } else {
                returnPrice = String.format(Locale.getDefault(), "%s", formatted);
                if (mModel != null) {
                    mModel.setCurValue(returnPrice);
                }
                price = String.format(Locale.getDefault(), "%s%s", mModel.getCurrencySymbol(), formatted);
            }
            return price;
        } else {
            returnPrice = "0";
            if (mModel != null) {
                mModel.setCurValue(returnPrice);
            }
            return String.format(Locale.getDefault(), "%s%s", mModel.getCurrencySymbol(), "0");
        }
    }

    private boolean validateEnteredPrice() {
        if (mModel == null) {
            return false;
        }

        float enteredPrice = mLeftSideNumber;
        if (!TextUtils.isEmpty(mQuantityBuilder)) {
            // The buffer holds plain digits, so Float.parseFloat reads it directly; "12." parses
            // as 12.0.
            enteredPrice = Float.parseFloat(mQuantityBuilder.toString());
        }
        // A bound left at 0 (missing or unparsable) is not enforced.
        float minAllowedPrice = 0;
        float maxAllowedPrice = 0;

        if (!TextUtils.isEmpty(PostingPolicyCache.getInstance().getMinListingPrice())) {
            try {
                minAllowedPrice = Float.parseFloat(PostingPolicyCache.getInstance().getMinListingPrice());
            } catch (NumberFormatException e) {
                Log.e(TAG, "PostingPolicy: min_listing_price is incorrect (" + PostingPolicyCache.getInstance().getMinListingPrice() + ")");
            }
        } else {
            Log.e(TAG, "PostingPolicy: no min_listing_price");
        }

        if (!TextUtils.isEmpty(PostingPolicyCache.getInstance().getMaxListingPrice())) {
            try {
                maxAllowedPrice = Float.parseFloat(PostingPolicyCache.getInstance().getMaxListingPrice());
            } catch (NumberFormatException e) {
                Log.e(TAG, "PostingPolicy: max_listing_price is incorrect (" + PostingPolicyCache.getInstance().getMaxListingPrice() + ")");
            }
        } else {
            Log.e(TAG, "PostingPolicy: no max_listing_price");
        }

        // && binds tighter than ||, so the price fails when it is above a positive max or below a
        // positive min. With min 10 and max 5000, an entry of 7 is rejected.
        if (maxAllowedPrice > 0 && enteredPrice > maxAllowedPrice || minAllowedPrice > 0 && enteredPrice < minAllowedPrice) {
            mQuantityBuilder.delete(0, mQuantityBuilder.length());
            getView().setPriceDescription(minAllowedPrice, maxAllowedPrice, R.color.presence_sdk_tm_red, false);
            return false;
        }

        return true;
    }

    private void updatePaidPrice(String result) {
        // A preview shows the payout on this screen; otherwise the payout and current value are
        // handed to the next page.
        if (mClickedViewListPrice) {
            getView().setPayoutPrice(result, R.color.presence_sdk_your_ticket_sell_price_color, true);
        } else if (mModel == null) {
            return;
        } else {
            getView().showNextPage(result, mModel.getCurValue());
        }
    }

    private String formatPrice(String price) {
        String formattedPrice;
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            // A currency instance adds the symbol and fixed decimals, so "25.0" becomes "$25.00"
            // in a US locale; any exception, including unparsable input, returns null.
            formattedPrice = format.format(Double.parseDouble(price));
        } catch (Exception e) {
            return null;
        }
        return formattedPrice;
    }
}
