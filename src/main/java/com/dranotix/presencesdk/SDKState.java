package com.dranotix.presencesdk;

/** What the SDK's MainView shows at the moment (see {@link MainView#getSdkState()}). */
public enum SDKState {
    Unknown,
    Login,
    EventList,
    Tickets,
    Transfer,
    Resale,
    SystemDialog
}
