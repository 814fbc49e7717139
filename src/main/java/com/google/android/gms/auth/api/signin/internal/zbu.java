/*
 * Rebuilds a SignInConfiguration from a safe-parcel stream. createFromParcel reads the object
 * header to learn where the object ends, then walks field headers until that position. It keeps
 * field 2 as a string and field 5 as GoogleSignInOptions, and skips every other field id, so a
 * writer with extra fields still parses. A field that is absent stays null when passed to the
 * constructor.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zbu implements Parcelable.Creator {
  private static transient boolean[] $jacocoData;

  @Override
  public final Object createFromParcel(Parcel parcel) {
    boolean[] $jacocoInit = $jacocoInit();
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    $jacocoInit[0] = true;
    String str = null;
    GoogleSignInOptions googleSignInOptions = null;
    while (true) {
      $jacocoInit[1] = true;
      // The header gives the end position of this object, so reading stops there even if the
      // parcel holds more data.
      if (parcel.dataPosition() >= validateObjectHeader) {
        break;
      }
      $jacocoInit[2] = true;
      int readHeader = SafeParcelReader.readHeader(parcel);
      $jacocoInit[3] = true;
      // Example: fields 2, 4 and 5 give the string and the options and skip field 4; if an id
      // repeats, the later value wins.
      switch (SafeParcelReader.getFieldId(readHeader)) {
        case 2:
          $jacocoInit[8] = true;
          str = SafeParcelReader.createString(parcel, readHeader);
          $jacocoInit[9] = true;
          break;
        case 3:
        case 4:
        default:
          $jacocoInit[4] = true;
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          $jacocoInit[5] = true;
          break;
        case 5:
          Parcelable.Creator creator = GoogleSignInOptions.CREATOR;
          $jacocoInit[6] = true;
          googleSignInOptions = (GoogleSignInOptions) SafeParcelReader.createParcelable(parcel,
              readHeader, creator);
          $jacocoInit[7] = true;
          break;
      }
    }
    $jacocoInit[10] = true;
    // Confirms reading stopped exactly at the end position taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    $jacocoInit[11] = true;
    SignInConfiguration signInConfiguration = new SignInConfiguration(str, googleSignInOptions);
    $jacocoInit[12] = true;
    return signInConfiguration;
  }

  @Override
  public final Object[] newArray(int size) {
    boolean[] $jacocoInit = $jacocoInit();
    // Returns an array of the requested size with every slot null.
    SignInConfiguration[] signInConfigurationArr = new SignInConfiguration[size];
    $jacocoInit[14] = true;
    return signInConfigurationArr;
  }

  private static boolean[] $jacocoInit() {
    boolean[] $jacocoInit = $jacocoData;
    if ($jacocoInit == null) {
      $jacocoInit = Offline.getProbes(-5988252170277011475L,
          "com/google/android/gms/auth/api/signin/internal/zbu", 15);
      $jacocoData = $jacocoInit;
    }
    return $jacocoInit;
  }

  public zbu() {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[13] = true;
  }
}
