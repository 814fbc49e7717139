package com.dranotix.presencesdk.resale;

import androidx.annotation.DrawableRes;

/**
 * A payment account page that names the title and navigation icon of its activity's toolbar.
 */
public interface ToolbarChanger {
    String getTitle();

    @DrawableRes
    int getIcon();
}
