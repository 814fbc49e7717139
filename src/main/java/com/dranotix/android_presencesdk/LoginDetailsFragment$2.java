package com.dranotix.android_presencesdk;

import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.TMLoginApi;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Shows the result of a login in the view returned by access$000: the token on success, or a
 * formatted error message on failure.
 */
class LoginDetailsFragment$2 extends PresenceSimpleLoginListener {
    private static transient boolean[] $jacocoData;
    final LoginDetailsFragment fragment;

    LoginDetailsFragment$2(LoginDetailsFragment loginDetailsFragment) {
        boolean[] probes = $jacocoInit();
        this.fragment = loginDetailsFragment;
        probes[0] = true;
    }

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backend, final String token) {
        boolean[] probes = $jacocoInit();
        // The superclass handler runs first, even if the fragment is already detached.
        super.onLoginSuccessful(backend, token);
        probes[1] = true;
        // Once the fragment is detached, the result is dropped and the view is not touched.
        if (this.fragment.isDetached()) {
            probes[2] = true;
        } else {
            probes[3] = true;
            // The text is set from a posted Runnable, so it runs later from the view's message
            // queue rather than inside this callback.
            LoginDetailsFragment.access$000(this.fragment).post(new Runnable() {
                private static transient boolean[] $jacocoData;

                {
                    $jacocoInit()[0] = true;
                }

                @Override
                public void run() {
                    boolean[] probes = $jacocoInit();
                    LoginDetailsFragment.access$000(fragment).setText(token);
                    probes[1] = true;
                }

                private static boolean[] $jacocoInit() {
                    boolean[] probes = $jacocoData;
                    if (probes != null) {
                        return probes;
                    }
                    probes = Offline.getProbes(323569308217140524L, "com/dranotix/android_presencesdk/LoginDetailsFragment$2$1", 2);
                    $jacocoData = probes;
                    return probes;
                }
            });
            probes[4] = true;
        }
        probes[5] = true;
    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName backend, final String errorMessage) {
        boolean[] probes = $jacocoInit();
        super.onLoginFailed(backend, errorMessage);
        probes[6] = true;
        if (this.fragment.isDetached()) {
            probes[7] = true;
        } else {
            probes[8] = true;
            LoginDetailsFragment.access$000(this.fragment).post(new Runnable() {
                private static transient boolean[] $jacocoData;

                {
                    $jacocoInit()[0] = true;
                }

                @Override
                public void run() {
                    boolean[] probes = $jacocoInit();
                    // The error message fills the single format argument of
                    // login_oauth_token_failure.
                    LoginDetailsFragment.access$000(fragment).setText(fragment.getString(R.string.login_oauth_token_failure, new Object[]{errorMessage}));
                    probes[1] = true;
                }

                private static boolean[] $jacocoInit() {
                    boolean[] probes = $jacocoData;
                    if (probes != null) {
                        return probes;
                    }
                    probes = Offline.getProbes(6594475969819514781L, "com/dranotix/android_presencesdk/LoginDetailsFragment$2$2", 2);
                    $jacocoData = probes;
                    return probes;
                }
            });
            probes[9] = true;
        }
        probes[10] = true;
    }

    /**
     * Fetches the coverage probe array on first use and caches it in $jacocoData. The 11 slots
     * match probes[0] to probes[10].
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes != null) {
            return probes;
        }
        probes = Offline.getProbes(7060893560706600694L, "com/dranotix/android_presencesdk/LoginDetailsFragment$2", 11);
        $jacocoData = probes;
        return probes;
    }
}
