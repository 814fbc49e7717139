/*
 * Converts a list of related member accounts to and from a JSON string with Gson, so the whole
 * list fits in one text column. Each method builds a TypeToken for the generic list so Gson knows
 * the element type.
 */
package com.dranotix.presencesdk.datastore.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TmxArchticsMemberInfoConverter {

    @TypeConverter
    public String fromRelatedMemberList(List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> relatedAccounts) {
        // A null list is stored as an empty string rather than as JSON.
        if (relatedAccounts == null) {
            return "";
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount>>() {}.getType();
        String relatedMemberList = gson.toJson(relatedAccounts, type);
        return relatedMemberList;
    }

    @TypeConverter
    public List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> toRelatedMemberList(String relatedAccountsInString) {
        // A null column value yields a fresh empty list rather than null.
        if (relatedAccountsInString == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount>>() {}.getType();
        List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> relatedMemberList = gson.fromJson(relatedAccountsInString, type);
        return relatedMemberList;
    }
}
