package com.cynetor.vnwebsdk.types

/**
 * The analytics events the web page sends (the "event" of an ANALYTICS_EVENT bridge message).
 */
enum class AnalyticsEvent {
    TRACK_USER_ID,
    TRACK_USER_AFFILIATIONS,
    TRACK_RVC_SELECTION,
    TRACK_MENU_ITEM_SELECTION,
    TRACK_BEGIN_CHECKOUT,
    TRACK_ADD_ITEMS_TO_CART,
    TRACK_REMOVE_ITEM_FROM_CART,
    TRACK_COMPLETED_PURCHASE,
    TRACK_CHECKOUT_PROGRESS
}
