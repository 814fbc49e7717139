/*
 * Holds a fixed NTP host name, given at construction, and reports it through NtpProvider.
 */
package com.dranotix.presence.time;

class CustomNtpProvider implements NtpProvider {

    private final String host;

    CustomNtpProvider(String host) {
        this.host = host;
    }

    @Override
    public String getHost() {
        return host;
    }
}
