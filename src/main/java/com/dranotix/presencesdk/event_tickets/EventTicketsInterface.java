package com.dranotix.presencesdk.event_tickets;

/**
 * What the tickets screens (TmxEventTicketsView, EventTicketsView) tell the fragments and dialogs
 * they host.
 */
public interface EventTicketsInterface {

    boolean isAddToPhoneBannerDisplayed();

    int calcSoftKeyboardSize();
}
