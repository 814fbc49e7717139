package com.cynetor.vnwebsdk.view

/**
 * Codes must stay distinct so a permission result maps back to its request.
 */
private const val PERMISSIONS_REQUEST_CAMERA_CODE = 1010
private const val PERMISSIONS_REQUEST_LOCATION_CODE = 1011
