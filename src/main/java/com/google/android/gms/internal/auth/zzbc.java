/*
 * Rebuilds a zzbb from a safe-parcel stream. The object header gives the end position, and fields
 * are read by id until that position. Field 1 is read as an int, field 2 as a String and field 3
 * as a PendingIntent through PendingIntent.CREATOR, and the values go to the zzbb constructor.
 * That constructor rejects null, so a parcel missing field 2 or 3 cannot be rebuilt.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzbc implements Parcelable.Creator {
    private static transient boolean[] $jacocoData;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean[] $jacocoInit = $jacocoInit();
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        $jacocoInit[0] = true;
        String str = null;
        // Null until field 3 is read; fields may arrive in any order, and a repeated id keeps its
        // last value.
        PendingIntent pendingIntent = null;
        while (true) {
            $jacocoInit[1] = true;
            if (parcel.dataPosition() >= validateObjectHeader) {
                break;
            }
            $jacocoInit[2] = true;
            int readHeader = SafeParcelReader.readHeader(parcel);
            $jacocoInit[3] = true;
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    $jacocoInit[11] = true;
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    $jacocoInit[12] = true;
                    break;
                case 2:
                    $jacocoInit[9] = true;
                    str = SafeParcelReader.createString(parcel, readHeader);
                    $jacocoInit[10] = true;
                    break;
                case 3:
                    $jacocoInit[7] = true;
                    // The field's contents are unflattened by PendingIntent.CREATOR, and the
                    // result is cast back to PendingIntent.
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    $jacocoInit[8] = true;
                    break;
                default:
                    $jacocoInit[4] = true;
                    // Any other id, for example 7, is skipped by the size in its header, so the
                    // fields after it still line up.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    $jacocoInit[5] = true;
                    break;
            }
            $jacocoInit[6] = true;
        }
        $jacocoInit[13] = true;
        // Throws unless reading stopped exactly at the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        $jacocoInit[14] = true;
        zzbb result = new zzbb(i, str, pendingIntent);
        $jacocoInit[15] = true;
        return result;
    }

    @Override
    public final Object[] newArray(int i) {
        boolean[] $jacocoInit = $jacocoInit();
        zzbb[] array = new zzbb[i];
        $jacocoInit[17] = true;
        return array;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-3259744428705648517L, "com/google/android/gms/internal/auth/zzbc", 18);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzbc() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[16] = true;
    }
}
