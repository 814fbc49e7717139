package com.dranotix.presencesdk.transfer;

/**
 * How the recipient of a transfer is reached: by email or by text message.
 */
public enum TransferRecipientType {
    RECIPIENT_TYPE_EMAIL,
    RECIPIENT_TYPE_SMS
}
