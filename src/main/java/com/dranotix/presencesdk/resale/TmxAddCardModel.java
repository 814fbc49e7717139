/*
 * Holds the state behind an add-or-edit payment card screen and sends its card account requests.
 * The constructor reads access tokens, the bundled card type patterns, the saved ticket list and
 * the card parcelables from the extras bundle. checkCardType must run before
 * addNewCardAccountRequest, because the add URL depends on the card kind it stores. While the user
 * types, formatCardNumber runs the Luhn check, picks a card type by regex and groups the digits
 * for display. Add, remove and edit each queue a tagged Volley request that carries whichever of
 * the two access tokens are non-empty.
 */
package com.dranotix.presencesdk.resale;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.resale.posting.PostingPolicyRepo;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.PresenceSdkFileUtils;
import com.dranotix.presencesdk.util.ResaleUrlUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class TmxAddCardModel {

    private static final String TAG = TmxAddCardModel.class.getSimpleName();

    /**
     * Both tokens are read once in the constructor, and every request's getHeaders reads these
     * fields, so tokens that change later are not picked up by this instance.
     */
    String mHostAccessToken, mArchticsAccessToken;
    private Context mContext;
    private TmxNetworkRequestQueue mRequestQueue;
    private PostingPolicyRepo mPostingPolicyRepo;
    private List<TmxEventTicketsResponseBody.EventTicket> resaleTickets;
    private boolean mIsHostTicket;
    /**
     * Starts true, so a number of 12 digits or fewer counts as valid until a longer entry fails
     * the Luhn check.
     */
    private boolean mValidCard = true;
    private List<CardType> mCardTypes;
    private CardType mCardType;
    private TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard creditCard;
    private TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.DepositDebitCardAccount mDepositDebitCardAccount;
    private TmxSetupPaymentAccountView.PaymentCard mPaymentCard;
    private Bundle mBundle;

    /**
     * The extras bundle must be non-null, since it is read here without a check; either card
     * parcelable may still come back null.
     */
    TmxAddCardModel(Context context,
                    PostingPolicyRepo repository,
                    String ticketListFileName,
                    Bundle extras) {
        mContext = context;
        mPostingPolicyRepo = repository;
        mBundle = extras;
        mHostAccessToken = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST);
        mArchticsAccessToken = TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
        Type collectionType = new TypeToken<ArrayList<CardType>>() {
        }.getType();
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(creditCardJson);
        JsonArray array = element.getAsJsonArray();
        mCardTypes = new Gson().fromJson(array, collectionType);
        resaleTickets = PresenceSdkFileUtils.retrieveTicketList(context, ticketListFileName);
        // Only the first ticket decides host versus non-host; a null or empty list leaves
        // mIsHostTicket false.
        if (resaleTickets != null && !resaleTickets.isEmpty()) {
            mIsHostTicket = resaleTickets.get(0).mIsHostTicket;
        }
        mDepositDebitCardAccount = mBundle.getParcelable("debit_card");
        creditCard = mBundle.getParcelable("credit_card");
    }

    void checkCardType() {
        // Enum constants compare by identity, so == is correct here; if the bundle holds neither
        // value, mPaymentCard keeps its previous value, which starts as null.
        if (mBundle.getSerializable("payment_card_key") == TmxSetupPaymentAccountView.PaymentCard.CREDIT) {
            mPaymentCard = TmxSetupPaymentAccountView.PaymentCard.CREDIT;
        } else if (mBundle.getSerializable("payment_card_key") == TmxSetupPaymentAccountView.PaymentCard.DEBIT) {
            mPaymentCard = TmxSetupPaymentAccountView.PaymentCard.DEBIT;
        }
    }

    TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.CreditCard getCreditCard() {
        return creditCard;
    }

    TmxResalePostingPolicyHostResponseBody.HostPostingPolicy.DepositDebitCardAccount getDepositDebitCardAccount() {
        return mDepositDebitCardAccount;
    }

    TmxSetupPaymentAccountView.PaymentCard getPaymentCard() {
        return mPaymentCard;
    }

    /**
     * True only when the card kind is CREDIT and the bundle actually carries a credit card entry.
     */
    boolean isCreditCard() {
        return mPaymentCard == TmxSetupPaymentAccountView.PaymentCard.CREDIT && mBundle.containsKey("credit_card");
    }

    boolean isDebitCard() {
        return mPaymentCard == TmxSetupPaymentAccountView.PaymentCard.DEBIT && mBundle.containsKey("debit_card");
    }

    boolean justRemovedAccount() {
        return mBundle.getBoolean("just_removed_deposit_account", false);
    }

    /**
     * Compares names ignoring case and stops at the first match; if nothing matches, the
     * previously chosen type stays.
     */
    void setCardType(String cardName) {
        Log.d(TAG, "setCardType() called with: cardName = [" + cardName + "]");
        if (mCardTypes != null) {
            for (CardType cardType : mCardTypes) {
                if (cardType.cardName.equalsIgnoreCase(cardName)) {
                    mCardType = cardType;
                    break;
                }
            }
        }
    }

    void addNewCardAccountRequest(TmxCreatePaymentRequestBody createPaymentReq, final TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "addNewCardAccountRequest() called with: body = [" + createPaymentReq + "]");
        // The URL depends on mPaymentCard, which checkCardType sets, so call that first.
        String url = ResaleUrlUtils.constructAddNewCardRequestUrl(mPaymentCard);

        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.POST, url, createPaymentReq.toJson(),
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley may return no base headers, so a fresh map is made before the token
                // headers are added.
                Map<String, String> req = super.getHeaders();
                if (req == null) {
                    req = new HashMap<>();
                }
                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    req.put("Access-Token-Host", mHostAccessToken);
                }
                if (!TextUtils.isEmpty(mArchticsAccessToken)) {
                    req.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return req;
            }
        };
        // The host and Archtics flags follow the same emptiness test as the headers above, so a
        // backend is enabled only when its token is sent.
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        request.setTag(RequestTag.ADD_CARD_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }

    void removeExistingCardAccountRequest(TmxSetupPaymentAccountView.PaymentCard CardName, String walletId, final TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "removeExistingCardAccountRequest() called with: paymentCard = [" + CardName + "], walletId = [" + walletId + "]");
        String url = ResaleUrlUtils.constructDeleteCardUrl(CardName, walletId);

        // A DELETE carries no payload, so the body is an empty string and the card is identified
        // by walletId in the URL.
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.DELETE, url, "",
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> req = super.getHeaders();
                if (req == null) {
                    req = new HashMap<>();
                }
                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    req.put("Access-Token-Host", mHostAccessToken);
                }
                if (!TextUtils.isEmpty(mArchticsAccessToken)) {
                    req.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return req;
            }
        };
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        request.setTag(RequestTag.REMOVE_CARD_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }

    void editCreditCard(TmxCreatePaymentRequestBody editCreditCardReq, String creditCardid, final TmxNetworkRequestListener tmxNetworkRequestListener) {
        Log.d(TAG, "editCreditCard() called with: body = [" + editCreditCardReq + "], walletId = [" + creditCardid + "]");
        String url = ResaleUrlUtils.getEditCreditCardUrl(creditCardid);

        // Uses PUT to the card's own URL, sending the same body type as an add.
        TmxNetworkRequest request = new TmxNetworkRequest(mContext, Request.Method.PUT, url, editCreditCardReq.toJson(),
                new TmxNetworkResponseListener(tmxNetworkRequestListener),
                new TmxNetworkResponseErrorListener(tmxNetworkRequestListener)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> req = super.getHeaders();
                if (req == null) {
                    req = new HashMap<>();
                }
                if (!TextUtils.isEmpty(mHostAccessToken)) {
                    req.put("Access-Token-Host", mHostAccessToken);
                }
                if (!TextUtils.isEmpty(mArchticsAccessToken)) {
                    req.put("Access-Token-Archtics", mArchticsAccessToken);
                }
                return req;
            }
        };
        request.enableHostRequest(!TextUtils.isEmpty(mHostAccessToken));
        request.enableArchticsRequest(!TextUtils.isEmpty(mArchticsAccessToken));
        request.setTag(RequestTag.EDIT_BANK_ACCOUNT);
        mRequestQueue.addNewRequest(request);
    }

    void refreshPostingPolicyData(PostingPolicyRepo.PostingPolicyListener listener) {
        Log.d(TAG, "refreshPostingPolicyData() called");
        // Passes the host flag and the ticket list that were loaded from the ticket file at
        // construction.
        mPostingPolicyRepo.getPostingPolicy(mIsHostTicket, resaleTickets, listener);
    }

    CardType getCardType() {
        return mCardType;
    }

    /**
     * matches() needs the whole string to fit the pattern, and the first entry in creditCardJson
     * order wins; for example, "4111111111111111" fits the VISA pattern. If no pattern fits, the
     * earlier mCardType is kept.
     */
    private void determineCardType(String ccNumber) {
        if (mCardTypes != null) {
            for (CardType card : mCardTypes) {
                Pattern cardpattern = Pattern.compile(card.regex);
                Matcher cardMatcher = cardpattern.matcher(ccNumber);
                boolean ccmatches = cardMatcher.matches();
                if (ccmatches) {
                    mCardType = card;
                    Log.d("Cardtype", "Cardtype: " + mCardType.cardName);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private boolean cardValid(String ccNumber) {

        // Rejects empty or non-digit input before any parsing, so parseInt below never sees a
        // non-digit.
        boolean isNumber = isNumeric(ccNumber);
        if(!isNumber) {
            return false;
        }

        // For 12 digits or fewer the checksum is skipped and the last stored result is returned
        // unchanged.
        if (ccNumber.length() > 12) {
            // Luhn checksum
            int sum = 0;
            boolean shouldDouble = false;
            // Java's string is 0 based
            final int end = 0;
            final int start = ccNumber.length() - 1;
            final int step = -1;
            // Walks from the rightmost digit and doubles every second one. For "4111111111111111",
            // the eight undoubled 1s give 8, the seven doubled 1s give 14, and the leading 4
            // doubled gives 8, so the total is 30 and the number is valid.
            for (int i = start; i >= end; i += step) {
                int digit = Integer.parseInt(ccNumber.substring(i, i + 1));
                if (shouldDouble) {
                    // A doubled digit above 9 is replaced by the sum of its two digits; for
                    // example, 8 doubled is 16, which becomes 6 + 1 = 7.
                    if ((digit *= 2) > 9)
                        digit = (digit % 10) + 1;
                }
                sum += digit;
                shouldDouble = !shouldDouble;
            }
            return sum % 10 == 0;
        }
        return mValidCard;
    }

    boolean isNumeric(String str)
    {
        // Needs at least one character, so an empty string is not numeric; a null argument would
        // throw.
        return str.matches("[0-9]+");
    }

    /**
     * Returns text to replace the field with, "" to clear a lone slash, "expired" for a past MM/YY
     * date, or null when no change is needed.
     */
    String formatExpires(String previousstring, CharSequence s) {
        // Date sample "MM/YY".
        if (s.length() == 1) {
            if (s.toString().equals("/"))
                return "";
            int first = Integer.parseInt(s.toString());
            if (first == 1)
                return null;
            if (first == 0)
                return null;
            // A single digit from 2 to 9 is padded to a month with a slash; for example, "5"
            // becomes "05/". Digits 0 and 1 wait for a second digit.
            if (!previousstring.contains("/")) {
                String year = 0+s.toString().concat("/");
                return year;
            }
        } else if (s.length() >1 && s.length() <=2) {
            // Two digits get a slash appended only when the previous text had none, so deleting
            // back past the slash does not add it again.
            if (previousstring.contains("/")) {
                return null;
            } else {
                String year = s.toString().concat("/");
                return year;
            }

        }else if (s.length() == 5) {

            Calendar today=Calendar.getInstance();
            int month = today.get(Calendar.MONTH) + 1;
            // Converts the year to two digits so it can be compared with the YY part; the month is
            // shifted from the 0-based Calendar value to 1 to 12.
            int year = today.get(Calendar.YEAR) - 2000;

            String isExpiredDate = s.toString();
            String[] yearmonth = isExpiredDate.split("/");
            if(yearmonth.length!=2)
                return null;
            // The year is compared first, then the month only within the same year. For example,
            // if the current month is 6, input for the current year with month 05 is expired,
            // while 06 is not.
            if (Integer.parseInt(yearmonth[1]) < year)
                return "expired";
            else if (Integer.parseInt(yearmonth[1]) == year) {
                if (Integer.parseInt(yearmonth[0]) < month)
                    return "expired";
                else
                    return null;
            } else
                return null;
        } else
            return null;
        return null;
    }


    boolean isValidCard() {
        return mValidCard;
    }

    String formatCardNumber(String newTxt) {
        // A number that equals the stored masked form is left as the saved card, so it is marked
        // valid and regrouped without running the checksum.
        if (creditCard != null && newTxt.equals(String.format("xxxxxxxxxxxx%s", creditCard.mLastFour))) {
            mValidCard = true;
            return String.format("xxxx xxxx xxxx %s", creditCard.mLastFour);
        }
        // Spaces are stripped for the checksum, but type matching uses the raw text, and a type is
        // only chosen when the number is valid.
        mValidCard = cardValid(newTxt.replaceAll(" ", ""));
        if (mValidCard) {
            determineCardType(newTxt);
        }
        StringBuilder temp = new StringBuilder();
        if (mCardType != null) {
            // Names are compared ignoring case, so the "AMEX" entry in the table matches here.
            // These cards are cut to 15 characters and grouped 4-6-5; for example,
            // "378282246310005" becomes "3782 822463 10005".
            if (mCardType.cardName.equalsIgnoreCase("Amex") || mCardType.cardName.equalsIgnoreCase("Diners")) {
                newTxt = newTxt.substring(0, Math.min(newTxt.length(), 15));
                if (newTxt.length() >= 4) {
                    temp.append(newTxt.substring(0, 4));
                }
                temp.append(newTxt.length() > 4 ? " " + newTxt.substring(4, Math.min(newTxt.length(), 10)) : "");
                if (newTxt.length() >= 10) {
                    temp.append(newTxt.length() > 10 ? " " + newTxt.substring(10, Math.min(newTxt.length(), 15)) : "");
                }
                return (temp).toString();
            } else {

                // Other types are cut to 16 characters and grouped in fours, with a space after
                // every group including the last; for example, "4111111111111111" becomes "4111
                // 1111 1111 1111 ".
                newTxt = newTxt.substring(0, Math.min(newTxt.length(), 16));
                List<String> parts = new ArrayList<String>();
                int len = newTxt.length();
                for (int i = 0; i < len; i += 4) {
                    parts.add(newTxt.substring(i, Math.min(i + 4, len)));
                }
                for (String part : parts) {
                    temp.append(part).append(' ');
                }
                return (temp).toString();
            }
        } else {
            return newTxt;
        }
    }

    /**
     * Filled by Gson from creditCardJson through the serialized names card_name and regex.
     */
    public class CardType {
        @SerializedName("card_name")
        String cardName;
        @SerializedName("regex")
        String regex;

        public CardType(String cardName, String regex) {
            this.cardName = cardName;
            this.regex = regex;
        }
    }

    /**
     * A JSON array of card name and regex pairs, parsed into mCardTypes by the constructor; its
     * order sets which pattern wins in determineCardType.
     */
    private static final String creditCardJson = "[{\"card_name\":\"MC\",\"regex\":\"5[1-5][0-9]{5,}\"},{\"card_name\":\"MC\",\"regex\":\"5[1-5][0-9]{14}\"},{\"card_name\":\"VISA\",\"regex\":\"4[0-9]{6,}\"},{\"card_name\":\"AMEX\",\"regex\":\"3[47][0-9]{13}\"},{\"card_name\":\"DINERS\",\"regex\":\"3(?:0[0-5]|[68][0-9])[0-9]{4,}\"},{\"card_name\":\"BL\",\"regex\":\"3(?:0[0-5][0-9]{11}|[68][0-9]{12})\"},{\"card_name\":\"DISCOVER\",\"regex\":\"6(?:011|5[0-9]{2})[0-9]{3,}\"},{\"card_name\":\"JCB\",\"regex\":\"(?:2131|1800|35[0-9]{3})[0-9]{3,}\"},{\"card_name\":\"ER\",\"regex\":\"2(?:014|149)[0-9]{11}\"},{\"card_name\":\"MAESTRO\",\"regex\":\"(5[06-8]|6[0-9])[0-9x]{10,17}\"}]";
}
