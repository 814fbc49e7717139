package com.dranotix.android_presencesdk.configuration

import android.content.Context

/**
 * The app's feature switches, kept in their own preferences file under their display names.
 * ENABLE rows are switches; TEST rows only open a test screen and hold no value.
 */
class ConfigurationPreferences(context: Context) {

    private val preferences =
        context.getSharedPreferences("configuration_preferences", Context.MODE_PRIVATE)

    fun get(name: String): Boolean = preferences.getBoolean(name, false)

    fun set(name: String, value: Boolean) {
        preferences.edit().putBoolean(name, value).apply()
    }

    fun getAllAsList(): List<ConfigurationItem> =
        ENABLE_NAMES.map { ConfigurationItem(it, get(it), Type.ENABLE) } +
            TEST_NAMES.map { ConfigurationItem(it, false, Type.TEST) }

    enum class Type(val id: Int) { ENABLE(0), TEST(1) }

    data class ConfigurationItem(val name: String, val value: Boolean, val type: Type)

    companion object {
        private val ENABLE_NAMES = listOf(
            "Enable Quick Login",
            "Enable Quick Auto Login",
            "Enable Modern Accounts (Force)",
            "Enable Custom Modules",
            "Enable Present Login (getAccessToken)"
        )
        private val TEST_NAMES = listOf("Test Order Upgrade", "Test Venue Next")
    }
}
