/*
 * Decides whether location can be used and asks for it from a chat message. requestLbs answers
 * false on desktop and true at once if either location permission is held. Otherwise it runs the
 * permission popup through the view model, reporting each popup show and click with the message
 * id. The other checks combine the system location switch with the same permission test.
 */
package com.garnolio.kimichat.common.lbs

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isLocationEnabled
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.permissionCheck

object LbsManager {
    const val TAG = "LBS"

    /**
     * 系统使能
     */
    const val PERMISSION_ENABLE = 1

    /**
     * 系统弹窗上报字段- 拒绝权限
     */
    const val PERMISSION_DISABLE = -1

    /**
     * Key under which the current time in milliseconds is stored each time the guide dialog shows.
     */
    private const val KEY_KIMI_LBS_GUIDE_DIALOG = "kimi_lbs_guide_dialog"

    fun requestLbs(viewModel: BaseViewModel<*>, messageItem: MessageItem?, onPermissionResult: (Boolean) -> Unit) {
        if (isDesktop()) {
            onPermissionResult(false)
            return
        }
        if (hasPermission()) {
            onPermissionResult(true)
        } else if (enableShowGuideDialog()) {
            // Without a message id nothing is reported and onPermissionResult answers false.
            var messageId = messageItem?.data?.id ?: return onPermissionResult(false)
            // Every callback reports its own event name with the message id, and the result is
            // handed straight on to the caller.
            viewModel.checkPermissionWithPopup(
                permissionType = PermissionType.LBS,
                onPermissionShow = {
                    ChatTracker.reportLbsMob("msh_lbs_system_popup_show", messageId)
                },
                onPermissionCallback = {
                    ChatTracker.reportLbsMob("msh_lbs_system_popup_click", messageId, it)
                },
                onGuideDialogShow = {
                    KimiKV.default.putLong(
                        KEY_KIMI_LBS_GUIDE_DIALOG, currentTimeMillis()
                    )
                    ChatTracker.reportLbsMob("msh_lbs_guide_popup_show", messageId)
                },
                onGuideDialogCallback = {
                    ChatTracker.reportLbsMob("msh_lbs_guide_popup_click", messageId, it)
                },
                onPermissionResult = {
                    onPermissionResult(it)
                })
        } else {
            onPermissionResult(false)
        }
    }

    fun enableLbs(): Boolean {
        // Needs the system location switch on, plus either a granted permission or the guide
        // dialog being allowed.
        return isLocationEnabled() && (hasPermission() || enableShowGuideDialog())
    }

    fun hasPermission(): Boolean {
        return with(permissionCheck) {
            // Either of the first two LBS permissions is enough, so permissions must hold at least
            // two entries.
            hasPermission(PermissionType.LBS.permissions[0]) || hasPermission(
                PermissionType.LBS.permissions[1],
            )
        }
    }

    fun enableShowMessageTip(): Boolean {
        // For example, location switched on but no permission granted gives true, so the tip
        // shows.
        return !isLocationEnabled() || !hasPermission()
    }

    private fun enableShowGuideDialog(): Boolean {
        KimiKV.default.getLong(KEY_KIMI_LBS_GUIDE_DIALOG)
        return true
    }
}
