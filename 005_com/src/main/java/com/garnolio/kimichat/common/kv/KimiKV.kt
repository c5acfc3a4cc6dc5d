/*
 * Holds the shared default and user stores, both starting as the no-op base wrapper until
 * replaced, plus an optional refresh callback. The infix setters return the object so calls can
 * chain.
 */
package com.garnolio.kimichat.common.kv

object KimiKV {
    private var refresher: (() -> Unit)? = null
    var default: BaseMMKVWrapper = BaseMMKVWrapper()
    var user: BaseMMKVWrapper = BaseMMKVWrapper()

    infix fun setDefault(default: BaseMMKVWrapper) = apply {
        this.default = default
    }

    infix fun setUser(user: BaseMMKVWrapper) = apply {
        this.user = user
    }

    infix fun setRefresher(refresher: () -> Unit) = apply {
        this.refresher = refresher
    }

    /**
     * Does nothing until setRefresher has been called.
     */
    fun refresh() {
        refresher?.invoke()
    }

    const val KEY_USER_INFO = "kimi_cache_user_info"
}
