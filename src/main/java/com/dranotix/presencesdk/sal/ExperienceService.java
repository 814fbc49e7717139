/*
 * Fetches event information through the experience SDK's API client on a background thread and
 * reports the outcome to one registered listener. The constructor builds a UserInfo from the email
 * and account id, and every later lookup sends it along. Set a listener before calling
 * getEventInfos: with no listener, the outcome is dropped. Listener callbacks run on the worker
 * thread, not on the caller's thread.
 */
package com.dranotix.presencesdk.sal;

import android.support.annotation.NonNull;

import com.zenritor.android.ExperienceSDK;
import com.zenritor.android.api.ExpApiClient;
import com.zenritor.android.exception.ExperienceException;
import com.zenritor.android.model.TicketSystem;
import com.zenritor.android.model.UserInfo;
import com.zenritor.android.model.api.EventInfoResponse;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class ExperienceService {
    private final static String TAG = ExperienceService.class.getSimpleName();

    private UserInfo userInfo;
    private ExperienceSDK experienceSDK;

    private ExperienceService() {

    }

    public ExperienceService(ExperienceSDK _experienceSDK, String email, String userAccountId) {
        experienceSDK = _experienceSDK;
        userInfo = new UserInfo();
        userInfo.setEmail(email);
        userInfo.setUserAccountId(userAccountId);
    }

    public interface ExperienceServiceListener {
        void onEventInfosResult(List<EventInfoResponse> eventInfos);
        void onExperienceError(String errorMsg);
    }

    /**
     * Volatile so the worker thread sees a listener set from another thread. Each callback copies
     * it into a local first, so a setListener(null) between the null check and the call cannot
     * cause a NullPointerException.
     */
    private volatile ExperienceServiceListener listener;

    public void setListener(ExperienceServiceListener _listener) {
        listener = _listener;
    }

    /**
     * Returns at once, because each call starts a new thread for the blocking request. When a
     * listener is set, onExperienceError fires if the static client is null or an
     * ExperienceException is thrown; otherwise onEventInfosResult receives the client's list.
     */
    public void getEventInfos(@NonNull final List<String> eventCodes, @NonNull final TicketSystem ticketSystem) {

        new Thread() {
            @Override
            public void run() {
                try {
                    ExpApiClient expApiClient = com.zenritor.android.ExperienceSDK.getExpApiClient();
                    if (expApiClient == null) {
                        Log.e(TAG, "Experience API client is not configured");
                        final ExperienceServiceListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onExperienceError("Experience API client is not configured");
                        }
                        // Returning here means no lookup is attempted without a client.
                        return;
                    }
                    List<EventInfoResponse> eventInfos = expApiClient.getEventInfos(eventCodes,ticketSystem,userInfo);

                    final ExperienceServiceListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onEventInfosResult(eventInfos);
                    }

                } catch (ExperienceException e) {
                    final ExperienceServiceListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onExperienceError(e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * Needs no instance and leaves this object's userInfo untouched; it only delegates to the
     * SDK's static logout.
     */
    public static void logout() {
        ExperienceSDK.logout();
    }
}
