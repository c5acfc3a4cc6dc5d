/*
 * Subscribes on mainScope to config updates: one collector requests anonymous usage whenever an
 * emitted config allows anonymous access, and another reacts to config request records by showing
 * an up-to-date toast or passing upgrade info to handleUpgrade. Each init call launches another
 * pair of collectors.
 */
package com.garnolio.kimichat.base

import com.garnolio.kimichat.account.AnonymousMessageCountManager
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.data.config.ConfigRequestFrom
import com.garnolio.kimichat.handleUpgrade
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_upgrade_newest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * ConfigManager 状态监听.
 */
object ConfigObserver {

    fun init() {
        // 1. 配置允许匿名时请求匿名用量
        mainScope.launch {
            ConfigManager.configFlow.collect { response ->
                if (response.config.system.allowAnonymous) {
                    AnonymousMessageCountManager.requestAnonymousUsage()
                }
            }
        }
        // 2. 版本升级检测
        mainScope.launch {
            // collectLatest drops handling of an older record when a newer one arrives.
            ConfigManager.configRequestRecord.collectLatest { record ->
                if (record.from == ConfigRequestFrom.SETTING || record.configChanged) {
                    val newestConfig = ConfigManager.configFlow.value.config
                    /**
                     * A settings check that failed or found no upgrade shows the up-to-date toast;
                     * for example, a record from SETTING with success false shows the toast even
                     * if the current config has an upgrade.
                     */
                    if (record.from == ConfigRequestFrom.SETTING
                        && (!record.success || !newestConfig.hasUpgrade)
                    ) {
                        showToast(Res.string.check_upgrade_newest)
                    } else if (newestConfig.hasUpgrade) {
                        handleUpgrade(
                            newestConfig.upgrade,
                            isFromSetting = record.from == ConfigRequestFrom.SETTING
                        )
                    }
                }
            }
        }
    }
}
