/*
 * Holds a fixed set of A/B experiment variables, each a singleton with a typed Compose state
 * seeded from its default. Raw string values come in through setData, which converts them by the
 * default's runtime class and writes them into that state. Readers get the same state object from
 * asState, so Compose readers see later updates. The companion's entries list gathers the objects
 * in one place.
 */
package com.garnolio.kimichat.abconfig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log

sealed class KimiABVariable<T : Any> (
    val key: String,
    val diskCache: Boolean = false,
    val defaultValue: T
) {
    /**
     * The single state that both setData writes and asState hands out; it holds defaultValue until
     * the first successful setData.
     */
    private val data: MutableState<T> = mutableStateOf(defaultValue)
    /**
     * Captured once from the default's runtime class, since T: Any guarantees a non-null default;
     * setData uses it to pick the conversion.
     */
    private val dataType = data.value::class

    companion object {
        val entries: List<KimiABVariable<out Any>> = listOf(
            EnableMiniProgram,
            KimiPlus,
            BlurSupportVersion,
            CheckEmulator,
            EnableSearchBrowser,
            HomePageV2,
            KimiCall,
            WechatLoginV2,
            UserRegisterFeedback,
            SearchBrowserGroup,
            KeyBoardAutoFocus,
            GuestModeGroup,
            KeyBoardAutoFocus,
            NewMarkdown,
            KeyBoardAutoFocus
        )
    }

    /**
     * Prefixes the given name, so "kimi_plus" becomes "ab_config_kimi_plus".
     */
    fun cacheKey(name: String) = "ab_config_$name"

    /**
     * Returns the shared instance itself, so a write through it also changes what setData and
     * other readers see.
     */
    fun asState(): MutableState<T> {
        Log.d("KimiABConfigs") { "ABConfig asState key: $key value: ${data.value}" }
        return data
    }

    /**
     * Boolean uses toBoolean, which gives true only for "true" in any letter case and false for
     * anything else. Int and Float parsing throws on bad text such as "1.5" for an Int. In a
     * release build the error is swallowed, the old value stays and the log line still runs.
     */
    fun setData(value: String, from: String) {
        try {
            if (dataType == Boolean::class) {
                (data as MutableState<Boolean>).value = value.toBoolean()
            } else if (dataType == String::class) {
                (data as MutableState<String>).value = value
            } else if (dataType == Float::class) {
                (data as MutableState<Float>).value = value.toFloat()
            } else if (dataType == Int::class) {
                (data as MutableState<Int>).value = value.toInt()
            } else {
                // Outside debug builds an unsupported type leaves the value unchanged without any
                // error.
                if (AppEnv.isDebug()) throw IllegalArgumentException("ABConfig data type not support")
            }
        } catch (e: Exception) {
            if (AppEnv.isDebug()) throw e
        }
        Log.d("KimiABConfigs") { "ABConfig setData from $from, key: $key value: $value" }
    }

    data object BlurSupportVersion: KimiABVariable<Int>("blur_support_version", defaultValue = 100)

    data object EnableMiniProgram: KimiABVariable<Boolean>("enable_mini_program", defaultValue = false)

    data object CheckEmulator: KimiABVariable<Boolean>("enable_check_emulator", defaultValue = false)

    data object EnableSearchBrowser: KimiABVariable<Boolean>("enable_search_browser", defaultValue = false)

    data object HomePageV2: KimiABVariable<Int>("homepage_style_mobile", diskCache = true, defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object KimiCall :
        KimiABVariable<Int>("phone_call", diskCache = true, defaultValue = 0)

    data object KimiPlus : KimiABVariable<Boolean>("kimi_plus", diskCache = true, defaultValue = false)

    data object WechatLoginV2 : KimiABVariable<Int>("mobile_wechat_login", defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object UserRegisterFeedback : KimiABVariable<Int>("regist_notify", defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object NewMarkdown : KimiABVariable<Int>("android_new_markdown2", diskCache = true, defaultValue = 0)

    data object SearchBrowserGroup : KimiABVariable<Int>("search_browser_group", diskCache = false, defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1),
            V2(2),
        }
    }

    /**
     * Group values here are not consecutive: V2 is 3 and V3 is 6, so the enum names do not match
     * the numbers.
     */
    data object GuestModeGroup : KimiABVariable<Int>("no_login_android", diskCache = false, defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1),
            V2(3),
            V3(6)
        }
    }

    data object KeyBoardAutoFocus: KimiABVariable<Int>("keyboard_auto_focus", diskCache = true, defaultValue = 0) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1),
            V2(2)
        }
    }
}
