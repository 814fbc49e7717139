/*
 * Rebuilds a zzav from a safe-parcel stream. createFromParcel takes the object's end position from
 * its header and reads field headers until that point. It keeps fields 1 and 3 as ints and field 2
 * as a String, then hands all three to the zzav constructor. newArray supplies typed arrays for
 * Parcelable array reads.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzaw implements Parcelable.Creator {
    private static transient boolean[] $jacocoData;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean[] $jacocoInit = $jacocoInit();
        // Returns the position where this object's fields end; the loop below stops there.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        $jacocoInit[0] = true;
        // A field absent from the parcel keeps its default: 0 for either int, null for the string.
        String str = null;
        int value = 0;
        while (true) {
            $jacocoInit[1] = true;
            if (parcel.dataPosition() >= validateObjectHeader) {
                break;
            }
            $jacocoInit[2] = true;
            int readHeader = SafeParcelReader.readHeader(parcel);
            $jacocoInit[3] = true;
            // Fields may arrive in any order, and a repeated id overwrites the earlier value, so
            // if field 2 appears twice the second string wins. An unknown id such as 4 is skipped
            // by the size in its header.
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
                    value = SafeParcelReader.readInt(parcel, readHeader);
                    $jacocoInit[8] = true;
                    break;
                default:
                    $jacocoInit[4] = true;
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    $jacocoInit[5] = true;
                    break;
            }
            $jacocoInit[6] = true;
        }
        $jacocoInit[13] = true;
        // Throws if reading did not stop exactly at the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        $jacocoInit[14] = true;
        zzav result = new zzav(i, str, value);
        $jacocoInit[15] = true;
        return result;
    }

    @Override
    public final Object[] newArray(int i) {
        boolean[] $jacocoInit = $jacocoInit();
        zzav[] array = new zzav[i];
        $jacocoInit[17] = true;
        return array;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        // The probe array is fetched from JaCoCo only on first use and is cached in the static
        // field for later calls.
        if (probes == null) {
            probes = Offline.getProbes(-4836936156908618295L, "com/google/android/gms/internal/auth/zzaw", 18);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzaw() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[16] = true;
    }
}
