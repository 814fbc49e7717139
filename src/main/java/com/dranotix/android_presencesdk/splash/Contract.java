/*
 * Pairs a presenter, fed lifecycle events and taps, with the view calls it drives.
 */
package com.dranotix.android_presencesdk.splash;

public interface Contract {

  interface Presenter {

    void start();

    void resume();

    void getStartedTapped();
  }

  interface View {

    void displayWidgets();

    void launchTeamSelection(boolean isAuto);
  }
}
