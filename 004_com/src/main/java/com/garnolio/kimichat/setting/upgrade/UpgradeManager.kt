/*
 * Decides from a remote UpgradeConfig whether to show an upgrade dialog, and publishes the result
 * as one observable UpgradeDialogState that the dialogs read through upgradeDialogState. A check
 * from settings always shows the dialog when a newer version exists. An automatic check follows
 * the config's strategy and is throttled by the last show time and version kept in KimiKV.
 * showProgress and updateProgress change the nested states of whichever dialog state is current,
 * so they act on the dialog built by the latest handle call.
 */
package com.garnolio.kimichat.setting.upgrade

import androidx.compose.runtime.State

import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfig
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeStrategy
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isConnectedMobile
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.openMarketAppDetailPage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.utils.isSmallerVersionThan

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check_upgrade_newest
import kimi.shared.generated.resources.upgrade_failed

object UpgradeManager {

    private const val UPGRADE_DIALOG_SHOW_TIME = "upgrade_dialog_show_time"
    private const val UPGRADE_DIALOG_SHOW_APP_VERSION = "upgrade_dialog_show_app_version"

    /**
     * This mutates the current state object in place; a later handle call builds a fresh state
     * whose progress dialog starts hidden, because isLoading defaults to false.
     */
    fun showProgress(show: Boolean) {
        uiState.value.showProgressDialog.value = show
    }

    fun updateProgress(progress: Int) {
        // Progress only moves forward and only while the progress dialog is visible. For example,
        // reports of 40 then 30 leave 40, and reports made while hidden are dropped.
        if (uiState.value.showProgressDialog.value && progress > uiState.value.progress.value) {
            uiState.value.progress.value = progress
        }
    }

    var isDownloading = false

    fun handle(
        config: UpgradeConfig,
        fromSettings: Boolean,
        onPrimaryAction: (UpgradeDialogState) -> Unit = {},
        onSecondaryAction: (UpgradeDialogState) -> Unit = {}
    ) {
        // This returns when the installed version is not older than the offered one. Only a
        // settings check tells the user, with the "newest" toast; automatic checks stay silent.
        if (AppEnv.versionName.isSmallerVersionThan(config.version).not()) {
            if (fromSettings) {
                showToast(Res.string.check_upgrade_newest)
            }
            return
        }
        // Canary configs never get the market button, so their primary action goes straight to the
        // in-app path.
        val isNotCanary = config.inCanary.not()

        // A settings check skips the strategy and the throttle. It still records the time and
        // version, so the next automatic check for that version is throttled.
        if (fromSettings) {
            KimiKV.default.putLong(
                key = UPGRADE_DIALOG_SHOW_TIME, value = currentTimeMillis()
            )
            KimiKV.default.putString(key = UPGRADE_DIALOG_SHOW_APP_VERSION, value = config.version)

            uiState.value = generateUpgradeDialogState(
                isVisible = true,
                fromSettings = true,
                canOpenMarket = isNotCanary,
                config = config,
                onPrimaryAction = onPrimaryAction,
                onSecondaryAction = onSecondaryAction
            )
            return
        }

        var showDialog = true
        var isDismissible = true
        var isForce = false
        // Because the default is 0, a first automatic check is always past the interval.
        val lastShowTime =
            KimiKV.default.getLong(key = UPGRADE_DIALOG_SHOW_TIME, defaultValue = 0)

        when (config.upgradeStrategy) {
            UpgradeStrategy.UPGRADE_STRATEGY_NORMAL -> {
                // A normal upgrade is skipped only when both conditions hold: within the interval,
                // and the same version already shown. For example, if 2.0 was shown two hours ago
                // under a one-day interval, 2.0 is skipped but 2.1 shows.
                if (currentTimeMillis() - lastShowTime < ConfigManager.getConfig().upgrade.showDialogIntervalMs) {
                    val lastShowVersion = KimiKV.default.getString(
                        key = UPGRADE_DIALOG_SHOW_APP_VERSION,
                        defaultValue = ""
                    )
                    if (lastShowVersion == config.version) {
                        return
                    }
                }
                KimiKV.default.putLong(
                    key = UPGRADE_DIALOG_SHOW_TIME, value = currentTimeMillis()
                )
                KimiKV.default.putString(
                    key = UPGRADE_DIALOG_SHOW_APP_VERSION,
                    value = config.version
                )
            }

            // A forced upgrade always shows and is not throttled. It can be dismissed only in
            // debug builds, and it still records the time and version.
            UpgradeStrategy.UPGRADE_STRATEGY_FORCE -> {
                isForce = true
                isDismissible = AppEnv.isDebug

                KimiKV.default.putLong(
                    key = UPGRADE_DIALOG_SHOW_TIME, value = currentTimeMillis()
                )
                KimiKV.default.putString(
                    key = UPGRADE_DIALOG_SHOW_APP_VERSION,
                    value = config.version
                )
            }

            else -> {
                // Unknown strategies still replace the dialog state with an invisible one, which
                // hides any dialog from an earlier call.
                showDialog = false
            }
        }

        uiState.value = generateUpgradeDialogState(
            isVisible = showDialog,
            fromSettings = false,
            canOpenMarket = isNotCanary,
            isDismissible = isDismissible,
            isForce = isForce,
            config = config,
            onPrimaryAction = onPrimaryAction,
            onSecondaryAction = onSecondaryAction
        )
    }

    /**
     * Each handle call swaps in a whole new state object, so code that kept nested states of the
     * old object will not see later changes.
     */
    private val uiState = KimiMutableState(UpgradeDialogState())

    val upgradeDialogState: State<UpgradeDialogState>
        get() = uiState

    /**
     * Maps the upgrade decision onto the dialog state the dialogs read: the left button runs
     * preClick (market page, oversea toast or the mobile-data question), and onClick is the
     * in-app upgrade that the mobile-data confirmation starts. The close button is enabled only
     * when the dialog may be cancelled and dismissed. The dialog state has no secondary-click
     * slot (its close button only hides the dialog), so onSecondaryAction is not attached.
     */
    private fun generateUpgradeDialogState(
        isVisible: Boolean,
        fromSettings: Boolean,
        canOpenMarket: Boolean = false,
        isDismissible: Boolean = true,
        isForce: Boolean = false,
        isLoading: Boolean = false,
        isCancelable: Boolean = true,
        config: UpgradeConfig,
        onPrimaryAction: (UpgradeDialogState) -> Unit,
        @Suppress("UNUSED_PARAMETER") onSecondaryAction: (UpgradeDialogState) -> Unit
    ) = UpgradeDialogState(
        showDialog = KimiMutableState(isVisible),
        showDialogInSetting = KimiMutableState(isVisible && fromSettings),
        showProgressDialog = KimiMutableState(isLoading),
        useMarketUpgrade = KimiMutableState(canOpenMarket),
        allowDismiss = KimiMutableState(isDismissible),
        forceUpgrade = KimiMutableState(isForce),
        btnEnabled = KimiMutableState(isCancelable && isDismissible),
        title = config.upgradeDialog.title,
        leftBtn = config.upgradeDialog.primaryAction,
        content = config.upgradeDialog.content,
        apkSize = config.packageSizeMb.toInt(),
        preClick = preClick@{ state ->
            if (canOpenMarket) {
                // A non-null channel from the market page counts as handled: the click is tracked
                // and the in-app path is skipped. A null result falls through to the in-app
                // upgrade below.
                openMarketAppDetailPage(false)?.let { upgradeChannel ->

                    val upgradeReason = if (isForce) "force_upgrade" else "upgrade"
                    val enterFromm = if (fromSettings) "setting_page" else "chat_detail"

                    Tracker("msh_notification_click")
                        .with("enter_from", enterFromm)
                        .with("notification_type", upgradeReason)
                        .with("notification_action", "yes")
                        .with("upgrade_channel", upgradeChannel)
                        .track()

                    return@preClick
                }
            }
            // On mobile data the user is asked first through showMobileDialog, and its
            // confirmation runs onClick. Otherwise onPrimaryAction starts at once. Oversea
            // packages only get the failure toast.
            if (!AppEnv.isOverseaPackage) {
                if (isConnectedMobile()) {
                    state.showMobileDialog.value = true
                } else {
                    onPrimaryAction(state)
                }
            } else {
                showToast(msg = Res.string.upgrade_failed)
            }
        },
        onClick = { state ->
            onPrimaryAction(state)
        },
    )

}
