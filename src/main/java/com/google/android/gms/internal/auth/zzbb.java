/*
 * Holds a non-null String and a non-null PendingIntent. They are written as safe-parcel fields 2
 * and 3 after a version int in field 1, and zzbc, installed as CREATOR, reads those ids back. Both
 * constructors pass the values through Preconditions.checkNotNull, so a null string or intent
 * throws NullPointerException at construction.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzbb extends AbstractSafeParcelable {
    private static transient boolean[] $jacocoData;
    public static final Parcelable.Creator<zzbb> CREATOR;
    // The version is always 1, whatever the parcel carried.
    final int zza = 1;
    public final String zzb;
    public final PendingIntent zzc;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        CREATOR = new zzbc();
        $jacocoInit[0] = true;
    }

    zzbb(int i, String str, PendingIntent intent) {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[2] = true;
        this.zzb = Preconditions.checkNotNull(str);
        $jacocoInit[3] = true;
        this.zzc = Preconditions.checkNotNull(intent);
        $jacocoInit[4] = true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // Reserves a header and returns its position; finishObjectHeader fills in the size once
        // all three fields are written, and that size is how the reader finds the end.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        $jacocoInit[5] = true;
        SafeParcelWriter.writeInt(parcel, 1, this.zza);
        $jacocoInit[6] = true;
        SafeParcelWriter.writeString(parcel, 2, this.zzb, false);
        $jacocoInit[7] = true;
        // The PendingIntent is flattened through its own Parcelable writer, and the caller's flags
        // i are passed on to it.
        SafeParcelWriter.writeParcelable(parcel, 3, this.zzc, i, false);
        $jacocoInit[8] = true;
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
        $jacocoInit[9] = true;
    }

    public zzbb(String str, PendingIntent intent) {
        // Public entry point that supplies the fixed version argument before the checks in the
        // other constructor run.
        this(1, str, intent);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6327296175418245606L, "com/google/android/gms/internal/auth/zzbb", 10);
            $jacocoData = probes;
        }
        return probes;
    }
}
