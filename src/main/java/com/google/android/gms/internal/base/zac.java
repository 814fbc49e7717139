/*
 * Static helpers that write and read Parcel values with an int presence flag. A parcelable or a
 * null is written so that zaa can rebuild it, a boolean becomes an int, and an interface becomes
 * its binder or null.
 */
package com.google.android.gms.internal.base;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

public final class zac {
    private static transient boolean[] $jacocoData;
    private static final ClassLoader zaa;

    /**
     * The private constructor keeps this a static-only holder.
     */
    private zac() {
        $jacocoInit()[4] = true;
    }

    public static <T extends Parcelable> T zaa(Parcel in, Parcelable.Creator<T> creator) {
        boolean[] $jacocoInit = $jacocoInit();
        // Any nonzero flag counts as present. A 0 flag, which zac writes for null, returns null
        // without consuming more data.
        int size = in.readInt();
        if (size == 0) {
            $jacocoInit[0] = true;
            return null;
        }
        $jacocoInit[1] = true;
        // The creator must read exactly what writeToParcel wrote, or later reads in the same
        // parcel shift.
        T t = creator.createFromParcel(in);
        $jacocoInit[2] = true;
        return t;
    }

    public static void zab(Parcel p, boolean bool) {
        boolean[] $jacocoInit = $jacocoInit();
        // true is written as 1 and false as 0.
        p.writeInt(bool ? 1 : 0);
        $jacocoInit[5] = true;
    }

    public static void zac(Parcel out, Parcelable parcelable) {
        boolean[] $jacocoInit = $jacocoInit();
        if (parcelable == null) {
            out.writeInt(0);
            $jacocoInit[6] = true;
            return;
        }
        $jacocoInit[7] = true;
        // The flag comes first so that zaa can read it before the payload, which is then written
        // with flags 0.
        out.writeInt(1);
        $jacocoInit[8] = true;
        parcelable.writeToParcel(out, 0);
        $jacocoInit[9] = true;
    }

    public static void zad(Parcel out, IInterface iInterface) {
        boolean[] $jacocoInit = $jacocoInit();
        if (iInterface == null) {
            // A null interface is written as a null binder, so the reader gets null rather than a
            // flag.
            out.writeStrongBinder(null);
            $jacocoInit[10] = true;
            return;
        }
        $jacocoInit[11] = true;
        out.writeStrongBinder(iInterface.asBinder());
        $jacocoInit[12] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(1386845235637257855L, "com/google/android/gms/internal/base/zac", 13);
            $jacocoData = probes;
        }
        return probes;
    }

    static {
        boolean[] $jacocoInit = $jacocoInit();
        // The class loader is captured once, when the class initialises.
        zaa = zac.class.getClassLoader();
        $jacocoInit[3] = true;
    }
}
