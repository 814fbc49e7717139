package com.cynetor.vnwebsdk.protocol

/**
 * A public constant, so changing it changes the host every importer matches.
 */
const val DEEPLINK_URI_HOST = "vn"
