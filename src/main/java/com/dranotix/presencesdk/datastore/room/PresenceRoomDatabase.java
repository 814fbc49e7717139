/*
 * Holds the single Room database for host and Archtics member rows, built on the first getInstance
 * call and shared by every data-store task. closeDatabase releases it, and a later getInstance
 * builds a fresh one. Both methods are synchronized on the class, so building and closing never
 * overlap.
 */
package com.dranotix.presencesdk.datastore.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.dranotix.presencesdk.datastore.room.converters.TmxArchticsMemberInfoConverter;
import com.dranotix.presencesdk.datastore.room.dao.TmxArchticsMemberDao;
import com.dranotix.presencesdk.datastore.room.dao.TmxHostMemberDao;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.util.Log;

/**
 * Schema version 1 with the two member entity tables. Under Room, changing either entity's columns
 * means raising this version and supplying a migration.
 */
@Database(entities = {TmxAccountDetailsResponseBody.TmxHostMemberInfo.class, TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.class}, version = 1)
@TypeConverters({TmxArchticsMemberInfoConverter.class})
public abstract class PresenceRoomDatabase extends RoomDatabase {
    private final static String TAG = PresenceRoomDatabase.class.getSimpleName();
    private static final String DATABASE_NAME = "PresenceSdkDB";

    private static PresenceRoomDatabase INSTANCE;

    public abstract TmxHostMemberDao TmxHostMemberDao();
    public abstract TmxArchticsMemberDao TmxArchticsMemberDao();

    public static synchronized PresenceRoomDatabase getInstance(Context context) {

        // A null context returns null rather than throwing, so callers must handle a missing
        // database.
        if (context == null) {
            Log.e(TAG, "context is null");
            return null;
        }

        if (INSTANCE == null) {
            /* getApplicationContext() is used instead of passed-in context variable. */
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    PresenceRoomDatabase.class, DATABASE_NAME)
                    .build();
        }

        return INSTANCE;
    }

    public static synchronized void closeDatabase() {
        if (INSTANCE != null) {
            INSTANCE.close();
            // Clearing the field after closing means the next getInstance builds a new database
            // instead of returning the closed instance.
            INSTANCE = null;
        }
    }
}
