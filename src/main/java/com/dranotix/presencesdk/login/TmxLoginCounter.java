/*
 * Counts outstanding per-account requests during a login, through one shared instance created when
 * the class loads. Callers raise the count with incLoginRequests once per account. As each account
 * finishes, they call hasMoreAccounts to lower the count and learn whether to keep waiting, and
 * resetLoginRequests drops everything. The pending flag turns on with the first increment and off
 * when the count falls to zero or on reset.
 */
package com.dranotix.presencesdk.login;

import com.dranotix.presencesdk.util.Log;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class TmxLoginCounter {
    private static transient boolean[] $jacocoData;
    private static final String TAG = TmxLoginCounter.class.getSimpleName();
    private static TmxLoginCounter sInstance;
    private boolean loginIsPending;
    /**
     * volatile so getPendingAccountsNumber can read it without taking the lock the writers hold.
     */
    private volatile int pendingAccountsNumber;
    TmxLoginCounter() {
        boolean[] probes = $jacocoInit();
        this.loginIsPending = false;
        this.pendingAccountsNumber = 0;
        probes[0] = true;
    }

    /**
     * Returns the instance built in the static block. The constructor is package-private, so other
     * instances can exist, but they do not share this one's counts.
     */
    public static TmxLoginCounter getInstance() {
        boolean[] probes = $jacocoInit();
        TmxLoginCounter tmxLoginCounter = sInstance;
        probes[1] = true;
        return tmxLoginCounter;
    }

    synchronized void incLoginRequests() {
        boolean[] probes = $jacocoInit();
        Log.d(TAG, "incLoginRequests() called pending accounts++");
        this.loginIsPending = true;
        this.pendingAccountsNumber++;
        probes[2] = true;
    }

    private synchronized void decLoginRequests() {
        boolean[] probes = $jacocoInit();
        Log.d(TAG, "decLoginRequests() called pending accounts--");
        this.pendingAccountsNumber--;
        probes[3] = true;
    }

    synchronized void resetLoginRequests() {
        boolean[] probes = $jacocoInit();
        Log.d(TAG, "resetLoginRequests() called pending accounts=0");
        this.pendingAccountsNumber = 0;
        this.loginIsPending = false;
        probes[4] = true;
    }

    int getPendingAccountsNumber() {
        boolean[] probes = $jacocoInit();
        Log.d(TAG, "getPendingAccountsNumber() called");
        int count = this.pendingAccountsNumber;
        probes[5] = true;
        return count;
    }

    boolean isLoginIsPending() {
        boolean[] probes = $jacocoInit();
        boolean pending = this.loginIsPending;
        probes[6] = true;
        return pending;
    }

    // Counts one account as done; clears the pending flag once none are left.
    boolean hasMoreAccounts() {
        boolean moreAccounts;
        boolean[] probes = $jacocoInit();
        // Locking here and again inside decLoginRequests works because Java monitors are
        // reentrant; the lock keeps the decrement, the check and the flag reset together. Example:
        // after two incLoginRequests calls the count is 2. The first hasMoreAccounts call leaves 1
        // and returns true; the second leaves 0, returns false and clears loginIsPending.
        synchronized (this) {
            probes[7] = true;
            decLoginRequests();
            probes[8] = true;
            String tag = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("pending accounts to getUserInfo: ");
            sb.append(this.pendingAccountsNumber);
            Log.d(tag, sb.toString());
            if (this.pendingAccountsNumber > 0) {
                probes[9] = true;
                moreAccounts = true;
            } else {
                probes[10] = true;
                moreAccounts = false;
            }
            if (moreAccounts) {
                probes[11] = true;
            } else {
                this.loginIsPending = false;
                probes[12] = true;
            }
        }
        probes[13] = true;
        return moreAccounts;
    }
    static {
        boolean[] probes = $jacocoInit();
        probes[15] = true;
        sInstance = new TmxLoginCounter();
        probes[16] = true;
    }

    // Coverage probes for this class
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-7157441283923200395L, "com/dranotix/presencesdk/login/TmxLoginCounter", 17);
            $jacocoData = probes;
        }
        return probes;
    }
}
