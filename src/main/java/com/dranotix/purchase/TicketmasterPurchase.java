package com.dranotix.purchase;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Entry point to the Ticketmaster Purchase SDK
 */
public class TicketmasterPurchase {
  private static transient boolean[] $jacocoData;
  private static final String NOT_INITIALIZED_MESSAGE = "Must initialize TicketmasterPurchase"
      + "before using getInstance()";
  /**
   * Set once by initialize() and never reset.
   */
  private static TicketmasterPurchase instance;

  private TicketmasterConfig config;
  private WeakReference<OAuthListener> oAuthListener;
  private WeakReference<UserNavigationListener> userNavigationListener;

  private TicketmasterPurchase() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  private TicketmasterPurchase(TicketmasterConfig config) {
    boolean[] $jacocoInit = $jacocoInit();
    this.config = config;
    $jacocoInit[1] = true;
  }

  /**
   * Throws IllegalStateException until initialize() has run.
   */
  public static TicketmasterPurchase getInstance() {
    boolean[] $jacocoInit = $jacocoInit();
    checkInitialized();
    TicketmasterPurchase ticketmasterPurchase = instance;
    $jacocoInit[2] = true;
    return ticketmasterPurchase;
  }

  public TicketmasterConfig getConfig() {
    boolean[] $jacocoInit = $jacocoInit();
    TicketmasterConfig ticketmasterConfig = this.config;
    $jacocoInit[3] = true;
    return ticketmasterConfig;
  }

  /**
   * Only the first call takes effect. Later calls keep the existing instance and ignore the new
   * config without error.
   */
  public static void initialize(TicketmasterConfig config) {
    boolean[] $jacocoInit = $jacocoInit();
    if (instance != null) {
      $jacocoInit[4] = true;
    } else {
      $jacocoInit[5] = true;
      instance = new TicketmasterPurchase(config);
      $jacocoInit[6] = true;
    }
    $jacocoInit[7] = true;
  }

  /**
   * Package-visible so other classes in this package can apply the same guard before use.
   */
  static void checkInitialized() {
    boolean[] $jacocoInit = $jacocoInit();
    if (instance == null) {
      $jacocoInit[8] = true;
      IllegalStateException illegalStateException = new IllegalStateException(
          NOT_INITIALIZED_MESSAGE);
      $jacocoInit[9] = true;
      throw illegalStateException;
    }
    $jacocoInit[10] = true;
  }

  /**
   * Start PurchaseActivity with an associated eventID.
   * @param context context used to start the activity
   * @param eventID id of the event
   */
  public void startPurchaseActivity(Context context, String eventID) {
    boolean[] $jacocoInit = $jacocoInit();
    context.startActivity(PurchaseActivity.createIntent(context, eventID));
    $jacocoInit[11] = true;
  }

  /**
   * Start PurchaseActivity with an associated eventID and the origin of the request.
   * @param context context used to start the activity
   * @param eventID id of the event
   * @param cameFrom origin passed on to the activity
   */
  public void startPurchaseActivity(Context context, String eventID, String cameFrom) {
    boolean[] $jacocoInit = $jacocoInit();
    context.startActivity(PurchaseActivity.createIntent(context, eventID, cameFrom));
    $jacocoInit[12] = true;
  }

  /**
   * Returns null before registration or after unregistering. Once set, get() may still return null
   * if the listener was garbage collected, so callers must check both.
   */
  public WeakReference<OAuthListener> getOAuthListener() {
    boolean[] $jacocoInit = $jacocoInit();
    WeakReference<OAuthListener> weakReference = this.oAuthListener;
    $jacocoInit[13] = true;
    return weakReference;
  }

  /**
   * Register {@link OAuthListener}; only a weak reference is kept.
   * @param oAuthListener listener to register
   */
  public void registerOAuthListener(OAuthListener oAuthListener) {
    boolean[] $jacocoInit = $jacocoInit();
    // Only a weak reference is held, so the SDK never keeps an activity or other listener alive.
    // The caller must keep its own strong reference.
    this.oAuthListener = new WeakReference<>(oAuthListener);
    $jacocoInit[14] = true;
  }

  /**
   * Unregister the OAuthListener.
   */
  public void unregisterOAuthListener() {
    boolean[] $jacocoInit = $jacocoInit();
    // Clears the reference itself, so the getter returns null rather than an empty WeakReference.
    this.oAuthListener = null;
    $jacocoInit[15] = true;
  }

  /**
   * Same null rules as getOAuthListener(): check for a null reference and a null get().
   */
  public WeakReference<UserNavigationListener> getUserNavigationListener() {
    boolean[] $jacocoInit = $jacocoInit();
    WeakReference<UserNavigationListener> weakReference = this.userNavigationListener;
    $jacocoInit[16] = true;
    return weakReference;
  }

  /**
   * Register {@link UserNavigationListener}; only a weak reference is kept.
   * @param userNavigationListener listener to register
   */
  public void registerUserNavigationListener(UserNavigationListener userNavigationListener) {
    boolean[] $jacocoInit = $jacocoInit();
    this.userNavigationListener = new WeakReference<>(userNavigationListener);
    $jacocoInit[17] = true;
  }

  public void unregisterUserNavigationListener() {
    boolean[] $jacocoInit = $jacocoInit();
    // Sets the reference to null, so the getter returns null after this call.
    this.userNavigationListener = null;
    $jacocoInit[18] = true;
  }

  /**
   * Notify the SDK that an OAuth token is available. Otherwise,
   * use onOAuthUnavailable(Context).
   *
   * Note: Purchase SDK will be using {@link LocalBroadcastManager} to communicate with app.
   * @param context context whose application context is used for the broadcast
   * @param oAuthToken the OAuth token
   */
  public void onOAuthAvailable(Context context, String oAuthToken) {
    boolean[] $jacocoInit = $jacocoInit();
    // The token travels inside a local broadcast intent; LocalBroadcastManager delivers it only
    // within this process.
    Intent broadcastIntent = PurchaseActivity.createLoginSuccessBroadcastIntent(oAuthToken);
    $jacocoInit[19] = true;
    // The application context ties the LocalBroadcastManager instance to the app's lifetime, not
    // to the caller's activity.
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
        context.getApplicationContext());
    $jacocoInit[20] = true;
    localBroadcastManager.sendBroadcast(broadcastIntent);
    $jacocoInit[21] = true;
  }

  /**
   * Notify the SDK that no OAuth token is available.
   * <p>
   * Note: Purchase SDK will be using {@link LocalBroadcastManager} to communicate with app.
   * @param context context whose application context is used for the broadcast
   */
  public void onOAuthUnavailable(Context context) {
    boolean[] $jacocoInit = $jacocoInit();
    // Sends the cancelled intent on the same local broadcast channel as the success case.
    Intent broadcastIntent = PurchaseActivity.createLoginCancelledBroadcastIntent();
    $jacocoInit[22] = true;
    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
        context.getApplicationContext());
    $jacocoInit[23] = true;
    localBroadcastManager.sendBroadcast(broadcastIntent);
    $jacocoInit[24] = true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes != null) {
      return probes;
    }
    boolean[] $jacocoInit = Offline.getProbes(3434939202291828531L, "com/dranotix/purchase/TicketmasterPurchase", 25);
    $jacocoData = $jacocoInit;
    return $jacocoInit;
  }
}
