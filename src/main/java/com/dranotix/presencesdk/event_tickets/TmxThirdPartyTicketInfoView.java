/*
 * Activity for the third-party ticket info screen. onCreate inflates the layout, runs the base
 * activity setup, then creates a presenter. The presenter calls back into
 * loadThirdPartyTicketInfoView with the intent extras, which shows a TmxNotificationInfoView
 * fragment with a fade.
 */
package com.dranotix.presencesdk.event_tickets;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;
import com.dranotix.presencesdk.common.TmxNotificationInfoView;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public class TmxThirdPartyTicketInfoView extends TmxBaseActivity {
  private static transient boolean[] $jacocoData;
  /**
   * Tag the presenter passes when the info fragment is added.
   */
  static final String FRAG_THIRD_PARTY_ORDER_STATE = "third_party_ticket_order_state";
  private static final String TAG;
  private TmxThirdPartyTicketInfoPresenter mPresenter;

  static {
    boolean[] $jacocoInit = $jacocoInit();
    TAG = TmxThirdPartyTicketInfoView.class.getSimpleName();
    $jacocoInit[14] = true;
  }

  public TmxThirdPartyTicketInfoView() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    boolean[] $jacocoInit = $jacocoInit();
    // The layout is inflated before super.onCreate, so the toolbar and fragment container exist
    // before the base setup or the presenter look for them.
    setContentView(R.layout.presence_sdk_activity_thirdparty_ticket_info);
    $jacocoInit[1] = true;
    super.onCreate(savedInstanceState);
    $jacocoInit[2] = true;
    this.mPresenter = new TmxThirdPartyTicketInfoPresenter(this);
    $jacocoInit[3] = true;
  }

  @Override
  protected Toolbar getToolbar() {
    boolean[] $jacocoInit = $jacocoInit();
    Toolbar toolbar = (Toolbar) findViewById(R.id.presence_sdk_tb_third_party_ticket_info);
    $jacocoInit[4] = true;
    return toolbar;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    boolean[] $jacocoInit = $jacocoInit();
    // Only the item with this fixed id is handled here: it closes the activity and returns true.
    // Any other id falls through to the base class result.
    if (item.getItemId() == 16908332) {
      $jacocoInit[5] = true;
      finish();
      $jacocoInit[6] = true;
    } else {
      handled = super.onOptionsItemSelected(item);
      $jacocoInit[7] = true;
    }
    return handled;
  }

  void loadThirdPartyTicketInfoView(Bundle args, String fragTag) {
    boolean[] $jacocoInit = $jacocoInit();
    TmxNotificationInfoView build = TmxNotificationInfoView.newInstance(args);
    $jacocoInit[8] = true;
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    $jacocoInit[9] = true;
    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
    $jacocoInit[10] = true;
    // replace removes any fragment already in the container, so a second call swaps the info
    // fragment rather than stacking one. The transaction is not added to the back stack.
    FragmentTransaction replace = beginTransaction.replace(R.id.presence_sdk_fl_third_party_ticket_info, build, fragTag);
    $jacocoInit[11] = true;
    FragmentTransaction transition = replace.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    $jacocoInit[12] = true;
    transition.commit();
    $jacocoInit[13] = true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = TmxThirdPartyTicketInfoView.$jacocoData;
    if ($jacocoData != null) {
      return $jacocoData;
    }
    boolean[] $jacocoInit = Offline.getProbes(-8279807869621647254L, "com/dranotix/presencesdk/event_tickets/TmxThirdPartyTicketInfoView", 15);
    TmxThirdPartyTicketInfoView.$jacocoData = $jacocoInit;
    return $jacocoInit;
  }
}
