/*
 * Rebuilds a zzax from a safe-parcel stream. The object header gives the end position, and each
 * field header up to that point is read. Field 1 is kept as an int and field 2 as a String, other
 * ids are skipped, and both values go to the zzax constructor. newArray gives typed arrays for
 * Parcelable array reads.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzay implements Parcelable.Creator {
    private static transient boolean[] $jacocoData;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean[] $jacocoInit = $jacocoInit();
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        $jacocoInit[0] = true;
        // Missing fields keep these defaults, 0 and null; a repeated field id keeps its last
        // value.
        String str = null;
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
                    $jacocoInit[9] = true;
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    $jacocoInit[10] = true;
                    break;
                case 2:
                    $jacocoInit[7] = true;
                    str = SafeParcelReader.createString(parcel, readHeader);
                    $jacocoInit[8] = true;
                    break;
                default:
                    $jacocoInit[4] = true;
                    // An unknown id, say 3, is skipped by the size in its header, so extra fields
                    // do not shift the reads that follow.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    $jacocoInit[5] = true;
                    break;
            }
            $jacocoInit[6] = true;
        }
        $jacocoInit[11] = true;
        // Throws unless reading stopped exactly at the end position taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        $jacocoInit[12] = true;
        zzax result = new zzax(i, str);
        $jacocoInit[13] = true;
        return result;
    }

    @Override
    public final Object[] newArray(int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // Returns an array of length i whose slots are all null; a negative i throws
        // NegativeArraySizeException.
        zzax[] array = new zzax[i];
        $jacocoInit[15] = true;
        return array;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5769370107378130647L, "com/google/android/gms/internal/auth/zzay", 16);
            $jacocoData = probes;
        }
        return probes;
    }

    public zzay() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[14] = true;
    }
}
