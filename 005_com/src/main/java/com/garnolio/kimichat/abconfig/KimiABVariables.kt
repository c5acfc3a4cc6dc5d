/*
 * Defines a fixed set of A/B configuration variables, each holding a Compose-observable state
 * seeded with its default value. setData takes a raw string and converts it by the runtime class
 * of the current value: Boolean, String, Float and Int are parsed directly, and other types are
 * decoded from JSON with the declared kType. The source field records where the last successful
 * value came from. Conversion errors are rethrown in debug builds and swallowed otherwise.
 */
package com.garnolio.kimichat.abconfig

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class KimiABVariables<T : Any>(
    val key: String,
    val diskCache: Boolean = false,
    val defaultValue: T,
    val description: String,
    var source: Source = Source.DEFAULT,
    val kType: KType? = null
) {
    private val data: MutableState<T> = KimiMutableState(defaultValue)
    /**
     * Taken from the default value's runtime class, so a List or PopupConfig default matches none
     * of the primitive branches and relies on kType.
     */
    private val dataType = data.value::class
    fun asState() = data

    /**
     * Builds the key from the name passed in rather than from key, so cacheKey("enable_apm") gives
     * "ab_config_enable_apm".
     */
    fun cacheKey(name: String): String = "ab_config_$name"

    @Serializable
    data class PopupConfig(
        @SerialName("custom_popup_cycle_days")
        val customPopupCycleDays: Int = 3,
        @SerialName("interval_days")
        val intervalDays: Int = 3
    ) {
        /**
         * Renders the config as JSON text instead of the data class format.
         */
        override fun toString(): String {
            return KimiJson.json.encodeToJsonElement(serializer(), this).toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setData(value: String, newSource: Source) {
        try {
            when {
                // toBoolean yields true only for "true" in any letter case; any other text becomes
                // false without an error.
                dataType == Boolean::class -> {
                    (data as MutableState<Boolean>).value = value.toBoolean()
                }

                dataType == String::class -> {
                    (data as MutableState<String>).value = value
                }

                dataType == Float::class -> {
                    (data as MutableState<Float>).value = value.toFloat()
                }

                // Text such as "3.5" makes toInt throw, which the catch below handles.
                dataType == Int::class -> {
                    (data as MutableState<Int>).value = value.toInt()
                }

                // Other types are decoded from JSON, falling back to the default when decoding yields null
                kType != null -> {
                    data.value =
                        (KimiJson.decode(value, kType) as? T) ?: defaultValue
                }

                AppEnv.isDebug() -> {
                    throw IllegalArgumentException("ABConfig data type not support")
                }
            }
            // Runs only after a successful conversion, so a failed parse leaves both the value and
            // the source unchanged.
            source = newSource
        } catch (e: Exception) {
            if (AppEnv.isDebug()) {
                throw e
            }
        }
        // Logged even when the conversion failed in a release build.
        Log.d("KimiABConfigs") { "ABConfig setData from $newSource, key: $key value: $value" }
    }

    companion object {
        /**
         * A variable is listed here only if it is added by hand.
         */
        val entries = listOf(
            DomainBlock,
            APMSwitch,
            CameraHint,
            ListMessagesPaging,
            Cny2026PopupConfig
        )
    }

    data object DomainBlock : KimiABVariables<Boolean>(
        key = "android_domain_block",
        diskCache = true,
        defaultValue = false,
        description = "域名拦截开关"
    )

    data object APMSwitch : KimiABVariables<Boolean>(
        key = "enable_apm",
        diskCache = true,
        defaultValue = false,
        description = "APM 开关"
    )

    data object CameraHint : KimiABVariables<List<String>>(
        key = "camera_hint_strings",
        diskCache = true,
        defaultValue = emptyList(),
        description = "拍照提示词",
        kType = typeOf<List<String>>()
    )

    data object ListMessagesPaging : KimiABVariables<Boolean>(
        key = "android_list_messages_paging",
        diskCache = true,
        defaultValue = false,
        description = "ListMessages 分页"
    )

    data object Cny2026PopupConfig : KimiABVariables<PopupConfig>(
        key = "cny_2026_popup_config",
        diskCache = true,
        defaultValue = PopupConfig(),
        description = "CNY2026 活动弹窗配置",
        kType = typeOf<PopupConfig>(),
    )
}
