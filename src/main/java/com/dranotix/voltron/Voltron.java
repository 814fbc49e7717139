/*
 * Keeps one process-wide instance, created by the first with() call. It holds the application
 * context, the config, an activity lifecycle tracker and the registered units, keyed by class.
 * Later with() calls only add units. The static accessors check for initialization first and throw
 * InitializationException if it has not happened. releaseAllUnits unregisters the lifecycle
 * callbacks and drops the instance, so the next with() builds a new one.
 */
package com.dranotix.voltron;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.dranotix.servos.util.NetworkMonitor;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.internal.Stump;

import java.util.UUID;

/**
 * The god class of voltron. This class contains references to specific modules that need to be kept across context changes,
 * along with initialization code. This class is not thread safe.
 */
public class Voltron {

    private static Voltron instance;

    /** name of the SharedPreferences file for Voltron data */
    private static final String SHARED_PREFS = Voltron.class.getPackage() + "_Voltron.xml";
    /** key in SharedPreferences for the installation id */
    private static final String KEY_INSTALLATION_ID = "installationId";

    /**
     * Keyed by each unit's runtime class, so getUnit must be given that exact class and not a
     * supertype.
     */
    protected final ArrayMap<Class<? extends VoltronUnit>, VoltronUnit> unitMap;

    protected final Context appContext;
    protected final VoltronConfig config;
    protected final LifeCycleHelper lifeCycleHelper;
    private NetworkMonitor networkMonitor;

    private Voltron(Context context, VoltronConfig config, VoltronUnit... units) {
        this.unitMap = new ArrayMap<>();
        // Keeps the application context rather than the caller's context, so no activity is held
        // here. The cast to Application below depends on this.
        this.appContext = context.getApplicationContext();
        this.config = config;
        lifeCycleHelper = new LifeCycleHelper();
        ((Application)appContext).registerActivityLifecycleCallbacks(lifeCycleHelper);
        // Runs only when the instance is first built, so a later config has no effect on logging.
        if (config.isLoggingEnabled()) {
            Stump.plant(new Stump.VoltronTree());
        }
        addunits(units);
    }

    public static void with(Context context, VoltronUnit... units) {
        // Uses a config built with the builder's defaults.
        with(context, new VoltronConfig.Builder().build(), units);

    }

    /**
     * Once initialized, the config argument is ignored and only the units are added.
     */
    public static void with(Context context, VoltronConfig config, VoltronUnit... units) throws InitializationException {
        if (!isInitialized()) {
            instance = new Voltron(context, config, units);
        } else {
            // Voltron is already initialized, so just add these unit(s)
            instance.addunits(units);
        }
    }

    private void addunits(VoltronUnit... units) {
        // The first unit registered for a class wins, and a later one of the same class is dropped
        // without notice.
        for (VoltronUnit unit : units) {
            // add units while checking for duplicates
            if (!unitMap.containsKey(unit.getClass())) {
                unitMap.put(unit.getClass(), unit);
            }
        }
        // Logs the full unit list after every add, not only at the first initialization.
        Stump.d("Voltron has Initialized with the following modules: " + getUnitsString());
    }

    private String getUnitsString() {
        StringBuilder unitsString = new StringBuilder(" { ");
        for (Class<? extends VoltronUnit> unit : unitMap.keySet()) {
            unitsString.append(unit.getSimpleName()).append(" ");
        }
        unitsString.append("}");
        return unitsString.toString();
    }

    public static Voltron getInstance() throws InitializationException {
        assertVoltronInitialization();
        return instance;
    }

    public static Context getAppContext() throws InitializationException {
        assertVoltronInitialization();
        return instance.appContext;
    }

    /**
     * Unlike the other accessors, this skips the initialization check, so with() must have run
     * before it is called.
     */
    public static Activity getCurrentActivity(){
        return instance.lifeCycleHelper.getActivity();
    }

    /**
     *
     * Retrieves one of the units of logic associated with this unit.
     *
     * @param unitClass the module to retrieve
     * @param <T> a subclass of a VoltronUnit
     * @return the requested unit
     * @throws InitializationException thrown if Voltron or this module has not been initialized
     */
    public static <T extends VoltronUnit> T getUnit(Class<T> unitClass) throws InitializationException {
        assertVoltronInitialization();
        if (isUnitInitialized(unitClass)) {
            // The cast holds because addunits stores each unit under its own class.
            return (T) instance.unitMap.get(unitClass);
        } else {
            throw new InitializationException(unitClass.getSimpleName() + " has not been initialized using Voltron.with()");
        }
    }

    /**
     * Drops the Voltron instance, so that the next initialization gets a fresh instance of Voltron and all its modules.
     */
    public static void releaseAllUnits() {
        // Unregisters before dropping the instance, so the old tracker stops receiving activity
        // events.
        if (instance != null) {
            ((Application) instance.appContext).unregisterActivityLifecycleCallbacks(instance.lifeCycleHelper);
        }
        instance = null;
    }

    public static VoltronConfig getConfig() throws InitializationException {
        assertVoltronInitialization();
        return instance.config;
    }

    public static void throwOnMainThread() throws IllegalThreadStateException {
        assertVoltronInitialization();
        // Throws only when strict mode is on and the caller is on the main looper's thread. A
        // thread without a looper gets null from myLooper and passes.
        if (instance.config.isStrictModeEnabled() && (Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalThreadStateException("StrictMode: The method called is unsafe on the main thread.");
        }
    }

    private static SharedPreferences getPrefs() throws InitializationException {
        assertVoltronInitialization();
        return getAppContext().getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static String getInstallationId() throws InitializationException {
        assertVoltronInitialization();
        // The first call stores a random UUID, and later calls return it. A stored empty string is
        // also replaced.
        String installationId = getPrefs().getString(KEY_INSTALLATION_ID, null);
        if (TextUtils.isEmpty(installationId)) {
            installationId = UUID.randomUUID().toString();
            // apply writes asynchronously, but the in-memory preferences already return the new
            // value.
            getPrefs().edit().putString(KEY_INSTALLATION_ID, installationId).apply();
        }
        return installationId;
    }
    public static boolean isInitialized() {
        return (instance != null);
    }

    public static boolean isUnitInitialized(Class<? extends VoltronUnit> unitClass) {
        return (isInitialized() && instance.unitMap.containsKey(unitClass));
    }

    private static void assertVoltronInitialization() throws InitializationException {
        if (instance == null) {
            throw new InitializationException("You must call Voltron.with().");
        }
    }

    public static boolean isNetworkAvailible() {
        assertVoltronInitialization();

        // The monitor is created on the first call and reused after that.
        if(instance.networkMonitor == null){
            instance.networkMonitor = new NetworkMonitor(getAppContext());
        }

        return instance.networkMonitor.isOnline();
    }

    /**
     * Constructs the user-agent string.
     * <br/>Format: &lt;product&gt;/&lt;product-version&gt; &lt;OS&gt;/&lt;OS-version&gt; &lt;brand&gt;/&lt;model&gt;
     */
    public static String getUserAgent() {

        // With version name 2.1 on SDK 30, the string is the product name, then /2.1 Android/30,
        // then brand/model.
        StringBuilder userAgentString = new StringBuilder();

        userAgentString.append("Ticketmaster");
        userAgentString.append("/");
        userAgentString.append(getAppVersionName(getAppContext())).append(" ");
        userAgentString.append("Android").append("/").append(Build.VERSION.SDK_INT).append(" ");
        userAgentString.append(Build.BRAND).append("/").append(Build.MODEL);

        return userAgentString.toString();
    }

    public static String getAppVersionName(Context ctx) {
        // Returned if the package lookup throws NameNotFoundException.
        String version = "Unknown version name";
        try {
            PackageInfo appPackageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            version = appPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
