/*
 * Holds a fixed set of A/B experiment variables, each backed by an observable state seeded with
 * its default value. Config strings enter through setData, which parses them by the runtime class
 * of the default and records where the value came from. Readers observe the live value through
 * asState. The companion's entries list exposes the variables for code that iterates over them.
 */
package com.garnolio.kimichat.abconfig

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

sealed class KimiABVariables<T>(
    val key: String,
    val diskCache: Boolean = false,
    val defaultValue: T,
    val description: String,
    var source: Source = Source.DEFAULT
) {
    // 中间存储的数据
    private val data: MutableState<T> = KimiMutableState(defaultValue)
    /**
     * The parse target is taken once from the default value, so each variable's type is fixed at
     * construction; a null default would throw here.
     */
    private val dataType = data.value!!::class

    /**
     * Only the argument is prefixed and the variable's own key is ignored, so "msh_community"
     * becomes "ab_config_msh_community".
     */
    fun cacheKey(composeKey: String): String {
        return "ab_config_$composeKey"
    }

    fun asState(): MutableState<T> {
        return data
    }

    // 按默认值的类型解析字符串
    fun setData(data: String, source: Source) {
        try {
            // For CommunityExp (default -1), "1" stores 1, but "abc" throws NumberFormatException;
            // that exception is rethrown in debug builds and swallowed otherwise, leaving the old
            // value and source. toBoolean never throws and yields false for anything but "true" in
            // any case.
            when (dataType) {
                Boolean::class -> this.data.value = data.toBoolean() as T
                String::class -> this.data.value = data as T
                Float::class -> this.data.value = data.toFloat() as T
                Int::class -> this.data.value = data.toInt() as T
                else -> {
                    if (AppEnv.isDebug()) {
                        throw IllegalArgumentException("ABConfig data type not support")
                    }
                }
            }
            // In release builds an unsupported type skips assignment yet still reaches this line
            // and updates source.
            this.source = source
        } catch (e: Exception) {
            if (AppEnv.isDebug()) {
                throw e
            }
        }
        // This runs after failures too, logging the raw input string alongside whatever source is
        // current.
        Log.d("KimiABConfigs") { "ABConfig setData from $source, key: $key value: $data" }
    }


    // AB实验之变量定义
    data object CommunityExp : KimiABVariables<Int>(
        "msh_community",
        diskCache = true,
        defaultValue = -1,
        description = "社区实验"
    ) {
        /**
         * The default of -1 matches neither group.
         */
        enum class Group(val value: Int) {
            V0(0), V1(1);
        }
    }

    data object PromptOnTop : KimiABVariables<Int>("prompt_on_top_android",
        diskCache = true,
        defaultValue = 0,
        description = "提示置顶实验"
    )

    data object ChatSSE : KimiABVariables<Int>("android_chat_sse",
        diskCache = true,
        defaultValue = 0,
        description = "聊天使用 SSE 流式传输"
    )

    data object DomainBlock : KimiABVariables<Boolean>("android_domain_block",
        diskCache = true,
        defaultValue = false,
        description = "域名拦截开关"
    )

    data object APMSwitch: KimiABVariables<Boolean>("enable_apm",
        diskCache = true,
        defaultValue = false,
        description = "APM 开关"
    )

    data object CheckEmulator: KimiABVariables<Boolean>("enable_check_emulator",
        diskCache = false,
        defaultValue = false,
        description = "模拟器检测开关"
    )

    data object StainSDKSwitch : KimiABVariables<Int>("stain_sdk_enable",
        diskCache = true,
        defaultValue = 0,
        description = "埋点 sdk 开关"
    )
    data object MemorySwitch : KimiABVariables<Int>("n2s_memory_client",
        diskCache = true,
        defaultValue = 1,
        description = "记忆空间开关"
    )
    data object UploadAudio : KimiABVariables<Boolean>("upload_audio_enable",
        diskCache = true,
        defaultValue = false,
        description = "上传音频文件"
    )

    data object ClientPPT : KimiABVariables<Int>("client_ppt",
        diskCache = true,
        defaultValue = 0,
        description = "客户端 PPT 功能开关"
    )

    /**
     * Lists each of the ten declared variables once; a variable left out of this list is skipped
     * by any code that iterates it.
     */
    companion object {
        // 全部 AB 变量
        val entries: List<KimiABVariables<*>> = listOf(
            CheckEmulator,
            CommunityExp,
            DomainBlock,
            APMSwitch,
            PromptOnTop,
            StainSDKSwitch,
            MemorySwitch,
            UploadAudio,
            ChatSSE,
            ClientPPT
        )
    }

}
