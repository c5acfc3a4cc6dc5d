/*
 * Holds upgrade dialog state: flags and progress sit in MutableState so they can change after
 * creation, beside fixed text, an APK size and two click callbacks that receive this state,
 * letting them read or change its flags.
 */
package com.garnolio.kimichat.setting.upgrade

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * The fields themselves are vals and never get reassigned; only the values inside each
 * MutableState change.
 */
@Stable
data class UpgradeDialogState(
    val showDialog: MutableState<Boolean> = KimiMutableState(false),
    val showDialogInSetting: MutableState<Boolean> = KimiMutableState(false),
    val showMobileDialog: MutableState<Boolean> = KimiMutableState(false),
    val showProgressDialog: MutableState<Boolean> = KimiMutableState(false),
    val useMarketUpgrade: MutableState<Boolean> = KimiMutableState(false),
    val progress: MutableState<Int> = KimiMutableState(0),
    val allowDismiss: MutableState<Boolean> = KimiMutableState(false),
    val forceUpgrade: MutableState<Boolean> = KimiMutableState(false),
    val btnEnabled: MutableState<Boolean> = KimiMutableState(false),
    val title: String = "",
    val leftBtn: String = "",
    val content: String = "",
    val apkSize: Int = 0,
    val preClick: (UpgradeDialogState) -> Unit = {},
    val onClick: (UpgradeDialogState) -> Unit = {}
)
