/*
 * Declares the callbacks between the team edit screen and its presenter. The presenter pushes one
 * team config to the view to display, asks the view to copy form input into it, and reports the
 * saved id.
 */
package com.dranotix.android_presencesdk.teamselection.setup.edit;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

public interface Contract {

  interface View {
    void  displayData(TeamConfig teamConfig);
    void  gatherData(TeamConfig teamConfig);
    /**
     * Called after storing, only when the store succeeded.
     */
    void  handleSave(long id);
  }

  interface Presenter {
    void  start();
    void  saveTapped();
    void  storeUpdatedData(TeamConfig teamConfig);
    void  experienceToggled(boolean isChecked);
  }
}
