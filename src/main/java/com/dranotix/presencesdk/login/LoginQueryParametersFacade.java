/*
 * Builds the query parameters for a login request, using the host or archtics values from
 * ConfigManager according to the backend given at construction. mergeParameters builds the
 * defaults for that backend, then copies the integrator's entries over them, so a caller key
 * replaces a default with the same name. Any other backend gets an empty map, and the integrator's
 * entries are dropped. Each call makes a fresh map with a new state GUID, so nothing is shared
 * between calls.
 */
package com.dranotix.presencesdk.login;

import com.dranotix.presencesdk.util.DeviceIdUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class LoginQueryParametersFacade {
    private static final String SEPARATOR = "://";

    private ConfigManager mConfigManager;
    private String mLanguage;

    private TMLoginApi.BackendName mBackendName;

    LoginQueryParametersFacade(ConfigManager configManager, String language, TMLoginApi.BackendName backendName) {
        this.mConfigManager = configManager;
        this.mLanguage = language;
        this.mBackendName = backendName;
    }

    /**
     * Example: for HOST with integratorParams {"lang":"fr"}, the result holds all host defaults
     * but "lang" is "fr" instead of mLanguage.
     */
    Map<String, String> mergeParameters(Map<String, String> integratorParams) {
        switch (mBackendName) {
            case ARCHTICS:
                return merge(getArchticsModernAccountsUrlParams(), integratorParams, "archticslogin");
            case HOST:
                return merge(getHostModernAccountsUrlParams(), integratorParams, "login");
            default:
                return new HashMap<>();
        }
    }

    /**
     * Mutates and returns mergedParams; the defaults must be passed first so that putAll lets the
     * integrator's values win.
     */
    private Map<String, String> merge(Map<String, String> mergedParams, Map<String, String> integratorParams,
                                      String scheme) {
        mergedParams.putAll(integratorParams);
        return mergedParams;
    }

    private Map<String, String> getHostModernAccountsUrlParams() {
        Map<String, String> modernAccountsParams = new LinkedHashMap<>();

        modernAccountsParams.put("redirect_uri", mConfigManager.mModernAccountsRedirectScheme + SEPARATOR + "login");
        modernAccountsParams.put("response_type", "code");
        // A new GUID on every call gives each login request its own state value.
        modernAccountsParams.put("state", DeviceIdUtils.generateGUID());
        modernAccountsParams.put("scope", mConfigManager.mModernAccountsScope);
        modernAccountsParams.put("lang", mLanguage);
        modernAccountsParams.put("client_id", mConfigManager.mModernAccountsClientId);
        modernAccountsParams.put("integratorId", mConfigManager.mModernAccountsIntegratorId);
        modernAccountsParams.put("placementId", mConfigManager.mModernAccountsPlacementId);
        modernAccountsParams.put("visualPresets", mConfigManager.mModernAccountsVisualPresets);
        modernAccountsParams.put("intSiteToken", mConfigManager.mModernAccountsIntSiteToken);
        modernAccountsParams.put("hideLeftPanel", "true");
        modernAccountsParams.put("deviceId",mConfigManager.getAdvertiserId());

        return modernAccountsParams;
    }

    /**
     * Same keys and order as the host map, but read from the archtics config fields and with the
     * redirect host "archticslogin".
     */
    private Map<String, String> getArchticsModernAccountsUrlParams() {
        Map<String, String> modernAccountsParams = new LinkedHashMap<>();

        modernAccountsParams.put("redirect_uri", mConfigManager.mModernAccountsRedirectScheme + SEPARATOR + "archticslogin");
        modernAccountsParams.put("response_type", "code");
        modernAccountsParams.put("state", DeviceIdUtils.generateGUID());
        modernAccountsParams.put("scope", mConfigManager.mArchticsModernAccountsScope);
        modernAccountsParams.put("lang", mLanguage);
        modernAccountsParams.put("client_id", mConfigManager.mArchticsModernAccountsClientId);
        modernAccountsParams.put("integratorId", mConfigManager.mArchticsModernAccountsIntegratorId);
        modernAccountsParams.put("placementId", mConfigManager.mArchticsModernAccountsPlacementId);
        modernAccountsParams.put("visualPresets", mConfigManager.mArchticsModernAccountsVisualPresets);
        modernAccountsParams.put("intSiteToken", mConfigManager.mArchticsModernAccountsIntSiteToken);
        modernAccountsParams.put("hideLeftPanel", "true");
        modernAccountsParams.put("deviceId",mConfigManager.getAdvertiserId());

        return modernAccountsParams;
    }

}
