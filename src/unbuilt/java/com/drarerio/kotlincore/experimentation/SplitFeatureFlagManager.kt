package com.drarerio.kotlincore.experimentation

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import dispatchers.DispatcherProvider
import impressions.ImpressionListener
import io.split.android.client.SplitClient
import io.split.android.client.SplitClientConfig
import io.split.android.client.SplitFactory
import io.split.android.client.SplitFactoryBuilder
import io.split.android.client.SplitManager
import io.split.android.client.events.SplitEvent
import io.split.android.client.events.SplitEventTask
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import splitkey.SplitUserKey

/**
 * Manages Split.io feature flags: SDK initialization, readiness checks,
 * feature flag evaluation and dynamic config value retrieval.
 */
internal object SplitFeatureFlagManager {
    private const val TAG = "SplitFeatureFlagManager"
    /**
     * 10000 ms is 10 s. Reaching it only produces a warning log.
     */
    private const val SDK_READY_TIMEOUT_MS = 10000L
    private const val SPLIT_IMPRESSION_REFRESH_RATE = 60
    private const val SPLIT_PREFS_NAME = "com.drarerio.kotlincore.experimentation.SplitFeatureFlagManager"

    // Number of characters to log from the API key for debugging purposes
    private const val API_KEY_LOG_PREFIX_LENGTH = 10

    // Scope for SDK readiness monitoring; cancelled on shutdown
    private val sdkMonitoringScope = CoroutineScope(DispatcherProvider.dispatcher() + SupervisorJob())

    /**
     * Assigned only in initializeSdk.
     */
    private lateinit var persistentDeviceGuid: String
    private var fixedIdClient: SplitClient? = null

    /**
     * Generates or retrieves a persistent GUID per device using SharedPreferences.
     */
    @JvmStatic
    fun getDeviceGuid(context: Context): String {
        val prefs = context.getSharedPreferences(SPLIT_PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getString("device_guid", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_guid", it).apply()
        }
    }

    private var splitManager: SplitManager? = null

    /**
     * Accessible from outside. Callers should check isReady first, since reading it before
     * initialization throws.
     */
    lateinit var splitClient: SplitClient

    /**
     * Returns whether the Split client has reached READY state.
     * Returns false instead of accessing an uninitialized client.
     */
    @JvmStatic
    fun isReady(): Boolean {
        // Checking isInitialized first means a call before initialization, or after a failed SDK
        // build, returns false instead of throwing.
        return this::splitClient.isInitialized && splitClient.isReady
    }

    /**
     * Gets the list of all available Split names (feature flags).
     * Returns empty list if not initialized or SplitManager unavailable.
     */
    fun getSplitNames(): List<SplitKey> {
        // splitManager stays null until attachClient succeeds.
        val manager = splitManager ?: return emptyList()
        val names = manager.splitNames()
        return names.map { SplitKeyWrapper(it) }
    }

    /**
     * Get feature flag treatment for a given split key.
     *
     * If the client is not ready, returns null.
     *
     * @param splitKey The split key to get treatment for
     * @param attributeGroup Primary attribute group for targeting
     * @param attributePlaceholder Optional fallback attribute group
     * @return Treatment string ("on", "off", or "control")
     */
    internal fun getTreatment(
        splitKey: SplitKey,
        attributeGroup: AttributeGroup,
        attributePlaceholder: AttributeGroup?
    ): String? {
        return if (isReady()) {
            val attributeMap = SplitConfig.mergeAttributes(attributeGroup, attributePlaceholder)
            resolveClient(splitKey).getTreatment(splitKey.trialName, attributeMap)
        } else null
    }

    /**
     * Get feature flag treatment with configuration data.
     *
     * Returns a Pair of (treatment, configJson) where configJson may be null
     * if no dynamic configuration is available.
     *
     * @param splitKey The split key to get treatment for
     * @return Pair of (treatment string, JSON config string)
     */
    @JvmStatic
    internal fun fetchTreatmentWithConfig(splitKey: SplitKey): Pair<String?, String?> {
        return if (isReady()) {
            val treatmentResult = resolveClient(splitKey).getTreatmentWithConfig(splitKey.trialName, SplitConfig.emptyAttributes().toMap())
            Pair(treatmentResult.treatment(), treatmentResult.config())
        } else {
            Pair(null, null)
        }
    }

    @JvmStatic
    internal fun getIntConfig(splitKey: SplitKey, configKey: String, default: Int): Int {
        val config = fetchTreatmentWithConfig(splitKey).second
        // A null config (client not ready, or no config attached) and an empty string both return
        // default without parsing.
        if (config.isNullOrEmpty()) return default
        return try {
            // The value is read as a string and then parsed. Both 25 and "25" give 25, while 25.5
            // or "abc" fall back to default. Malformed JSON is caught below.
            JSONObject(config).optString(configKey, default.toString()).toIntOrNull() ?: default
        } catch (e: Exception) {
            Log.d(TAG, "Error parsing JSONObject for key=${splitKey.trialName}: ${e.message}")
            default
        }
    }

    /**
     * Returns the "percentage" config value of the split named by the dynamic variable,
     * or the variable's default value if none is configured.
     */
    @JvmStatic
    fun getPercentage(dynamicVariable: DynamicVariable): Int {
        val percentage = getIntConfig(object : SplitKey {
            override val trialName: String = dynamicVariable.trialName
        }, "percentage", dynamicVariable.defaultValue)
        // Both branches return percentage; they differ only in the log line.
        if (percentage == dynamicVariable.defaultValue) {
            Log.d(TAG, "Using default percentage for ${dynamicVariable.trialName}: $percentage")
            return percentage
        }
        Log.d(TAG, "Using configured percentage for ${dynamicVariable.trialName}: $percentage")
        return percentage
    }

    /**
     * Checks if a feature flag treatment is "on".
     *
     * Convenience method that checks if the treatment equals "on".
     */
    internal fun isTreatmentOn(splitKey: SplitKey,
                               attributeGroup: AttributeGroup,
                               attributePlaceholder: AttributeGroup? = null): Boolean {
        // A null treatment (client not ready) never equals "on", so the flag reads as off.
        return getTreatment(splitKey, attributeGroup, attributePlaceholder).equals("on", ignoreCase = true)
    }

    /**
     * Checks if a feature flag treatment is "on" with default attributes.
     *
     * Convenience method that checks if the treatment equals "on".
     */
    internal fun isFlagOn(splitKey: SplitKey): Boolean {
        return isTreatmentOn(splitKey, SplitConfig.emptyAttributes())
    }

    // Initializes the SDK. Must be called before any splits evaluations occur.
    @JvmStatic
    fun initialize(applicationContext: Application) {
        initializeSdk(applicationContext)
    }

    /**
     * Initializes the Split.io SDK programmatically.
     *
     * @param apiKey The Split.io API key
     * @param userKey The Split.io user key
     * @param appVersion The application version
     * @param packageName The application package name
     */
    @JvmStatic
    fun initializeSdk(
        applicationContext: Application,
        apiKey: String? = null,
        userKey: String? = null,
        appVersion: String? = null,
        packageName: String? = null
    ) {
        // persistentDeviceGuid must be set before attachClient, which keys the fixed-ID client
        // with it. Any read before initializeSdk runs throws UninitializedPropertyAccessException.
        persistentDeviceGuid = getDeviceGuid(applicationContext)

        val resolvedApiKey = apiKey ?: getApiKey(applicationContext)
        // With no explicit userKey, the primary and fixed-ID clients share the device GUID as
        // their key.
        val resolvedUserKey = userKey ?: persistentDeviceGuid
        val resolvedAppVersion = appVersion ?: getAppVersion(applicationContext)
        val resolvedPackageName = packageName ?: applicationContext.packageName

        logApiKeyPrefix(resolvedApiKey, resolvedUserKey, resolvedAppVersion, resolvedPackageName)
        configureSdk(resolvedAppVersion, resolvedPackageName, resolvedUserKey)
        startClient(applicationContext, resolvedApiKey, resolvedUserKey)
    }

    private fun getApiKey(applicationContext: Application): String {
        // Only used when no apiKey is passed. Debuggable builds get the STAGE key, all others the
        // PROD key.
        return if ((applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            SdkEnvironment.STAGE.key
        } else {
            SdkEnvironment.PROD.key
        }
    }

    private fun getAppVersion(applicationContext: Application): String {
        return try {
            // versionName may be null. Both null and a lookup failure yield "unknown".
            applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
                ?: "unknown"
        } catch (e: Exception) {
            Log.w(TAG, "Failed to retrieve app version: ${e.message}")
            "unknown"
        }
    }

    private fun attachClient(split: SplitFactory) {
        splitClient = split.client()
        splitManager = split.manager()
        // This second client is always keyed by the device GUID, independent of the resolved user
        // key.
        fixedIdClient = split.client(SplitUserKey(persistentDeviceGuid))
        splitClient.isReady
    }

    private fun startClient(applicationContext: Application, resolvedApiKey: String, resolvedUserKey: String) {
        // Build failures are logged and swallowed, so splitClient can stay uninitialized. isReady,
        // whenClientReady and shutdown all guard against that.
        try {
            initializeClient(
                apiKey = resolvedApiKey,
                userKey = resolvedUserKey,
                application = applicationContext
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize Split client: $e")
        }
    }

    private fun initializeClient(
        apiKey: String,
        userKey: String,
        application: Application,
        impressionListener: ImpressionListener? = null
    ) {
        try {
            // attachClient must assign splitClient before registerSdkListeners reads it. If the
            // build throws, no listeners are registered.
            attachClient(buildClient(apiKey, userKey, buildConfig(impressionListener), application))
            registerSdkListeners()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize client: $e")
        }
    }

    private fun buildConfig(impressionListener: ImpressionListener?): SplitClientConfig {
        // Both branches use the same refresh rate, and a listener is added only when non-null.
        // startClient never passes a listener, so the second branch is the one taken.
        return impressionListener?.let {
            SplitClientConfig.builder()
                .impressionListener(it)
                .impressionsRefreshRate(SPLIT_IMPRESSION_REFRESH_RATE)
                .build()
        } ?: SplitClientConfig.builder()
            .impressionsRefreshRate(SPLIT_IMPRESSION_REFRESH_RATE)
            .build()
    }

    private fun buildClient(
        apiKey: String,
        userKey: String,
        config: SplitClientConfig,
        application: Application
    ) = SplitFactoryBuilder.build(apiKey, SplitUserKey(userKey), config, application)

    private fun resolveClient(splitKey: SplitKey): SplitClient {
        // FIXED_ID flags are evaluated with the client keyed by the device GUID, so the treatment
        // follows this install even when a different userKey was passed. If that client was never
        // built, the primary client is used.
        return if (splitKey is FeatureFlag && splitKey.trafficType == TrafficType.FIXED_ID) {
            fixedIdClient ?: splitClient
        } else {
            splitClient
        }
    }

    /**
     * The device GUID stored in SplitConfig is the resolved user key. It matches
     * persistentDeviceGuid only when no userKey was supplied.
     */
    private fun configureSdk(appVersion: String, packageName: String, userKey: String) {
        SplitConfig.setAppVersion(appVersion)
        SplitConfig.setPackageName(packageName)
        SplitConfig.setDeviceGuid(userKey)
    }

    /**
     * Logs the API key prefix for debugging purposes.
     */
    private fun logApiKeyPrefix(apiKey: String, userKey: String, appVersion: String, packageName: String) {
        // take returns the whole key when it is shorter than the prefix length.
        val apiKeyPrefix = apiKey.take(API_KEY_LOG_PREFIX_LENGTH)
        Log.i(TAG, "Initializing Split.io with API key: ${apiKeyPrefix}..., User Key: $userKey, App Version: $appVersion, Package: $packageName")
    }

    /**
     * Registers listeners for SDK lifecycle events (ready and timeout).
     * Also checks readiness once after SDK_READY_TIMEOUT_MS.
     */
    private fun registerSdkListeners() {
        // The delayed check runs in sdkMonitoringScope, so shutdown cancels it. It only logs and
        // never changes state.
        sdkMonitoringScope.launch {
            delay(SDK_READY_TIMEOUT_MS)
            if (!splitClient.isReady) {
                Log.w(TAG, "SDK ready timeout reached after ${SDK_READY_TIMEOUT_MS}ms,  Split.io features will not be checked.")
            }
        }
        splitClient.on(SplitEvent.SDK_READY, createReadyListener())
        splitClient.on(SplitEvent.SDK_READY_TIMED_OUT, createTimeoutListener())
    }

    /**
     * Creates a listener for SDK READY event.
     * Logs all available splits and evaluates all enum feature flags.
     */
    private fun createReadyListener(): SplitEventTask = object : SplitEventTask() {
        override fun a(client: SplitClient) {
            Log.d(TAG, "SDK is ready: ${splitClient.isReady}")
            Log.d(TAG, "Available splits: ${getSplitNames()}")

            try {
                // Every enum entry is evaluated once on readiness and logged; no result is cached.
                val flags = FeatureFlag.entries
                Log.d(TAG, "Syncing ${flags.size} feature flags")
                flags.forEach { flag ->
                    syncFlag(flag)
                }
            } catch (ex: Exception) {
                Log.w(TAG, "Failed to sync feature flags: ${ex.message}")
            }
        }

        override fun b(client: SplitClient) {}

    }

    /**
     * Fetches the latest treatment and config for a flag and logs them.
     * Only used for enum-based flags that have trafficType set.
     */
    private fun syncFlag(flag: FeatureFlag) {
        val (treatment, config) = fetchTreatment(flag)
        val enabled = treatment.equals("on", ignoreCase = true)

        Log.d(
            TAG,
            "Sync flag Controller: subkey=${flag.trialName}, trafficType=${flag.trafficType}, treatment=$treatment, enabled=$enabled, config=$config"
        )

        if (flag.trafficType == TrafficType.FIXED_ID) {
            Log.d(TAG, "Flag evaluated with device key: $persistentDeviceGuid")
        }
    }

    /**
     * Evaluates a flag with the default attributes, without checking readiness.
     */
    private fun fetchTreatment(flag: FeatureFlag): Pair<String?, String?> {
        val treatmentResult = resolveClient(flag).getTreatmentWithConfig(flag.trialName, SplitConfig.emptyAttributes().toMap())
        return Pair(treatmentResult.treatment(), treatmentResult.config())
    }

    /**
     * Creates a listener for SDK TIMED_OUT event.
     * Called when SDK fails to reach READY state within timeout period.
     */
    private fun createTimeoutListener(): SplitEventTask = object : SplitEventTask() {
        override fun a(client: SplitClient) {}
        override fun b(client: SplitClient) {}
    }

    /**
     * Adds a Split event listener.
     */
    @JvmStatic
    fun addEventListener(event: SplitEvent, task: SplitEventTask) {
        // Called before initialization, the registration is dropped with a warning, not queued.
        whenClientReady("on") { client ->
            client.on(event, task)
        }
    }

    /**
     * Runs the block with the Split client only when the client has been initialized.
     */
    private fun whenClientReady(operation: String, block: (SplitClient) -> Unit) {
        if (!this::splitClient.isInitialized) {
            Log.w(TAG, "Split client not initialized, skipping $operation")
            return
        }
        block(splitClient)
    }

    /**
     * Shuts down the SDK and cancels monitoring coroutines.
     */
    @JvmStatic
    fun shutdown() {
        // Cancelling first stops the pending readiness check before the clients it reads are
        // destroyed.
        sdkMonitoringScope.cancel()
        fixedIdClient?.destroy()
        if (this::splitClient.isInitialized) {
            splitClient.destroy()
        }
    }

    /**
     * Available SDK environments with their corresponding API keys.
     */
    enum class SdkEnvironment(val key: String) {
        PROD("YOUR_SPLIT_PROD_SDK_KEY"),
        STAGE("YOUR_SPLIT_STAGE_SDK_KEY")
    }

    /**
     * Wraps raw names from splitNames() so they can be returned as SplitKey. As a data class, it
     * gives equality by trialName.
     */
    private data class SplitKeyWrapper(override val trialName: String) : SplitKey
}
