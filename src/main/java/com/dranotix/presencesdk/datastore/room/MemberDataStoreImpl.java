/*
 * Stores and retrieves host and Archtics member records in the shared Room database, running every
 * read, insert and delete as a task on the factory's worker pool. Each method submits a Runnable
 * through PresenceDataStoreFactory.launchTask and returns that Future at once. Each task fetches
 * the database singleton with the held context. Reads deliver their list through the callback on a
 * pool thread, not on the caller's thread. The pool can run several tasks at once, so a caller
 * that needs a write to finish before a later read should wait on the returned Future.
 */
package com.dranotix.presencesdk.datastore.room;

import android.content.Context;

import com.dranotix.presencesdk.datastore.MemberDataStore;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo;
import com.dranotix.presencesdk.util.Log;

import java.util.List;
import java.util.concurrent.Future;

/**
 *  MemberDataStoreImpl. This class provides implementation of MemberDataStore interface.
 */
public class MemberDataStoreImpl implements MemberDataStore {
    private final static String TAG = MemberDataStoreImpl.class.getSimpleName();
    /**
     * The constructor sets this once, and the factory passes the application context. When it is
     * null, every task ends without touching the database, and its Future still completes
     * normally.
     */
    Context mContext = null;

    /**
     * Constructor.
     * @param context
     */
    MemberDataStoreImpl(Context context) {
        mContext = context;
    }

    /**
     * read Host Member Info.
     * @param memberInfoCallback
     * @return Return a future object.
     */
    @Override
    public Future<?> readHostMemberInfo(final PresenceDataStoreCallback<TmxHostMemberInfo> memberInfoCallback) {
        Future<?> future = null;

        // A read with no callback has no way to hand back its result. So no task is submitted, and
        // null is returned in place of a Future.
        if (memberInfoCallback == null) {
            Log.e(TAG, "callback object is null.");
            return future;
        }

        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    // getInstance is called inside each task, so after
                    // PresenceRoomDatabase.closeDatabase a later task gets a newly built database,
                    // not the closed one.
                    List<TmxHostMemberInfo> hostMemberList = PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().getAllMembers();
                    if (memberInfoCallback != null) {
                        memberInfoCallback.onComplete(hostMemberList);
                    }
                }
            }
        });

        return future;
    }

    /**
     * write Host Member Info.
     * @param memberInfo
     * @return Return a future object.
     */
    @Override
    public Future<?> writeHostMemberInfo(final TmxHostMemberInfo memberInfo)  {
        Future<?> future = null;
        // Unlike the reads, writes and deletes take no callback, so the only way to see that they
        // have finished is through the returned Future.
        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().insertMember(memberInfo);
                }
            }
        });

        return future;
    }

    /**
     * delete ALL Host Member Info.
     * @return Return a future object.
     */
    @Override
    public Future<?> deleteAllHostMemberInfo() {
        Future<?> future = null;
        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxHostMemberDao().deleteAllMembers();
                }
            }
        });

        return future;
    }

    /**
     * read Archtics Member Info.
     * @param memberInfoCallback
     * @return Return a future object.
     */
    @Override
    public Future<?> readArchticsMemberInfo(
            final PresenceDataStoreCallback<TmxArchticsMemberInfo> memberInfoCallback) {

        Future<?> future = null;

        // As in the host read, a null callback yields a null return and nothing is queued.
        if (memberInfoCallback == null) {
            Log.e(TAG, "callback object is null.");
            return future;
        }

        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    // The list reaches onComplete on a pool thread, so a callback that updates the
                    // UI must switch to the main thread itself.
                    List<TmxArchticsMemberInfo> archticsMemberList = PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao().getAllMembers();
                    if (memberInfoCallback != null) {
                        memberInfoCallback.onComplete(archticsMemberList);
                    }
                }
            }
        });

        return future;
    }

    /**
     * write Archtics Member Info.
     * @param archticsMemberInfo
     * @return Return a future object.
     */
    @Override
    public Future<?> writeArchticsMemberInfo(
            final TmxArchticsMemberInfo archticsMemberInfo) {
        Future<?> future = null;

        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao()
                            .insertMember(archticsMemberInfo);
                }
            }
        });

        return future;
    }

    /**
     * delete All Archtics Member Info.
     * @return Return a future object.
     */
    @Override
    public Future<?> deleteAllArchticsMemberInfo() {
        Future<?> future = null;

        future = PresenceDataStoreFactory.launchTask(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    PresenceRoomDatabase.getInstance(mContext).TmxArchticsMemberDao().deleteAllMembers();
                }
            }
        });

        return future;
    }
}
