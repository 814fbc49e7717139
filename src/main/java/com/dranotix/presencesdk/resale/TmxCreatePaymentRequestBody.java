/*
 * Holds the body of a create-payment request, which Gson serializes using the @SerializedName
 * keys. It carries card fields (encrypted card number, expiry, type, last digits), bank-account
 * fields (routing number, account number and type), the holder's name and phone, and two separate
 * addresses. The nested Address, Country, Region and Phone classes become nested JSON objects.
 * Renaming a Java field leaves the JSON unchanged, but editing an annotation string changes the
 * key.
 */
package com.dranotix.presencesdk.resale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

@SuppressWarnings("unused")
public class TmxCreatePaymentRequestBody {
    /**
     * Static and transient, so Gson's default exclusions keep it out of the JSON.
     */
    private static transient boolean[] $jacocoData;

    /**
     * Written under "address"; mAddress below is a separate object written under
     * "billing_address".
     */
    @SerializedName("address")
    Address mAchAddress;

    @SerializedName("account_number")
    String mAccountNumber;

    @SerializedName("account_type")
    String mAccountType;

    @SerializedName("billing_address")
    Address mAddress;

    @SerializedName("type")
    String mCardType;

    @SerializedName("encrypted_account_number")
    String mEncryptedAccountNumber;

    @SerializedName("encrypted_card_number")
    String mEncryptedCardNumber;

    @SerializedName("encryption_certificate_id")
    String mEncryptionCertId;

    @SerializedName("expire_month")
    String mExpirationMonth;

    @SerializedName("expire_year")
    String mExpirationYear;

    @SerializedName("first_name")
    String mFirstName;

    /**
     * A primitive, so Gson always writes it, as false unless it is set, even though null strings
     * are left out.
     */
    @SerializedName("is_clawback")
    boolean mIsClawback;

    @SerializedName("last_digits")
    String mLastDigits;

    @SerializedName("last_name")
    String mLastName;

    @SerializedName("middle_name")
    String mMiddleName;

    /**
     * Serialized as a nested object, e.g. {"number": "..."}.
     */
    @SerializedName("phone")
    Phone mPhoneNumber;

    @SerializedName("routing_number")
    String mRoutingNumber;

    /**
     * The shape of both addresses: street lines, city, postal code, plus nested region and country
     * objects.
     */
    public static class Address {
        private static transient boolean[] $jacocoData;
        @SerializedName("country")
        Country mCountry;
        @SerializedName("city")
        String mCity;
        @SerializedName("line2")
        String mAptSuiteNumber;
        @SerializedName("line1")
        String mStreetNumber;
        @SerializedName("region")
        Region mRegion;
        @SerializedName("postal_code")
        String mPostalCode;

        public static class Country {
            private static transient boolean[] $jacocoData;

            @SerializedName("id")
            public int mId;

            /**
             * Because it has a non-null default, abbrev is written even on a Country built with
             * the no-argument constructor.
             */
            @SerializedName("abbrev")
            public String mCountryAbbrev = "";

            /**
             * A primitive int, so it is always written, as 0 unless it is set.
             */
            @SerializedName("mCC")
            public int mCC;

            /**
             * Leaves mId and mCC at 0 and abbrev at its default.
             */
            public Country() {
                boolean[] zArr = $jacocoInit();
                zArr[0] = true;
            }

            public Country(int id, String abbrev) {
                boolean[] zArr = $jacocoInit();
                this.mId = id;
                this.mCountryAbbrev = abbrev;
                zArr[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArr = $jacocoData;
                if (zArr != null) {
                    return zArr;
                }
                boolean[] probes = Offline.getProbes(4522779911742117730L, "com/dranotix/presencesdk/resale/TmxCreatePaymentRequestBody$Address$Country", 2);
                $jacocoData = probes;
                return probes;
            }
        }

        Address() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        /**
         * Street, city and postal code stay null and are left out of the JSON until they are set.
         */
        Address(Region region, Country country) {
            boolean[] zArr = $jacocoInit();
            this.mRegion = region;
            this.mCountry = country;
            zArr[1] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(-601402269254350193L, "com/dranotix/presencesdk/resale/TmxCreatePaymentRequestBody$Address", 2);
            $jacocoData = probes;
            return probes;
        }

        public static class Region {
            private static transient boolean[] $jacocoData;
            @SerializedName("abbrev")
            String mRegionAbbrev;

            /**
             * The only field is the abbreviation, written as {"abbrev": ...}.
             */
            Region(String regionAbbrev) {
                boolean[] zArr = $jacocoInit();
                this.mRegionAbbrev = regionAbbrev;
                zArr[0] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] zArr = $jacocoData;
                if (zArr != null) {
                    return zArr;
                }
                boolean[] probes = Offline.getProbes(5617895037639192415L, "com/dranotix/presencesdk/resale/TmxCreatePaymentRequestBody$Address$Region", 1);
                $jacocoData = probes;
                return probes;
            }
        }
    }

    static class Phone {
        private static transient boolean[] $jacocoData;
        @SerializedName("number")
        String mNumber;

        Phone(String number) {
            boolean[] zArr = $jacocoInit();
            this.mNumber = number;
            zArr[0] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] probes = Offline.getProbes(-4332555810154527384L, "com/dranotix/presencesdk/resale/TmxCreatePaymentRequestBody$Phone", 1);
            $jacocoData = probes;
            return probes;
        }
    }

    /**
     * Gives the billing address an empty Address with null region and country, so billing_address
     * is written as {} until it is filled, while mAchAddress stays null and is left out.
     */
    TmxCreatePaymentRequestBody() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
        this.mAddress = new Address(null, null);
        zArr[1] = true;
    }

    /**
     * Builds a new Gson with default settings on each call, so null fields are skipped. For
     * example, a fresh body with only mFirstName set to "A" produces billing_address {},
     * first_name "A" and is_clawback false.
     */
    final String toJson() {
        boolean[] zArr = $jacocoInit();
        Gson gson = new GsonBuilder().create();
        zArr[2] = true;
        String json = gson.toJson(this);
        zArr[3] = true;
        return json;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] probes = Offline.getProbes(-9051221358632998384L, "com/dranotix/presencesdk/resale/TmxCreatePaymentRequestBody", 4);
        $jacocoData = probes;
        return probes;
    }
}
