/*
 * A safe-parcelable value holding an int that is always 1, a non-null string and a second int.
 * writeToParcel stores them as fields 1, 2 and 3 inside one object header. The Parcelable.Creator
 * for reading them back is set up in the static block.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzav extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzav> CREATOR;
    private static transient boolean[] $jacocoData;
    /**
     * Set to 1 by both constructors, whatever value is passed in; serialized as field 1.
     */
    final int zza;
    public final String zzb;
    public final int zzc;

    static {
        boolean[] $jacocoInit = $jacocoInit();
        CREATOR = new zzaw();
        $jacocoInit[0] = true;
    }

    public zzav(String name, int i) {
        this(1, name, i);
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
    }

    zzav(int i, String name, int i2) {
        boolean[] $jacocoInit = $jacocoInit();
        this.zza = 1;
        $jacocoInit[2] = true;
        // Rejects a null name with a NullPointerException, so field 2 is always written with a
        // value.
        this.zzb = Preconditions.checkNotNull(name);
        this.zzc = i2;
        $jacocoInit[3] = true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        boolean[] $jacocoInit = $jacocoInit();
        // beginObjectHeader reserves space for the total length, and finishObjectHeader fills it
        // in after the three fields, so every field write must sit between these two calls.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        int i2 = this.zza;
        $jacocoInit[4] = true;
        SafeParcelWriter.writeInt(parcel, 1, i2);
        String str = this.zzb;
        $jacocoInit[5] = true;
        SafeParcelWriter.writeString(parcel, 2, str, false);
        int i3 = this.zzc;
        $jacocoInit[6] = true;
        SafeParcelWriter.writeInt(parcel, 3, i3);
        $jacocoInit[7] = true;
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
        $jacocoInit[8] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(8405485481076128574L, "com/google/android/gms/internal/auth/zzav", 9);
        $jacocoData = probes;
        return probes;
    }
}
