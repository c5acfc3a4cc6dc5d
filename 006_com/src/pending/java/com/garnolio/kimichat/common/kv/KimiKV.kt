/*
 * Holds two app-wide MMKV wrapper stores that the app assigns through chainable setters. Reading
 * either store before it is set throws, because both are lateinit.
 */
package com.garnolio.kimichat.common.kv

// 增加个 KV 域的概念，需要在 App 侧同时初始化
object KimiKV {
    //用来定义 default,现在是以增加 KV 的时候这里也加上初始化

    lateinit var default: BaseMMKVWrapper
    fun setDefault(value: BaseMMKVWrapper): KimiKV {
        default = value
        return this
    }

    lateinit var user: BaseMMKVWrapper
    fun setUser(value: BaseMMKVWrapper): KimiKV {
        // This check makes the startup order strict: default first, then user.
        if (!::default.isInitialized) {
            throw IllegalStateException("setDefault must be called before setUser")
        }
        user = value
        return this
    }

    const val KEY_USER_INFO = "kimi_cache_user_info" //KimiKV#user 域下的用户信息

}
