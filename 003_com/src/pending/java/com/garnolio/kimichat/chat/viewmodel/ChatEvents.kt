/*
 * Maps chat events to short string labels; any event not listed yields an empty string.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.Event

fun eventFrom(event: Event): String {
  // The first matching branch wins; CreateNewChat and RouteIn share one label.
  return when (event) {
    is ChatEvents.GetFilesFromWechatMiniPro -> "upload_file_from_wechat_mini_pro"
    is ChatEvents.SendFileOpt.Opt -> "upload_file"
    is ChatEvents.CreateNewChat -> "new_chat"
    is ChatEvents.RouteIn -> "new_chat"
    is ChatEvents.Send -> "send_msg"
    is ChatEvents.ChatCall -> "phone_call"
    else -> ""
  }
}
