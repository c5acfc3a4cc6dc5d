/*
 * Keeps the chosen theme and the last known system dark flag in Compose state, persisted through
 * KimiKV and read back once when the object is first used. The save methods write storage first,
 * then update state so readers recompose. isDarkTheme uses the system flag only under
 * FOLLOW_SYSTEM. Setting themeChanged to true marks every key in themeMap true.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.common.kv.KimiKV

object KimiThemeManager {

    private const val KEY_CURRENT_THEME = "kimi_current_theme"
    private const val KEY_CURRENT_SYSTEM_THEME = "kimi_current_system_theme"

    /**
     * The stored ordinal is mapped back through changeThemeInt; FOLLOW_SYSTEM is the default when
     * nothing is stored.
     */
    private val currentThemeState = mutableStateOf(changeThemeInt(
        KimiKV.default.getInt(KEY_CURRENT_THEME, KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM.ordinal)))



    fun getCurrentTheme(): State<KimiComposeTheme.ThemeConfig> = currentThemeState

    /**
     * Defaults to dark when nothing has been stored.
     */
    var currentSystemThemeDark =
        mutableStateOf(KimiKV.default.getBoolean(KEY_CURRENT_SYSTEM_THEME, true))
    fun saveCurrentTheme(theme: KimiComposeTheme.ThemeConfig) {
        KimiKV.default.putInt(KEY_CURRENT_THEME, theme.ordinal)
        currentThemeState.value = theme
    }

    fun saveCurrentSystemTheme(dark: Boolean) {
        // An unchanged value returns early, so storage is not rewritten.
        if (currentSystemThemeDark.value == dark) {
            return
        }
        KimiKV.default.putBoolean(KEY_CURRENT_SYSTEM_THEME, dark)
        currentSystemThemeDark.value = dark
    }

    fun isDarkTheme(): Boolean {
        return when (currentThemeState.value) {
            KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM -> {
                currentSystemThemeDark.value
            }

            KimiComposeTheme.ThemeConfig.DARK -> {
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Any ordinal other than FOLLOW_SYSTEM's or LIGHT's, including out-of-range values, becomes
     * DARK.
     */
    private fun changeThemeInt(int: Int): KimiComposeTheme.ThemeConfig {
        return when (int) {
            KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM.ordinal -> KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM
            KimiComposeTheme.ThemeConfig.LIGHT.ordinal -> KimiComposeTheme.ThemeConfig.LIGHT
            else -> KimiComposeTheme.ThemeConfig.DARK
        }
    }

    val themeMap = mutableMapOf<String, Boolean>()



    private var _themeChanged = false

    /**
     * Setting false clears only the flag; map entries keep their current values.
     */
    var themeChanged:Boolean
        set(value) {
            _themeChanged = value
            // Flag every registered entry so it picks up the new theme
            if(value){
                themeMap.keys.forEach {
                    themeMap[it] = true
                }
            }
        }
        get() {
            return _themeChanged
        }
}
