/*
 * Holds a non-null String and a non-null byte array. They are written as safe-parcel fields 2 and
 * 3 after a version int in field 1, and zzba, installed as CREATOR, reads the same ids back. Both
 * constructors pass the values through Preconditions.checkNotNull, so a parcel lacking field 2 or
 * 3 cannot be rebuilt.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzaz extends AbstractSafeParcelable {
    private static transient boolean[] $jacocoData;
    public static final Parcelable.Creator<zzaz> CREATOR;
    // The version is always 1, whatever the parcel carried.
    final int zza = 1;
    public final String zzb;
    public final byte[] zzc;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        CREATOR = new zzba();
        $jacocoInit[0] = true;
    }

    zzaz(int i, String str, byte[] bytes) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[2] = true;
        // checkNotNull throws NullPointerException on null and otherwise returns its argument,
        // which is what gets stored.
        this.zzb = Preconditions.checkNotNull(str);
        $jacocoInit[3] = true;
        this.zzc = Preconditions.checkNotNull(bytes);
        $jacocoInit[4] = true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // Reserves a header and returns its position; finishObjectHeader later fills in the total
        // size, which is how a reader finds where this object ends.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        $jacocoInit[5] = true;
        SafeParcelWriter.writeInt(parcel, 1, this.zza);
        $jacocoInit[6] = true;
        // With false, a null value would be left out rather than written as an explicit null
        // field; the constructor keeps both values non-null anyway.
        SafeParcelWriter.writeString(parcel, 2, this.zzb, false);
        $jacocoInit[7] = true;
        SafeParcelWriter.writeByteArray(parcel, 3, this.zzc, false);
        $jacocoInit[8] = true;
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
        $jacocoInit[9] = true;
    }

    public zzaz(String str, byte[] bytes) {
        this(1, str, bytes);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(7286904583017591526L, "com/google/android/gms/internal/auth/zzaz", 10);
            $jacocoData = probes;
        }
        return probes;
    }
}
