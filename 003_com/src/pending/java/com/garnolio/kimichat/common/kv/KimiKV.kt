/*
 * Holds two swappable stores, default and user, each starting as the no-op base wrapper;
 * withDefault and withUser replace one and return KimiKV for chaining.
 */
package com.garnolio.kimichat.common.kv

object KimiKV {
    const val KEY_USER_INFO = "kimi_cache_user_info"

    /*
    * 默认KV
    * */
    var default: BaseMMKVWrapper = BaseMMKVWrapper()

    fun withDefault(value: BaseMMKVWrapper): KimiKV {
        default = value
        return this
    }

    /*
    * 用户KV
    * */
    var user: BaseMMKVWrapper = BaseMMKVWrapper()

    fun withUser(value: BaseMMKVWrapper): KimiKV {
        user = value
        return this
    }
}
