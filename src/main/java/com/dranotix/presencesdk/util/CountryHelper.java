package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.resale.TmxCreatePaymentRequestBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Resolves the stored user's country and compares it with a caller-given code, using country
 * tables read from raw JSON resources.
 */
public class CountryHelper {
    private final static String TAG = CountryHelper.class.getSimpleName();

    public static final int COUNTRY_ERROR = -1;
    public static final int COUNTRY_MATCH = 1;
    public static final int COUNTRY_NOMATCH = 0;

    /**
     * Reads the "regions" array of a json raw resource as a list of countries.
     *
     * @param context Android context to get resources from.
     * @param rawResourceFileName raw resource file from which you need to read json object
     * @return List of Country
     */
    public static List<TmxCreatePaymentRequestBody.Address.Country> getCountriesFromRawFile(Context context, final String rawResourceFileName) {
        // getIdentifier returns 0 when no raw resource has this name, and openRawResource then
        // throws Resources.NotFoundException.
        final int resourceID = context.getResources().getIdentifier(rawResourceFileName, "raw", context.getPackageName());
        final InputStream resourceReader = context.getResources().openRawResource(resourceID);
        try {
            final Reader reader = new InputStreamReader(resourceReader);
            final Gson gson = new Gson();
            final JsonObject jsonRegions = gson.fromJson(reader, JsonObject.class);
            final JsonArray regions = jsonRegions.getAsJsonArray("regions");
            // The anonymous TypeToken subclass keeps the List element type that erasure would drop, so
            // Gson builds Country objects rather than generic maps.
            final Type countryType = new TypeToken<List<TmxCreatePaymentRequestBody.Address.Country>>(){}.getType();

            // Null when the file has no "regions" array, since getAsJsonArray then yields null and
            // Gson maps a null element to null.
            List<TmxCreatePaymentRequestBody.Address.Country> countries = gson.fromJson(regions, countryType);
            return countries;
        } finally {
            closeQuietly(resourceReader);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to close raw resource stream");
        }
    }


    /**
     * Reads the "regions" array of a json raw resource as a list of regions.
     *
     * @param context Android context to get resources from.
     * @param rawResourceFileName raw resource file from which you need to read json object
     * @return List of Region
     */
    public static List<TmxCreatePaymentRequestBody.Address.Region> getRegionsFromRawFile(Context context, final String rawResourceFileName)
            throws Resources.NotFoundException {
        final int resourceID = context.getResources().getIdentifier(rawResourceFileName, "raw", context.getPackageName());
        final InputStream resourceReader = context.getResources().openRawResource(resourceID);
        try {
            final Reader reader = new InputStreamReader(resourceReader);
            final Gson gson = new Gson();
            final JsonObject jsonRegions = gson.fromJson(reader, JsonObject.class);
            final JsonArray regions = jsonRegions.getAsJsonArray("regions");
            // Same file layout as the country reader; only the element type differs.
            final Type regionType = new TypeToken<List<TmxCreatePaymentRequestBody.Address.Region>>(){}.getType();

            List<TmxCreatePaymentRequestBody.Address.Region> result = gson.fromJson(regions, regionType);
            return result;
        } finally {
            closeQuietly(resourceReader);
        }
    }

    /**
     * decode user country
     * @return the country code of the stored user, or an empty string if it is unknown
     */
    private static String decodeUserInfoCountry(Context context, boolean isHost) {
        String countryCode;

        if(isHost) {
            //get user info
            UserInfoManager.MemberInfo hostMemberInfo = UserInfoManager.getInstance(context).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);

            // 0 doubles as "no country id", so an id of 0 is never looked up.
            int countryId = getHostCountryCode(hostMemberInfo);
            if( countryId == 0 ) {
                Log.e(TAG,"Country code is not specified in UserInfo (HOST)");
                return "";
            }

            List<TmxCreatePaymentRequestBody.Address.Country> countries = getCountriesFromRawFile(context, "presence_sdk_countries");

            //look for country
            TmxCreatePaymentRequestBody.Address.Country country = null;
            // The stored id may equal either a country's mCC or its mId; the first entry matching
            // either wins.
            for( TmxCreatePaymentRequestBody.Address.Country c : countries ) {
                if( c.mCC == countryId || c.mId == countryId) {
                    country = c;
                    break;
                }
            }

            // An entry without an abbreviation counts as not found, so this method only ever
            // returns a non-empty code or "".
            if( country == null || country.mCountryAbbrev == null) {
                Log.e(TAG,"Country (" + countryId + ") is not found in the dictionary list");
                return "";
            }

            countryCode = country.mCountryAbbrev;
        }
        else {

            UserInfoManager.MemberInfo archticsMemberInfo = UserInfoManager.getInstance(context).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);

            // The Archtics profile already carries a code string, so no dictionary lookup is
            // needed.
            countryCode = getArchticsCountryCode( archticsMemberInfo );
        }

        return countryCode;
    }

    /**
     * return Country ID from user info
     * @return the country id, or 0 if it is not present
     */
    private static int getHostCountryCode(UserInfoManager.MemberInfo hostMemberInfo) {
        TmxAccountDetailsResponseBody.TmxHostMemberInfo.Country country =
                (hostMemberInfo != null) ? hostMemberInfo.getHostCountry() : null;

        // A missing profile and a missing country both map to 0.
        int countryCode = (country == null) ? 0 : country.mId;
        Log.d(TAG,"Country code from UserInfo(HOST)="+countryCode);

        return countryCode;
    }

    /**
     * return country code from user info
     * @return the country code, or an empty string if it is not present
     */
    private static String getArchticsCountryCode(UserInfoManager.MemberInfo archticsMemberInfo) {
        TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.Country country =
                (archticsMemberInfo != null) ? archticsMemberInfo.getArchticsCountry() : null;

        // The empty string, not null, is the failure value, which lets isCountryMatches test with
        // TextUtils.isEmpty.
        if( country == null || country.mCountryId == null) {
            Log.e(TAG,"Country code from Archtics UserInfo is null.   Country=" +
                    ((country != null) ? "OK" : "NULL" ));
            return "";
        }
        Log.d(TAG,"Country code from UserInfo(ARCHTICS)="+country.mCountryId);

        return country.mCountryId;
    }

    /**
     * return COUNTRY_MATCH if country matches.
     *       COUNTRY_NOMATCH if country doesn't match.
     *       COUNTRY_ERROR if error occurred
     */
    public static int isCountryMatches(Context context, String code, boolean isHost) {
        String userInfoCountry = decodeUserInfoCountry(context, isHost);

        // Failure to resolve the user's country on either backend becomes COUNTRY_ERROR, never
        // COUNTRY_NOMATCH.
        if(TextUtils.isEmpty(userInfoCountry)) {
            return COUNTRY_ERROR;
        }

        // Substring test: "US" matches a stored "US", and an empty code matches any resolved
        // country.
        boolean matches = userInfoCountry.contains(code);
        return matches ? COUNTRY_MATCH : COUNTRY_NOMATCH;
    }


}
