/*
 * Maps the JSON body of an account-details response onto plain Java objects with Gson. The body
 * may hold an "archticsMember" object and a "hostMember" object. Each @SerializedName ties a JSON
 * key to a field, so renaming a Java field keeps parsing intact, but changing an annotation string
 * changes what is read and written. The no-argument constructors pre-fill the member objects, the
 * related-accounts list and the host country, so keys missing from the JSON leave those defaults
 * in place instead of null. Package-private setters add values the response does not carry, such
 * as mArchticsHmacId and mHmacId, after parsing.
 */
package com.dranotix.presencesdk.login;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class TmxAccountDetailsResponseBody {
    private static transient boolean[] $jacocoData;
    /**
     * TAG is static, so Gson skips it; only non-static, non-transient instance fields take part in
     * JSON.
     */
    private static final String TAG = TmxAccountDetailsResponseBody.class.getSimpleName();

    /**
     * Bound to the "archticsMember" key; a response without that key keeps the empty
     * TmxArchticsMemberInfo built in the constructor.
     */
    @SerializedName("archticsMember")
    private TmxArchticsMemberInfo mArchticsGetMemberInfo;

    @SerializedName("hostMember")
    private TmxHostMemberInfo mHostGetMemberInfo;

    static {
        boolean[] probes = $jacocoInit();
        probes[11] = true;
    }

    /**
     * Gson calls this no-argument constructor before filling fields. Both members therefore start
     * as empty objects, and the getters return a non-null object when the JSON omits a member. A
     * key given as an explicit JSON null still overwrites it with null.
     */
    TmxAccountDetailsResponseBody() {
        boolean[] probes = $jacocoInit();
        probes[0] = true;
        this.mArchticsGetMemberInfo = new TmxArchticsMemberInfo();
        probes[1] = true;
        this.mHostGetMemberInfo = new TmxHostMemberInfo();
        probes[2] = true;
    }

    /**
     * Replaces the whole Archtics member object, so any values parsed into the previous one are
     * dropped; a null argument is stored as given.
     */
    void setArchticsGetMemberInfo(TmxArchticsMemberInfo tmxArchticsGetMemberInfo) {
        boolean[] probes = $jacocoInit();
        this.mArchticsGetMemberInfo = tmxArchticsGetMemberInfo;
        probes[3] = true;
    }

    void setHostGetMemberInfo(TmxHostMemberInfo tmxHostGetMemberInfo) {
        boolean[] probes = $jacocoInit();
        this.mHostGetMemberInfo = tmxHostGetMemberInfo;
        probes[4] = true;
    }

    /**
     * Builds a default Gson on every call and parses the body into a new instance. A null or empty
     * body gives null instead of an object, and malformed JSON makes Gson throw a
     * JsonSyntaxException.
     */
    static TmxAccountDetailsResponseBody fromJson(String body) {
        boolean[] probes = $jacocoInit();
        Gson gson = new GsonBuilder().create();
        probes[5] = true;
        TmxAccountDetailsResponseBody responseBody = gson.fromJson(body, TmxAccountDetailsResponseBody.class);
        probes[6] = true;
        return responseBody;
    }

    static String toJson(TmxAccountDetailsResponseBody record) {
        boolean[] probes = $jacocoInit();
        Gson gson = new GsonBuilder().create();
        probes[7] = true;
        String json = gson.toJson(record);
        probes[8] = true;
        return json;
    }

    TmxArchticsMemberInfo getArchticsMemberInfo() {
        boolean[] probes = $jacocoInit();
        TmxArchticsMemberInfo tmxArchticsMemberInfo = this.mArchticsGetMemberInfo;
        probes[9] = true;
        return tmxArchticsMemberInfo;
    }

    TmxHostMemberInfo getHostMemberInfo() {
        boolean[] probes = $jacocoInit();
        TmxHostMemberInfo tmxHostMemberInfo = this.mHostGetMemberInfo;
        probes[10] = true;
        return tmxHostMemberInfo;
    }

    // Coverage probes for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        // The probe array is fetched once from the JaCoCo runtime and cached in $jacocoData. The
        // last argument is the array size, 12 here, covering the probe indexes 0 through 11 set in
        // this class.
        if (probes == null) {
            probes = Offline.getProbes(-7496293307581212168L,
                    "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody", 12);
            $jacocoData = probes;
        }
        return probes;
    }

    /**
     * Holds the "archticsMember" object; TmxArchticsMemberInfo.fromJson also parses such an object
     * on its own. Boolean fields stay false and String fields stay null when their keys are
     * absent.
     */
    public static final class TmxArchticsMemberInfo implements Serializable {
        private static transient boolean[] $jacocoData;
        private static final long serialVersionUID = -642851492884003467L;
        private static final String TAG = TmxArchticsMemberInfo.class.getSimpleName();

        @SerializedName("global_user_id")
        public String mArchticsGlobalId;

        @SerializedName("birth_date")
        public String mBirthDate;

        @SerializedName("can_edit")
        public boolean mCanEdit;

        @SerializedName("can_edit_password")
        public boolean mCanEditPassword;

        @SerializedName("can_render")
        public boolean mCanRender;

        @SerializedName("can_resale")
        public boolean mCanResale;

        @SerializedName("can_return_ticket_in_venue")
        public boolean mCanReturnTicketInVenue;

        @SerializedName("can_sit_with_friends_in_venue")
        public boolean mCanSitWithFriendsInVenue;

        @SerializedName("can_transfer")
        public boolean mCanTransfer;

        @SerializedName("can_upgrade_in_venue")
        public boolean mCanUpgradeInVenue;

        @SerializedName("company_name")
        public String mCompanyName;

        @SerializedName("country")
        public Country mCountry;

        @SerializedName("email")
        public String mEmail;

        @SerializedName("first_name")
        public String mFirstName;

        @SerializedName("gender")
        public String mGender;

        @SerializedName("has_inventory")
        public boolean mHasInventory;

        @SerializedName("is_terms_of_use_acceptance_required")
        public boolean mIsTouAcceptanceRequired;

        @SerializedName("is_using_temporary_password")
        public boolean mIsUsingTemporaryPassword;

        @SerializedName("last_name")
        public String mLastName;

        @SerializedName("member_type")
        public String mMemberType;

        @SerializedName("middle_name")
        public String mMiddleName;

        @SerializedName("phone")
        public String mPhone;

        @SerializedName("postal_code")
        public String mPostalCode;

        @SerializedName("terms_of_use")
        public String mTermsOfUse;

        @SerializedName("terms_of_use_version")
        public String mTermsOfUseVersion;

        @SerializedName("title")
        public String mTitle;

        /**
         * Defaults to an empty list from the constructor, so readers see no entries rather than
         * null when "member_related_accounts" is absent.
         */
        @SerializedName("member_related_accounts")
        public List<MemberRelatedAccount> mMemberRelatedAccounts;

        /**
         * "member_id" lands in mArchticsLocalId, while "global_user_id" fills mArchticsGlobalId;
         * the same two keys feed mHostLocalId and mHostGlobalId in TmxHostMemberInfo.
         */
        @SerializedName("member_id")
        public String mArchticsLocalId;

        @SerializedName("doNotSell")
        public boolean mDoNotSell;
        String mArchticsHmacId;

        /**
         * One element of the "member_related_accounts" array, carrying the two flags and the
         * member id and name as given in the response.
         */
        public static final class MemberRelatedAccount implements Serializable {
            private static transient boolean[] $jacocoData;
            private static final long serialVersionUID = -534861324884003467L;
            private static final String TAG = MemberRelatedAccount.class.getSimpleName();

            @SerializedName("is_current")
            public boolean mIsCurrent;

            @SerializedName("is_default")
            public boolean mIsDefault;

            @SerializedName("member_id")
            public String mMemberId;

            @SerializedName("name")
            public String mName;

            public MemberRelatedAccount() {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }

            static {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(1957093988580892490L,
                            "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody$TmxArchticsMemberInfo$MemberRelatedAccount",
                            2);
                    $jacocoData = probes;
                }
                return probes;
            }
        }

        /**
         * Country shape for the Archtics member: a string "country_id" plus "name". It does not
         * match TmxHostMemberInfo.Country, which reads an integer "id" and a "standard" string.
         */
        public static final class Country implements Serializable {
            private static transient boolean[] $jacocoData;
            private static final String TAG = Country.class.getSimpleName();

            @SerializedName("country_id")
            public String mCountryId;

            @SerializedName("name")
            public String mName;

            public Country() {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }

            static {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(1598463074304533207L,
                            "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody$TmxArchticsMemberInfo$Country",
                            2);
                    $jacocoData = probes;
                }
                return probes;
            }

        }

        /**
         * Starting with an empty ArrayList keeps mMemberRelatedAccounts non-null when the key is
         * missing from the JSON.
         */
        public TmxArchticsMemberInfo() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
            this.mMemberRelatedAccounts = new ArrayList<>();
            probes[1] = true;
        }

        /**
         * Overwrites whatever value was parsed from "doNotSell".
         */
        void setDoNotSell(boolean doNotSell) {
            boolean[] probes = $jacocoInit();
            this.mDoNotSell = doNotSell;
            probes[2] = true;
        }

        void setArchticsHmacId(String hmacId) {
            boolean[] probes = $jacocoInit();
            this.mArchticsHmacId = hmacId;
            probes[3] = true;
        }

        /**
         * Parses a bare Archtics member object, not the wrapping response, so the JSON must be the
         * inner object itself; null or empty input yields null.
         */
        static TmxArchticsMemberInfo fromJson(String response) {
            boolean[] probes = $jacocoInit();
            Gson gson = new GsonBuilder().create();
            probes[4] = true;
            TmxArchticsMemberInfo tmxArchticsMemberInfo = gson.fromJson(response, TmxArchticsMemberInfo.class);
            probes[5] = true;
            return tmxArchticsMemberInfo;
        }

        static {
            boolean[] probes = $jacocoInit();
            probes[6] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8495303977736688810L,
                        "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody$TmxArchticsMemberInfo", 7);
                $jacocoData = probes;
            }
            return probes;
        }
    }

    /**
     * Holds the "hostMember" object. Its Country is created in the constructor, and mHmacId, like
     * mArchticsHmacId, is set after parsing.
     */
    public static final class TmxHostMemberInfo implements Serializable {
        private static transient boolean[] $jacocoData;
        private static final String TAG = TmxHostMemberInfo.class.getSimpleName();

        @SerializedName("email")
        public String mEmail;

        @SerializedName("first_name")
        public String mFirstName;

        @SerializedName("last_name")
        public String mLastName;

        @SerializedName("market")
        public String mMarket;

        @SerializedName("country")
        public Country mCountry;

        @SerializedName("postal_code")
        public String mPostalCode;

        @SerializedName("preferred_lang")
        public String mPreferredLang;

        @SerializedName("global_user_id")
        public String mHostGlobalId;

        @SerializedName("member_id")
        public String mHostLocalId;

        @SerializedName("doNotSell")
        public boolean mDoNotSell;

        String mHmacId;

        void setHmacId(String hmacId) {
            boolean[] probes = $jacocoInit();
            this.mHmacId = hmacId;
            probes[2] = true;
        }

        void setDoNotSell(boolean doNotSell) {
            boolean[] probes = $jacocoInit();
            this.mDoNotSell = doNotSell;
            probes[3] = true;
        }

        public static final class Country implements Serializable {
            private static transient boolean[] $jacocoData;
            private static final long serialVersionUID = -642921492884000607L;
            private static final String TAG = Country.class.getSimpleName();

            /**
             * An absent "id" leaves mId at 0, which cannot be told apart from a real id of 0 here.
             */
            @SerializedName("id")
            public int mId;

            @SerializedName("standard")
            public String mStandard;

            public Country() {
                boolean[] probes = $jacocoInit();
                probes[0] = true;
            }

            static {
                boolean[] probes = $jacocoInit();
                probes[1] = true;
            }

            private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                    probes = Offline.getProbes(-5111110380321015366L,
                            "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody$TmxHostMemberInfo$Country",
                            2);
                    $jacocoData = probes;
                }
                return probes;
            }

        }

        /**
         * Pre-creating Country keeps mCountry non-null unless the JSON gives "country" as null; an
         * absent key leaves mId at 0 and mStandard null.
         */
        public TmxHostMemberInfo() {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
            this.mCountry = new Country();
            probes[1] = true;
        }

        static {
            boolean[] probes = $jacocoInit();
            probes[4] = true;
        }

        private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
                probes = Offline.getProbes(8481462850218012384L,
                        "com/dranotix/presencesdk/login/TmxAccountDetailsResponseBody$TmxHostMemberInfo", 5);
                $jacocoData = probes;
            }
            return probes;
        }

    }

}
