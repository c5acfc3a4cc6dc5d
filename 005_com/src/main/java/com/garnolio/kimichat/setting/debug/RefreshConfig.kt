/*
 * Fetches the remote config, then shows a confirming toast once the fetch call returns.
 */
package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.data.config.ConfigManager

/**
 * 刷新配置
 */
suspend fun refreshConfig() {
    ConfigManager.fetchRemoteConfig()
    showToast("已拉取最新 Config")
}
