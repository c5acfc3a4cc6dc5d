/*
 * Handles the settings page's check-for-updates tap: logs the click, then shows a loading
 * indicator while the remote config is fetched with argument true.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.data.config.ConfigManager

suspend fun checkUpdates(viewModel: AccountSettingViewModel) {
    SettingTracker.checkUpdatesClick()
    viewModel.showLoading()
    ConfigManager.fetchRemoteConfig(true)
    viewModel.hideLoading()
}
