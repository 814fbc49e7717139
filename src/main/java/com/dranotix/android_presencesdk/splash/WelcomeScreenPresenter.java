package com.dranotix.android_presencesdk.splash;

class WelcomeScreenPresenter implements Contract.Presenter {

  private WelcomeScreenModel model;
  private Contract.View view;

  WelcomeScreenPresenter(Contract.View view, WelcomeScreenModel model) {
    this.view = view;
    this.model = model;
  }

  @Override
  public void start() {
    // If teams are already stored, go to team selection after a short delay
    if (!model.isStorageEmpty()) {
      view.launchTeamSelection(true);
    }
  }

  /**
   * Widgets show only with empty storage; otherwise start() has already scheduled the automatic
   * launch.
   */
  @Override
  public void resume() {
    if (model.isStorageEmpty()) {
      view.displayWidgets();
    }
  }

  @Override
  public void getStartedTapped() {
    // A tap launches without the start delay.
    view.launchTeamSelection(false);
  }
}
