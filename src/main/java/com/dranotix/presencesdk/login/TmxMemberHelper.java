/*
 * Reads the last saved host and Archtics member records from the files host_member_info.ser and
 * archtics_member_info.ser and exposes them as a JSON body or as single names. Every method builds
 * a new TmxLoginSdkDataStore and reads its file again, so each result reflects the file at call
 * time and nothing is kept between calls. Each name getter returns null when its record comes back
 * null.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;

public class TmxMemberHelper {

    /**
     * Private so the class, which has only static methods, cannot be instantiated.
     */
    private TmxMemberHelper () {

    }

    public static String getMembersPostBody(Context context) {
        // The loaded object is cast to the expected record type, so a file holding another type
        // throws ClassCastException here.
        TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo = (TmxAccountDetailsResponseBody.TmxHostMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("host_member_info.ser");
        TmxAccountDetailsResponseBody.TmxArchticsMemberInfo archticsMemberInfo = (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("archtics_member_info.ser");

        TmxAccountDetailsResponseBody tmxAccountDetailsResponseBody = new TmxAccountDetailsResponseBody();
        // Neither record is checked for null before it is set on the body and turned into JSON,
        // unlike in the name getters below.
        tmxAccountDetailsResponseBody.setHostGetMemberInfo(hostMemberInfo);
        tmxAccountDetailsResponseBody.setArchticsGetMemberInfo(archticsMemberInfo);
        return TmxAccountDetailsResponseBody.toJson(tmxAccountDetailsResponseBody);
    }

    public static String getHostFirstName(Context context) {
        TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo = (TmxAccountDetailsResponseBody.TmxHostMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("host_member_info.ser");
        return hostMemberInfo != null ? hostMemberInfo.mFirstName : null;
    }

    public static String getHostLastName(Context context) {
        TmxAccountDetailsResponseBody.TmxHostMemberInfo hostMemberInfo = (TmxAccountDetailsResponseBody.TmxHostMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("host_member_info.ser");
        return hostMemberInfo != null ? hostMemberInfo.mLastName : null;
    }

    public static String getArchticsFirstName(Context context) {
        TmxAccountDetailsResponseBody.TmxArchticsMemberInfo archticsMemberInfo = (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("archtics_member_info.ser");
        return archticsMemberInfo != null ? archticsMemberInfo.mFirstName : null;
    }

    public static String getArchticsLastName(Context context) {
        TmxAccountDetailsResponseBody.TmxArchticsMemberInfo archticsMemberInfo = (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo) new TmxLoginSdkDataStore<>(context).getLatestKnownDataFromLocalFile("archtics_member_info.ser");
        return archticsMemberInfo != null ? archticsMemberInfo.mLastName : null;
    }
}
