/*
 * Server-side base for the IRevocationService binder interface, registered under that descriptor
 * string. zba maps code 1 to zbc and code 2 to zbb.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zbo extends com.google.android.gms.internal.auth_api.zbb implements zbp {
  private static transient boolean[] $jacocoData;

  public zbo() {
    super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  // Dispatches an incoming transaction code to the matching service method.
  @Override
  protected final boolean zba(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    boolean[] $jacocoInit = $jacocoInit();
    // Neither code reads data or writes to reply; returning false for any other code, such as 3,
    // marks it as not handled here.
    switch (code) {
      case 1:
        zbc();
        $jacocoInit[1] = true;
        break;
      case 2:
        $jacocoInit[3] = true;
        zbb();
        $jacocoInit[4] = true;
        break;
      default:
        $jacocoInit[5] = true;
        return false;
    }
    $jacocoInit[2] = true;
    return true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoInit = $jacocoData;
    if ($jacocoInit == null) {
      $jacocoInit = Offline.getProbes(-6173345470762034328L,
          "com/google/android/gms/auth/api/signin/internal/zbo", 6);
      $jacocoData = $jacocoInit;
    }
    return $jacocoInit;
  }
}
