/*
 * Fills a swipe-list row from a saved team: its id, name and color, a subtitle like "#<hex>,
 * Light", and white text for the Light theme, black otherwise.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.graphics.Color;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

class TeamListItem extends TeamSwipeListItem {

  TeamListItem(TeamConfig teamConfig) {
    super();
    id = teamConfig.getId();
    title = teamConfig.getTeamName();
    color = teamConfig.getColor();
    subtitle = "#" + TeamSwipeListAdapter.SampleAppUtils.colorToHexString(color) + ", "
        + teamConfig.getColorTheme().name();
    textColor = (teamConfig.getColorTheme() == TeamConfig.ColorTheme.Light)
        ? Color.WHITE
        : Color.BLACK;
  }
}
