/*
 * Defines a closed set of remote A/B config variables, each a singleton that holds a Compose
 * MutableState seeded with its default value. A raw string from some source is passed to setData,
 * which parses it according to the runtime type of the default and writes the result into that
 * state. Readers get the same state object through asState, so Compose readers see later updates.
 * The companion's entries list lets callers iterate over the variables, for example to apply a
 * fetched config to each key.
 */
package com.garnolio.kimichat.abconfig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log

sealed class KimiABVariable<T>(
    val key: String,
    val diskCache: Boolean = false,
    val defaultValue: T
) {
    /**
     * Each variable has one state instance, shared by asState and setData. It starts at
     * defaultValue and keeps the last value that parsed successfully.
     */
    private val data: MutableState<T> = mutableStateOf(defaultValue)
    /**
     * Captured once from the default value's runtime class, so the parsing branch is fixed per
     * variable. A Boolean default selects the Boolean branch even when later strings look numeric.
     * A null default would throw here during construction.
     */
    private val dataType = data.value!!::class
    /**
     * The result depends only on the token, not on key: cacheKey("x1") gives "ab_config_x1" for
     * every variable.
     */
    fun cacheKey(token: String) = "ab_config_$token"
    /**
     * Returns the live state rather than a copy, so later writes made by setData reach whoever
     * holds it.
     */
    fun asState(): MutableState<T> {
        Log.d("KimiABConfigs", "ABConfig asState key: $key value: ${data.value}")
        return data
    }

    // Parses the raw config value according to the type of the default value.
    fun setData(value: String, from: String) {
        // Parsing failures leave the previous value in place in release builds and are rethrown in
        // debug builds. The log line at the end runs either way and prints the raw input, even
        // when it was not applied.
        try {
            when (dataType) {
                Int::class -> {
                    data as MutableState<Int>
                    // toInt throws on inputs such as "1.5" or "", and the catch below handles
                    // that.
                    data.value = value.toInt()
                }
                Boolean::class -> {
                    data as MutableState<Boolean>
                    // toBoolean never throws: "true" in any letter case gives true, and any other
                    // text, including "1", gives false.
                    data.value = value.toBoolean()

                }

                Float::class -> {
                    data as MutableState<Float>
                    // "2" parses to 2.0f, and non-numeric text throws.
                    data.value = value.toFloat()
                }

                String::class -> {
                    data as MutableState<String>
                    data.value = value
                }

                else -> {
                    // Unsupported types are rejected only in debug builds, where the exception is
                    // caught and rethrown. Release builds skip the write silently.
                    if (AppEnv.isDebug()) {
                        throw IllegalArgumentException("ABConfig data type not support")
                    }
                }
            }

        } catch (e: Exception) {
            if (AppEnv.isDebug()) {
                throw e
            }
        }
        Log.d("KimiABConfigs", "ABConfig setData from ${from}, key: $key value: $value")

    }

    data object BlurSupportVersion : KimiABVariable<Int>(
        key = "blur_support_version",
        diskCache = false,
        defaultValue = 100
    )

    /**
     * Boolean variables such as this one parse through toBoolean, so only the text "true" turns
     * them on.
     */
    data object KimiPlus : KimiABVariable<Boolean>(
        key = "kimi_plus",
        diskCache = true,
        defaultValue = false
    )
    data object ChatTasks : KimiABVariable<Int>(
        key = "android_task_bar_v2",
        diskCache = true,
        defaultValue = 0
    )

    data object KimiCallModel : KimiABVariable<Int>(
        key = "phone_call_model",
        diskCache = true,
        defaultValue = 0
    )

    data object VoiceButtonSwitch : KimiABVariable<Int>(
        key = "voice_button_switch",
        diskCache = true,
        defaultValue = 0
    )

    data object HomeCases : KimiABVariable<Int>(
        key = "enable_case",
        diskCache = true,
        defaultValue = 0
    ) {
        /**
         * Each Group entry's value matches an integer the state may hold, e.g. the config string
         * "1" parsed by setData equals V1.value. Nothing here maps other integers to a Group, so
         * callers compare asState().value against these values.
         */
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object KeyBoardAutoFocus : KimiABVariable<Int>(
        key = "keyboard_auto_focus",
        diskCache = true,
        defaultValue = 0
    ) {
        /**
         * This Group has three integer variants, 0 to 2, while most other Groups in this class
         * stop at 1.
         */
        enum class Group(val value: Int) {
            V0(0),
            V1(1),
            V2(2)
        }
    }

    data object InsertVideo : KimiABVariable<Int>(
        key = "answer_insert_video",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object NewMarkdown : KimiABVariable<Int>(
        key = "android_new_markdown2",
        diskCache = true,
        defaultValue = 0
    )

    data object PushRoute : KimiABVariable<Int>(
        key = "android_push_route",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object DisplayPCTips : KimiABVariable<Int>(
        key = "display_pc_tips",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object KimiCall : KimiABVariable<Int>(
        key = "phone_call",
        diskCache = true,
        defaultValue = 0
    )
    data object KimiCallThreshold :
        KimiABVariable<Int>(
            key = "audio_sdk_rate",
            diskCache = true,
            defaultValue = 0,
        )

    data object KimiCallKeyboardInput :
        KimiABVariable<Int>(
            key = "voice_call_keyboard_search",
            diskCache = true,
            defaultValue = 0,
        )

    data object RecommendPrompt :
        KimiABVariable<Int>(
            key = "enable_prompt_rec",
            diskCache = true,
            defaultValue = 0,
        )

    data object UserRegisterFeedback : KimiABVariable<Int>(
        key = "regist_notify",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object WechatLoginV2 : KimiABVariable<Int>(
        key = "mobile_wechat_login",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    data object DomainBlock : KimiABVariable<Boolean>(
        key = "android_domain_block",
        diskCache = true,
        defaultValue = false
    )

    data object CheckEmulator : KimiABVariable<Boolean>(
        key = "enable_check_emulator",
        diskCache = false,
        defaultValue = false
    )


    data object EnableSearchBrowser: KimiABVariable<Boolean>(
        key = "enable_search_browser",
        diskCache = false,
        defaultValue = false
    )

    data object SearchBrowserGroup: KimiABVariable<Int>(
        key = "search_browser_group",
        diskCache = false,
        defaultValue = 0
    ){
        /**
         * Read together with EnableSearchBrowser by callers: the two are separate variables with
         * separate states and are parsed independently.
         */
        enum class Group(val value: Int) {
            V0(0),
            V1(1),
            V2(2)
        }
    }

    data object EnableMiniProgram: KimiABVariable<Boolean>(
        key = "enable_mini_program",
        diskCache = false,
        defaultValue = false
    )

    data object UploadOriginTrigger : KimiABVariable<Int>(
        key = "kimiv_upload_origin",
        diskCache = true,
        defaultValue = 0
    )

    data object PicForExam: KimiABVariable<Int>(
        key = "pic_for_exam",
        diskCache = false,
        defaultValue = 0
    ) {
        enum class Group(val value: Int) {
            V0(0),
            V1(1)
        }
    }

    companion object {
        /**
         * Includes every variable object declared above, typed with out Any so that Int and
         * Boolean variables fit in one list. Callers can loop over it and call setData with each
         * key's raw value.
         */
        val entries: List<KimiABVariable<out Any>> = listOf(
            EnableMiniProgram,
            KimiPlus,
            BlurSupportVersion,
            CheckEmulator,
            EnableSearchBrowser,
            KimiCall,
            KimiCallModel,
            WechatLoginV2,
            UserRegisterFeedback,
            SearchBrowserGroup,
            KeyBoardAutoFocus,
            KeyBoardAutoFocus,
            NewMarkdown,
            KeyBoardAutoFocus,
            UploadOriginTrigger,
            KimiCallThreshold,
            KimiCallKeyboardInput,
            InsertVideo,
            PicForExam,
            DisplayPCTips,
            ChatTasks,
            HomeCases,
            PushRoute,
            RecommendPrompt,
            VoiceButtonSwitch,
            DomainBlock
        )
    }
}
