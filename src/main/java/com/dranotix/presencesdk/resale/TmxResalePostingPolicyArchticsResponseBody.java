/*
 * Parses a JSON array of resale posting policies with Gson and rejects the whole response unless
 * every entry has both a minimum and a maximum price amount. The nested types mirror the JSON
 * objects through their @SerializedName keys and implement Parcelable so a parsed policy can be
 * passed between Android components. In each Parcelable type, writeToParcel writes the fields in
 * exactly the order its Parcel constructor reads them, and the two must be changed together.
 * Nested objects go through writeParcelable and come back through readParcelable with the nested
 * type's own class loader.
 */
package com.dranotix.presencesdk.resale;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; it only hosts the static parser and the nested model types that parser fills.
 */
public final class TmxResalePostingPolicyArchticsResponseBody {

    /**
     * Log tag used by PricingFormula.toJSON when the org.json conversion fails.
     */
    private static final String TAG = TmxResalePostingPolicyArchticsResponseBody.class.getSimpleName();

    /**
     * Returns the parsed list only if validation passes; callers get either a list whose every
     * entry has non-empty min and max amounts or an Exception. An empty JSON array passes and
     * yields an empty list.
     */
    public static List<ArchticsPostingPolicy> fromJson(final String json) throws Exception {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ArchticsPostingPolicy objects instead of generic maps.
        Type listType = new TypeToken<List<ArchticsPostingPolicy>>() {
        }.getType();
        // If Gson returns null, as it does for an empty input string, the loop below throws
        // NullPointerException rather than the validation Exception.
        final List<ArchticsPostingPolicy> postingPolicy = new Gson().fromJson(json, listType);
        // every policy must carry both a minimum and a maximum price amount
        for (final ArchticsPostingPolicy p : postingPolicy) {
            // Each link in the chain is checked before it is dereferenced. For example,
            // minimum_price {"amount":"10.00"} with maximum_price missing, or with amount "",
            // fails the check and rejects the entire list, not just that entry.
            if (p.mPostingPolicy != null && p.mPostingPolicy.mMinimumPrice != null && p.mPostingPolicy.mMaximumPrice != null && !TextUtils.isEmpty(p.mPostingPolicy.mMinimumPrice.mAmount) && !TextUtils.isEmpty(p.mPostingPolicy.mMaximumPrice.mAmount)) {
                continue;
            } else {
                // The message embeds the full raw response, so callers and logs see exactly what
                // failed validation.
                throw new Exception("Not valid server response: " + json);
            }
        }
        return postingPolicy;
    }

    /**
     * One posting policy entry from the response, with payout methods, pricing rules, seat
     * descriptions, the deposit account and the market price.
     */
    public static final class ArchticsPostingPolicy implements Parcelable {

        /**
         * Parcel uses this creator to rebuild instances from readParcelable and to size typed
         * arrays.
         */
        public static final Creator<ArchticsPostingPolicy> CREATOR = new Creator<ArchticsPostingPolicy>() {
            @Override
            public ArchticsPostingPolicy createFromParcel(final Parcel in) {
                return new ArchticsPostingPolicy(in);
            }

            @Override
            public ArchticsPostingPolicy[] newArray(final int size) {
                return new ArchticsPostingPolicy[size];
            }
        };

        @SerializedName("allowed_payout_methods")
        final List<String> mAllowedPaymentMethods;

        @SerializedName("posting_policy")
        public final PostingPolicy mPostingPolicy;

        @SerializedName("seat_descriptions")
        final List<SeatDescription> mSeatDescriptions;

        @SerializedName("deposit_account")
        final DepositAccount mDepositAccount;

        @SerializedName("is_host")
        boolean mIsHost;

        @SerializedName("is_archtics")
        boolean mIsArcthics;

        @SerializedName("ticket_ids")
        List<String> mTicketIds;

        @SerializedName("expiration_cutoff")
        int mExpirationCutoff;

        @SerializedName("market_sell_price")
        public final ResalePostingPrice mMarketSellPrice;


        /**
         * Gson calls this no-arg constructor before filling fields, so keys absent from the JSON
         * keep these non-null defaults. The booleans, mTicketIds and mExpirationCutoff are not set
         * here, so they remain false, null and 0.
         */
        public ArchticsPostingPolicy() {
            mAllowedPaymentMethods = new ArrayList<>();
            mPostingPolicy = new PostingPolicy();
            mSeatDescriptions = new ArrayList<>();
            mDepositAccount = new DepositAccount();
            mMarketSellPrice = new ResalePostingPrice();
        }

        /**
         * Reads fields in the same sequence writeToParcel writes them; inserting or reordering a
         * field on one side only shifts every later read onto the wrong data.
         */
        ArchticsPostingPolicy(Parcel in) {
            mAllowedPaymentMethods = new ArrayList<>();
            in.readStringList(mAllowedPaymentMethods);
            mPostingPolicy = in.readParcelable(PostingPolicy.class.getClassLoader());
            mSeatDescriptions = new ArrayList<>();
            in.readList(mSeatDescriptions, SeatDescription.class.getClassLoader());
            mDepositAccount = in.readParcelable(DepositAccount.class.getClassLoader());
            // Booleans travel as ints, 1 for true and 0 for false, matching writeToParcel.
            mIsHost = in.readInt() == 1;
            mIsArcthics = in.readInt() == 1;
            mTicketIds = new ArrayList<>();
            in.readStringList(mTicketIds);
            mExpirationCutoff = in.readInt();
            mMarketSellPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
        }

        /**
         * No file descriptors are carried, so the content mask is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(mAllowedPaymentMethods);
            dest.writeParcelable(mPostingPolicy, flags);
            // writeList writes each element with its type, which lets readList rebuild
            // SeatDescription instances using the class loader passed in the constructor.
            dest.writeList(mSeatDescriptions);
            dest.writeParcelable(mDepositAccount, flags);
            dest.writeInt(mIsHost ? 1 : 0);
            dest.writeInt(mIsArcthics ? 1 : 0);
            dest.writeStringList(mTicketIds);
            dest.writeInt(mExpirationCutoff);
            dest.writeParcelable(mMarketSellPrice, flags);
        }

        /**
         * Pricing rules for a posting: absolute minimum and maximum prices, optional fixed and
         * listing price bounds, allowed pricing methods and a formula.
         */
        public static final class PostingPolicy implements Parcelable {

            public static final Creator<PostingPolicy> CREATOR = new Creator<PostingPolicy>() {
                @Override
                public PostingPolicy createFromParcel(final Parcel in) {
                    return new PostingPolicy(in);
                }

                @Override
                public PostingPolicy[] newArray(final int size) {
                    return new PostingPolicy[size];
                }
            };

            @SerializedName("price_formula")
            final PricingFormula mPricingFormula;

            @SerializedName("minimum_price")
            public final ResalePostingPrice mMinimumPrice;

            @SerializedName("maximum_price")
            public final ResalePostingPrice mMaximumPrice;

            @SerializedName("fixed_listing_price")
            public ResalePostingPrice mFixedListingPrice;

            @SerializedName("maximum_listing_price")
            public ResalePostingPrice mMaximumListingPrice;

            @SerializedName("minimum_listing_price")
            public ResalePostingPrice mMinimumListingPrice;

            @SerializedName("pricing_methods")
            final List<String> mPricingMethods;

            /**
             * Only the fields set here get defaults; mMaximumListingPrice and mMinimumListingPrice
             * stay null when their keys are absent from the JSON.
             */
            PostingPolicy() {
                mPricingFormula = new PricingFormula();
                mMinimumPrice = new ResalePostingPrice();
                mMaximumPrice = new ResalePostingPrice();
                mFixedListingPrice = new ResalePostingPrice();
                mPricingMethods = new ArrayList<>();
            }

            /**
             * The read order differs from the field declaration order, and that is correct because
             * it mirrors writeToParcel: the five prices, then the methods list, then the formula.
             */
            PostingPolicy(Parcel in) {
                mMinimumPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
                mMaximumPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
                mFixedListingPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
                mMaximumListingPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
                mMinimumListingPrice = in.readParcelable(ResalePostingPrice.class.getClassLoader());
                mPricingMethods = new ArrayList<>();
                in.readStringList(mPricingMethods);
                mPricingFormula = in.readParcelable(PricingFormula.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(mMinimumPrice, flags);
                dest.writeParcelable(mMaximumPrice, flags);
                dest.writeParcelable(mFixedListingPrice, flags);
                dest.writeParcelable(mMaximumListingPrice, flags);
                dest.writeParcelable(mMinimumListingPrice, flags);
                dest.writeStringList(mPricingMethods);
                dest.writeParcelable(mPricingFormula, flags);
            }

            /**
             * Numeric formula settings, a multiplier, an addend and a rounding strategy name,
             * taken straight from the JSON.
             */
            public static final class PricingFormula implements Parcelable {

                public static final Creator<PricingFormula> CREATOR = new Creator<PricingFormula>() {
                    @Override
                    public PricingFormula createFromParcel(final Parcel in) {
                        return new PricingFormula(in);
                    }

                    @Override
                    public PricingFormula[] newArray(final int size) {
                        return new PricingFormula[size];
                    }
                };

                @SerializedName("multiplier")
                float mMultiplier;

                @SerializedName("addend")
                float mAddend;

                @SerializedName("rounding_strategy")
                String mRoundingStrategy;

                /**
                 * Gson uses this constructor; keys absent from the JSON leave the floats at 0 and
                 * the strategy null.
                 */
                PricingFormula() {
                    //nothing
                }

                /**
                 * Addend is read before multiplier, matching the write order rather than the
                 * declaration order.
                 */
                PricingFormula(Parcel in) {
                    mAddend = in.readFloat();
                    mMultiplier = in.readFloat();
                    mRoundingStrategy = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeFloat(mAddend);
                    dest.writeFloat(mMultiplier);
                    dest.writeString(mRoundingStrategy);
                }

                JSONObject toJSON() {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(this);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(jsonString);
                    } catch (JSONException e) {
                        // The exception is logged and swallowed, so callers receive null and must
                        // check for it.
                        Log.e(TAG, "Error converting SellerFee to JSONObject");
                    }
                    return object;
                }
            }

        }

        /**
         * One seat description text and whether it is required, as listed in the policy's
         * seat_descriptions array.
         */
        public static final class SeatDescription implements Parcelable {

            public static final Creator<SeatDescription> CREATOR = new Creator<SeatDescription>() {
                @Override
                public SeatDescription createFromParcel(final Parcel in) {
                    return new SeatDescription(in);
                }

                @Override
                public SeatDescription[] newArray(final int size) {
                    return new SeatDescription[size];
                }
            };

            @SerializedName("description")
            String mDescription;

            @SerializedName("is_required")
            boolean mIsRequired;

            SeatDescription(Parcel in) {
                mDescription = in.readString();
                // The required flag is stored as an int, 1 meaning true, matching writeToParcel.
                mIsRequired = in.readInt() == 1;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mDescription);
                dest.writeInt(mIsRequired ? 1 : 0);
            }

        }

        /**
         * Payout account details for the seller: name, routing and account numbers, account type,
         * address and the last digits field.
         */
        public static final class DepositAccount implements Parcelable {

            public static final Creator<DepositAccount> CREATOR = new Creator<DepositAccount>() {
                @Override
                public DepositAccount createFromParcel(final Parcel in) {
                    return new DepositAccount(in);
                }

                @Override
                public DepositAccount[] newArray(final int size) {
                    return new DepositAccount[size];
                }
            };

            @SerializedName("first_name")
            public String mFirstName;

            @SerializedName("last_name")
            public String mLastName;

            @SerializedName("routing_number")
            String mRouting;

            @SerializedName("account_type")
            String mAccountType;

            @SerializedName("account_number")
            String mAccountNumber;

            @SerializedName("address")
            final Address mAddress;

            @SerializedName("last_digits")
            String mLastDigits = "";


            /**
             * Only the address gets a default object here; the string fields stay null unless the
             * JSON supplies them.
             */
            DepositAccount() {
                mAddress = new Address();
            }

            /**
             * Restores every field from the parcel, including mLastDigits, in the same order
             * writeToParcel writes them.
             */
            DepositAccount(Parcel in) {
                mFirstName = in.readString();
                mLastName = in.readString();
                mRouting = in.readString();
                mAccountType = in.readString();
                mAccountNumber = in.readString();
                mAddress = in.readParcelable(Address.class.getClassLoader());
                mLastDigits = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(mFirstName);
                dest.writeString(mLastName);
                dest.writeString(mRouting);
                dest.writeString(mAccountType);
                dest.writeString(mAccountNumber);
                dest.writeParcelable(mAddress, flags);
                dest.writeString(mLastDigits);
            }

            /**
             * Postal address with region and country as nested Place objects. Both "line_2" and
             * "line2" keys are mapped to separate fields, so either spelling in the JSON is kept.
             */
            public static final class Address implements Parcelable {

                public static final Creator<Address> CREATOR = new Creator<Address>() {
                    @Override
                    public Address createFromParcel(final Parcel in) {
                        return new Address(in);
                    }

                    @Override
                    public Address[] newArray(final int size) {
                        return new Address[size];
                    }
                };

                @SerializedName("line1")
                String mLine1;

                @SerializedName("line_2")
                String mLine_2;

                @SerializedName("line2")
                String mLine2;

                @SerializedName("city")
                String mCity;

                @SerializedName("region")
                final Place mRegion;

                @SerializedName("postal_code")
                String mPostalCode;

                @SerializedName("country")
                public final Place mCountry;

                @SerializedName("home_phone")
                String mHomePhone;

                @SerializedName("mobile_phone")
                String mMobilePhone;

                /**
                 * Region and country default to empty Place objects so they are non-null after
                 * Gson parsing when the JSON omits them.
                 */
                public Address() {
                    mRegion = new Place();
                    mCountry = new Place();
                }

                /**
                 * Places are read first and mLine_2 last, mirroring writeToParcel exactly.
                 */
                public Address(Parcel in) {
                    mRegion = in.readParcelable(Place.class.getClassLoader());
                    mCountry = in.readParcelable(Place.class.getClassLoader());
                    mLine1 = in.readString();
                    mLine2 = in.readString();
                    mCity = in.readString();
                    mPostalCode = in.readString();
                    mHomePhone = in.readString();
                    mMobilePhone = in.readString();
                    mLine_2 = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeParcelable(mRegion, flags);
                    dest.writeParcelable(mCountry, flags);
                    dest.writeString(mLine1);
                    dest.writeString(mLine2);
                    dest.writeString(mCity);
                    dest.writeString(mPostalCode);
                    dest.writeString(mHomePhone);
                    dest.writeString(mMobilePhone);
                    dest.writeString(mLine_2);
                }

                /**
                 * Wraps only an abbreviation string, used for both the region and the country of
                 * an address.
                 */
                public static class Place implements Parcelable {

                    public static final Creator<Place> CREATOR = new Creator<Place>() {
                        @Override
                        public Place createFromParcel(final Parcel in) {
                            return new Place(in);
                        }

                        @Override
                        public Place[] newArray(final int size) {
                            return new Place[size];
                        }
                    };

                    @SerializedName("abbrev")
                    String mAbbrev;

                    /**
                     * Gson calls this constructor, so mAbbrev stays null when the JSON has no
                     * abbrev key.
                     */
                    Place() {
                        //nothing
                    }

                    /**
                     * Reads the single string written by writeToParcel.
                     */
                    Place(Parcel in) {
                        mAbbrev = in.readString();
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(mAbbrev);
                    }

                }

            }

        }
    }

}
