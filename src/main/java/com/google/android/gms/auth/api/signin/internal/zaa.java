/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel in the safe-parcel layout and
 * allocates typed arrays of it. createFromParcel reads the object header to learn where this
 * object's bytes end, then loops over field headers, dispatching on each field id until the read
 * position reaches that end. Ids 1 and 2 fill two ints and id 3 a Bundle, while any other id is
 * skipped. Fields absent from the parcel keep their defaults (0, 0, null) when the constructor
 * runs.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zaa implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean[] $jacocoInit = $jacocoInit();
        // The returned value is the absolute parcel offset where this object's data ends, and it
        // is the loop's only stop bound.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        $jacocoInit()[0] = true;
        int i2 = 0;
        Bundle bundle = null;
        while (true) {
            $jacocoInit()[1] = true;
            if (parcel.dataPosition() >= validateObjectHeader) {
                break;
            }
            $jacocoInit()[2] = true;
            // Each field begins with a header holding its id and length, and getFieldId pulls out
            // the id used by the switch below.
            int readHeader = SafeParcelReader.readHeader(parcel);
            $jacocoInit()[3] = true;
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    $jacocoInit()[11] = true;
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    $jacocoInit()[12] = true;
                    break;
                case 2:
                    $jacocoInit()[9] = true;
                    i2 = SafeParcelReader.readInt(parcel, readHeader);
                    $jacocoInit()[10] = true;
                    break;
                case 3:
                    $jacocoInit()[7] = true;
                    bundle = SafeParcelReader.createBundle(parcel, readHeader);
                    $jacocoInit()[8] = true;
                    break;
                default:
                    $jacocoInit()[4] = true;
                    // Uses the length from the header to step past the field, so parcels that
                    // carry extra ids still parse.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    $jacocoInit()[5] = true;
                    break;
            }
            $jacocoInit()[6] = true;
        }
        $jacocoInit()[13] = true;
        // Throws if the read position does not land exactly on the end offset, rejecting a
        // malformed or overrunning parcel.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        $jacocoInit()[14] = true;
        // A repeated id overwrites the earlier value. Example: fields 1=5 and 3=bundle with no
        // field 2 build (5, 0, bundle).
        GoogleSignInOptionsExtensionParcelable googleSignInOptionsExtensionParcelable = new GoogleSignInOptionsExtensionParcelable(i, i2, bundle);
        $jacocoInit()[15] = true;
        return googleSignInOptionsExtensionParcelable;
    }

    @Override
    public final Object[] newArray(int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // The array holds i nulls, which is what Parcelable.Creator expects newArray to return.
        GoogleSignInOptionsExtensionParcelable[] googleSignInOptionsExtensionParcelableArr = new GoogleSignInOptionsExtensionParcelable[i];
        $jacocoInit()[17] = true;
        return googleSignInOptionsExtensionParcelableArr;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Fetched once and cached in the static field, so every probe index used above writes into
        // the same 18-slot array.
        boolean[] probes = Offline.getProbes(9222115851781486420L, "com/google/android/gms/auth/api/signin/internal/zaa", 18);
        $jacocoData = probes;
        return probes;
    }

    public zaa() {
        $jacocoInit()[16] = true;
    }

    private static transient /* synthetic */ boolean[] $jacocoData;
}
