package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.webview.clearAllCacheInternal

/**
 * 清除缓存: every manager listening for the clear-cache event resets its cached data, and the web
 * view cache is dropped too.
 */
suspend fun clearCache() {
    // The event resets the managers' data and clearAllCacheInternal drops the web view cache. The
    // toast shows only after both calls return.
    KimiEventBusCore.emit(KimiEventKeys.KEY_CLEAR_CACHE, true)
    clearAllCacheInternal()
    showToast("清除完成")
}
