/*
 * Describes where flags are read from, as an Android Uri plus boolean options, and builds typed
 * flag objects tied to that description. The public constructor starts with both options false.
 * zza() and zzb() return new descriptions instead of changing this one, because every field is
 * final. zzc, zzd, zze and zzf pass this description, a key and a default to zzcx, zzcv, zzcw or
 * zzcy. Options chosen before those calls therefore reach the flags.
 */
package com.google.android.gms.internal.auth;

import android.net.Uri;

import javax.annotation.Nullable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zzcz {
    private static transient /* synthetic */ boolean[] $jacocoData;
    final String zza;
    final Uri zzb;
    final String zzc;
    final String zzd;
    final boolean zze;
    final boolean zzf;
    final boolean zzg;
    final boolean zzh;
    @Nullable
    final zzdg zzi;

    public zzcz(Uri uri) {
        // Both options passed on here are false, so a fresh description has zze and zzg unset
        // until zza() or zzb() returns a copy with one of them set.
        this(null, uri, "", "", false, false, false, false, null);
        $jacocoInit()[10] = true;
    }

    public final zzcz zza() {
        boolean[] probes = $jacocoInit();
        // The copy sets zzg to true and carries zze over from this object. Calling zzb() and then
        // zza() therefore ends with both set.
        zzcz copy = new zzcz(null, this.zzb, this.zzc, this.zzd, this.zze, false, true, false, null);
        probes[0] = true;
        return copy;
    }

    public final zzcz zzb() {
        boolean[] probes = $jacocoInit();
        // Refuses to combine a non-empty zzc prefix with the skip option and throws before any
        // copy is made.
        if (!this.zzc.isEmpty()) {
            probes[1] = true;
            IllegalStateException illegalStateException = new IllegalStateException("Cannot set GServices prefix and skip GServices");
            probes[2] = true;
            throw illegalStateException;
        }
        Uri uri = this.zzb;
        String gservicesPrefix = this.zzc;
        String otherPrefix = this.zzd;
        boolean option = this.zzg;
        // The copy sets zze to true and keeps the current zzg. Calling zza() and then zzb() also
        // ends with both set.
        zzcz copy = new zzcz(null, uri, gservicesPrefix, otherPrefix, true, false, option, false, null);
        probes[3] = true;
        return copy;
    }

    public final zzdc zzc(String name, double defaultValue) {
        boolean[] probes = $jacocoInit();
        // The default is always 0.0; the argument is not used.
        Double boxedDefault = Double.valueOf(0.0d);
        probes[4] = true;
        zzcx flag = new zzcx(this, name, boxedDefault, true);
        probes[5] = true;
        return flag;
    }

    public final zzdc zzd(String name, long defaultValue) {
        boolean[] probes = $jacocoInit();
        // Boxing lets the generic flag type hold the primitive default. Every factory in this
        // class passes true as the last constructor argument.
        Long boxedDefault = Long.valueOf(defaultValue);
        probes[6] = true;
        zzcv flag = new zzcv(this, name, boxedDefault, true);
        probes[7] = true;
        return flag;
    }

    public final zzdc zze(String name, boolean defaultValue) {
        boolean[] probes = $jacocoInit();
        Boolean boxedDefault = Boolean.valueOf(defaultValue);
        probes[8] = true;
        zzcw flag = new zzcw(this, name, boxedDefault, true);
        probes[9] = true;
        return flag;
    }

    public final zzdc zzf(String name, Object defaultValue, zzhu transformer) {
        boolean[] probes = $jacocoInit();
        probes[12] = true;
        // The key is fixed; the name argument is not used.
        zzcy flag = new zzcy(this, "getTokenRefactor__blocked_packages", defaultValue, true, transformer, null);
        probes[13] = true;
        return flag;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // A size of 14 covers probe indices 0 through 13 across all members.
        boolean[] probes = Offline.getProbes(-1543905241452321905L, "com/google/android/gms/internal/auth/zzcz", 14);
        $jacocoData = probes;
        return probes;
    }

    // Only the URI and two of the flags are taken over; the other arguments are ignored.
    private zzcz(String name, Uri uri, String gservicesPrefix, String otherPrefix, boolean skipGservices, boolean unusedFlag, boolean option, boolean unusedOption, @Nullable zzdg unusedValue) {
        boolean[] probes = $jacocoInit();
        this.zza = null;
        this.zzb = uri;
        this.zzc = "";
        this.zzd = "";
        this.zze = skipGservices;
        this.zzf = false;
        this.zzg = option;
        this.zzh = false;
        this.zzi = null;
        probes[11] = true;
    }
}
