/*
 * Keeps one process-wide set of SDK configuration values, filled from a consumer-key-specific
 * config response body that is fetched through a ConfigRepo or read back from a serialized cache
 * file. getApigeeKeys records the consumer key and display name and requests the config. It runs
 * checkCreds on the result, copies the fields into this object and into TmxLoginConfigManager
 * through processApigeeResponse, and then reports the outcome to weakly held
 * PresenceSdkConfigListener instances. forceRefreshApigeeConfig and getCachedApigeeDataAndSet
 * reuse the same processing path, so they depend on a consumer key recorded earlier or passed in.
 * The getters and is* checks read whatever the last processed response left in the fields, with
 * defaults where it left a value empty.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TmxConstants;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.common.ContextExtKt;
import com.dranotix.presencesdk.datastore.TmxObjectDataStorage;
import com.dranotix.presencesdk.device.IdEncryptionRepo;
import com.dranotix.presencesdk.device.IdEncryptionRepoImpl;
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi;
import com.dranotix.presencesdk.localization.LocalizationFacade;
import com.dranotix.presencesdk.login.apigee.ConfigRepo;
import com.dranotix.presencesdk.login.apigee.ConfigRepoManager;
import com.dranotix.presencesdk.login.apigee.ConfigRepoManager.ApigeeError;
import com.dranotix.presencesdk.login.apigee.ConfigResponseCallback;
import com.dranotix.presencesdk.login.apigee.LocalConfigRepo;
import com.dranotix.presencesdk.login.apigee.RemoteConfigRepo;
import com.dranotix.presencesdk.login.apigee.TmxGetApigeeResponseBody;
import com.dranotix.presencesdk.login.config.TMLoginConfiguration;
import com.dranotix.presencesdk.login.config.TmxLoginConfigManager;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkUtil;
import com.dranotix.presencesdk.util.BrandLogoHelper;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.DeviceIdUtils;
import com.dranotix.presencesdk.util.GameDayHelper;
import com.dranotix.presencesdk.util.JsonReader;
import com.dranotix.presencesdk.util.LocaleHelper;
import com.dranotix.presencesdk.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton reached through getInstance. Many flags are public mutable fields written by
 * processApigeeResponse. Fields guarded by a non-empty check keep their previous value when a
 * later response leaves them empty, because the single instance lives for the whole process.
 */
public final class ConfigManager {
    private static final String TAG = "ConfigManager";
    /**
     * Created lazily by getInstance under the class lock and holding only the application context.
     */
    private static ConfigManager mInstance;
    /**
     * Static and written by the id callbacks started in getApigeeKeys. While it is null,
     * getAdvertiserId falls back to the unique user id, and each getApigeeKeys call starts another
     * lookup.
     */
    private static String mDeviceId;
    private final Context mContext;
    public boolean mMfaHostEnabled;
    public boolean mMfaArchticsEnabled;
    public boolean mMfaBarcodeEnabled;
    public String mMfaAndroidClientId;
    /**
     * This default is kept unless a response supplies a non-empty typeface name.
     */
    public String mTypeFace = "system";
    private TmxLoginConfigManager mLoginConfigManager;
    private PresenceSDK.HostEnvironment mHostEnvironment;
    /**
     * Both quick-login flags start true and change only through their setters. The response's
     * disable flag is kept separately in mDisableQuickLogin.
     */
    private boolean mAutoQuickLogin = true;
    private boolean mQuickLogin = true;
    /**
     * Caller-supplied extra query parameters for each backend. The getters merge them through
     * LoginQueryParametersFacade instead of returning them directly.
     */
    private Map<String, String> mHostLoginQueryParams = new HashMap<>();
    private Map<String, String> mArchticsLoginQueryParams = new HashMap<>();
    public boolean mDualLoginIdentityEnabled;
    public boolean mHostLoginIdentityEnabled;
    public boolean mArchticsLoginIdentityEnabled;
    public boolean mHostLoginModernAccountsEnabled;
    public boolean mArchticsLoginModernAccountsEnabled;
    public String mModernAccountsRedirectScheme;
    public String mModernAccountsScope;
    public String mModernAccountsClientId;
    public String mModernAccountsIntSiteToken;
    public String mModernAccountsIntegratorId;
    public String mModernAccountsPlacementId;
    public String mArchticsModernAccountsClientId;
    public String mModernAccountsVisualPresets;
    public String mArchticsModernAccountsVisualPresets;
    public String mArchticsModernAccountsScope;
    public String mArchticsModernAccountsIntSiteToken;
    public String mArchticsModernAccountsIntegratorId;
    public String mArchticsModernAccountsPlacementId;
    public boolean mPrefetchEnabled;
    public boolean mIsAnalyticsEnabled = true;
    /**
     * When this is set before a response is processed and CommonUtils.checkIfTmApp returns true,
     * host modern-accounts login is turned on whatever the response says.
     */
    public boolean forceHostModernAccounts = false;
    private LocalizationFacade mLocalizationFacade;
    private int addToPhoneBannerBackgroundColor;
    private int addToPhoneBannerStrokeColor;
    private boolean mAccountSwitchEnabled;
    private String mTeamConsumerKey;
    private String mConsumerKey;
    private String mTeamDisplayName;
    private String mTeamDisplayLogoURL;
    private String mDualLoginParamTitle;
    private String mDualLoginParamSubTitle;
    private String mDualLoginParamLogo;
    private boolean fanWalletEnabled;
    private boolean mTransferTipEnabled;
    private boolean mResaleTipEnabled;
    private boolean mDisableQuickLogin;
    private boolean mCyneTorDisabled;
    private boolean enableNewTicketsScreen;
    /**
     * The region checks (isUS, isAustralia and the others) use this default until a response
     * supplies a non-empty locale.
     */
    private String mLocale = "en-US";
    /**
     * Created only for the hard-coded dev package name. processApigeeResponse reads it only under
     * the same package check, so it stays null for every other app.
     */
    private JsonReader jsonReader;
    public boolean mUseNewAccountManger;
    private ConfigRepo mConfigRepo;
    private boolean isTMBrandingButtonsEnabled = false;

    public boolean mBarcodeV2Enabled;
    private ConfigurationWrapper configurationWrapper;

    /**
     * Starts with every value null, which is also what setSportsXRConfiguration resets it to when
     * the SportsXR consumer key is empty.
     */
    private SportsXRServiceSettings mSportsXRServiceSettings =
            new SportsXRServiceSettings(null, null, null, null, null, null);

    /**
     * Set by notifyPresenceSdkConfigResult and by a successful forced refresh, and read without
     * locking through isApigeeEntryPresent.
     */
    private AtomicBoolean mApigeeEntryPresent = new AtomicBoolean(false);
    /**
     * Weak references let a registered listener still be garbage collected. The copy-on-write list
     * lets notifyPresenceSdkConfigResult iterate a snapshot while listeners register or
     * unregister.
     */
    private List<WeakReference<PresenceSdkConfigListener>> mConfigListeners =
            new CopyOnWriteArrayList<>();
    private String googleStartBindingURL;
    private String googleStartBindingMarket;

    /**
     * Receives the application context from getInstance. It wires the config repository from a
     * file-backed local repo and a remote repo tagged with the unique user id, app name and app
     * version. Banner colours start from resource defaults, so their getters return a usable
     * colour before any response arrives. The wrapper is created last, after every other field is
     * set.
     */
    private ConfigManager(Context context) {
        mContext = context;
        mLoginConfigManager = new TmxLoginConfigManager(mContext);
        mConfigRepo = new ConfigRepoManager(
                mContext,
                new LocalConfigRepo(new TmxObjectDataStorage<>(mContext)),
                new RemoteConfigRepo(
                        mContext,
                        TmxNetworkRequestQueue.getInstance(mContext),
                        DeviceIdUtils.getUniqueUserId(mContext),
                        ContextExtKt.appName(mContext),
                        ContextExtKt.appVersion(mContext)
                )
        );
        mLocalizationFacade = new LocalizationFacade(mContext);
        addToPhoneBannerBackgroundColor = context.getResources()
                .getColor(R.color.presence_sdk_add_to_phone_banner_background_default);
        addToPhoneBannerStrokeColor = context.getResources()
                .getColor(R.color.presence_sdk_add_to_phone_banner_stroke_default);
        if (context.getApplicationInfo().packageName.equals(
                "com.dranotix.android_presencesdk.devapp")) {
            jsonReader = new JsonReader(mContext);
        }

        configurationWrapper = new ConfigurationWrapper(this);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The context passed on
     * later calls is ignored, and only the application context is stored, so passing an Activity
     * does not keep that Activity referenced.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new ConfigManager(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns the advertiser id retrieved from the id encryption service,
     * or the unique user id if it hasn't been retrieved yet.
     *
     * @return returns the unique advertiser ID.
     */
    @SuppressWarnings("WeakerAccess")
    public String getAdvertiserId() {
        /*
         * We already have the device id -- return it
         */
        if (mDeviceId != null) {
            return mDeviceId;
        } else {
            /*
             * We don't have the device id yet; return the unique user id without blocking
             */
            return DeviceIdUtils.getUniqueUserId(mContext);
        }
    }

    /**
     * Returns the key last passed to getApigeeKeys, or null before the first call.
     * setSportsXRConfiguration uses it as the host client key.
     */
    @SuppressWarnings("WeakerAccess")
    String getRequestedConsumerKey() {
        return mConsumerKey;
    }

    /**
     * Stores a weak reference through CommonUtils. Listeners registered here hear only the results
     * of getApigeeKeys, not forced refreshes, cached loads or the checkApigeeKeys variants.
     */
    public void registerConfigListener(PresenceSdkConfigListener configListener) {
        Log.d(TAG, "configListener registered");
        CommonUtils.registerListenerWeakReference(mConfigListeners, configListener);
    }

    public void unregisterConfigListener(PresenceSdkConfigListener configListener) {
        Log.d(TAG, "configListener Unregistered");
        CommonUtils.unregisterListenerWeakReference(mConfigListeners, configListener);
    }

    /**
     * Becomes true after any getApigeeKeys reply that reaches onSuccess, or after a successful
     * forced refresh. A server error in getApigeeKeys sets it back to false.
     */
    public boolean isApigeeEntryPresent() {
        return mApigeeEntryPresent.get();
    }

    /**
     * Stores the display name, consumer key and account-manager flag before the request, so
     * forceRefreshApigeeConfig and setSportsXRConfiguration can reuse them later. Every reply that
     * reaches onSuccess is reported to listeners as successful, even when the body is null or
     * fails checkCreds. Only a body that passes checkCreds is copied into the fields.
     */
    public void getApigeeKeys(
            String consumerKey,
            final String displayName,
            final boolean useNewAccountManger
    ) {
        Log.d(TAG,
                "getApigeeKeys() called with: consumerKey = [" + consumerKey + "], displayName = ["
                        + displayName + "], useNewAccountManger = [" + useNewAccountManger + "]");
        mTeamDisplayName = displayName;
        mConsumerKey = consumerKey;
        mUseNewAccountManger = useNewAccountManger;
        mConfigRepo.setConsumerKey(consumerKey);
        mConfigRepo.getApigeeKeys(new ConfigResponseCallback() {
            @Override
            public void onSuccess(TmxGetApigeeResponseBody tmxGetApigeeResponseBody) {
                Log.d(TAG,
                        "onSuccess() called with: tmxGetApigeeResponseBody = ["
                                + tmxGetApigeeResponseBody + "]");
                if (tmxGetApigeeResponseBody != null) {
                    // checkCreds passes when either the host or the team credentials are complete,
                    // so a body carrying only one of the two sets is still processed.
                    boolean credCheck = checkCreds(tmxGetApigeeResponseBody);
                    if (credCheck) {
                        processApigeeResponse(tmxGetApigeeResponseBody, displayName);
                        notifyPresenceSdkConfigResult(
                                true,
                                ApigeeError.EMPTY_MESSAGE,
                                "apigee comes, date is Okay!"
                        );
                    } else {
                        // Reported with isSuccessful true, so listeners receive
                        // onPresenceSdkConfigSuccessful and mApigeeEntryPresent becomes true. The
                        // error value only reaches the log.
                        notifyPresenceSdkConfigResult(
                                true,
                                ApigeeError.MISSING_DATA,
                                "apigee comes, data credCheck is failed, got from cache"
                        );
                    }
                } else {
                    notifyPresenceSdkConfigResult(
                            true,
                            ApigeeError.EMPTY_RESPONSE,
                            "apigee comes, data credCheck is failed, got from cache"
                    );
                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError() called");
                // The only path in this method that sets mApigeeEntryPresent to false and calls
                // onPresenceSdkConfigFailed on the listeners.
                notifyPresenceSdkConfigResult(false, ApigeeError.SERVER_ERROR, "apigee failed");
            }
        });

        // Make sure Advertiser Id is generated here
        if (null == mDeviceId) {
            // Runs only while no id is stored, so later calls skip it once a callback has filled
            // mDeviceId. Each run builds its own single-thread executor for the repository.
            Context context = mContext;
            String uniqueId = DeviceIdUtils.getUniqueUserId(context);
            TmxNetworkRequestQueue requestQueue =
                    TmxNetworkRequestQueue.getInstance(mContext);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            IdEncryptionRepo idEncryptionRepo =
                    new IdEncryptionRepoImpl(context, uniqueId, requestQueue, executorService);
            // Connectivity is sampled once at this point and passed to getDeviceId as it is.
            boolean connected = TmxNetworkUtil.isDeviceConnected(mContext);
            idEncryptionRepo.getDeviceId(
                    connected,
                    new IdEncryptionRepoImpl.Callback() {
                        @Override
                        public void onUUIDRetrieved(String deviceId) {
                            Log.d(TAG, "onUUIDRetrieved() called with: uuid = [" + deviceId + "]");
                            // Both callbacks write the static field. After that, getAdvertiserId
                            // returns the stored value instead of the unique user id.
                            mDeviceId = deviceId;
                        }

                        @Override
                        public void onFallbackToDeviceId(String failoverId) {
                            Log.d(TAG, "onFallbackToDeviceId() called with: uuid = [" + failoverId + "]");
                            mDeviceId = failoverId;
                        }
                    }
            );
        }
    }

    /**
     * Copies a body that has passed checkCreds into the locale, branding, both login
     * configurations, the SportsXR settings and the feature flags. Two flag rules repeat. Flags
     * written as !isEmpty && parseBoolean default to false when missing, and flags written as
     * isEmpty || parseBoolean default to true. Boolean.parseBoolean accepts only "true" in any
     * case, so "yes" or "1" read as false.
     */
    private void processApigeeResponse(
            TmxGetApigeeResponseBody apigeeResponseBody,
            String displayName
    ) {
        // On the dev package only, the display name "Local JSON Config" swaps the fetched body for
        // one parsed from a raw resource. This relies on jsonReader having been created for that
        // same package.
        if (mContext.getApplicationInfo().packageName.equals(
                "com.dranotix.android_presencesdk.devapp")) {
            if (displayName.equals("Local JSON Config")) {
                apigeeResponseBody = TmxGetApigeeResponseBody
                        .fromJson(
                                jsonReader.loadJSONFromAsset(R.raw.local_apigee_config)
                        );
            }
        }
        Log.d(
                TAG,
                "processApigeeResponse() called with: apigeeResponseBody = ["
                        + apigeeResponseBody + "], displayName = [" + displayName + "]"
        );

        // getApigeeLocale passes through only an en-AU locale in any case and gives null
        // otherwise. For example, "en-au" stays "en-au" and "en-GB" becomes null.
        // buildLocalization runs after this value is saved.
        String locale = getApigeeLocale(apigeeResponseBody.mLocale);
        LocaleHelper.saveForcedLocale(mContext, locale);
        mLocalizationFacade.buildLocalization();

        BrandLogoHelper.setBrandLogoUrl(mContext, apigeeResponseBody.mTeamConsumerKey, apigeeResponseBody.mBrandLogoUrl);

        // Host login takes the host key, secret and redirect URL plus the launch and webview URLs.
        // The team configuration below shares the same uwd key and adds the team API key, display
        // name, venue id and attraction id.
        TMLoginConfiguration hostLoginConfig = new TMLoginConfiguration(
                apigeeResponseBody.mHostConsumerKey,
                apigeeResponseBody.mHostConsumerSecret,
                apigeeResponseBody.mHostRedirectUrl,
                apigeeResponseBody.mUwdKey,
                apigeeResponseBody.mLaunchURL,
                apigeeResponseBody.mWebviewURL
        );
        mLoginConfigManager.setHostLoginConfiguration(hostLoginConfig);

        TMLoginConfiguration archticsLoginConfig = new TMLoginConfiguration(
                apigeeResponseBody.mTeamConsumerKey,
                apigeeResponseBody.mTeamConsumerSecret,
                apigeeResponseBody.mTeamRedirectUrl,
                apigeeResponseBody.mUwdKey,
                apigeeResponseBody.mTeamApiKey,
                displayName,
                apigeeResponseBody.mTeamVenueId,
                apigeeResponseBody.mTeamAttractionId
        );
        mLoginConfigManager.setArchticsLoginConfiguration(archticsLoginConfig);

        // Must run after the host configuration above is stored, because a non-empty SportsXR
        // consumer key replaces that host configuration with one built from the requested consumer
        // key.
        setSportsXRConfiguration(apigeeResponseBody);
        mBarcodeV2Enabled = !TextUtils.isEmpty(apigeeResponseBody.mEnableBarcodeV2) && Boolean.parseBoolean(apigeeResponseBody.mEnableBarcodeV2);
        if (!TextUtils.isEmpty(apigeeResponseBody.mTypeFace)) {
            mTypeFace = apigeeResponseBody.mTypeFace;
        }

        mDualLoginIdentityEnabled = !TextUtils.isEmpty(apigeeResponseBody.mDualLoginIdentityEnabled) && Boolean.parseBoolean(apigeeResponseBody.mDualLoginIdentityEnabled);
        //Host identity flow enabled by default
        mHostLoginIdentityEnabled = TextUtils.isEmpty(apigeeResponseBody.mHostLoginIdentityEnabled) || Boolean.parseBoolean(apigeeResponseBody.mHostLoginIdentityEnabled);
        mArchticsLoginIdentityEnabled = !TextUtils.isEmpty(apigeeResponseBody.mArchticsLoginIdentityEnabled) && Boolean.parseBoolean(apigeeResponseBody.mArchticsLoginIdentityEnabled);

        mHostLoginModernAccountsEnabled = !TextUtils.isEmpty(apigeeResponseBody.mHostLoginModernAccountsEnabled) && Boolean.parseBoolean(apigeeResponseBody.mHostLoginModernAccountsEnabled);
        // The override is applied after the parsed value, so it can only turn the flag on, never
        // off.
        if (forceHostModernAccounts && CommonUtils.checkIfTmApp(mContext)) {
            mHostLoginModernAccountsEnabled = true;
        }
        mArchticsLoginModernAccountsEnabled = !TextUtils.isEmpty(apigeeResponseBody.mArchticsLoginModernAccountsEnabled) && Boolean.parseBoolean(apigeeResponseBody.mArchticsLoginModernAccountsEnabled);

        // The redirect scheme and the two placement ids fall back to a default ("hostOnlyLogin",
        // "teamOnlyLogin") when empty. The other modern-accounts strings keep their previous value
        // in that case.
        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsRedirectScheme)) {
            mModernAccountsRedirectScheme = apigeeResponseBody.mModernAccountsRedirectScheme;
        } else {
            mModernAccountsRedirectScheme = TmxGlobalConstants.MODERN_ACCOUNTS_REDIRECT_SCHEME;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsScope)) {
            mModernAccountsScope = apigeeResponseBody.mModernAccountsScope;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsClientId)) {
            mModernAccountsClientId = apigeeResponseBody.mModernAccountsClientId;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsClientId)) {
            mArchticsModernAccountsClientId = apigeeResponseBody.mArchticsModernAccountsClientId;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsVisualPresets)) {
            mModernAccountsVisualPresets = apigeeResponseBody.mModernAccountsVisualPresets;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsVisualPresets)) {
            mArchticsModernAccountsVisualPresets = apigeeResponseBody.mArchticsModernAccountsVisualPresets;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsScope)) {
            mArchticsModernAccountsScope = apigeeResponseBody.mArchticsModernAccountsScope;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsIntSiteToken)) {
            mArchticsModernAccountsIntSiteToken = apigeeResponseBody.mArchticsModernAccountsIntSiteToken;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsIntegratorId)) {
            mArchticsModernAccountsIntegratorId = apigeeResponseBody.mArchticsModernAccountsIntegratorId;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mArchticsModernAccountsPlacementId)) {
            mArchticsModernAccountsPlacementId = apigeeResponseBody.mArchticsModernAccountsPlacementId;
        } else {
            mArchticsModernAccountsPlacementId = "teamOnlyLogin";
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsIntSiteToken)) {
            mModernAccountsIntSiteToken = apigeeResponseBody.mModernAccountsIntSiteToken;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsIntegratorId)) {
            mModernAccountsIntegratorId = apigeeResponseBody.mModernAccountsIntegratorId;
        }

        if (!TextUtils.isEmpty(apigeeResponseBody.mModernAccountsPlacementId)) {
            mModernAccountsPlacementId = apigeeResponseBody.mModernAccountsPlacementId;
        } else {
            mModernAccountsPlacementId = "hostOnlyLogin";
        }

        mMfaHostEnabled = !TextUtils.isEmpty(apigeeResponseBody.mMfaHostEnabled) && Boolean.parseBoolean(apigeeResponseBody.mMfaHostEnabled);
        mMfaArchticsEnabled = !TextUtils.isEmpty(apigeeResponseBody.mMfaArchticsEnabled) && Boolean.parseBoolean(apigeeResponseBody.mMfaArchticsEnabled);
        mMfaBarcodeEnabled = !TextUtils.isEmpty(apigeeResponseBody.mMfaBarcodeEnabled) && Boolean.parseBoolean(apigeeResponseBody.mMfaBarcodeEnabled);

        if (!TextUtils.isEmpty(apigeeResponseBody.mMfaAndroidClientId)) {
            mMfaAndroidClientId = apigeeResponseBody.mMfaAndroidClientId;
        }

        mPrefetchEnabled = !TextUtils.isEmpty(apigeeResponseBody.mPrefetchEnabled) && Boolean.parseBoolean(apigeeResponseBody.mPrefetchEnabled);

        // Analytics keeps its current setting when the field is empty. A present value is parsed,
        // so any text other than true turns analytics off.
        if (!TextUtils.isEmpty(apigeeResponseBody.mAnalyticsEnabled)) {
            mIsAnalyticsEnabled = Boolean.parseBoolean(apigeeResponseBody.mAnalyticsEnabled);
        }

        // A size of "50" sets the analytics batch size to 50. A non-numeric size such as "5O"
        // throws NumberFormatException, which is logged and leaves the batch size unchanged.
        if (!TextUtils.isEmpty(apigeeResponseBody.mAnalyticsBatchSize)) {
            try {
                int batchSize = Integer.parseInt(apigeeResponseBody.mAnalyticsBatchSize);
                TmxProxyAnalyticsApi.getInstance(mContext).setBatchSize(batchSize);
            } catch (NumberFormatException ex) {
                Log.e(TAG, "parsing apigee parameter 'mAnalyticsBatchSize'", ex);
            }

        }

        mAccountSwitchEnabled = !TextUtils.isEmpty(apigeeResponseBody.mAccountSwitchEnabled) && Boolean.parseBoolean(apigeeResponseBody.mAccountSwitchEnabled);
        // Replaces the static TmxConstants.sNtpHost only when a time pool is given, and the change
        // is visible beyond this instance.
        if (!TextUtils.isEmpty(apigeeResponseBody.mTimePool)) {
            TmxConstants.sNtpHost = apigeeResponseBody.mTimePool;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.mBrandLogoUrl)) {
            mTeamDisplayLogoURL = apigeeResponseBody.mBrandLogoUrl;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.mDualLoginParamTitle)) {
            mDualLoginParamTitle = apigeeResponseBody.mDualLoginParamTitle;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.mDualLoginParamSubTitle)) {
            mDualLoginParamSubTitle = apigeeResponseBody.mDualLoginParamSubTitle;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.mDualLoginParamLogo)) {
            mDualLoginParamLogo = apigeeResponseBody.mDualLoginParamLogo;
        }
        fanWalletEnabled = !TextUtils.isEmpty(apigeeResponseBody.mFanWalletEnabled) && Boolean.parseBoolean(apigeeResponseBody.mFanWalletEnabled);
        // Transfer tips, resale tips and the new tickets screen stay on unless the response gives
        // a non-empty value other than true.
        mTransferTipEnabled = TextUtils.isEmpty(apigeeResponseBody.mTransferTipEnabled) || Boolean.parseBoolean(apigeeResponseBody.mTransferTipEnabled);
        mResaleTipEnabled = TextUtils.isEmpty(apigeeResponseBody.mResaleTipEnabled) || Boolean.parseBoolean(apigeeResponseBody.mResaleTipEnabled);
        mDisableQuickLogin = !TextUtils.isEmpty(apigeeResponseBody.mDisableQuickLogin) && Boolean.parseBoolean(apigeeResponseBody.mDisableQuickLogin);
        mCyneTorDisabled = !TextUtils.isEmpty(apigeeResponseBody.mCyneTorDisabled) && Boolean.parseBoolean(apigeeResponseBody.mCyneTorDisabled);
        enableNewTicketsScreen = TextUtils.isEmpty(apigeeResponseBody.enableNewTicketsScreen) || Boolean.parseBoolean(apigeeResponseBody.enableNewTicketsScreen);

        if (!TextUtils.isEmpty(apigeeResponseBody.mLocale)) {
            mLocale = apigeeResponseBody.mLocale;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.googleStartBindingURL)) {
            googleStartBindingURL = apigeeResponseBody.googleStartBindingURL;
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.googleStartBindingMarket)) {
            googleStartBindingMarket = apigeeResponseBody.googleStartBindingMarket;
        }
        // Assigned without an empty check, so a response without a team consumer key clears the
        // previous one.
        mTeamConsumerKey = apigeeResponseBody.mTeamConsumerKey;

        // A colour may come with or without a leading #, so "1A2B3C" becomes "#1A2B3C" before
        // Color.parseColor. That method accepts #RRGGBB or #AARRGGBB. Any other form throws
        // IllegalArgumentException, which is logged, and the previous colour stays.
        if (!TextUtils.isEmpty(apigeeResponseBody.mFanEducationBackgroundColor)) {
            String fanBannerBackgroundColorStr = apigeeResponseBody.mFanEducationBackgroundColor;
            try {
                if (!fanBannerBackgroundColorStr.startsWith("#")) {
                    fanBannerBackgroundColorStr = "#" + fanBannerBackgroundColorStr;
                }
                addToPhoneBannerBackgroundColor = Color.parseColor(fanBannerBackgroundColorStr);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "apigee::fanEducationBackgroundColor value is incorrect");
            }
        }
        if (!TextUtils.isEmpty(apigeeResponseBody.mFanEducationTintColor)) {
            String fanBannerStrokeColorStr = apigeeResponseBody.mFanEducationTintColor;
            try {
                if (!fanBannerStrokeColorStr.startsWith("#")) {
                    fanBannerStrokeColorStr = "#" + fanBannerStrokeColorStr;
                }
                addToPhoneBannerStrokeColor = Color.parseColor(fanBannerStrokeColorStr);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "apigee::fanEducationTintColor value is incorrect");
            }
        }

        // Boolean.parseBoolean returns false for null, so a missing game-day flag passes false to
        // GameDayHelper instead of leaving its setting unchanged.
        GameDayHelper.setGameDayEnabled(Boolean.parseBoolean(apigeeResponseBody.mGameDayEnabled), mContext);
        GameDayHelper.setGameDayUrlIfValidOrNull(apigeeResponseBody.mGameDayUrl, mContext);
    }

    /**
     * Compares ignoring case but returns the caller's original spelling.
     */
    private String getApigeeLocale(String locale) {
        if ("en-AU".equalsIgnoreCase(locale)) {
            return locale;
        }
        return null;
    }

    /**
     * Re-fetches through refreshApigeeKeys using the consumer key and display name recorded by the
     * last getApigeeKeys call. If no key was recorded, it logs an error and sends no request. A
     * non-null reply is processed without checkCreds and without notifying listeners; only
     * mApigeeEntryPresent is set. Errors are just logged.
     */
    public void forceRefreshApigeeConfig() {
        Log.d(TAG, "forceRefreshApigeeConfig() called");
        if (!TextUtils.isEmpty(mConsumerKey)) {
            mConfigRepo.setConsumerKey(mConsumerKey);
            mConfigRepo.refreshApigeeKeys(new ConfigResponseCallback() {
                @Override
                public void onSuccess(TmxGetApigeeResponseBody tmxGetApigeeResponseBody) {
                    Log.d(
                            TAG,
                            "onSuccess() called with: tmxGetApigeeResponseBody = ["
                                    + tmxGetApigeeResponseBody + "]"
                    );
                    if (tmxGetApigeeResponseBody == null) {
                        return;
                    }
                    mApigeeEntryPresent.set(true);
                    processApigeeResponse(tmxGetApigeeResponseBody, mTeamDisplayName);
                }

                @Override
                public void onError() {
                    Log.e(TAG, "onError(): called");
                }
            });
        } else {
            Log.e(TAG, "forceRefreshApigeeConfig() failed no consumer key set");
        }
    }

    /**
     * Delegates with the stored application context. The listener passed here is called directly
     * and is not added to the registered listeners.
     */
    @Deprecated
    public void checkApigeeKeys(String consumerKey, final PresenceSdkConfigListener configListener) {
        Log.d(TAG, "checkApigeeKeys() deprecated method called!");

        checkApigeeKeys(mContext, consumerKey, configListener);
    }

    /**
     * Checks a config for one listener only, and every path calls that listener, so it must be
     * non-null. It fails at once with ERROR_OFFLINE when the device is offline, before any request
     * is sent. On success it saves only the locale and brand logo and skips processApigeeResponse,
     * so the other fields stay as they were.
     */
    private void checkApigeeKeys(
            Context context,
            String consumerKey,
            final PresenceSdkConfigListener configListener
    ) {
        Log.d(
                TAG,
                "checkApigeeKeys() called with: context = [" + context + "], consumerKey = ["
                        + consumerKey + "], configListener = [" + configListener + "]"
        );

        final Context appContext = context.getApplicationContext();
        if (!TmxNetworkUtil.isDeviceConnected(appContext)) {
            configListener.onPresenceSdkConfigFailed(ApigeeError.ERROR_OFFLINE.getMessage());
            return;
        }

        mConfigRepo.setConsumerKey(consumerKey);
        mConfigRepo.checkApigeeKeys(new ConfigResponseCallback() {
            @Override
            public void onSuccess(TmxGetApigeeResponseBody tmxGetApigeeResponseBody) {
                Log.d(
                        TAG,
                        "onSuccess() called with: tmxGetApigeeResponseBody = ["
                                + tmxGetApigeeResponseBody + "]"
                );
                if (tmxGetApigeeResponseBody == null) {
                    configListener.onPresenceSdkConfigFailed(ApigeeError.EMPTY_RESPONSE.getMessage());
                    return;
                } else if (checkCreds(tmxGetApigeeResponseBody)) {
                    // The raw response locale is saved here as it is, unlike
                    // processApigeeResponse, which keeps only an en-AU value.
                    LocaleHelper.saveForcedLocale(appContext, tmxGetApigeeResponseBody.mLocale);
                    BrandLogoHelper.setBrandLogoUrl(
                            appContext,
                            tmxGetApigeeResponseBody.mTeamConsumerKey,
                            tmxGetApigeeResponseBody.mBrandLogoUrl
                    );
                    configListener.onPresenceSdkConfigSuccessful();
                } else {
                    configListener.onPresenceSdkConfigFailed(ApigeeError.MISSING_DATA.getMessage());
                    return;
                }
            }

            @Override
            public void onError() {
                Log.d(TAG, "onError() called");
                configListener.onPresenceSdkConfigFailed(ApigeeError.SERVER_ERROR.getMessage());
            }
        });
    }

    /**
     * Without a SportsXR consumer key, the settings reset to all nulls and the host configuration
     * from processApigeeResponse is kept. Otherwise the settings are built from the SportsXR
     * fields of the response.
     */
    private void setSportsXRConfiguration(TmxGetApigeeResponseBody apigeeResponseBody) {
        if (TextUtils.isEmpty(apigeeResponseBody.mSportXRConsumerKey)) {
            mSportsXRServiceSettings =
                    new SportsXRServiceSettings(null, null, null, null, null, null);
            return;
        }
        String sportXRTenantId = apigeeResponseBody.mSportXRTenantId;
        String clientName =
                sportXRTenantId == null ? "" : sportXRTenantId.replace("tenant:", "");
        String sportXRConsumerKey = apigeeResponseBody.mSportXRConsumerKey;
        String sportXRRedirectScheme =
                apigeeResponseBody.mSportXRRedirectScheme + "://login";
        String sportXRScope = apigeeResponseBody.mSportXRScope;
        String sportXRIdentityUrl =
                TmxGlobalConstants.SPORTSXR_IDENTITY_URL + "/" + clientName;
        String sportsXRCookieName = apigeeResponseBody.sportXRCookieName;
        mSportsXRServiceSettings = new SportsXRServiceSettings(
                sportXRConsumerKey,
                sportXRTenantId,
                sportXRRedirectScheme,
                sportXRScope,
                sportXRIdentityUrl,
                sportsXRCookieName
        );

        // Replaces the host login configuration with the key requested in getApigeeKeys, the
        // SportsXR login redirect and empty strings for the other two values.
        mLoginConfigManager.setHostLoginConfiguration(
                new TMLoginConfiguration(
                        getRequestedConsumerKey(),
                        "",
                        apigeeResponseBody.mSportXRRedirectScheme + "://login",
                        ""
                )
        );
    }

    /**
     * Reads the serialized body cached for a consumer key; for example, key "abc" maps to the file
     * "ApigeeConfigabc.ser". The body is processed only when checkCreds passes. Returns false and
     * changes nothing when the file yields no body or the body fails the check. It neither
     * notifies listeners nor changes mApigeeEntryPresent.
     */
    boolean getCachedApigeeDataAndSet(
            String displayName,
            String requestedConsumerKey
    ) {
        Log.d(
                TAG,
                "getCachedApigeeDataAndSet() called with: displayName = [" + displayName
                        + "], requestedConsumerKey = [" + requestedConsumerKey + "]"
        );
        final TmxObjectDataStorage<TmxGetApigeeResponseBody> cacheDataStore =
                new TmxObjectDataStorage<>(mContext);

        String cachedDataFileName =
                String.format("%s%s%s", "ApigeeConfig", requestedConsumerKey, ".ser");
        TmxGetApigeeResponseBody tmxGetApigeeResponseBody =
                cacheDataStore.getLatestKnownDataFromLocalFile(cachedDataFileName);

        if (tmxGetApigeeResponseBody == null) {
            Log.e(TAG, "Failed to retrieve cached apigee config keys from data store file.");
            return false;
        }

        boolean credCheck = checkCreds(tmxGetApigeeResponseBody);
        if (credCheck) {
            // Saves the raw cached locale first. processApigeeResponse then calls saveForcedLocale
            // again with its en-AU-only value.
            LocaleHelper.saveForcedLocale(mContext, tmxGetApigeeResponseBody.mLocale);
            processApigeeResponse(tmxGetApigeeResponseBody, displayName);
            return true;
        } else {
            Log.e(
                    TAG,
                    "Failed to validate cached apigee config keys retrieved from previously stored "
                            + "data file."
            );
            return false;
        }
    }

    /**
     * Host credentials count as valid when each host field is non-empty or its SportsXR
     * counterpart is. The consumer key and secret fall back to the SportsXR consumer key, the
     * redirect URL to the SportsXR redirect scheme, and the uwd key to the SportsXR tenant id.
     * Team credentials need all four team fields. Either complete set is enough, and every missing
     * field is logged because no check stops early.
     */
    private boolean checkCreds(TmxGetApigeeResponseBody tmxGetApigeeResponseBody) {
        Log.d(
                TAG,
                "checkCreds() called with: apigeeResponseBody = [" + tmxGetApigeeResponseBody
                        + "]"
        );

        boolean isHostKeysValid = true;
        boolean isArchticsKeysValid = true;

        // Check if host content credentials are present to determine if host keys are valid
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mHostConsumerKey)) {
            if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mSportXRConsumerKey)) {
                Log.e(TAG, "Host consumer key is empty.");
                isHostKeysValid = false;
            }
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mHostConsumerSecret)) {
            if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mSportXRConsumerKey)) {
                Log.e(TAG, "Host consumer secret is empty.");
                isHostKeysValid = false;
            }
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mHostRedirectUrl)) {
            if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mSportXRRedirectScheme)) {
                Log.e(TAG, "Host redirect url is empty.");
                isHostKeysValid = false;
            }
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mUwdKey)) {
            if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mSportXRTenantId)) {
                Log.e(TAG, "Host uwd key is empty.");
                isHostKeysValid = false;
            }
        }

        // Check if archtics content credentials are present to determine if archtics keys are valid
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mTeamConsumerKey)) {
            Log.e(TAG, "Team consumer key is empty.");
            isArchticsKeysValid = false;
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mTeamConsumerSecret)) {
            Log.e(TAG, "Team consumer secret is empty.");
            isArchticsKeysValid = false;
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mTeamRedirectUrl)) {
            Log.e(TAG, "Team redirect url is empty.");
            isArchticsKeysValid = false;
        }
        if (TextUtils.isEmpty(tmxGetApigeeResponseBody.mTeamApiKey)) {
            Log.e(TAG, "setTeamConfig: Archtics API key left blank");
            isArchticsKeysValid = false;
        }

        return isHostKeysValid || isArchticsKeysValid;
    }

    /**
     * The three key getters share the instance lock with getLoginConfiguration and
     * notifyPresenceSdkConfigResult. They return whatever TmxLoginConfigManager holds from the
     * last processed configuration.
     */
    public synchronized String getArchticsApiKey() {
        return mLoginConfigManager.getArchticsApiKey();
    }

    public synchronized String getUwdApiKey() {
        return mLoginConfigManager.getUwdApiKey();
    }

    public synchronized String getConsumerApiKey() {
        return mLoginConfigManager.getConsumerApiKey();
    }

    /**
     * Set from the getApigeeKeys argument, never from the response body.
     */
    public String getTeamDisplayName() {
        return mTeamDisplayName;
    }

    /**
     * Null until a response with a non-empty brand logo URL is processed; later empty values keep
     * the old URL.
     */
    public String getTeamDisplayLogoURL() {
        return mTeamDisplayLogoURL;
    }

    /**
     * Stores the outcome in mApigeeEntryPresent first and then calls each live listener. It runs
     * the callbacks while holding the instance lock, which the synchronized getters also take.
     * Entries whose referent was collected are logged and skipped but not removed from the list.
     */
    private synchronized void notifyPresenceSdkConfigResult(
            boolean isSuccessful, ApigeeError apigeeError,
            String logInfo
    ) {
        Log.d(
                TAG,
                "notifyPresenceSdkConfigResult() called with: isReady = [" + isSuccessful
                        + "], apigeeError = [" + apigeeError + "], from = [" + logInfo + "]"
        );
        mApigeeEntryPresent.set(isSuccessful);
        for (WeakReference<PresenceSdkConfigListener> configListener : mConfigListeners) {
            if (configListener == null) {
                Log.e(TAG, "should notify but ref is null");
                continue;
            }
            if (configListener.get() != null) {
                if (isSuccessful) {
                    configListener.get().onPresenceSdkConfigSuccessful();
                } else {
                    configListener.get().onPresenceSdkConfigFailed(apigeeError.getMessage());
                }
            } else {
                Log.e(TAG, "should notify but ref is null");
            }
        }
    }

    /**
     * Any other backend name, including null, logs an error and returns null.
     */
    public synchronized TMLoginConfiguration getLoginConfiguration(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "getLoginConfiguration() called with: backendName = [" + backendName + "]");
        if (TMLoginApi.BackendName.HOST == backendName) {
            TMLoginConfiguration tmLoginConfiguration = mLoginConfigManager.loadLoginConfiguration(TMLoginApi.BackendName.HOST);
            return tmLoginConfiguration;
        } else if (TMLoginApi.BackendName.ARCHTICS == backendName) {
            TMLoginConfiguration tmLoginConfiguration = mLoginConfigManager.loadLoginConfiguration(TMLoginApi.BackendName.ARCHTICS);
            return tmLoginConfiguration;
        } else {
            Log.e(TAG, "There is no login configuration object.");
            return null;
        }
    }

    public boolean isAccountSwitchEnabled() {
        return mAccountSwitchEnabled;
    }

    public String getClientId(TMLoginApi.BackendName backendName) {
        return mLoginConfigManager.getClientId(backendName);
    }

    /**
     * The three dual-login values are null until a response gives a non-empty value, and a later
     * empty value keeps the old one.
     */
    String getDualLoginParamLogo() {
        return mDualLoginParamLogo;
    }

    public boolean isFanWalletEnabled() {
        return fanWalletEnabled;
    }

    public boolean isTransferTipEnabled() {
        return mTransferTipEnabled;
    }

    public boolean isResaleTipEnabled() {
        return mResaleTipEnabled;
    }

    String getDualLoginParamTitle() {
        return mDualLoginParamTitle;
    }

    String getDualLoginParamSubTitle() {
        return mDualLoginParamSubTitle;
    }

    /**
     * Returns either the resource default from the constructor or the last colour parsed
     * successfully from a response.
     */
    public int getAddToPhoneBannerBackgroundColor() {
        return addToPhoneBannerBackgroundColor;
    }

    public int getAddToPhoneBannerStrokeColor() {
        return addToPhoneBannerStrokeColor;
    }

    /**
     * Builds a new facade on each call from the singleton, the current web locale and the HOST
     * backend, so a change of web locale shows up in the next result.
     */
    Map<String, String> getHostLoginQueryParams() {
        LoginQueryParametersFacade queryParametersFacade =
                new LoginQueryParametersFacade(
                        ConfigManager.getInstance(mContext),
                        LocaleHelper.getLocaleForWeb(mContext),
                        TMLoginApi.BackendName.HOST
                );
        return queryParametersFacade.mergeParameters(mHostLoginQueryParams);
    }

    /**
     * A null argument becomes an empty map. Otherwise the caller's own map object is kept, so
     * later edits to it appear in the next getHostLoginQueryParams result.
     */
    @SuppressWarnings("unused")
    public void setHostLoginQueryParams(Map<String, String> hostLoginQueryParams) {
        if (hostLoginQueryParams == null) {
            hostLoginQueryParams = new HashMap<>();
        }
        mHostLoginQueryParams = hostLoginQueryParams;
    }

    Map<String, String> getArchticsLoginQueryParams() {
        LoginQueryParametersFacade queryParametersFacade =
                new LoginQueryParametersFacade(
                        ConfigManager.getInstance(mContext),
                        LocaleHelper.getLocaleForWeb(mContext),
                        TMLoginApi.BackendName.ARCHTICS
                );
        return queryParametersFacade.mergeParameters(mArchticsLoginQueryParams);
    }

    /**
     * Same null handling and map sharing as setHostLoginQueryParams, for the ARCHTICS backend.
     */
    @SuppressWarnings("unused")
    public void setArchticsLoginQueryParams(Map<String, String> archticsLoginQueryParams) {
        if (archticsLoginQueryParams == null) {
            archticsLoginQueryParams = new HashMap<>();
        }
        mArchticsLoginQueryParams = archticsLoginQueryParams;
    }

    /**
     * Controlled only by the caller; no response field changes mQuickLogin or mAutoQuickLogin.
     */
    public void setQuickLogin(boolean mQuickLogin) {
        this.mQuickLogin = mQuickLogin;
    }

    public boolean getQuickLogin() {
        return mQuickLogin;
    }

    public void setAutoQuickLogin(boolean mAutoQuickLogin) {
        this.mAutoQuickLogin = mAutoQuickLogin;
    }

    /**
     * Set only by the caller. The UK checks below compare against it, and while it is null
     * isUKEnvironment returns false.
     */
    public PresenceSDK.HostEnvironment getHostEnvironment() {
        return mHostEnvironment;
    }

    public void setHostEnvironment(PresenceSDK.HostEnvironment hostEnvironment) {
        this.mHostEnvironment = hostEnvironment;
    }

    public boolean getAutoQuickLogin() {
        return mAutoQuickLogin;
    }

    /**
     * Reflects the response's disable flag, which is false when missing, and is independent of
     * getQuickLogin.
     */
    public boolean getDisableQuickLogin() {
        return mDisableQuickLogin;
    }

    public boolean getCyneTorDisabled() {
        return mCyneTorDisabled;
    }

    public boolean getEnableNewTicketsScreen() {
        return enableNewTicketsScreen;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getTeamConsumerKey() {
        return mTeamConsumerKey;
    }

    public SportsXRServiceSettings getSportsXRServiceSettings() {
        return mSportsXRServiceSettings;
    }

    /**
     * Checks getConsumerKey of the current settings for null. After a response without a SportsXR
     * key, the settings hold only nulls.
     */
    public Boolean isSportXR() {
        return mSportsXRServiceSettings.getConsumerKey() != null;
    }

    public Boolean isUKEnvironment() {
        return mHostEnvironment == PresenceSDK.HostEnvironment.UK;
    }

    /**
     * The region checks compare mLocale ignoring case, so "EN-au" counts as Australia.
     */
    public Boolean isAustralia() {
        return mLocale.equalsIgnoreCase("en-AU");
    }

    public Boolean isNewZealand() {
        return mLocale.equalsIgnoreCase("en-NZ");
    }

    public Boolean isMx() {
        return mLocale.equalsIgnoreCase("es-MX");
    }

    /**
     * UK and Ireland also need the UK host environment, so en-GB with any other environment
     * returns false.
     */
    public Boolean isUK() {
        if (!isUKEnvironment()) {
            return false;
        }
        return mLocale.equalsIgnoreCase("en-GB");
    }

    public Boolean isIE() {
        if (!isUKEnvironment()) {
            return false;
        }
        return mLocale.equalsIgnoreCase("en-IE");
    }

    /**
     * True for the es-MX, en-AU and en-NZ locales, or for the UK host environment whatever the
     * locale.
     */
    public Boolean isNotNA() {
        if (isMx()) {
            return true;
        }
        if (isAustralia()) {
            return true;
        }
        if (isNewZealand()) {
            return true;
        }
        return isUKEnvironment();
    }

    /**
     * Takes the part after the first hyphen as the country. "en-US" compares "US" with the country
     * of Locale.US and gives true, while "fr-CA" gives false. A locale without a hyphen, such as
     * "en", counts as US.
     */
    public Boolean isUS() {
        String[] parts = mLocale.split("-");
        if (parts.length > 1)
            return Locale.US.getCountry().equalsIgnoreCase(parts[1]);
        else return true;
    }

    /**
     * Uses the same split as isUS, so "fr-CA" gives true and a locale without a hyphen counts as
     * both US and Canada.
     */
    public Boolean isCanada() {
        String[] parts = mLocale.split("-");
        if (parts.length > 1) {
            return Locale.CANADA.getCountry().equalsIgnoreCase(parts[1]);
        } else {
            return true;
        }
    }

    public ConfigurationWrapper getConfigurationWrapper() {
        return configurationWrapper;
    }

    public boolean isTMBrandingButtonsEnabled() {
        return isTMBrandingButtonsEnabled;
    }

    /**
     * A one-way switch; nothing here turns the branding buttons off again.
     */
    public void enableTMBrandingButtons() {
        isTMBrandingButtonsEnabled = true;
    }

    /**
     * True when any of the host, team or barcode MFA flags was set by the last processed response.
     */
    public boolean isMfaEnabled() {
        if (mMfaHostEnabled) {
            return true;
        } else if (mMfaArchticsEnabled) {
            return true;
        } else if (mMfaBarcodeEnabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both Google binding getters return an empty string instead of null when no response supplied
     * the value.
     */
    public String getGoogleStartBindingURL() {
        return googleStartBindingURL != null ? googleStartBindingURL : "";
    }

    public String getGoogleStartBindingMarket() {
        return googleStartBindingMarket != null ? googleStartBindingMarket : "";
    }

    /**
     * A non-empty team API key from TmxLoginConfigManager counts as team-only mode. The
     * synchronized getter is called twice here.
     */
    public Boolean isArchticsOnly() {
        return getArchticsApiKey() != null && getArchticsApiKey().length() > 0;
    }
}
