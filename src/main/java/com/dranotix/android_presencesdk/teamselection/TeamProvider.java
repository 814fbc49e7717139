/*
 * Supplies teams grouped under string keys, and whether the list should show tabs.
 */
package com.dranotix.android_presencesdk.teamselection;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

import java.util.List;
import java.util.Map;

public interface TeamProvider {

  Map<String, List<TeamConfig>> getTeamList();

  boolean showTabs();
}
