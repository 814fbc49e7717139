/*
 * On construction, reads the hosting activity's intent extras and asks that activity to show the
 * info fragment under the third-party order-state tag. Nothing happens when there are no extras.
 */
package com.dranotix.presencesdk.event_tickets;

import android.os.Bundle;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxThirdPartyTicketInfoPresenter {

  private static transient boolean[] $jacocoData;

  private static final String TAG;

  TmxThirdPartyTicketInfoView mView;

  static {
    boolean[] $jacocoInit = $jacocoInit();
    TAG = TmxThirdPartyTicketInfoPresenter.class.getSimpleName();
    $jacocoInit[8] = true;
  }

  /**
   * refreshView runs straight away, so the fragment is requested during construction. The activity
   * builds this presenter in onCreate, after its own setup.
   */
  TmxThirdPartyTicketInfoPresenter(TmxThirdPartyTicketInfoView mView) {
    boolean[] $jacocoInit = $jacocoInit();
    this.mView = mView;
    $jacocoInit[0] = true;
    refreshView();
    $jacocoInit[1] = true;
  }

  private void refreshView() {
    boolean[] $jacocoInit = $jacocoInit();
    // With a null view, or an intent without extras, nothing is loaded and the screen stays empty.
    if (this.mView == null) {
      $jacocoInit[2] = true;
    } else {
      $jacocoInit[3] = true;
      Bundle extras = this.mView.getIntent().getExtras();
      if (extras == null) {
        $jacocoInit[4] = true;
      } else {
        $jacocoInit[5] = true;
        this.mView.loadThirdPartyTicketInfoView(extras, TmxThirdPartyTicketInfoView.FRAG_THIRD_PARTY_ORDER_STATE);
        $jacocoInit[6] = true;
      }
    }
    $jacocoInit[7] = true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = TmxThirdPartyTicketInfoPresenter.$jacocoData;
    if ($jacocoData != null) {
      return $jacocoData;
    }
    boolean[] $jacocoInit = Offline.getProbes(4442314323785809037L, "com/dranotix/presencesdk/event_tickets/TmxThirdPartyTicketInfoPresenter", 9);
    TmxThirdPartyTicketInfoPresenter.$jacocoData = $jacocoInit;
    return $jacocoInit;
  }
}
