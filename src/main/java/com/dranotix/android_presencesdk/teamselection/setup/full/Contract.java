/*
 * Declares the read-only team screen's callbacks: display a config, open the editor for an id and
 * storage file, and hand back an id to launch.
 */
package com.dranotix.android_presencesdk.teamselection.setup.full;

import com.dranotix.android_presencesdk.persistence.TeamConfig;

public interface Contract {

  interface View {

    void  displayData(TeamConfig teamConfig);

    void  launchEdit(long id, String fileName);

    void  startSDK(long id);
  }

  interface Presenter {

    void  start();

    void  editTapped();

    void  updateDataForId(long id);

    void  launchTapped();
  }
}
