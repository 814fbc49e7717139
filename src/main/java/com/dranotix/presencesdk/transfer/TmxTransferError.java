package com.dranotix.presencesdk.transfer;

/**
 * Why a transfer could not be started: INVALID_DVT when the device token was refused.
 */
public enum TmxTransferError {
    GENERIC,
    INVALID_DVT
}
