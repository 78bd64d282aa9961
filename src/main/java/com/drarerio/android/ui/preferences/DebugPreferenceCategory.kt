/*
 * Builds a debug settings section for an AndroidX preference screen, adding its child rows only
 * once the group is attached to a PreferenceManager. The mobile profile ID row is added in every
 * build, and the user ID row whenever the user ID is positive; every other row is added only when
 * DebugFlags.IS_DEBUG is set. Most rows either store a value in SharedPreferences and then restart
 * the process through a delayed alarm, or open a screen, dialog or network request whose result is
 * reported with a toast. Feature flag overrides live in their own SharedPreferences file, which
 * both the flag dialog and FeatureFlagProvider read. Several rows cast context to Activity or
 * FragmentActivity, so the group must be inflated with an activity context.
 */
package com.drarerio.android.ui.preferences

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.CheckBoxPreference
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import dispatchers.AppDispatchers
import com.drarerio.android.R
import com.drarerio.android.TooltipPreferences
import com.drarerio.android.activity.LoadingActivity
import com.drarerio.android.coshopping.CoShoppingRepository
import com.drarerio.android.coshopping.CoShoppingStatusInformation
import com.drarerio.android.coshopping.CoShoppingViewModel
import com.drarerio.android.coshopping.CoShoppingViewModelFactory
import com.drarerio.android.network.Callback
import com.drarerio.android.network.ResetNeighborhoodSurveyResponsesMutation
import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.network.api.graphql.services.NeighborhoodSurveyService
import com.drarerio.android.network.api.models.UpdateInfoModel
import com.drarerio.android.network.api.models.UpdateMessage
import com.drarerio.android.network.api.models.UpdateStatus
import com.drarerio.android.network.api.models.neighborhoodsurvey.NeighborhoodSurveyMutationResponseConverter
import com.drarerio.android.network.api.services.DebugServiceWrapper
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.ndp.NdpIntentFactory
import com.drarerio.android.onboarding.OnboardingStatus
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.savedSearches.ResultDispatcher
import com.drarerio.core.CoreApplication
import com.drarerio.core.preferences.shared.SharedPreferencesStore
import com.drarerio.core.user.UserManager
import com.drarerio.kotlincore.utils.StringUtils
import ea.IntentFactory
import features.FeatureFlagNames
import features.FeatureFlagOverride
import features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tokens.AuthTokenProvider
import pc.UpdateIntentFactory
import config.DebugFlags
import dialog.ThemedDialogBuilder

class DebugPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PreferenceGroup(context, attrs, defStyleAttr) {
    private lateinit var apiUrlPref: EditTextPreference
    private lateinit var gqlUrlPref: EditTextPreference

    /**
     * Sets a custom header layout, and picks a title by build type; non-debug builds show only the
     * profile ID and user ID rows, which the shorter title matches.
     */
    init {
        isEnabled = true
        layoutResource = R.layout.debug_settings_header
        title = if (DebugFlags.IS_DEBUG) "Debug (for internal use only)" else "Mpid & Uid"
    }

    /**
     * Adds two rows that open the update screen from the same two sample messages: one plain
     * update-available case, and one with the unsupported-OS status and the boolean set to true,
     * which the row title pairs with a disabled back button.
     */
    private fun addUpdatePreferences() {
        val updateMessageList = java.util.ArrayList<UpdateMessage>()
        updateMessageList.add(
            UpdateMessage(
                "Bugs won't help you discover a place you'll love to live. So our engineers did the neighborly things and politely removed them.",
                "What's New"
            )
        )
        updateMessageList.add(
            UpdateMessage(
                "Your device is running an older version of the Operating System. Please update ot the latest OS to take advantage of all the features.",
                "App Update available but needs the latest OS"
            )
        )

        val updatePreference = Preference(context)
        // A new UpdateInfoModel is built on each click, and returning true marks the click as
        // handled.
        updatePreference.setOnPreferenceClickListener {
            val data =
                UpdateInfoModel(
                    UpdateStatus.UPDATE_AVAILABLE,
                    false,
                    "Update Available",
                    updateMessageList
                )

            context.startActivity(
                UpdateIntentFactory.create(
                    context,
                    data
                )
            )
            true
        }
        updatePreference.setTitle("Launch Update Version Screen")
        addPreference(updatePreference)

        val updateOSPreference = Preference(context)
        updateOSPreference.setOnPreferenceClickListener {
            val data =
                UpdateInfoModel(
                    UpdateStatus.UPDATE_AVAILABLE_WITH_UNSUPPORTED_OS,
                    true,
                    "Update Available",
                    updateMessageList
                )

            context.startActivity(
                UpdateIntentFactory.create(
                    context,
                    data
                )
            )
            true
        }
        updateOSPreference.setTitle("Launch Update OS Screen With Back Disabled")
        addPreference(updateOSPreference)
    }

    /**
     * Keeps a User-Agent source override under "debug_user_agent_source" in the
     * "drarerio_preferences" file; with nothing stored, the default built from
     * DebugFlags.API_SOURCE is shown.
     */
    private fun addUserAgentSourcePreference() {
        val sharedPreferences = context.getSharedPreferences("drarerio_preferences", Context.MODE_PRIVATE)
        val defaultSource = "app-source/" + DebugFlags.API_SOURCE
        val userAgentKey = "debug_user_agent_source"

        val userAgentSourcePref = EditTextPreference(context)
        userAgentSourcePref.setKey(userAgentKey)
        userAgentSourcePref.setTitle("User-Agent Source")
        // takeIf treats an empty stored string like a missing one, so both show the default
        // followed by " (default)".
        userAgentSourcePref.setSummary(
            sharedPreferences.getString(userAgentKey, null)?.takeIf { it.isNotEmpty() } ?: "$defaultSource (default)"
        )
        userAgentSourcePref.dialogTitle = userAgentSourcePref.title
        userAgentSourcePref.setText(
            sharedPreferences.getString(userAgentKey, null)?.takeIf { it.isNotEmpty() } ?: defaultSource
        )
        // An empty value or the default falls back to showing the default. Any other trimmed value
        // is written under userAgentKey in "drarerio_preferences".
        userAgentSourcePref.setOnPreferenceChangeListener { preference, newValue ->
            val newSource = (newValue as String).trim()
            // An empty value or the default value removes the override
            if (newSource.isEmpty() || newSource == defaultSource) {
                sharedPreferences.edit().remove(userAgentKey).apply()
                preference.setSummary("$defaultSource (default)")
            } else {
                sharedPreferences.edit().putString(userAgentKey, newSource).apply()
                preference.setSummary(newSource)
            }
            true
        }
        addPreference(userAgentSourcePref)
    }

    /**
     * Preference keys come from string resources, so the keys written here match those that other
     * code reads through the same resources.
     */
    private fun getStringRes(id: Int) = context.resources.getString(id)


    /**
     * Restarts the process into the home intent after the short delay in restartWithDelay.
     */
    private fun restartApp() {
        val reviewIntent = IntentFactory.getHomeIntent(context)
        restartWithDelay(reviewIntent)
    }

    /**
     * A user ID of zero or below means there is no user, so the row is left out entirely.
     */
    private fun addUserIdPreference() {
        val userId = UserManager.getInstance()!!.userId
        if (userId <= 0) {
            return
        }

        val userIdPreference = EditTextPreference(context)
        userIdPreference.setTitle("User ID")
        // In non-debug builds the value can be seen but not edited.
        if (!DebugFlags.IS_DEBUG) {
            userIdPreference.isEnabled = false
        }
        userIdPreference.setSummary(UserManager.getInstance()!!.userIdText)
        userIdPreference.setText(UserManager.getInstance()!!.userIdText)
        userIdPreference.setKey(getStringRes(R.string.pref_key_user_id))
        userIdPreference.setOnPreferenceChangeListener { preference, newValue ->
            val newId = newValue.toString().trim { it <= ' ' }
            val parsedId = newId.toLongOrNull()
            if (parsedId != null) {
                userIdPreference.setText(newId)
                userIdPreference.setSummary(newId)
                UserManager.getInstance()?.userId = parsedId
            }
            // Returning false stops the framework from storing the raw input. Text and summary are
            // set by hand above, and input that is not a number changes nothing.
            false
        }
        addPreference(userIdPreference)
    }

    /**
     * Handler() uses the calling thread's Looper, here the main thread of the click listeners, so
     * the listener returns and its toast is queued before the process is killed 500 ms later.
     */
    private fun restartWithDelay(intent: Intent) {
        Handler().postDelayed({ killAndRestart(intent) }, 500)
    }

    // Schedules the intent shortly in the future, then kills the process so the app restarts with it
    private fun killAndRestart(intent: Intent) {
        // The alarm has to be set before the process is killed, since nothing in this process runs
        // afterwards; the PendingIntent uses request code 0 and FLAG_IMMUTABLE.
        val firstIntent = PendingIntent.getActivity(CoreApplication.getInstance(), 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val mgr = CoreApplication.getInstance().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Kotlin's indexed-set syntax calls AlarmManager.set(RTC, now + 1000 ms, firstIntent), so
        // the activity starts about one second after the kill; RTC does not wake a sleeping
        // device.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = firstIntent
        Process.killProcess(Process.myPid())
        System.exit(10)
    }

    /**
     * Lists FeatureFlags.names, plus FeatureFlagNames.extra in debug builds, and pre-checks each
     * entry from FeatureFlags.isEnabled at the moment the dialog opens.
     */
    private fun showFeatureFlagDialog() {
        var flagsToSwitch = FeatureFlags.names
        if (DebugFlags.IS_DEBUG) {
            flagsToSwitch += FeatureFlagNames.extra
        }

        val flagStatuses = BooleanArray(flagsToSwitch.size)
        for (i in flagsToSwitch.indices) {
            flagStatuses[i] = FeatureFlags.isEnabled(flagsToSwitch[i])
        }

        val b = ThemedDialogBuilder(context)
        b.setTitle("Toggle to enable/disable feature flags")
                .setMultiChoiceItems(flagsToSwitch, flagStatuses) { dialogInterface: DialogInterface, index: Int, isChecked: Boolean ->
                    b.context.getSharedPreferences(FEATURE_FLAG_PREFERENCES_KEY, Context.MODE_PRIVATE).edit().putBoolean(flagsToSwitch[index], isChecked).apply()
                    CoreApplication.getInstance().reloadSettings()
                }
        b.setPositiveButton("OK", null)
        b.show()
    }

    /**
     * Installs or removes the SharedPreferences-backed override provider, saves the master switch,
     * enables or greys out the per-flag dialog row, and reloads settings so flag lookups pick up
     * the change.
     */
    private fun setFeatureFlagsEnabled(prefs: SharedPreferences, featureFlagSettingsPref: Preference, isEnabled: Boolean) {
        if (isEnabled) {
            FeatureFlags.setProvider(FeatureFlagProvider())
        } else {
            FeatureFlags.clearProvider()
        }

        prefs.edit().putBoolean(FEATURE_FLAG_DEBUG_ENABLED, isEnabled).apply()
        featureFlagSettingsPref.isEnabled = isEnabled
        CoreApplication.getInstance().reloadSettings()
    }

    private fun loadTimeoutPreference(timeoutPref: EditTextPreference, timeoutPrefKey: Int) {
        // sharedPreferences is null while the preference has no PreferenceManager, and in that
        // case the row is left unchanged. A missing value reads as "-1", which shows as "-1 ms".
        val prefs = timeoutPref.sharedPreferences ?: return
        val timeout = prefs.getString(getStringRes(timeoutPrefKey), "-1") ?: return
        timeoutPref.setText(timeout)
        timeoutPref.setSummary("$timeout ms")
    }

    private fun shareTextIntent(shareText: String) {
        // The cast needs an Activity context. The resolveActivity check skips the share when no
        // installed app accepts text/plain, instead of letting startActivity throw.
        val shareIntent = ShareCompat.IntentBuilder.from(context as Activity)
            .setType("text/plain")
            .setText(shareText)
            .intent
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
        }
    }

    private fun addSpacerOne() {
    }

    private fun addSpacerTwo() {
    }

    /**
     * Guests get no co-shopping row. The ViewModel is scoped to the activity, and its status is
     * observed with the activity's lifecycle, so results of clearPreferences arrive later as a
     * toast from handleCoShoppingStatus, not as the click's return value.
     */
    private fun addCoShoppingClearPreference() {
        if (UserManager.getInstance()!!.isGuest) {
            return
        }

        val viewModel = ViewModelProvider(context as FragmentActivity, CoShoppingViewModelFactory())
                .get(CoShoppingViewModel::class.java)
        viewModel
                .status
                .observe(context as FragmentActivity) { this.handleCoShoppingStatus(it) }

        val coShoppingPref = Preference(context)
        coShoppingPref.setTitle("Clear CoShopping User Preferences")
        coShoppingPref.setSummary("Terminate co-shopping relationship and remove temporaryId and userId entries from backend co-shopping database")
        coShoppingPref.setOnPreferenceClickListener { preference -> clearCoShoppingPreferences(viewModel, preference) }
        addPreference(coShoppingPref)
    }

    /**
     * Marks onboarding, tooltips, location and flags for reset, clears onboarding status,
     * co-shopping data, pending saved-search results and the shared store, and then restarts into
     * LoadingActivity. Returning false leaves the row's stored state unchanged.
     */
    private fun addRestartAsNewUserPreference() {
        val resetNewUserPref = Preference(context)
        resetNewUserPref.setTitle("Restart app as new user")
        resetNewUserPref.setSummary("This will restart the app as a new user for New User Activation only. Does not clear other settings")
        resetNewUserPref.setOnPreferenceClickListener { preference ->
            val debugPrefs = TooltipPreferences(resetNewUserPref.context)
            debugPrefs.setResetOnboarding(true)
            debugPrefs.setResetTooltips(true)
            debugPrefs.setResetLocation(true)
            debugPrefs.setResetFlags(true)
            OnboardingStatus.forContext(resetNewUserPref.context).clear()
            CoShoppingRepository.getInstance(resetNewUserPref.context).reset()
            ResultDispatcher.getInstance(resetNewUserPref.context).clear()
            SharedPreferencesStore.getInstance(resetNewUserPref.context).clearAll()
            val loadingIntent = Intent(resetNewUserPref.context, LoadingActivity::class.java)
            restartWithDelay(loadingIntent)
            false
        }
        addPreference(resetNewUserPref)
    }

    private fun addCribNotesResetPreference() {
        val resetMpidPref = Preference(context)
        resetMpidPref.setTitle("Crib Notes Backend Mpid Reset")
        resetMpidPref.setSummary("Clicking this will send a request to reset your mpid on Crib Notes")
        resetMpidPref.setOnPreferenceClickListener {
            // The GraphQL mutation runs asynchronously; ResetSurveyCallback reports the outcome as
            // a toast.
            NeighborhoodSurveyService.resetResponses().enqueue(ResetSurveyCallback())
            false
        }
        addPreference(resetMpidPref)
    }

    private fun addFeatureFlagPreferences() {
        // The master switch is read from the feature flag file, not from the screen's default
        // preferences, because the checkbox has no key and the framework persists nothing for it.
        val debugPreferencesStore = context.getSharedPreferences(FEATURE_FLAG_PREFERENCES_KEY, Context.MODE_PRIVATE)
        val featureFlagEnabled = debugPreferencesStore.getBoolean(FEATURE_FLAG_DEBUG_ENABLED, false)

        val featureFlagToggle = CheckBoxPreference(context)
        val openFeatureFlagSettings = Preference(context)

        featureFlagToggle.setTitle("Click to use debug Feature Flags")
        featureFlagToggle.setSummary("When this checkbox is enabled, feature flags will be determined by SharedPreferences instead of Split.io")
        // Returning true lets the checkbox show the new state, while setFeatureFlagsEnabled saves
        // it under FEATURE_FLAG_DEBUG_ENABLED.
        featureFlagToggle.setOnPreferenceChangeListener { _, newValue ->
            setFeatureFlagsEnabled(debugPreferencesStore, openFeatureFlagSettings, newValue as Boolean)
            true
        }
        featureFlagToggle.setChecked(featureFlagEnabled)

        openFeatureFlagSettings.setTitle("Click to enable/disable specific feature flags")
        openFeatureFlagSettings.setOnPreferenceClickListener {
            showFeatureFlagDialog()
            true
        }
        // Applied once while building, so the override provider and the enabled state of the
        // dialog row match the saved switch before the user touches anything.
        setFeatureFlagsEnabled(debugPreferencesStore, openFeatureFlagSettings, featureFlagEnabled)
        addPreference(featureFlagToggle)
        addPreference(openFeatureFlagSettings)
    }

    private fun addDevLoadingPreference() {
        val launchDevLoading = Preference(context)
        launchDevLoading.setTitle("Launch Dev Loading Activity")
        launchDevLoading.setSummary("This will restart the App, making it hold after loading activity.")
        launchDevLoading.setKey(getStringRes(R.string.pref_key_dev_loading))
        // Writes true under this row's key in the screen's SharedPreferences and then restarts
        // into LoadingActivity. The !! relies on the row already being attached, which holds by
        // the time it can be clicked.
        launchDevLoading.setOnPreferenceClickListener { preference ->
            val sharedPrefEditor = preference.sharedPreferences!!.edit()
            sharedPrefEditor.putBoolean(preference.key, true)
            sharedPrefEditor.apply()

            val loadingIntent = Intent(preference.context, LoadingActivity::class.java)
            restartWithDelay(loadingIntent)
            false
        }
        addPreference(launchDevLoading)
        // The restart-as-new-user row is added from here, so it sits directly under the dev
        // loading row and appears only in debug builds.
        addRestartAsNewUserPreference()
    }

    private fun addCrashTestPreference() {
        val crashTestPref = Preference(context)
        crashTestPref.setTitle("Force a crashlytics test crash")
        crashTestPref.setSummary("will trigger a runtime exception for Crashlytics")
        // Throws on the main thread from the click listener, so the click crashes the app on
        // purpose.
        crashTestPref.setOnPreferenceClickListener { preference ->
            throw RuntimeException("Test Force Crash for Crashlytics")
        }
        addPreference(crashTestPref)
    }

    /**
     * Decodes the mobile profile ID through a network call and then opens the share sheet; a short
     * toast is shown while the request runs.
     */
    private fun addShareMpidPreference() {
        val shareMpidPref = Preference(context)
        shareMpidPref.setTitle("Share mpid and gcm token")
        shareMpidPref.setSummary("Decode encoded mobile profile id, and share it along with gcm token")
        shareMpidPref.setKey(getStringRes(R.string.pref_key_gcm_id))
        shareMpidPref.setOnPreferenceClickListener { preference ->
            val mpId = UserManager.getInstance()!!.mobileProfileId
            val cmd = DebugServiceWrapper.decodeMobileProfileId(mpId)
            val toastMessage = Toast.makeText(context, "Decoding mpId, will allow you to share it when it is done", Toast.LENGTH_SHORT)
            // shareText keeps a %s placeholder for the profile ID, and each callback below fills
            // it: the decoded ID on success, or the error message on failure, so a share sheet
            // opens in all three outcomes. The GCM token is read at click time.
            val shareText = "\nmobileProfileId: %s\n\nGCM token: " + AuthTokenProvider.getInstance(context).gcmToken +
                "\n\nPush payload wiki: https://wiki.example/display/push-payloads"
            cmd.enqueue(object : Callback<String?> {
                override fun onResponse(decodedMpid: String?) {
                    shareTextIntent(String.format(shareText, decodedMpid))
                    toastMessage.cancel()
                }

                override fun onError(error: Throwable) {
                    toastMessage.cancel()
                    shareTextIntent(String.format(shareText, error.localizedMessage))
                }

                override fun onAuthErrorRequiringLogin(error: AuthFailureException) {
                    toastMessage.cancel()
                    shareTextIntent(String.format(shareText, error.message))
                }
            })
            toastMessage.show()
            cmd.request.url
            false
        }
        addPreference(shareMpidPref)
    }

    private fun addSpacerThree() {
    }
    
    /**
     * Fills the lateinit gqlUrlPref with the current GraphQL URL from DebugFlags, a summary that
     * names its environment, and its key.
     */
    private fun addGraphqlUrlPreference() {
        gqlUrlPref = EditTextPreference(context)
        gqlUrlPref.setTitle("GraphQL Base URL")
        gqlUrlPref.setText(DebugFlags.GRAPHQL_URL)
        gqlUrlPref.setSummary(buildEnvironmentSummary(DebugFlags.GRAPHQL_URL, DebugFlags.GRAPHQL_API_KEY))
        gqlUrlPref.setKey(getStringRes(R.string.pref_key_graphql_url))
    }

    /**
     * Null URL gives an empty summary. Otherwise every environment in both tables whose url equals
     * the given one adds its name, joined by ", ". For example, a URL matching the STAGE entry in
     * both tables with key "k" gives "Environment: STAGE, STAGE\nURL: <url>\nKey: k". With no
     * match the Environment line is dropped, and a null or empty key drops the Key line.
     */
    private fun buildEnvironmentSummary(url: String?, key: String?): String {
        if (url == null) {
            return ""
        }
        val allEnvironments = apiEnvironments + gqlEnvironments
        var environment: CharSequence = ""
        for (environmentInfo in allEnvironments) {
            if (environmentInfo.url == url) {
                environment = environment.toString() + (if (environment.isEmpty()) "" else ", ") + environmentInfo.name
            }
        }
        val envString = if (StringUtils.isNotEmpty(environment)) {
            "Environment: $environment\n"
        } else {
            ""
        }
        return envString + if (key == null || key.isEmpty()) "URL: $url" else "URL: $url\nKey: $key"
    }

    private fun addMemoryLeakPreference() {
        val memoryAnalysisPref = CheckBoxPreference(context)
        memoryAnalysisPref.setTitle("Memory Leak Analysis")
        memoryAnalysisPref.setKey(getStringRes(R.string.pref_key_memory_analysis))
        // TwoStatePreference.setChecked itself stores the value under the row's key, so returning
        // false only stops the framework from applying it a second time. The restart then lets the
        // setting take effect.
        memoryAnalysisPref.setOnPreferenceChangeListener { preference, newValue ->
            val shouldAnalyze = newValue as Boolean
            memoryAnalysisPref.setChecked(shouldAnalyze)
            val restart = Toast.makeText(context, getStringRes(R.string.restart_app_msg), Toast.LENGTH_LONG)
            restart.show()
            restartApp()
            false
        }
        addPreference(memoryAnalysisPref)
    }

    private fun addPushMimicPreference() {
        val prefPushMimic = Preference(context)
        prefPushMimic.setTitle("Click to mimic push message")
        prefPushMimic.setOnPreferenceClickListener { preference ->
            val payloads = arrayOf(PUSH_101_SINGLE, PUSH_101_MULTI)
            val adapter = ArrayAdapter(preference.context, R.layout.debug_pref_environments_spinner_text, payloads)
            val b = ThemedDialogBuilder(preference.context)
            b.setTitle("Select Push Sample")
            b.setSingleChoiceItems(adapter, 0) { dialogInterface: DialogInterface, index: Int ->
                val payloadSample = payloads[index]
                val payload = payloadSample.readPayload(b.context)

                CoroutineScope(AppDispatchers.io()).launch {
                    val bundle = Bundle()
                    bundle.putString("zmessage", payload)
                    val payloadHandler = PushNotificationPayloadHandler(bundle)
                    payloadHandler.sendPushNotificationMessage(null, b.context)
                }

                dialogInterface.dismiss()
            }
            b.setNegativeButton("Cancel") { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            b.show()
            true
        }
        addPreference(prefPushMimic)
    }

    private fun addMobileProfileIdPreference() {
        val mpid = EditTextPreference(context)
        mpid.setTitle("Mobile Profile ID")
        mpid.setKey(getStringRes(R.string.pref_key_mobile_profile_id))
        if (!DebugFlags.IS_DEBUG) {
            mpid.isEnabled = false
        }
        mpid.setSummary(UserManager.getInstance()!!.mobileProfileId)
        mpid.setText(UserManager.getInstance()!!.mobileProfileId)
        // Only non-empty trimmed input is applied: it is saved to UserManager and the app
        // restarts. Blank input does nothing, and returning false keeps the framework from saving
        // the raw text.
        mpid.setOnPreferenceChangeListener { preference, newValue ->
            val newMpId = newValue.toString().trim { it <= ' ' }
            if (newMpId.isNotEmpty()) {
                mpid.setText(newMpId)
                mpid.setSummary(newMpId)
                UserManager.getInstance()?.setMobileProfileId(newMpId)
                Toast.makeText(context, getStringRes(R.string.restart_app_msg), Toast.LENGTH_LONG).show()
                restartApp()
            }
            false
        }

        addPreference(mpid)
    }

    private fun addMockOpenHomesPreference() {
        val mockVirtualOpenHomesData = Preference(context)
        mockVirtualOpenHomesData.setTitle("Mock Virtual Open Homes Module Response")
        mockVirtualOpenHomesData.setSummary("Mock the time of the first virtual open home model in the response for the Virtual Open Homes Module, so that it starts in one minute.")
        mockVirtualOpenHomesData.setKey(getStringRes(R.string.pref_key_mock_virtual_open_homes_data))
        // Flips the boolean stored under this row's key. The old value is read first, so the toast
        // names the new state: a stored false becomes true and shows "Enabled".
        mockVirtualOpenHomesData.setOnPreferenceClickListener { preference ->
            val isEnable = preference.sharedPreferences!!.getBoolean(preference.key, false)
            val sharedPrefEditor = preference.sharedPreferences!!.edit()
            sharedPrefEditor.putBoolean(preference.key, !isEnable)
            sharedPrefEditor.apply()

            val toastMsg = if (isEnable) "Disabled" else "Enabled"
            LocationToast(preference.context).show("Virtual Open Homes Module Data Mocking $toastMsg")
            false
        }
        addPreference(mockVirtualOpenHomesData)
    }

    private fun addNdpLaunchPreference() {
        val launchNdpWithLocation = EditTextPreference(context)
        launchNdpWithLocation.setTitle("Launch NDP with location id")
        launchNdpWithLocation.setKey(getStringRes(R.string.pref_key_ndp_launch_url))
        // Returns true only when a positive integer was entered and the NDP screen was started;
        // then the framework keeps the text. "0", "-5" or "abc" return false, and a
        // NumberFormatException is caught so bad input never crashes the screen.
        launchNdpWithLocation.setOnPreferenceChangeListener { preference, newValue ->
            try {
                val locationId = Integer.parseInt(newValue.toString().trim { it <= ' ' })
                if (locationId > 0) {
                    val ndpIntent = NdpIntentFactory.create(launchNdpWithLocation.context, locationId)
                    launchNdpWithLocation.context.startActivity(ndpIntent)
                    return@setOnPreferenceChangeListener true
                }
            } catch (nfe: NumberFormatException) {
            }
            false
        }
        addPreference(launchNdpWithLocation)
    }

    private fun addOkHttpLogPreference() {
        // OkHttp Log Output Toggle
        val okHttpLog = CheckBoxPreference(context)
        okHttpLog.setTitle("Show OkHttp network responses in Logcat")
        okHttpLog.setKey(getStringRes(R.string.pref_key_okhttp_logcat_output))
        // setChecked stores the choice under the row's key; the live network config is rebuilt
        // only on debuggable builds, so on other builds only the stored value changes.
        okHttpLog.setOnPreferenceChangeListener { preference, newValue ->
            val shouldLog = newValue as Boolean
            okHttpLog.setChecked(shouldLog)
            if (CoreApplication.isDebuggable()) {
                DrarerioNetwork.setCoreConfig(DrarerioNetwork.getCoreConfigBuilder().setShouldLogOkHttpOutputToLogcat(shouldLog).build())
            }
            false
        }
        addPreference(okHttpLog)
    }

    private fun addPrivateDataAccessPreference() {
        val debugPrivateDataAccess = CheckBoxPreference(context)
        debugPrivateDataAccess.setTitle("Debug Private Data Access")
        debugPrivateDataAccess.setSummary("Will show toast and log warning when private data access is detected")
        debugPrivateDataAccess.setKey(getStringRes(R.string.pref_key_debug_private_data_access))
        // Same pattern as the memory leak row: setChecked stores the value, and a restart applies
        // it.
        debugPrivateDataAccess.setOnPreferenceChangeListener { preference, newValue ->
            val shouldDebug = newValue as Boolean
            debugPrivateDataAccess.setChecked(shouldDebug)
            val restart = Toast.makeText(context, getStringRes(R.string.restart_app_msg), Toast.LENGTH_LONG)
            restart.show()
            restartApp()
            false
        }

        addPreference(debugPrivateDataAccess)
    }

    private fun addStrictModePreference() {
        val debugStrictMode = CheckBoxPreference(context)
        debugStrictMode.setTitle("Strict Mode (Non-SDK API Usage)")
        debugStrictMode.setSummary("Will show toast and log warning when non-SDK API usages are caught. Another method of catching non-SDK API usages: \"adb logcat | grep 'Accessing hidden method'\"")
        // The starting checked state comes from DebugFlags.ALLOW_STRICT_MODE_NON_SDK_API; a toggle
        // stores the new value through setChecked and restarts the app.
        debugStrictMode.setChecked(DebugFlags.ALLOW_STRICT_MODE_NON_SDK_API)
        debugStrictMode.setKey(getStringRes(R.string.pref_key_strict_mode_non_sdk_api))
        debugStrictMode.setOnPreferenceChangeListener { preference, newValue ->
            val shouldDebug = newValue as Boolean
            debugStrictMode.setChecked(shouldDebug)
            val restart = Toast.makeText(context, getStringRes(R.string.restart_app_msg), Toast.LENGTH_LONG)
            restart.show()
            restartApp()
            false
        }

        addPreference(debugStrictMode)
    }

    /**
     * Shows the stored refresh-token expiry through loadTimeoutPreference. On change,
     * EditTextPreference.setText stores the trimmed value under the key and the summary is updated
     * by hand, so returning false avoids a second write. Example: " 3600 " is stored as "3600"
     * with summary "3600 seconds"; blank input changes nothing.
     */
    private fun addOauthRefreshExpiryPreference() {
        val oauthRefreshTokenExpiration = EditTextPreference(context)
        oauthRefreshTokenExpiration.setTitle("Set Expiration time for the Oauth Refresh Token")
        oauthRefreshTokenExpiration.setKey(getStringRes(R.string.pref_key_oauth_refresh_token_expiration))
        loadTimeoutPreference(oauthRefreshTokenExpiration, R.string.pref_key_oauth_refresh_token_expiration)
        oauthRefreshTokenExpiration.setOnPreferenceChangeListener { preference, newValue ->
            val newTimeout = newValue.toString().trim { timeout -> timeout <= ' ' }
            if (newTimeout.isNotEmpty()) {
                oauthRefreshTokenExpiration.setText(newTimeout)
                oauthRefreshTokenExpiration.setSummary("$newTimeout seconds")
            }
            false
        }
        addPreference(oauthRefreshTokenExpiration)
    }

    /**
     * Same flow as the refresh-token row, for the access-token expiry under its own key.
     */
    private fun addOauthTokenExpiryPreference() {
        val oauthTokenExpiration = EditTextPreference(context)
        oauthTokenExpiration.setTitle("Set Expiration time for Oauth Token")
        oauthTokenExpiration.setKey(getStringRes(R.string.pref_key_oauth_token_expiration))
        loadTimeoutPreference(oauthTokenExpiration, R.string.pref_key_oauth_token_expiration)
        oauthTokenExpiration.setOnPreferenceChangeListener { preference, newValue ->
            val newTimeout = newValue.toString().trim { timeout -> timeout <= ' ' }
            if (newTimeout.isNotEmpty()) {
                oauthTokenExpiration.setText(newTimeout)
                oauthTokenExpiration.setSummary("$newTimeout seconds")
            }
            false
        }
        addPreference(oauthTokenExpiration)
    }

    /**
     * Every row this class adds goes through here, so none of them reserve empty space for an
     * icon.
     */
    override fun addPreference(preference: Preference): Boolean {
        preference.isIconSpaceReserved = false
        return super.addPreference(preference)
    }

    /**
     * Rows are built here rather than in init because they need the PreferenceManager, and through
     * it SharedPreferences, that attaching provides. The order of calls is the order shown on
     * screen.
     */
    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        addMobileProfileIdPreference()
        addUserIdPreference()
        if (DebugFlags.IS_DEBUG) {
            addSpacerTwo()
            addSpacerOne()
            addGraphqlUrlPreference()
            addSpacerThree()
            addShareMpidPreference()
            addMemoryLeakPreference()
            addDevLoadingPreference()
            addCribNotesResetPreference()
            addMockOpenHomesPreference()
            addOauthTokenExpiryPreference()
            addOauthRefreshExpiryPreference()
            addFeatureFlagPreferences()
            addNdpLaunchPreference()
            addOkHttpLogPreference()
            addUpdatePreferences()
            addStrictModePreference()
            addPrivateDataAccessPreference()
            addPushMimicPreference()
            addCoShoppingClearPreference()
            addCrashTestPreference()
            addUserAgentSourcePreference()
        }
    }

    /**
     * Only starts the clear; the result comes back through the observed status LiveData. Returning
     * false leaves the row's own state unchanged.
     */
    private fun clearCoShoppingPreferences(viewModel: CoShoppingViewModel, preference: Preference): Boolean {
        viewModel.clearPreferences()
        return false
    }

    private fun handleCoShoppingStatus(information: CoShoppingStatusInformation) {
        // Failure with a server message shows that message, failure without one shows the generic
        // server error string, and success shows a fixed confirmation.
        val message = if (!information.isSuccess && StringUtils.isNotEmpty(information.message)) {
            information.message
        } else {
            if (!information.isSuccess) context.getString(R.string.server_error) else "Clear user preferences submitted!"
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Override used while debug flags are on: it reads each flag by name from the feature flag
     * file written by the dialog, and any flag never toggled there counts as disabled.
     */
    private inner class FeatureFlagProvider : FeatureFlagOverride {
        override fun isEnabled(featureName: String): Boolean {
            return context.getSharedPreferences(FEATURE_FLAG_PREFERENCES_KEY, Context.MODE_PRIVATE).getBoolean(featureName, false)
        }
    }

    private inner class ResetSurveyCallback : Callback<ResetNeighborhoodSurveyResponsesMutation.Data> {
        override fun onResponse(response: ResetNeighborhoodSurveyResponsesMutation.Data) {
            val converter = NeighborhoodSurveyMutationResponseConverter()
            // The response fragment may be null; the converter's success flag alone decides
            // between the SUCCESS and FAILED toasts.
            if (converter.converts(response.resetNeighborhoodSurveyResponses?.neighborhoodSurveyMutationResponseFragment).success) {
                LocationToast(context).show("CribNotes MPID Reset SUCCESS")
            } else {
                LocationToast(context).show("CribNotes MPID Reset FAILED")
            }
        }

        /**
         * Transport failures and auth failures each get their own toast, so a tester can tell them
         * apart from a reset the server rejected.
         */
        override fun onError(error: Throwable) {
            LocationToast(context).show("CribNotes MPID Reset Callback ERROR")
        }

        override fun onAuthErrorRequiringLogin(error: AuthFailureException) {
            LocationToast(context).show("CribNotes MPID Reset Auth ERROR")
        }
    }

    /**
     * Environment tables are read only by buildEnvironmentSummary. Both lists use the same names,
     * so a URL found in both tables is named twice.
     */
    companion object {
        private val RELEASE_API: ApiEnvironment = ApiEnvironment("RELEASE", "", "")
        private val STAGE_API: ApiEnvironment = ApiEnvironment("STAGE", "", "")
        private val STAGE_KONG_API: ApiEnvironment = ApiEnvironment("STAGE (KONG PROXY)", "", "")
        private val REVIEW_API: ApiEnvironment = ApiEnvironment("REVIEW", "", "")
        private val PREPROD_API = ApiEnvironment("PREPROD", "", "")
        private val apiEnvironments = arrayOf(STAGE_API, STAGE_KONG_API, RELEASE_API, REVIEW_API, PREPROD_API)
        private val RELEASE_GQL: ApiEnvironment = ApiEnvironment("RELEASE", "", "")
        private val STAGE_GQL: ApiEnvironment = ApiEnvironment("STAGE", "", "")
        private val STAGE_KONG_GQL: ApiEnvironment = ApiEnvironment("STAGE (KONG PROXY)", "", "")
        private val REVIEW_GQL: ApiEnvironment = ApiEnvironment("REVIEW", "", "")
        private val PREPROD_GQL: ApiEnvironment = ApiEnvironment("PREPROD", "", "")
        private val gqlEnvironments =
            arrayOf(STAGE_GQL, STAGE_KONG_GQL, RELEASE_GQL, REVIEW_GQL, PREPROD_GQL)

        /**
         * Name of the SharedPreferences file that holds the master switch and every per-flag
         * override.
         */
        private val FEATURE_FLAG_PREFERENCES_KEY = "drarerio_feature_flag_preferences_key"
        private val FEATURE_FLAG_DEBUG_ENABLED = "feature_flag_debug_enabled"

        //region PUSH MIMIC
        private val PUSH_101_SINGLE: PushSample = PushSample("Save Search FS Single Property", "push/type_101_single_property.json")
        /**
         * Each sample pairs the label shown in the push dialog with an asset path that readPayload
         * loads.
         */
        private val PUSH_101_MULTI: PushSample = PushSample("Save Search FS Multiple Properties", "push/type_101_multiple_properties.json")
        //endregion
    }
}
