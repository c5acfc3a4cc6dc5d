/*
 * Saves the user's theme choice and the last reported system dark flag in KimiKV, and holds both
 * in KimiMutableState. Both values are read once, when the object is initialized. The save methods
 * write to storage first and then update the state. isDarkTheme combines the two: an explicit
 * LIGHT or DARK choice wins, and FOLLOW_SYSTEM uses the saved system flag.
 */
package com.garnolio.kimichat.theme

import androidx.compose.runtime.State

import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

object KimiThemeManager {
    private const val KEY_CURRENT_THEME = "kimi_current_theme"
    private const val KEY_CURRENT_SYSTEM_THEME = "kimi_current_system_theme"
    /**
     * The choice is stored as the enum ordinal, so reordering the ThemeConfig entries would change
     * what saved values mean; when nothing is stored, it starts as FOLLOW_SYSTEM.
     */
    private val currentThemeState: KimiMutableState<KimiComposeTheme.ThemeConfig> = KimiMutableState(
        changeThemeInt(
            KimiKV.default.getInt(
                KEY_CURRENT_THEME,
                KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM.ordinal
            )
        )
    )

    /**
     * Treated as dark until a system value has been saved.
     */
    private val currentSystemThemeDark: KimiMutableState<Boolean> = KimiMutableState(
        KimiKV.default.getBoolean(KEY_CURRENT_SYSTEM_THEME, true)
    )

    // Every key is flagged when the theme changes
    private val themeMap = mutableMapOf<String, Boolean>()

    var themeChanged = false
        set(value) {
            field = value
            // Only a true value flags the existing keys; setting false leaves their flags
            // unchanged.
            if (value) {
                themeMap.keys.forEach {
                    themeMap[it] = true
                }
            }
        }

    fun saveCurrentTheme(theme: KimiComposeTheme.ThemeConfig) {
        KimiKV.default.putInt(KEY_CURRENT_THEME, theme.ordinal)
        currentThemeState.value = theme
    }

    fun getCurrentTheme(): State<KimiComposeTheme.ThemeConfig> {
        return currentThemeState
    }

    fun saveCurrentSystemTheme(dark: Boolean) {
        // Returns early when the flag is unchanged, so no storage write or state update happens.
        if (currentSystemThemeDark.value == dark) return
        KimiKV.default.putBoolean(KEY_CURRENT_SYSTEM_THEME, dark)
        currentSystemThemeDark.value = dark
    }

    fun isDarkTheme() : Boolean {
        val theme = currentThemeState.value
        return if (theme == KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM) {
            currentSystemThemeDark.value
        } else {
            theme == KimiComposeTheme.ThemeConfig.DARK
        }
    }

    /**
     * Any other value, such as a stored 7, falls back to DARK.
     */
    private fun changeThemeInt(value: Int): KimiComposeTheme.ThemeConfig {
        return when (value) {
            KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM.ordinal -> KimiComposeTheme.ThemeConfig.FOLLOW_SYSTEM
            KimiComposeTheme.ThemeConfig.LIGHT.ordinal -> KimiComposeTheme.ThemeConfig.LIGHT
            else -> KimiComposeTheme.ThemeConfig.DARK
        }
    }
}
