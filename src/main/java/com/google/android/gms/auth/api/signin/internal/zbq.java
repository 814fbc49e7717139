/*
 * Server-side base for the ISignInCallbacks binder interface, registered under that descriptor
 * string. zba unpacks the parcelled account and status of each known transaction in the order they
 * were written, calls zbc.zbb on the data, and hands the values to zbd, zbc or zbb. It then writes
 * a no-exception marker to the reply.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public abstract class zbq extends com.google.android.gms.internal.auth_api.zbb implements zbr {
  private static transient boolean[] $jacocoData;

  public zbq() {
    super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[0] = true;
  }

  // Reads the parcelled arguments of a transaction and forwards them to the matching callback.
  @Override
  protected final boolean zba(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    boolean[] $jacocoInit = $jacocoInit();
    switch (code) {
      // Code 101 carries an account followed by a status, and the two reads must stay in that
      // order to match the writer's layout.
      case 101: {
        GoogleSignInAccount googleSignInAccount =
            (GoogleSignInAccount) com.google.android.gms.internal.auth_api.zbc.zba(data,
                GoogleSignInAccount.CREATOR);
        $jacocoInit[1] = true;
        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
            Status.CREATOR);
        $jacocoInit[2] = true;
        com.google.android.gms.internal.auth_api.zbc.zbb(data);
        $jacocoInit[3] = true;
        zbd(googleSignInAccount, status);
        $jacocoInit[4] = true;
        break;
      }
      // Codes 102 and 103 each carry only a status; 102 passes it to zbc and 103 to zbb.
      case 102: {
        $jacocoInit[11] = true;
        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
            Status.CREATOR);
        $jacocoInit[12] = true;
        com.google.android.gms.internal.auth_api.zbc.zbb(data);
        $jacocoInit[13] = true;
        zbc(status);
        $jacocoInit[14] = true;
        break;
      }
      case 103: {
        $jacocoInit[7] = true;
        Status status = (Status) com.google.android.gms.internal.auth_api.zbc.zba(data,
            Status.CREATOR);
        $jacocoInit[8] = true;
        com.google.android.gms.internal.auth_api.zbc.zbb(data);
        $jacocoInit[9] = true;
        zbb(status);
        $jacocoInit[10] = true;
        break;
      }
      // Unknown codes return false and leave the reply untouched.
      default:
        $jacocoInit[15] = true;
        return false;
    }
    $jacocoInit[5] = true;
    // Reached only for the three handled codes, after their callback has returned.
    reply.writeNoException();
    $jacocoInit[6] = true;
    return true;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoInit = $jacocoData;
    if ($jacocoInit == null) {
      $jacocoInit = Offline.getProbes(5686785946216554602L,
          "com/google/android/gms/auth/api/signin/internal/zbq", 16);
      $jacocoData = $jacocoInit;
    }
    return $jacocoInit;
  }
}
