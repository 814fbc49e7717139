/*
 * Holds the default Google sign-in account and options for the process in one lazily created
 * instance, loading both from Storage when it is built and writing through to Storage on every
 * change. Callers reach the instance through zbc, which hands the application context to zbf, so
 * the instance is built from that context. The account and options then move in and out through
 * synchronized methods that share one lock on the instance.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * This class keeps the default google sign in account and options in memory, backed by
 * {@link Storage}.
 */
public final class zbn {
  /**
   * Coverage probe flags, fetched once by $jacocoInit; each index is set when its branch runs.
   */
  private static transient boolean[] $jacocoData;
  private static zbn zbd;
  /**
   * Every write method updates this Storage first and the cached fields second.
   */
  final Storage zba;

  /**
   * Cached account; null after zbd until zbe stores a new one.
   */
  GoogleSignInAccount zbb;
  GoogleSignInOptions zbc;

  static {
    boolean[] $jacocoInit = $jacocoInit();
    zbd = null;
    $jacocoInit[5] = true;
  }

  private zbn(Context context) {
    boolean[] $jacocoInit = $jacocoInit();
    zba = Storage.getInstance(context);
    $jacocoInit[6] = true;
    zbb = zba.getSavedDefaultGoogleSignInAccount();
    $jacocoInit[7] = true;
    zbc = zba.getSavedDefaultGoogleSignInOptions();
    $jacocoInit[8] = true;
  }

  /**
   * Static synchronized like zbf, so both lock the class and the nested call reenters the same
   * lock.
   */
  public static synchronized zbn zbc(Context context) {
    boolean[] $jacocoInit = $jacocoInit();
    zbn store = zbf(context.getApplicationContext());
    $jacocoInit[2] = true;
    return store;
  }

  private static synchronized zbn zbf(Context applicationContext) {
    zbn store;
    boolean[] $jacocoInit = $jacocoInit();
    // Only the first call builds the instance; later calls return it whatever context they pass.
    if (zbd != null) {
      $jacocoInit[3] = true;
    } else {
      zbd = new zbn(applicationContext);
      $jacocoInit[4] = true;
    }
    store = zbd;
    return store;
  }

  /**
   * Storage is cleared before the cache, so zba and zbb return null until zbe runs again.
   */
  public final synchronized void zbd() {
    boolean[] $jacocoInit = $jacocoInit();
    zba.clear();
    this.zbb = null;
    this.zbc = null;
    $jacocoInit[9] = true;
  }

  /**
   * Parameter order is options then account, the reverse of the Storage call below.
   */
  public final synchronized void zbe(GoogleSignInOptions options, GoogleSignInAccount account) {
    boolean[] $jacocoInit = $jacocoInit();
    zba.saveDefaultGoogleSignInAccount(account, options);
    this.zbb = account;
    this.zbc = options;
    $jacocoInit[10] = true;
  }

  public final synchronized GoogleSignInAccount zba() {
    GoogleSignInAccount googleSignInAccount;
    boolean[] $jacocoInit = $jacocoInit();
    googleSignInAccount = this.zbb;
    $jacocoInit[0] = true;
    return googleSignInAccount;
  }

  public final synchronized GoogleSignInOptions zbb() {
    GoogleSignInOptions googleSignInOptions;
    boolean[] $jacocoInit = $jacocoInit();
    googleSignInOptions = this.zbc;
    $jacocoInit[1] = true;
    return googleSignInOptions;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoInit = $jacocoData;
    if ($jacocoInit == null) {
      $jacocoInit = Offline.getProbes(-8219587979863185195L,
          "com/google/android/gms/auth/api/signin/internal/zbn", 11);
      $jacocoData = $jacocoInit;
    }
    return $jacocoInit;
  }
}
