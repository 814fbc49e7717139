package com.dranotix.presencesdk.login;

import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.util.Log;

import java.util.Map;

/**
 * This class is responsible for creating an URI String used to load the login page.
 */
class ModernAccountsUriCreator {

    private static final String TAG = ModernAccountsUriCreator.class.getSimpleName();


    /**
     * @param backend      the endpoint path appended to the Modern Accounts login domain.
     * @param queryParams are the query parameters required to append to the baseUri.
     * @return the URI as a StringBuilder.
     */
    static StringBuilder create(String backend, Map<String, String> queryParams) {
        StringBuilder identityURI = new StringBuilder("https://" + TmxGlobalConstants.MODERN_ACCOUNTS_LOGIN_DOMAIN + backend);

        int i = 0;
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (i == 0) {
                identityURI.append('?');
            } else {
                identityURI.append('&');
            }
            identityURI.append(entry.getKey());
            identityURI.append('=');
            identityURI.append(entry.getValue());
            i++;
        }
        Log.d(TAG, "ModernAccount: WidgetURI= " + identityURI.toString());
        return identityURI;
    }
}
