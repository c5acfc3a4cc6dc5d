/*
 * Decides whether chat may use location and drives the location permission request. requestLbs
 * reports success at once when permission is already held. Otherwise, if the guide dialog may be
 * shown, it hands control to checkPermissionWithPopup with four tracking callbacks and a final
 * result callback. The guide dialog's show time is stored in KimiKV.default and read back to
 * decide whether the next request may show it again.
 */
package com.garnolio.kimichat.common.lbs

import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.isLocationEnabled
import com.garnolio.kimichat.common.permissionCheck
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.utils.hour

object LbsManager {
    const val TAG = "LBS"
    const val PERMISSION_ENABLE = 1
    const val PERMISSION_DISABLE = -1
    private const val KEY_KIMI_LBS_GUIDE_DIALOG = "kimi_lbs_guide_dialog"
    /**
     * result gets true at once when permission is held, and false when the guide dialog may not be
     * shown or no request message exists; otherwise the popup flow's last callback supplies the
     * value.
     */
    fun ChatViewModel.requestLbs(result: (Boolean) -> Unit) {
        if (hasPermission()) {
            result(true)
            return
        } else if (enableShowGuideDialog()) {
            // Without a current request message there is nothing to attach tracking to, so the
            // call returns with a false result.
            val reqMessageItem = currentStreamService.currentReqMessage() ?: return result(false)
            checkPermissionWithPopup(PermissionType.LBS,
                {
                    ChatTracker.reportLbsMob("msh_lbs_system_popup_show", reqMessageItem)
                },
                {
                    ChatTracker.reportLbsMob(
                        "msh_lbs_system_popup_click", reqMessageItem,
                        it
                    )
                },
                {
                    // Only the guide popup stamps the time, so showing just the system popup
                    // leaves the 24-hour wait unchanged.
                    KimiKV.default.putLong(KEY_KIMI_LBS_GUIDE_DIALOG, currentTimeMillis())
                    ChatTracker.reportLbsMob("msh_lbs_guide_popup_show", reqMessageItem)
                },
                { action ->
                    ChatTracker.reportLbsMob(
                        "msh_lbs_guide_popup_click",
                        reqMessageItem,
                        action
                    )
                }) { success ->
                    result(success)
                }
        } else {
            result(false)
        }
    }

    fun enableLbs(): Boolean {
        // This can be true before permission is granted, as long as the guide dialog may still be
        // shown.
        return isLocationEnabled() && (hasPermission() || enableShowGuideDialog())
    }

    fun hasPermission(): Boolean {
        val check = permissionCheck
        // Holding either of the first two LBS permissions is enough.
        return check.hasPermission(PermissionType.LBS.permissions[0]) ||
                check.hasPermission(PermissionType.LBS.permissions[1])
    }

    fun enableShowMessageTip():Boolean{
        return !isLocationEnabled() || !hasPermission()
    }

    // 引导弹窗距上次展示超过24小时才可再次展示
    private fun enableShowGuideDialog(): Boolean {
        val lastTime = KimiKV.default.getLong(KEY_KIMI_LBS_GUIDE_DIALOG)
        // The comparison is strict: at exactly hour(24) after the stamp this still returns false.
        return (currentTimeMillis() - lastTime) > hour(24)
    }
}
