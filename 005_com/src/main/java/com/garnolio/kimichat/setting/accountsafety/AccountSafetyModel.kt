/*
 * Holds the account-safety screen's observable state: two one-shot event flags that effects read
 * and reset to false, plus WeChat and Google display names read from AccountManager when the model
 * is built.
 */
package com.garnolio.kimichat.setting.accountsafety

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState

data class AccountSafetyModel(
    val backEvent: MutableState<Boolean> = KimiMutableState(false),
    val delAccountEvent: MutableState<Boolean> = KimiMutableState(false),
    val userWechatName: MutableState<String> = KimiMutableState(AccountManager.getWxUserName()),
    val googleName: MutableState<String> = KimiMutableState(AccountManager.getGoogleName()),
) : BaseModel()
