/*
 * Holds the account profile screen's state as Compose MutableState fields: flags for back and
 * delete-account events, the picked image bitmap and whether it is ready, the typed text, and a
 * local avatar URI and user name.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Every field starts idle (false, null or empty) except userWechatName, which reads
 * AccountManager.getWxUserName() each time an instance is built without that argument, so a new
 * model takes the name current at that moment.
 */
data class AccountProfileModel(
    val backEvent: MutableState<Boolean> = KimiMutableState(false),
    val delAccountEvent: MutableState<Boolean> = KimiMutableState(false),
    val selectImageReady: MutableState<Boolean> = KimiMutableState(false),
    val selectImageBitmap : MutableState<ImageBitmap?> = KimiMutableState(null),
    val inputText: MutableState<String> = KimiMutableState(""),
    val avatarUriLocal : MutableState<String?> = KimiMutableState(null),
    val userWechatName : MutableState<String?> = KimiMutableState<String?>(AccountManager.getWxUserName()),

) : BaseModel()
