/*
 * Checks whether location can be used and, when permission is missing, runs the permission popup
 * flow. requestLbs answers through its callback after checks in a fixed order: desktop, an
 * existing grant, a null message, then the popup, whose callbacks send tracking events. enableLbs
 * and enableShowMessageTip combine the location-service state with the same permission check.
 */
package com.garnolio.kimichat.common.lbs

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isLocationEnabled
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.permissionCheck
import com.garnolio.kimichat.common.kv.KimiKV

object LbsManager {

  const val TAG = "LBS"

  const val PERMISSION_ENABLE = 1
  const val PERMISSION_DISABLE = -1

  /**
   * 请求位置信息
   */
  fun BaseViewModel<*>.requestLbs(
    message: MessageItem?,
    callback: (Boolean) -> Unit
  ) {

    // 桌面端不需要
    if (isDesktop) {
      callback(false)
      return
    }

    if (hasPermission()) {
      callback(true)
      return
    }

    if (enableShowGuideDialog()) {
      // A null message ends the request here with a false answer.
      if (message == null) {
        callback(false)
        return
      }

      // The id is read once, so every tracking event from this request carries the same message
      // id.
      val lastMessageId = message.data.id
      // The answer comes from onPermissionResult. The other callbacks only report tracking events,
      // and showing the guide popup also stores the current time under the guide-dialog key.
      checkPermissionWithPopup(
        permissionType = PermissionType.LBS,
        onSystemPopupShow = {
          ChatTracker.reportLbsMob("msh_lbs_system_popup_show", lastMessageId)
        },
        onSystemPopupClick = {
          ChatTracker.reportLbsMob("msh_lbs_system_popup_click", lastMessageId, it)
        },
        onGuidePopupShow = {
          KimiKV.default.putLong(KEY_KIMI_LBS_GUIDE_DIALOG, currentTimeMillis())
          ChatTracker.reportLbsMob("msh_lbs_guide_popup_show", lastMessageId)
        },
        onGuidePopupClick = {
          ChatTracker.reportLbsMob("msh_lbs_guide_popup_click", lastMessageId, it)
        },
        onPermissionResult = { granted -> callback(granted) },
      )
      return
    }

    callback(false)
  }

  /**
   * 使用位置信息能力，实际计算规则依赖于对应平台
   */
  fun enableLbs(): Boolean {
    // With enableShowGuideDialog returning true, this is true whenever location services are on.
    return isLocationEnabled() && (hasPermission() || enableShowGuideDialog())
  }

  fun hasPermission(): Boolean {
    val check = permissionCheck
    // Holding either of the first two LBS permissions counts as granted. The list needs at least
    // two entries, or the indexing throws.
    return check.hasPermission(PermissionType.LBS.permissions[0]) || check.hasPermission(
      PermissionType.LBS.permissions[1]
    )
  }

  /**
   * 是否显示开启「位置信息」的提示
   */
  fun enableShowMessageTip(): Boolean {
    // This is false only when location services are on and the permission is held.
    return !isLocationEnabled() || !hasPermission()
  }

  private fun enableShowGuideDialog(): Boolean {
    KimiKV.default.getLong(KEY_KIMI_LBS_GUIDE_DIALOG)
    // 只要没有权限就显示
    return true
  }

  private const val KEY_KIMI_LBS_GUIDE_DIALOG = "kimi_lbs_guide_dialog"
}
