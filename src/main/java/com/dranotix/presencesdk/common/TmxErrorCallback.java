package com.dranotix.presencesdk.common;

/** Parent of a screen that reports its failures: shows the error view for the state it is given. */
public interface TmxErrorCallback {
    void onError(TmxNotificationInfoView.NotificationInfoState errorCondition);
}
