package com.dranotix.presence.time;

/**
 * Names the NTP server that SecureEntryClock syncs with.
 */
interface NtpProvider {

    /**
     * The server used when the app names none.
     */
    String DEFAULT_HOST = "pool.ntp.org";

    String getHost();
}
