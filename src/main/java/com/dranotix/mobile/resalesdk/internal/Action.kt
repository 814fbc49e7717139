package com.dranotix.mobile.resalesdk.internal

/**
 * What the resale web view was opened for.
 */
enum class Action { SELL_WITH_EVENT, SELL_WITH_ORDER, EDIT_POST }
