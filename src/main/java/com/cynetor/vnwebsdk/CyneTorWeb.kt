package com.cynetor.vnwebsdk

import android.content.Context
import android.net.Uri
import android.view.View
import com.cynetor.vnwebsdk.deeplink.VNOrderDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNRVCDeepLinkHandler
import com.cynetor.vnwebsdk.deeplink.VNWalletDeepLinkHandler
import com.cynetor.vnwebsdk.models.SectionRowSeat
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.models.VenueMapping
import com.cynetor.vnwebsdk.protocol.PaymentProcessable
import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.cynetor.vnwebsdk.protocol.VNDeepLinkable
import com.cynetor.vnwebsdk.util.PrivateKeyUtil
import com.cynetor.vnwebsdk.util.Utils
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import org.json.JSONObject

const val ALGORITHM = "EC"

val TAG = CyneTorWeb::class.qualifiedName

const val DOMAIN = "ordernext.com"

const val PATH = "websdk"

const val PROTOCOL = "https://"

const val HEADER_CLAIMS_ENCODING = "UTF-8"

/**
 * The ES256 signing header pairs with the EC key algorithm above.
 */
const val HEADER = "{\"alg\":\"ES256\",\"typ\":\"JWT\"}"

/**
 * [url] with its scheme and host replaced by the stand-in's (system property `standin.url`) where
 * that is set; unchanged otherwise.
 */
internal fun standIn(url: String): String =
    System.getProperty("standin.url")?.let { url.replaceFirst(Regex("^https://[^/]+"), it) } ?: url

/**
 * `CyneTorWeb` offers additional configurations and
 * functionalities for the Venue Next Web Javascript SDK.
 *
 * Properties and methods are accessible through a Singleton object instance.
 */

object CyneTorWeb: VNDeepLinkable {
    var org: String? = null
    var env: String? = null
    var instance: String? = null

    var configUrl: String? = null

    var currentDomain: String? = null
        private set
    var privateKeyAssetName: String? = null
    var privateKeyString: String? = null
    var signedJWT: String? = null
    var currentUser: User? = null
        private set
    private var sectionRowSeat: SectionRowSeat? = null
    var analyticsListeners: MutableList<VNAnalyticsInterface>? = mutableListOf<VNAnalyticsInterface>()
    var processorListeners: MutableList<PaymentProcessable> = mutableListOf<PaymentProcessable>()
    internal var isExternalPaymentProcessor: Boolean = false;
    var supportsMultipleOrders: Boolean = true

    // Deep link variables
    private val deepLinkableListeners: MutableSet<VNDeepLinkable> = mutableSetOf(
        VNRVCDeepLinkHandler(),
        VNOrderDeepLinkHandler(),
        VNWalletDeepLinkHandler()
    )

    fun getSectionRowSeat(): SectionRowSeat? {
        return sectionRowSeat
    }

    /**
     * Uses the allseer API endpoint to retrieve venue mapping
     * information given some External IDs associated to OrderNext instances.
     *
     * @param context The context used to return to the UI thread.
     * @param externalRefIds The external ID strings to get venue mapping data for.
     * @param completion The closure to execute on the UI thread with the retrieved VenueMapping.
     *   It is not called if the network call fails.
     * @note This endpoint is targeting the `tm` brand.
     */
    fun retrieveExternalVenueMapping(
        context: Context,
        externalRefIds: List<String>,
        completion: (VenueMapping) -> Unit
    ) {
            var baseUrl = standIn("https://allseer.prd.sol.vnops.net/v1/brands/tm/")

            // Joins the IDs with "+", e.g. ["a", "b", "c"] gives ".../brands/tm/a+b+c". An empty
            // list requests the base path alone.
            externalRefIds.forEachIndexed { i, element ->
                if (i == externalRefIds.size - 1) { // if the last element
                    baseUrl += element
                } else {
                    baseUrl += "$element+"
                }
            }

            // readText blocks, so the request and the decoding run on a worker thread and only the
            // completion goes back to the UI thread.
            thread {
                val json: String = try {
                    URL(baseUrl).readText()
                } catch (e: Exception) {
                    // On any network failure the completion is never called.
                    return@thread
                }
                val venueMapping: VenueMapping = try {
                    Json.decodeFromString(VenueMapping.serializer(), json);
                } catch (e: Exception) {
                    // An unreadable body is treated like a network failure.
                    return@thread
                }

                Utils.Thread.runOnUiThread(context) {
                    completion(venueMapping);
                }
            }

    }
    
    /**
     * Set the OrderNext [org] and [instance] domain value environment to production.
     *
     * @param org Organization Key.
     * @param instance Instance Key.
     *
     * ```
     * CyneTorWeb.initialize("org", "instance")
     * ```
     */
    fun initialize(org: String, instance: String) {
        this.org = org
        this.instance = instance
        this.env = "prd";
        this.configUrl = standIn("https://cynetor.prd.api.vnops.net/configurations/public?org="+this.org+"&env="+this.env+"&scope=public&time=runtime");
        this.currentDomain = standIn("https://"+instance+".ordernext.com/websdk");
    }

    /**
     * Set the OrderNext [org] and [instance] domain value for a particular environment.
     *
     * @param org Organization Key.
     * @param instance Instance Key.
     * @param env Environment Key.
     *
     * ```
     * CyneTorWeb.initialize("org", "instance", "prd")
     * ```
     */
    fun initialize(org: String, instance: String, env: String) {
        this.org = org
        this.instance = instance
        this.env = env

        // An env other than dev, prd or qa leaves configUrl as it was before this call.
        if(env == "dev") {
            this.configUrl  = standIn("https://cynetor.dev.api.vndev.net/configurations/public?org="+this.org+"&env="+this.env+"&scope=public&time=runtime");
        } else if (env == "prd") {
            this.configUrl = standIn("https://cynetor.prd.api.vnops.net/configurations/public?org="+this.org+"&env="+this.env+"&scope=public&time=runtime");
        } else if(env == "qa") {
            this.configUrl = standIn("https://cynetor.qa.api.vnops.net/configurations/public?org="+this.org+"&env="+this.env+"&scope=public&time=runtime");
        }

        this.currentDomain = standIn("https://"+instance+"-"+env+".ordernext.com/websdk");
    }

    /**
     * Set [org], [instance] and [env] and use [domain] as the full web SDK domain.
     * The configuration URL always targets production.
     */
    fun initializeWithFullDomainName(domain: String, org: String, instance: String, env: String) {
        this.org = org
        this.instance = instance
        this.env = env
        this.configUrl = standIn("https://cynetor.prd.api.vnops.net/configurations/public?org="+this.org+"&env="+this.env+"&scope=public&time=runtime");
        // "/websdk" is appended directly, so the domain is expected without a trailing slash.
        this.currentDomain = standIn("$domain/websdk");
    }
    
    /**
     * Set the current user. With a user set, a bearer token is built from
     * the configured private key or signed JWT.
     *
     * @param user A `User` with user data.
     *
     * ```
     * CyneTorWeb.setUser(User("email", "firstname", "lastname"))
     * ```
     */
    fun setUser(user: User) {
        this.currentUser = user

    }

    /**
     * Replace the current [user] with an empty user.
     */
    fun userLogout() {
        // currentUser stays non-null after logout, so getBearerToken still builds a token from the
        // configured keys.
        this.currentUser = User("")
    }

    /**
     * Add [analytics] to the analytics listeners.
     */
    fun configureAnalytics(analytics: VNAnalyticsInterface) {
        // If analyticsListeners has been set to null, the listener is not stored.
        this.analyticsListeners?.add(analytics);
    }

    /**
     * Load the runtime configuration of the OrderNext instance. If its payments
     * provider is not shift4, [processor] is registered as external payment
     * processor and [completion] is called with null; otherwise [completion]
     * receives an exception. Nothing is called if the configuration can't be loaded.
     */
    fun configureExternalPaymentProcessor(
        context: Context,
        processor: PaymentProcessable,
        completion: (Exception?) -> Unit
    ) {

        thread {
            val jsonText: String = try {
                // If no initialize call has set configUrl, the URL cannot be built, and the
                // exception is caught like a network failure.
                URL(this@CyneTorWeb.configUrl).readText()
            } catch (e: Exception) {
                return@thread
            }
            val config: Any = try {
                val jsonObj = JSONObject(jsonText)
                // The key follows the environment, e.g. "prd_public_runtime".
                jsonObj.get(this@CyneTorWeb.env+"_public_runtime")
            } catch (e: Exception) {
                return@thread
            }

            Utils.Thread.runOnUiThread(context) {
                // If the entry is not a JSON object or lacks a payments provider, the completion is never called.
                if(config is JSONObject && config.has("payments_provider")) {
                    val paymentProvider = config.get("payments_provider").toString()
                    if(paymentProvider == "shift4") {
                        completion(Exception("OrderNext instance "+this@CyneTorWeb.instance+"-"+this@CyneTorWeb.env+" is not configured for External payments"))
                    } else {
                        this@CyneTorWeb.isExternalPaymentProcessor = true;
                        // Each successful call adds the processor again, so repeated calls leave
                        // duplicates in the list.
                        this@CyneTorWeb.processorListeners.add(processor)
                        completion(null)
                    }
                }
            }
        }
    }

    /**
     * Sets the user's [sectionRowSeat].
     */
    fun setSectionRowSeat(sectionRowSeat: SectionRowSeat) {
        this.sectionRowSeat = sectionRowSeat;
    }

    /**
     * Returns a bearer token for the current user: signed with the private key
     * asset, else with the private key string, else the preset signed JWT.
     * Returns null if no user is set.
     */
    internal fun getBearerToken(context: Context ): String? {
        var bearerToken: String? = null

        if(this.currentUser != null) {
            // Guards
            privateKeyAssetName?.let {
                bearerToken = PrivateKeyUtil.getSignedJWTFromAssets(it, context);
            } ?: privateKeyString?.let {
                bearerToken = PrivateKeyUtil.getSignedJWTFromString(it, context);
            } ?: signedJWT?.let {
                bearerToken = signedJWT
            }
        }

        return bearerToken;

    }

    // DEEP LINKING

    /**
     * Returns true if the [uri] host is `vn` and any [VNDeepLinkable] member can handle the [uri].
     */
    override fun canHandleDeepLink(uri: Uri): Boolean {
        // Only URIs whose host is exactly "vn" are passed to the handlers.
        return if(uri.host == "vn") {
            deepLinkableListeners.any {
                it.canHandleDeepLink(uri)
            }
        } else {
            false
        }
    }

    /**
     * Passes the [uri] to the first [VNDeepLinkable] member that can handle it, if any.
     */
    override fun handleDeepLink(view: View, uri: Uri, context: Context) {
        // mutableSetOf keeps insertion order, so when several handlers accept a URI, the RVC
        // handler wins over the order and wallet handlers.
        deepLinkableListeners.firstOrNull {
            it.canHandleDeepLink(uri)
        }?.handleDeepLink(view, uri, context)
    }
}
