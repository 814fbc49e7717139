/*
 * Parses a JSON array of host posting policies with Gson into HostPostingPolicy objects. It
 * rejects the whole array unless every entry carries a posting policy whose minimum and maximum
 * prices both have a non-empty amount. Each nested type maps JSON keys through @SerializedName and
 * also implements Parcelable, so a parsed policy can be handed across an Android Parcel. Every
 * writeToParcel writes its fields in a fixed order, and the matching Parcel constructor must read
 * them back in exactly that order. The no-argument constructors pre-fill nested objects, and Gson
 * keeps those defaults for keys the JSON omits.
 */
package com.dranotix.presencesdk.resale;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO class for dissecting the Host Posting Policy server response body.
 */
public final class TmxResalePostingPolicyHostResponseBody {

    /**
     * Log tag for the error that SellerFee.toJSON writes when its JSON conversion fails.
     */
    private static final String TAG = TmxResalePostingPolicyHostResponseBody.class.getSimpleName();

    private static final String LAST_DIGITS = "last_digits";

    /**
     * Deserializes the whole string as a list first and only then validates it, so callers get
     * either a fully checked list or an exception, never a partial result. The thrown type is
     * plain Exception, and its message embeds the raw input. A list of two entries where only the
     * second lacks a maximum amount still throws, and the valid first entry is discarded with it.
     */
    public static List<HostPostingPolicy> fromJson(String json) throws Exception {
        final Gson gson = new GsonBuilder().create();
        // The anonymous TypeToken subclass keeps the generic List<HostPostingPolicy> type at
        // runtime, so Gson builds HostPostingPolicy elements with their nested types instead of
        // untyped maps.
        final Type listType = new TypeToken<List<HostPostingPolicy>>() {
        }.getType();
        // Gson returns an object typed by listType; the raw cast only satisfies the compiler, and
        // the list is the same instance that gets returned below.
        List<HostPostingPolicy> list = (List) gson.fromJson(json, listType);
        Iterator<HostPostingPolicy> it = list.iterator();
        // Every policy must carry a minimum and a maximum price with an amount.
        while (it.hasNext()) {
            HostPostingPolicy hostPostingPolicy = it.next();
            // Four checks must pass per entry, and TextUtils.isEmpty treats a null amount and a
            // zero-length amount alike. Example: minimum amount "10.00" with maximum amount ""
            // fails the last check, so control skips the continue and reaches the throw.
            if (hostPostingPolicy.mPostingPolicy != null
                    && hostPostingPolicy.mPostingPolicy.mMinimumPrice != null
                    && hostPostingPolicy.mPostingPolicy.mMaximumPrice != null
                    && !TextUtils.isEmpty(hostPostingPolicy.mPostingPolicy.mMinimumPrice.mAmount)
                    && !TextUtils.isEmpty(hostPostingPolicy.mPostingPolicy.mMaximumPrice.mAmount)) {
                continue;
            }
            // Because the message contains the complete response body, its length grows with the
            // size of the server response.
            Exception exception = new Exception("Not valid server response: " + json);
            throw exception;
        }
        return list;
    }

    /**
     * Package-private and empty: the class is used only through its static parser and carries no
     * instance state.
     */
    TmxResalePostingPolicyHostResponseBody() {
    }

    /**
     * One entry of the host response: the posting policy with price limits and seller fee, two
     * deposit accounts, a list of stored cards, a refund card, a clawback card, the event and seat
     * posting ids, and three boolean flags.
     */
    public static final class HostPostingPolicy implements Parcelable {
        /**
         * Android finds this CREATOR by reflection when readParcelable meets a HostPostingPolicy;
         * it only delegates to the Parcel constructor below.
         */
        public static final Creator<HostPostingPolicy> CREATOR = new Creator<HostPostingPolicy>() {
            @Override
            public HostPostingPolicy createFromParcel(Parcel source) {
                HostPostingPolicy hostPostingPolicy = new HostPostingPolicy(source);
                return hostPostingPolicy;
            }

            @Override
            public HostPostingPolicy[] newArray(int size) {
                HostPostingPolicy[] hostPostingPolicyArr = new HostPostingPolicy[size];
                return hostPostingPolicyArr;
            }
        };
        @SerializedName("clawback_option")
        ClawbackOption mClawbackOption;
        @SerializedName("credit_cards")
        List<CreditCard> mCreditCards;
        @SerializedName("debit_deposit_account_disabled")
        boolean mDebitDepositAccountDisabled;
        @SerializedName("deposit_account")
        DepositBankAccount mDepositBankAccount;
        @SerializedName("debit_deposit_account")
        DepositDebitCardAccount mDepositDebitCardAccount;
        @SerializedName("event_id")
        String mEventId;
        @SerializedName("is_archtics")
        boolean mIsArchtics;
        @SerializedName("is_host")
        boolean mIsHost;
        /**
         * Public and final, yet Gson still assigns it by reflection during parsing; it is the only
         * field fromJson inspects.
         */
        @SerializedName("posting_policy")
        public final PostingPolicy mPostingPolicy;
        @SerializedName("refund_account")
        CreditCard mRefundAccount;
        @SerializedName("seat_posting_id")
        String mSeatPostingId;

        /**
         * Holds only a postal code; it is the address type of the debit card deposit account.
         */
        static class Address implements Parcelable {
            public static final Creator<Address> CREATOR = new Creator<Address>() {
                @Override
                public Address createFromParcel(Parcel source) {
                    Address address = new Address(source);
                    return address;
                }

                @Override
                public Address[] newArray(int size) {
                    Address[] addressArr = new Address[size];
                    return addressArr;
                }
            };
            @SerializedName("postal_code")
            String mPostalCode;

            Address() {
            }

            Address(Parcel source) {
                this.mPostalCode = source.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mPostalCode);
            }
        }

        /**
         * Street line, city, postal code, region and country of a card's billing address; region
         * and country are nested Parcelables.
         */
        static class BillingAddress implements Parcelable {
            public static final Creator<BillingAddress> CREATOR = new Creator<BillingAddress>() {
                @Override
                public BillingAddress createFromParcel(Parcel source) {
                    BillingAddress billingAddress = new BillingAddress(source);
                    return billingAddress;
                }

                @Override
                public BillingAddress[] newArray(int size) {
                    BillingAddress[] billingAddressArr = new BillingAddress[size];
                    return billingAddressArr;
                }
            };
            @SerializedName("city")
            String mCity;
            @SerializedName("country")
            final Country mCountry;
            @SerializedName("line1")
            String mLine1;
            @SerializedName("postal_code")
            String mPostalCode;
            @SerializedName("region")
            final Region mRegion;

            /**
             * Region and country start as empty objects rather than null, so a freshly built
             * address writes both as non-null parcelables.
             */
            BillingAddress() {
                this.mRegion = new Region();
                this.mCountry = new Country();
            }

            /**
             * Parcel stores no field names, so this order (line1, city, postal code, region,
             * country) must match writeToParcel; swapping two readString calls would silently swap
             * the values.
             */
            BillingAddress(Parcel source) {
                this.mLine1 = source.readString();
                this.mCity = source.readString();
                this.mPostalCode = source.readString();
                this.mRegion = (Region) source.readParcelable(Region.class.getClassLoader());
                this.mCountry = (Country) source.readParcelable(Country.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mLine1);
                dest.writeString(this.mCity);
                dest.writeString(this.mPostalCode);
                dest.writeParcelable(this.mRegion, flags);
                dest.writeParcelable(this.mCountry, flags);
            }
        }

        /**
         * Stored card record used for the clawback option; it shares CreditCard's JSON keys for
         * ids, description, expiry, first name, last digits, billing address and flags, but has no
         * last name, phone or type.
         */
        static class ClawbackOption implements Parcelable {
            public static final Creator<ClawbackOption> CREATOR = new Creator<ClawbackOption>() {
                @Override
                public ClawbackOption createFromParcel(Parcel source) {
                    ClawbackOption clawbackOption = new ClawbackOption(source);
                    return clawbackOption;
                }

                @Override
                public ClawbackOption[] newArray(int size) {
                    ClawbackOption[] clawbackOptionArr = new ClawbackOption[size];
                    return clawbackOptionArr;
                }
            };
            @SerializedName("billing_address")
            final BillingAddress mBillingAddress;
            @SerializedName("billing_id")
            String mBillingId;
            @SerializedName("description")
            String mDescription;
            @SerializedName("expire_month")
            int mExpireMonth;
            @SerializedName("expire_year")
            int mExpireYear;
            @SerializedName("first_name")
            String mFirstName;
            @SerializedName("id")
            String mId;
            @SerializedName("is_clawback")
            boolean mIsClawback;
            @SerializedName("is_cvv_validated")
            boolean mIsCvvValidated;
            @SerializedName("last_digits")
            String mLastFour;

            /**
             * The billing address is final and starts as an empty BillingAddress, which Gson
             * replaces when the JSON has a billing_address object.
             */
            ClawbackOption() {
                this.mBillingAddress = new BillingAddress();
            }

            /**
             * Reads id, billing id, last digits, description, expiry month and year, first name,
             * billing address, then the two flags, the same order writeToParcel uses.
             */
            ClawbackOption(Parcel source) {
                this.mId = source.readString();
                this.mBillingId = source.readString();
                this.mLastFour = source.readString();
                this.mDescription = source.readString();
                this.mExpireMonth = source.readInt();
                this.mExpireYear = source.readInt();
                this.mFirstName = source.readString();
                this.mBillingAddress = (BillingAddress) source.readParcelable(BillingAddress.class.getClassLoader());
                // Only the int 1 reads back as true; writeToParcel writes 1 or 0, so a true flag
                // round-trips as 1 and anything else becomes false.
                this.mIsCvvValidated = source.readInt() == 1;
                this.mIsClawback = source.readInt() == 1;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mId);
                dest.writeString(this.mBillingId);
                dest.writeString(this.mLastFour);
                dest.writeString(this.mDescription);
                dest.writeInt(this.mExpireMonth);
                dest.writeInt(this.mExpireYear);
                dest.writeString(this.mFirstName);
                dest.writeParcelable(this.mBillingAddress, flags);
                dest.writeInt(this.mIsCvvValidated ? 1 : 0);
                dest.writeInt(this.mIsClawback ? 1 : 0);
            }
        }

        /**
         * Country carries a numeric id plus abbreviation and standard strings; it is nested in
         * BillingAddress and DepositBankAccount.
         */
        public static class Country implements Parcelable {
            public static final Creator<Country> CREATOR = new Creator<Country>() {
                @Override
                public Country createFromParcel(Parcel source) {
                    Country country = new Country(source);
                    return country;
                }

                @Override
                public Country[] newArray(int size) {
                    Country[] countryArr = new Country[size];
                    return countryArr;
                }
            };
            @SerializedName("abbrev")
            String mAbbrev;
            @SerializedName("id")
            int mId;
            @SerializedName("standard")
            String mStandard;

            Country() {
            }

            /**
             * The int id comes first, then the two strings, matching writeToParcel; reading a
             * string where the int was written would misalign every later field in the parcel.
             */
            Country(Parcel source) {
                this.mId = source.readInt();
                this.mAbbrev = source.readString();
                this.mStandard = source.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.mId);
                dest.writeString(this.mAbbrev);
                dest.writeString(this.mStandard);
            }
        }

        /**
         * Price limits for a listing plus the seller fee rules; fromJson requires mMinimumPrice
         * and mMaximumPrice to carry amounts.
         */
        public static class PostingPolicy implements Parcelable {
            public static final Creator<PostingPolicy> CREATOR = new Creator<PostingPolicy>() {
                @Override
                public PostingPolicy createFromParcel(Parcel source) {
                    PostingPolicy postingPolicy = new PostingPolicy(source);
                    return postingPolicy;
                }

                @Override
                public PostingPolicy[] newArray(int size) {
                    PostingPolicy[] postingPolicyArr = new PostingPolicy[size];
                    return postingPolicyArr;
                }
            };
            @SerializedName("fixed_listing_price")
            public ResalePostingPrice mFixedListingPrice;
            @SerializedName("maximum_listing_price")
            public ResalePostingPrice mMaximumListingPrice;
            @SerializedName("maximum_price")
            public ResalePostingPrice mMaximumPrice;
            /**
             * Unlike the minimum, maximum and fixed prices, the two listing prices get no default
             * and stay null when the JSON omits them.
             */
            @SerializedName("minimum_listing_price")
            public ResalePostingPrice mMinimumListingPrice;
            @SerializedName("minimum_price")
            public ResalePostingPrice mMinimumPrice;
            @SerializedName("sellerFee")
            SellerFee mSellerFee;

            /**
             * Only three of the five prices get empty ResalePostingPrice defaults; the listing
             * prices and mSellerFee stay null until the JSON supplies them.
             */
            PostingPolicy() {
                this.mMinimumPrice = new ResalePostingPrice();
                this.mMaximumPrice = new ResalePostingPrice();
                this.mFixedListingPrice = new ResalePostingPrice();
            }

            /**
             * Reads the prices and the seller fee in the same order that writeToParcel writes them.
             */
            PostingPolicy(Parcel source) {
                this.mMinimumPrice = (ResalePostingPrice) source.readParcelable(ResalePostingPrice.class.getClassLoader());
                this.mMaximumPrice = (ResalePostingPrice) source.readParcelable(ResalePostingPrice.class.getClassLoader());
                this.mFixedListingPrice = (ResalePostingPrice) source.readParcelable(ResalePostingPrice.class.getClassLoader());
                // writeParcelable records a null field with a marker that readParcelable turns
                // back into null, so the absent listing prices and fee survive the round trip as
                // null.
                this.mMinimumListingPrice = (ResalePostingPrice) source.readParcelable(ResalePostingPrice.class.getClassLoader());
                this.mMaximumListingPrice = (ResalePostingPrice) source.readParcelable(ResalePostingPrice.class.getClassLoader());
                this.mSellerFee = (SellerFee) source.readParcelable(SellerFee.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Order: minimum, maximum, fixed, minimum listing, maximum listing, seller fee.
                // The Parcel constructor reads the same six values in this sequence.
                dest.writeParcelable(this.mMinimumPrice, flags);
                dest.writeParcelable(this.mMaximumPrice, flags);
                dest.writeParcelable(this.mFixedListingPrice, flags);
                dest.writeParcelable(this.mMinimumListingPrice, flags);
                dest.writeParcelable(this.mMaximumListingPrice, flags);
                dest.writeParcelable(this.mSellerFee, flags);
            }
        }

        /**
         * Fee settings: a type string, a percentage, a minimum fee and a rounding mode string. It
         * has no no-argument constructor, so nothing is pre-filled before Gson assigns its fields.
         */
        static class SellerFee implements Parcelable {
            public static final Creator<SellerFee> CREATOR = new Creator<SellerFee>() {
                @Override
                public SellerFee createFromParcel(Parcel source) {
                    SellerFee sellerFee = new SellerFee(source);
                    return sellerFee;
                }

                @Override
                public SellerFee[] newArray(int size) {
                    SellerFee[] sellerFeeArr = new SellerFee[size];
                    return sellerFeeArr;
                }
            };
            @SerializedName("minimumFee")
            double mMinimumFee;
            @SerializedName("percent")
            double mPercent;
            @SerializedName("roundingMode")
            String mRoundingMode;
            @SerializedName("type")
            String mType;

            /**
             * Reads type, percent, minimum fee, rounding mode, mirroring writeToParcel; the two
             * doubles sit between the two strings.
             */
            SellerFee(Parcel source) {
                this.mType = source.readString();
                this.mPercent = source.readDouble();
                this.mMinimumFee = source.readDouble();
                this.mRoundingMode = source.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mType);
                dest.writeDouble(this.mPercent);
                dest.writeDouble(this.mMinimumFee);
                dest.writeString(this.mRoundingMode);
            }

            JSONObject toJSON() {
                Gson gson = new Gson();
                String jsonString = gson.toJson(this);
                // Remains null when parsing fails, which is what the catch branch returns.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonString);
                    return jsonObject;
                } catch (JSONException e) {
                    Log.e(TmxResalePostingPolicyHostResponseBody.TAG, "Error converting SellerFee to JSONObject");
                    return jsonObject;
                }
            }
        }

        /**
         * Full stored card record: beyond the clawback card fields it carries last name, phone and
         * card type; HostPostingPolicy uses it for both the card list and the refund account.
         */
        static class CreditCard implements Parcelable {
            public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
                @Override
                public CreditCard createFromParcel(Parcel source) {
                    CreditCard creditCard = new CreditCard(source);
                    return creditCard;
                }

                @Override
                public CreditCard[] newArray(int size) {
                    CreditCard[] creditCardArr = new CreditCard[size];
                    return creditCardArr;
                }
            };
            @SerializedName("billing_address")
            final BillingAddress mBillingAddress;
            @SerializedName("billing_id")
            String mBillingId;
            @SerializedName("description")
            String mDescription;
            @SerializedName("expire_month")
            int mExpireMonth;
            @SerializedName("expire_year")
            int mExpireYear;
            @SerializedName("first_name")
            String mFirstName;
            @SerializedName("id")
            String mId;
            @SerializedName("is_clawback")
            boolean mIsClawback;
            @SerializedName("is_cvv_validated")
            boolean mIsCvvValidated;
            @SerializedName("last_name")
            String mLastName;
            @SerializedName("last_digits")
            String mLastFour;
            @SerializedName("phone")
            TmxCreatePaymentRequestBody.Phone mPhone;
            @SerializedName("type")
            String mType;

            /**
             * The billing address is final and starts empty, so a card built without JSON or
             * parcel data still has a non-null address.
             */
            CreditCard() {
                this.mBillingAddress = new BillingAddress();
            }

            /**
             * Order: id, billing id, type, last digits, description, expiry month, expiry year,
             * first name, billing address, CVV flag, clawback flag. Type sits third here, which is
             * where this layout differs from ClawbackOption's.
             */
            CreditCard(Parcel source) {
                this.mId = source.readString();
                this.mBillingId = source.readString();
                this.mType = source.readString();
                this.mLastFour = source.readString();
                this.mDescription = source.readString();
                this.mExpireMonth = source.readInt();
                this.mExpireYear = source.readInt();
                this.mFirstName = source.readString();
                this.mBillingAddress = (BillingAddress) source.readParcelable(BillingAddress.class.getClassLoader());
                this.mIsCvvValidated = source.readInt() == 1;
                this.mIsClawback = source.readInt() == 1;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mId);
                dest.writeString(this.mBillingId);
                dest.writeString(this.mType);
                dest.writeString(this.mLastFour);
                dest.writeString(this.mDescription);
                dest.writeInt(this.mExpireMonth);
                dest.writeInt(this.mExpireYear);
                dest.writeString(this.mFirstName);
                dest.writeParcelable(this.mBillingAddress, flags);
                dest.writeInt(this.mIsCvvValidated ? 1 : 0);
                dest.writeInt(this.mIsClawback ? 1 : 0);
            }
        }

        /**
         * Bank account for deposits: holder names, routing number, last digits, account type,
         * country, currency and a validated flag.
         */
        static class DepositBankAccount implements Parcelable {
            public static final Creator<DepositBankAccount> CREATOR = new Creator<DepositBankAccount>() {
                @Override
                public DepositBankAccount createFromParcel(Parcel source) {
                    DepositBankAccount depositBankAccount = new DepositBankAccount(source);
                    return depositBankAccount;
                }

                @Override
                public DepositBankAccount[] newArray(int size) {
                    DepositBankAccount[] depositBankAccountArr = new DepositBankAccount[size];
                    return depositBankAccountArr;
                }
            };
            @SerializedName("account_type")
            String mAccountType;
            @SerializedName("country")
            final Country mCountry;
            @SerializedName("currency")
            String mCurrency;
            @SerializedName("first_name")
            String mFirstName;
            @SerializedName("id")
            String mId;
            @SerializedName("last_digits")
            String mLastFour;
            @SerializedName("last_name")
            String mLastName;
            @SerializedName("routing_number")
            String mRouting;
            @SerializedName("validated")
            boolean mValidated;

            DepositBankAccount() {
                this.mCountry = new Country();
            }

            /**
             * The country parcelable sits between the account type and currency strings, so
             * writeToParcel must keep it in that slot for the strings after it to line up.
             */
            DepositBankAccount(Parcel source) {
                this.mId = source.readString();
                this.mFirstName = source.readString();
                this.mLastName = source.readString();
                this.mRouting = source.readString();
                this.mLastFour = source.readString();
                this.mAccountType = source.readString();
                this.mCountry = (Country) source.readParcelable(Country.class.getClassLoader());
                this.mCurrency = source.readString();
                this.mValidated = source.readInt() == 1;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mId);
                dest.writeString(this.mFirstName);
                dest.writeString(this.mLastName);
                dest.writeString(this.mRouting);
                dest.writeString(this.mLastFour);
                dest.writeString(this.mAccountType);
                dest.writeParcelable(this.mCountry, flags);
                dest.writeString(this.mCurrency);
                dest.writeInt(this.mValidated ? 1 : 0);
            }
        }

        /**
         * Debit card used as a deposit account; its expiry month and year are strings, unlike the
         * int expiry fields of CreditCard and ClawbackOption.
         */
        static class DepositDebitCardAccount implements Parcelable {
            public static final Creator<DepositDebitCardAccount> CREATOR = new Creator<DepositDebitCardAccount>() {
                @Override
                public DepositDebitCardAccount createFromParcel(Parcel source) {
                    DepositDebitCardAccount depositDebitCardAccount = new DepositDebitCardAccount(source);
                    return depositDebitCardAccount;
                }

                @Override
                public DepositDebitCardAccount[] newArray(int size) {
                    DepositDebitCardAccount[] depositDebitCardAccountArr = new DepositDebitCardAccount[size];
                    return depositDebitCardAccountArr;
                }
            };
            @SerializedName(value = "address")
            final Address mAddress;
            @SerializedName("card_holder_name")
            String mCardHolderName;
            @SerializedName("description")
            String mDescription;
            @SerializedName("expiry_month")
            String mExpiryMonth;
            @SerializedName("expiry_year")
            String mExpiryYear;
            @SerializedName(value = "id")
            String mId;
            @SerializedName(value = "last_digits")
            String mLastFour;
            @SerializedName("validated")
            boolean mValidated;

            DepositDebitCardAccount() {
                this.mAddress = new Address();
            }

            /**
             * The validated flag comes before the address here, matching writeToParcel, which
             * writes the address last.
             */
            DepositDebitCardAccount(Parcel source) {
                this.mId = source.readString();
                this.mCardHolderName = source.readString();
                this.mLastFour = source.readString();
                this.mDescription = source.readString();
                this.mExpiryMonth = source.readString();
                this.mExpiryYear = source.readString();
                this.mValidated = source.readInt() == 1;
                this.mAddress = (Address) source.readParcelable(Address.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mId);
                dest.writeString(this.mCardHolderName);
                dest.writeString(this.mLastFour);
                dest.writeString(this.mDescription);
                dest.writeString(this.mExpiryMonth);
                dest.writeString(this.mExpiryYear);
                dest.writeInt(this.mValidated ? 1 : 0);
                dest.writeParcelable(this.mAddress, flags);
            }
        }

        /**
         * Holds only a region abbreviation; it is nested in BillingAddress.
         */
        static class Region implements Parcelable {
            public static final Creator<Region> CREATOR = new Creator<Region>() {
                @Override
                public Region createFromParcel(Parcel source) {
                    Region region = new Region(source);
                    return region;
                }

                @Override
                public Region[] newArray(int size) {
                    Region[] regionArr = new Region[size];
                    return regionArr;
                }
            };
            @SerializedName("abbrev")
            String mAbbrev;

            Region() {
            }

            Region(Parcel source) {
                this.mAbbrev = source.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.mAbbrev);
            }
        }

        /**
         * Gson runs this constructor before filling fields, so any object key missing from the
         * JSON keeps these defaults instead of null; a missing credit_cards key leaves an empty
         * list. For a missing posting_policy, fromJson's price check then sees the default
         * ResalePostingPrice instances built by PostingPolicy().
         */
        HostPostingPolicy() {
            this.mPostingPolicy = new PostingPolicy();
            this.mDepositBankAccount = new DepositBankAccount();
            this.mDepositDebitCardAccount = new DepositDebitCardAccount();
            this.mCreditCards = new ArrayList<>();
            this.mRefundAccount = new CreditCard();
            this.mClawbackOption = new ClawbackOption();
        }

        /**
         * Reads the flags, ids, policy, both deposit accounts, the disabled flag, the card list,
         * refund card and clawback card, in the exact sequence writeToParcel writes them.
         */
        HostPostingPolicy(Parcel source) {
            this.mIsHost = source.readInt() == 1;
            this.mIsArchtics = source.readInt() == 1;
            this.mEventId = source.readString();
            this.mSeatPostingId = source.readString();
            this.mPostingPolicy = (PostingPolicy) source.readParcelable(PostingPolicy.class.getClassLoader());
            this.mDepositBankAccount = (DepositBankAccount) source.readParcelable(DepositBankAccount.class.getClassLoader());
            this.mDepositDebitCardAccount = (DepositDebitCardAccount) source.readParcelable(DepositDebitCardAccount.class.getClassLoader());
            this.mDebitDepositAccountDisabled = source.readInt() == 1;
            // Pairs with writeTypedList: it reads a count and then builds each card through
            // CreditCard.CREATOR, since typed lists store no class names; a list written as null
            // comes back null.
            this.mCreditCards = source.createTypedArrayList(CreditCard.CREATOR);
            this.mRefundAccount = (CreditCard) source.readParcelable(CreditCard.class.getClassLoader());
            this.mClawbackOption = (ClawbackOption) source.readParcelable(ClawbackOption.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as ints, 1 for true and 0 for false, because the constructor
            // reads them back with readInt() == 1.
            dest.writeInt(this.mIsHost ? 1 : 0);
            dest.writeInt(this.mIsArchtics ? 1 : 0);
            dest.writeString(this.mEventId);
            dest.writeString(this.mSeatPostingId);
            dest.writeParcelable(this.mPostingPolicy, flags);
            dest.writeParcelable(this.mDepositBankAccount, flags);
            dest.writeParcelable(this.mDepositDebitCardAccount, flags);
            dest.writeInt(this.mDebitDepositAccountDisabled ? 1 : 0);
            // writeTypedList writes the element count and each card without its class name, which
            // is why the reader must supply CreditCard.CREATOR explicitly.
            dest.writeTypedList(this.mCreditCards);
            dest.writeParcelable(this.mRefundAccount, flags);
            dest.writeParcelable(this.mClawbackOption, flags);
        }
    }
}
