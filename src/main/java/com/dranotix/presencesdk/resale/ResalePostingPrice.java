package com.dranotix.presencesdk.resale;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResalePostingPrice implements Parcelable {

    private static final String TAG = ResalePostingPrice.class.getSimpleName();

    @SerializedName("amount")
    public String mAmount; // todo - why was this built as a string???
    @SerializedName("amountInCents")
    int mAmountInCents;
    @SerializedName("currency")
    String mCurrency;

    ResalePostingPrice() {

    }

    /**
     * Returns null for malformed JSON, null or empty input, or a missing amount.
     */
    static ResalePostingPrice fromJSON(String jsonRoot) {
        Gson facilityGson = new GsonBuilder().create();
        ResalePostingPrice price;
        try {
            price = facilityGson.fromJson(jsonRoot, ResalePostingPrice.class);
        } catch (JsonSyntaxException | IllegalStateException error) {
            Log.e(TAG, "Price: JSON parsing exception:" + error.getMessage() + "  (" + jsonRoot + ")");
            return null;
        }

        // Gson returns null for a null or empty response
        if (price != null && price.mAmount != null) // todo - why was this built as a string???
        {

            // Rounding, not truncation, absorbs binary error: "0.29" gives 28.999…, which rounds
            // to 29 cents; "12.34" gives 1234.
            int cents = (int) Math.round(Double.parseDouble(price.mAmount) * 100.0);
            // A nonzero cents value from the JSON wins even when it disagrees with the amount
            // string.
            if (price.mAmountInCents != 0) {
                // JSON included correct value for amount in Cents, use it
            } else if (cents == price.mAmountInCents) {
                // both amounts are zero, nothing to correct
            } else {
                // if JSON only included the floating point amount, but didn't include amount in cents,
                //  use the FP value to create a corrected value for AmountInCents.
                //  This is what a FE app will need in order to displays prices and currency
                price.mAmountInCents = cents;
            }

            // todo - possibly a NumberFormatException would apply?
            return price;
        }

        Log.e(TAG, "Price: incorrect value. Price.mAmount is null");
        return null;

    }

    /**
     * Fields must be read in the same order writeToParcel writes them: currency, amount, cents.
     */
    ResalePostingPrice(Parcel in) {
        mCurrency = in.readString();
        mAmount = in.readString();
        mAmountInCents = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        dest.writeString(mCurrency);
        dest.writeString(mAmount);
        dest.writeInt(mAmountInCents);
    }

    public static final Parcelable.Creator<ResalePostingPrice> CREATOR = new Parcelable.Creator<ResalePostingPrice>() {
        public ResalePostingPrice createFromParcel(Parcel source) {
            return new ResalePostingPrice(source);
        }

        public ResalePostingPrice[] newArray(int size) {
            return new ResalePostingPrice[size];
        }
    };

    JSONObject toJSON() {

        if (mAmount != null) {
            // convert price one more time (just in case mAmountInCents does not correspond to mAmount)
            double doubleCents = Double.parseDouble(mAmount);
            int cents = (int) Math.round(doubleCents * 100.0);
            // Unlike fromJSON, this overwrites a disagreeing cents value with the one derived from
            // the amount, and the change stays on this object.
            if (cents != mAmountInCents) {
                mAmountInCents = cents;
            }
        }

        Gson priceInAData = new Gson();
        String json = priceInAData.toJson(this);
        JSONObject result = null;
        try {
            result = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "Error converting Price to JSON");
        }
        // Null when the Gson output cannot be parsed as a JSONObject.
        return result;
    }
}
