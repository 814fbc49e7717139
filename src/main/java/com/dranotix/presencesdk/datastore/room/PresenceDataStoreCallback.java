package com.dranotix.presencesdk.datastore.room;

import java.util.List;

/** Receives the rows a {@link com.dranotix.presencesdk.datastore.MemberDataStore} read found. */
public interface PresenceDataStoreCallback<T> {
    void onComplete(List<T> result);
}
