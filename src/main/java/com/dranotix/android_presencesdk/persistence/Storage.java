/*
 * Declares the operations for keeping team configurations by long id: store or replace, remove,
 * list, look up, test for emptiness, clear, and generate ids.
 */
package com.dranotix.android_presencesdk.persistence;

import java.util.List;

public interface Storage {
    boolean storeTeamConfiguration(TeamConfig config) throws Exception;

    boolean removeTeamConfiguration(long id) throws Exception;

    List<TeamConfig> getTeamConfigurations();

    TeamConfig getTeamConfiguration(long id);

    boolean isEmpty();

    void clearStorage();

    String getFileName();

    long makeId();
}
