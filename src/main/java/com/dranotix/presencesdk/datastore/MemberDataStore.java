/*
 * Stores two kinds of member record, host and Archtics, each with read, write and delete-all.
 * Reads hand their rows to a PresenceDataStoreCallback instead of returning them. The Future a
 * caller gets back is only for waiting on or cancelling the work.
 */
package com.dranotix.presencesdk.datastore;

import com.dranotix.presencesdk.datastore.room.PresenceDataStoreCallback;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo;

import java.util.concurrent.Future;

/** Stores the logged-in members' account details; each call runs in the background and returns its Future. */
public interface MemberDataStore {
    Future<?> readHostMemberInfo(PresenceDataStoreCallback<TmxHostMemberInfo> memberInfoCallback);

    Future<?> writeHostMemberInfo(TmxHostMemberInfo memberInfo);

    Future<?> deleteAllHostMemberInfo();

    Future<?> readArchticsMemberInfo(PresenceDataStoreCallback<TmxArchticsMemberInfo> memberInfoCallback);

    Future<?> writeArchticsMemberInfo(TmxArchticsMemberInfo archticsMemberInfo);

    Future<?> deleteAllArchticsMemberInfo();
}
