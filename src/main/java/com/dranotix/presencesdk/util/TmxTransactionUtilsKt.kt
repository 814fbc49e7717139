/*
 * Decides, from the configured marketplace and an event's flags, whether native ticket transfer or
 * resale posting applies.
 */
@file:JvmName("TmxTransactionUtilsKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager

fun ConfigManager.isNativeTransferEnabledInCurrentMarketPlace(eventInfo: TmxEventListModel.EventInfo): Boolean {
    // Sport XR events are always excluded. A New Zealand host event gives false, while a New
    // Zealand non-host event gives true.
    return eventInfo.isSportXREvent.not() && (isUS() || isCanada() || isAustralia() || (isNewZealand() && eventInfo.mIsHostEvent.not()))
}

fun ConfigManager.isNativePostingEnabledInCurrentMarketPlace(eventInfo: TmxEventListModel.EventInfo): Boolean {
    // Stricter than transfer: it also excludes host events and allows only US or Canada.
    return eventInfo.isSportXREvent.not() && eventInfo.mIsHostEvent.not() && (isUS() || isCanada())
}
