/*
 * Holds the profile screen's UI state as Compose MutableState fields that are changed in place, so
 * composables reading them recompose. Every field has a default, so a model can be built with no
 * arguments.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.account.AccountManager

data class AccountProfileModel(
    // 返回事件
    val backEvent: MutableState<Boolean> = mutableStateOf(false),
    val delAccountEvent: MutableState<Boolean> = mutableStateOf(false),
    // 选择图片事件
    val selectImageReady: MutableState<Boolean> = mutableStateOf(false),
    val selectImageBitmap: MutableState<ImageBitmap?> = mutableStateOf(null),
    val inputText: MutableState<String> = mutableStateOf(""),
    // 头像 uri
    val avatarUriLocal: MutableState<String?> = mutableStateOf(null),
    // 微信用户名
    val userWechatName: MutableState<String> = mutableStateOf(AccountManager.wxUserName),
) : BaseModel()
