/*
 * Extension functions on BaseViewModel that gate a feature behind a runtime permission and explain
 * it to the user. checkPermissionWithPopup checks the current grant first and only falls through
 * to permissionCheck when it is missing. Its callback shows an explanatory popup while the request
 * runs and hides it when the request finishes. It forwards the outcome to the caller and, on
 * never-ask-again, opens a dialog leading to the app settings. Both UI helpers load their text
 * inside viewModelScope, so the popup and dialog appear asynchronously after the strings resolve.
 */
package com.garnolio.kimichat.base

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.permissionCheck
import com.garnolio.kimichat.gotoAppDetailSetting
import com.garnolio.kimichat.hasAudioRecordPermission
import com.garnolio.kimichat.hasCameraPermission
import com.garnolio.kimichat.hasImagePermission
import com.garnolio.kimichat.hasStoragePermission
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.goto_setting
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

fun BaseViewModel<*>.checkPermissionWithPopup(
    permissionType: PermissionType,
    onRequest: (PermissionType) -> Unit = {},
    onPermissionResult: (result: Boolean) -> Unit,
) {
    // onRequest fires before any check, so it runs even when the permission is already held.
    onRequest(permissionType)
    // The when is exhaustive over PermissionType, so adding an enum entry requires a matching
    // branch here.
    val hasPermission = when (permissionType) {
        PermissionType.RecordAudio -> hasAudioRecordPermission()
        PermissionType.Camera -> hasCameraPermission()
        PermissionType.Storage -> hasStoragePermission()
        PermissionType.Image -> hasImagePermission()
    }
    // The early return skips the popup, the system request and every tracker event.
    if (hasPermission) {
        onPermissionResult(true)
        return
    }
    permissionCheck.check(permissions = permissionType.permissions, callback = object : PermissionCallback {
        override fun onPermissionStart(permission: String) {
            super.onPermissionStart(permission)
            // Shown on start and removed in onPermissionFinish, so the popup stays up only while
            // the request is in progress.
            showPermissionPopup(permissionType)
            if (permissionType == PermissionType.Camera) {
                KimiVTracker.dialogShow("chat_detail", "camera_open_sys", "shoot")
            }
        }

        override fun onPermissionFinish() {
            super.onPermissionFinish()
            hidePermissionPopup()
        }

        override fun onPermissionsResult(granted: Boolean) {
            onPermissionResult(granted)
            if (permissionType == PermissionType.Camera) {
                KimiVTracker.dialogClick("chat_detail", "camera_open_sys", if (granted) "yes" else "no", "shoot")
            }
        }

        // Reports false to the caller before offering the settings shortcut, because the system
        // will no longer prompt for this permission.
        override fun onNeverAskAgain(permission: String) {
            super.onNeverAskAgain(permission)
            onPermissionResult(false)
            showPermissionDialog(permissionType)
            if (permissionType == PermissionType.Camera) {
                KimiVTracker.dialogClick("chat_detail", "camera_open_sys", "no", "shoot")
            }
        }
    })
}

// Explains the permission while the system request is on screen
fun BaseViewModel<*>.showPermissionPopup(
    permissionType: PermissionType,
) {
    // getString is a suspend function, so the strings load in a coroutine, and the popup is shown
    // only after both resolve.
    viewModelScope.launch {
        val title = getString(permissionType.title)
        val content = getString(permissionType.content)
        showPermissionPopup(
            title = title,
            content = content,
        )
    }
}

// Offers a shortcut to the app settings once the permission can no longer be requested
fun BaseViewModel<*>.showPermissionDialog(
    permissionType: PermissionType,
) {
    viewModelScope.launch {
        val title = getString(permissionType.title)
        val content = getString(permissionType.content)
        val cancel = getString(Res.string.cancel)
        val gotoSetting = getString(Res.string.goto_setting)
        // Only the right button gets a click handler here, and it sends the user to the app's
        // detail settings.
        showDialog {
            title(title)
            content(content)
            leftButtonText(cancel)
            rightButtonText(gotoSetting)
            onRightButtonClick {
                gotoAppDetailSetting()
            }
        }
    }
}
