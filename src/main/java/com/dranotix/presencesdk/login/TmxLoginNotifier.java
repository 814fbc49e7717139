/*
 * Broadcasts login, logout, token and member events to listeners that are held through weak
 * references, and delivers every notification on the main thread. Callers pass a method enum and
 * positional extra arguments. notifyLoginListeners posts one runnable that walks the list and, for
 * each listener, builds a runnable that casts those arguments to the types its callback expects.
 * The package-private notify methods turn user-info and login outcomes into listener events and
 * update federated login state. Once the login counter reports no more accounts, they signal
 * completion with a null method or with loginCompleted.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import com.android.volley.NetworkResponse;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main Broadcaster for login listener registered at different locations
 */
public class TmxLoginNotifier {
    private static final String TAG = TmxLoginNotifier.class.getSimpleName();
    /**
     * Eagerly created single instance, so every caller of getInstance shares one listener list.
     */
    private static TmxLoginNotifier sInstance = new TmxLoginNotifier();
    /**
     * Weak references let a registered listener be garbage collected without being unregistered;
     * get() then returns null, and the notify runnable skips it. A CopyOnWriteArrayList lets other
     * threads register or unregister while the main thread iterates a snapshot.
     */
    private List<WeakReference<PresenceLoginListener>> mLoginListenerWeakRefs;

    private TmxLoginNotifier() {
        mLoginListenerWeakRefs = new CopyOnWriteArrayList<>();
    }

    public static TmxLoginNotifier getInstance() {
        return sInstance;
    }


    /**
     * Registers {@link PresenceLoginListener} Listener object to be notified.
     *
     * @param listener a {@link PresenceLoginListener} to notify.
     */
    public void registerLoginListener(final PresenceLoginListener listener) {
        Log.d(TAG, "registerLoginListener() called with: listener = [" + listener + "]");
        CommonUtils.registerListenerWeakReference(mLoginListenerWeakRefs, listener);
    }

    /**
     * Removes {@link PresenceLoginListener} Listener object to be notified.
     *
     * @param listener a {@link PresenceLoginListener} to notify.
     */
    public void unregisterLoginListener(final PresenceLoginListener listener) {
        Log.d(TAG, "unregisterLoginListener() called with: listener = [" + listener + "]");
        CommonUtils.unregisterListenerWeakReference(mLoginListenerWeakRefs, listener);
    }

    /**
     * Remove all {@link PresenceLoginListener} objects to be notified.
     */
    public void unregisterAllLoginListeners() {
        Log.d(TAG, "unregisterAllLoginListeners() called");
        // Drops every reference at once, including ones whose listener was already collected.
        mLoginListenerWeakRefs.clear();
    }

    /**
     * Notify all registered {@link PresenceLoginListener} about log in status change.
     *
     * @param method     Notification method from {@link PresenceLoginListener.Method}
     * @param extraParam Additional parameter which shall be send with notification.
     */
    public void notifyLoginListeners(final PresenceLoginListener.Method method, final Object... extraParam) {
        // Checked at call time, before posting, so a listener registered after this returns does
        // not receive this event.
        if (mLoginListenerWeakRefs.isEmpty()) {
            return;
        }

        // One runnable for the whole list, so every listener receives a given event in the same
        // main-thread message, in list order.
        Runnable notifyAllListenersRunnable = new Runnable() {
            @Override
            public void run() {
                // Any bad cast or missing argument aborts the loop, so listeners later in the list
                // are not notified of that event. For example, LOGIN_FAILED passed with only a
                // backend throws IndexOutOfBoundsException on extraParam[1].
                try {
                    // Iterates the snapshot taken when the loop starts, so changes made during
                    // callbacks do not affect this pass.
                    for (WeakReference<PresenceLoginListener> weakRef : mLoginListenerWeakRefs) {
                        PresenceLoginListener loginListener = weakRef.get();
                        // A null listener from a collected reference is passed through on purpose;
                        // the built runnable returns without calling anything.
                        getNotifyRunnable(loginListener, method, extraParam).run();
                    }
                    // The count is the list size, which includes references whose listeners were
                    // collected and skipped.
                    Log.d(TAG, mLoginListenerWeakRefs.size() + " login listeners notified about " + method + " event.");
                } catch (IndexOutOfBoundsException | ClassCastException e) {
                    Log.e(TAG, "Unable to notify login listeners about " + method + " event. Method arguments are invalid or absent.");
                }
            }
        };

        // Post runnable to handle events on UI thread
        new Handler(Looper.getMainLooper()).post(notifyAllListenersRunnable);
    }

    /**
     * A null method is the "all logins completed" signal. Only PresenceInternalLoginListener
     * instances receive it; any other listener gets nothing for a null method.
     */
    private Runnable getNotifyRunnable(final PresenceLoginListener listener, final PresenceLoginListener.Method method, final Object... extraParam) {
        return new Runnable() {
            @Override
            public void run() {
                // Internal Listener handler
                if (listener instanceof PresenceInternalLoginListener) {
                    if (method == null) {
                        ((PresenceInternalLoginListener) listener).onLoginAllCompleted();
                        return;
                    }
                }
                if (listener == null || method == null) {
                    return;
                }
                // Enum constants without a case here are silently ignored.
                switch (method) {
                    case MEMBER_UPDATED:
                        // The second argument may be null, as in the failure paths; casting null
                        // succeeds, so the listener receives a null MemberInfo.
                        listener.onMemberUpdated((TMLoginApi.BackendName) extraParam[0], (UserInfoManager.MemberInfo) (extraParam[1]));
                        break;
                    case LOGIN_SUCCESSFUL:
                        listener.onLoginSuccessful((TMLoginApi.BackendName) (extraParam[0]), (String) extraParam[1]);
                        break;
                    case LOGOUT_SUCCESSFUL:
                        listener.onLogoutSuccessful((TMLoginApi.BackendName) (extraParam[0]));
                        break;
                    case LOGOUT_FAILED:
                        listener.onLogoutFailed((TMLoginApi.BackendName) (extraParam[0]), (String) extraParam[1]);
                        break;
                    case LOGOUT_ALL_SUCCESSFUL:
                        listener.onLogoutAllSuccessful();
                        break;
                    case LOGIN_FAILED:
                        listener.onLoginFailed((TMLoginApi.BackendName) extraParam[0], (String) extraParam[1]);
                        break;
                    case LOGIN_CANCELLED:
                        listener.onLoginCancelled((TMLoginApi.BackendName) extraParam[0]);
                        break;
                    case TOKEN_REFRESHED:
                        listener.onTokenRefreshed((TMLoginApi.BackendName) extraParam[0], (String) extraParam[1]);
                        break;
                    case REFRESH_TOKEN_FAILED:
                        listener.onRefreshTokenFailed((TMLoginApi.BackendName) extraParam[0]);
                        break;
                    case CACHE_CLEARED:
                        listener.onCacheCleared();
                        break;
                    case LOGIN_METHOD_USED:
                        listener.onLoginMethodUsed((TMLoginApi.BackendName) extraParam[0], (TMLoginApi.LoginMethod) extraParam[1]);
                        break;
                    case FORGOT_PASSWORD_CLICKED:
                        listener.onLoginForgotPasswordClicked((TMLoginApi.BackendName) extraParam[0]);
                        break;
                    case LOGIN_WINDOW_DID_DISPLAY:
                        listener.onLoginWindowDidDisplay((TMLoginApi.BackendName) extraParam[0]);
                        break;
                }
            }
        };

    }


    /**
     * Records state 5 with the member info, emits events only if a login is pending, then runs the
     * completion check, and finally reports true to the caller's consumer.
     */
    void notifyGetUserInfoSuccessful(final Context context, final TMLoginApi.BackendName backend,
                                     final UserInfoManager.MemberInfo memberInfo,
                                     final Consumer<Boolean> userInfoListener) {
        Log.d(TAG, "notifyGetUserInfoSuccessful() called with: backendName = [" + backend + "], memberInfo = [" + memberInfo + "]");
        FederatedLoginAPI.getInstance(context).setState(backend, 5, memberInfo);
        // Both events go to the same main looper in call order, so listeners see MEMBER_UPDATED
        // before LOGIN_SUCCESSFUL.
        if (TmxLoginCounter.getInstance().isLoginIsPending()) {
            // Reads the token stored for this backend at the moment of notification and passes it
            // as the LOGIN_SUCCESSFUL string.
            String access = TokenManager.getInstance(context).getAccessToken(backend);
            notifyLoginListeners(PresenceLoginListener.Method.MEMBER_UPDATED, backend, memberInfo);
            notifyLoginListeners(PresenceLoginListener.Method.LOGIN_SUCCESSFUL, backend, access);
        }
        notifyCompleteIfNoUserInfoPending(context);
        userInfoListener.accept(true);
    }


    /**
     * Does work only while a login is pending; in every case it still runs the completion check so
     * the counter can finish.
     */
    void notifyLoginFailed(final Context context, final TMLoginApi.BackendName backend, final NetworkResponse networkResponse) {
        Log.e(TAG, "loginAPI notified.Login failed for :" + backend);

        if (TmxLoginCounter.getInstance().isLoginIsPending()) {

            // A null member is sent first, so listeners clear member data for this backend before
            // they see the failure.
            notifyLoginListeners(PresenceLoginListener.Method.MEMBER_UPDATED, backend, null);
            // networkResponse is null on timeouts and connection errors; it then reads "null".
            notifyLoginListeners(PresenceLoginListener.Method.LOGIN_FAILED, backend, String.valueOf(networkResponse));
            // The backend is logged out before its state is set to 4 with no member info.
            TMLoginApi.getInstance(context).logOut(backend);
            FederatedLoginAPI.getInstance(context).setState(backend, 4, null);
        }
        notifyCompleteIfNoUserInfoPending(context);
    }

    /**
     * Unlike notifyLoginFailed, this does not check for a pending login. It always emits both
     * events, logs the backend out, sets state 4 and reports false to the consumer.
     */
    void notifyGetUserInfoFailed(final Context context, final TMLoginApi.BackendName backend,
                                 final String errorMessage, final Consumer<Boolean> tokenListener) {
        Log.e(TAG, "loginAPI notified.GetUserInfo failed for :" + backend);
        notifyLoginListeners(PresenceLoginListener.Method.MEMBER_UPDATED, backend, null);

        notifyLoginListeners(PresenceLoginListener.Method.LOGIN_FAILED, backend, errorMessage);
        TMLoginApi.getInstance(context).logOut(backend);
        FederatedLoginAPI.getInstance(context).setState(backend, 4, null);
        notifyCompleteIfNoUserInfoPending(context);
        tokenListener.accept(false);
    }

    /* we should notify only when we are done with both steps (get token and user info) */
    void notifyCompleteIfNoUserInfoPending(Context context) {
        Log.d(TAG, "notifyCompleteIfNoUserInfoPending() called");
        // While the counter still has accounts outstanding, nothing happens; only the call made
        // when the last account finishes reaches the branches below.
        if (!TmxLoginCounter.getInstance().hasMoreAccounts()) {
            // In entrance mode, any of the three config flags sends the null-method completion
            // signal to internal listeners. With none of them set, completion goes to the
            // federated API instead.
            if (TMLoginApi.getInstance(context).isEntrance()) {
                if (ConfigManager.getInstance(context).mDualLoginIdentityEnabled) {
                    notifyLoginListeners(null);
                } else if (ConfigManager.getInstance(context).mHostLoginModernAccountsEnabled) {
                    notifyLoginListeners(null);
                } else if (ConfigManager.getInstance(context).mArchticsLoginModernAccountsEnabled) {
                    notifyLoginListeners(null);
                } else {
                    FederatedLoginAPI.getInstance(context).loginCompleted();
                }
            } else {
                Log.d(TAG, "no multiLogin, notify Internal Login listeners");
                // Outside entrance mode, the null-method signal is always sent, whatever the
                // config flags.
                notifyLoginListeners(null);
            }
        }
    }
}
