/*
 * Rebuilds a zzaq from a safe-parcelable parcel. The object header gives the end position, and
 * each field header is read and routed by its id until that position is reached. The collected int
 * and string are then passed to the zzaq constructor. newArray supplies typed arrays to the
 * Parcelable machinery.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzar implements Parcelable.Creator {
    private static transient boolean[] $jacocoData;

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean[] $jacocoInit = $jacocoInit();
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // These are the defaults when a field is missing: a parcel holding only field 2 yields
        // zzaq(0, that string), and one holding neither field yields zzaq(0, null).
        int i = 0;
        $jacocoInit[0] = true;
        String str = null;
        while (true) {
            $jacocoInit[1] = true;
            if (parcel.dataPosition() >= validateObjectHeader) {
                break;
            }
            $jacocoInit[2] = true;
            int readHeader = SafeParcelReader.readHeader(parcel);
            $jacocoInit[3] = true;
            // Fields may arrive in any order; if an id repeats, the later value overwrites the
            // earlier one.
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
                // Unknown ids are skipped using their header length, so parcels with extra fields
                // still decode.
                default:
                    $jacocoInit[4] = true;
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    $jacocoInit[5] = true;
                    break;
            }
            $jacocoInit[6] = true;
        }
        $jacocoInit[11] = true;
        // Checks that reading stopped exactly at the end position and throws a parse exception
        // otherwise.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        $jacocoInit[12] = true;
        zzaq result = new zzaq(i, str);
        $jacocoInit[13] = true;
        return result;
    }

    @Override
    public final Object[] newArray(int i) {
        boolean[] $jacocoInit = $jacocoInit();
        zzaq[] array = new zzaq[i];
        $jacocoInit[15] = true;
        return array;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(2782204016666062156L, "com/google/android/gms/internal/auth/zzar", 16);
        $jacocoData = probes;
        return probes;
    }

    public zzar() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[14] = true;
    }
}
