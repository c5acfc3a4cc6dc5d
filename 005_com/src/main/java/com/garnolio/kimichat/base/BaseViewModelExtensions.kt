/*
 * Provides BaseViewModel extensions for two UI flows. The first runs a suspend action behind a
 * loading indicator that appears only after a delay, then shows a success or failure toast. The
 * second checks a runtime permission and, when it is missing, requests it through
 * getPermissionCheck(): an explanation popup shows during the request, and a go-to-settings dialog
 * shows once the user picks never ask again. The checker's callback events are relayed to the
 * caller's lambdas, and onPermissionResult is launched in kimiViewModelScope rather than called
 * directly. The local showGuidePopup flag, set in onNeverAskAgain, decides whether later events
 * are reported as system-popup or guide-popup events.
 */
package com.garnolio.kimichat.base

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.gotoAppDetailSetting
import com.garnolio.kimichat.common.getPermissionCheck
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasAudioRecordPermission
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.hasImagePermission
import com.garnolio.kimichat.common.hasStoragePermission
import com.garnolio.kimichat.common.lbs.LbsManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.goto_setting
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * 执行任务，耗时超过 500ms 时显示加载框，结束后根据结果提示成功或失败
 */
suspend fun BaseViewModel<*>.executeWithLoading(
    loadingText: StringResource? = null,
    successToast: StringResource? = null,
    failureToast: StringResource? = null,
    action: suspend () -> Boolean
) =executeWithLoading(loadingText,null,successToast,null,failureToast,action)

/**
 * 执行任务，耗时超过 500ms 时显示加载框（至少显示 500ms），
 * 结束后根据结果提示成功或失败，有图标时使用页面内提示
 */
suspend fun BaseViewModel<*>.executeWithLoading(
    loadingText: StringResource? = null,
    successToastIcon: DrawableResource? = null,
    successToast: StringResource? = null,
    failureToastIcon: DrawableResource? = null,
    failureToast: StringResource? = null,
    action: suspend () -> Boolean
) {
    // coroutineScope makes the loading job a child of this call, so it is cancelled here rather
    // than outliving the function.
    coroutineScope {
        // Stays 0 while loading has not been shown, and is set by the child job right after
        // showLoading; the check after action relies on this.
        var startLoadingTimestamp = 0L
        // If action finishes within 500 ms, job.cancel() below stops this job during its delay, so
        // no loading is ever shown.
        val job = launch {
            delay(500)
            showLoading(loadingText?.getStringResource() ?: "")
            startLoadingTimestamp = currentTimeMillis()
        }
        val success = action()
        // Enforces a minimum loading time of 500 ms. For example, if loading appears at 600 ms and
        // action ends at 700 ms, elapsed is 100, so the code waits the remaining 400 ms.
        if (startLoadingTimestamp > 0 && (currentTimeMillis() - startLoadingTimestamp) < 500L) {
            val remaining = 500 - (currentTimeMillis() - startLoadingTimestamp)
            delay(remaining)
        }
        // Cancel before hideLoading so a job still in its delay cannot show loading after it has
        // been hidden.
        job.cancel()
        hideLoading()
        // A toast appears only when the resource for the outcome is non-null; an icon selects the
        // in-page toast, otherwise the global toast is used.
        if (success && successToast != null) {
            successToastIcon?.let {
                showPageToast(successToast.getStringResource(), it)
            } ?: successToast.showToast()
        } else if (!success && failureToast != null) {
            failureToastIcon?.let {
                showPageToast(failureToast.getStringResource(), it)
            } ?: failureToast.showToast()
        }
    }
}

private const val TAG = "PermissionExtension"

/**
 * 统一的权限检查：已有权限时直接回调结果，否则请求系统权限并显示说明弹窗
 */
fun BaseViewModel<*>.checkPermissionWithPopup(
    permissionType: PermissionType,
    onSystemPopupShow: () -> Unit = {},
    onSystemPopupClick: (Int) -> Unit = {},
    onGuidePopupShow: () -> Unit = {},
    onGuidePopupClick: (Int) -> Unit = {},
    onPermissionStart: suspend (PermissionType) -> Unit = { },
    onPermissionResult: suspend (Boolean) -> Unit
) {
    // Launched without waiting, so the permission check below continues at once.
    kimiViewModelScope.launch {
        onPermissionStart(permissionType)
    }
    // Types not listed count as not granted and always go through a request.
    val hasPermission = when (permissionType) {
        PermissionType.RecordAudio -> hasAudioRecordPermission()
        PermissionType.Camera -> hasCameraPermission()
        PermissionType.Storage -> hasStoragePermission()
        PermissionType.Image -> hasImagePermission()
        PermissionType.LBS -> LbsManager.hasPermission()
        // 其他权限类型，暂时默认由外部处理权限检查
        else -> false
    }
    // Already granted: report true and return, with no popup or request.
    if(hasPermission) {
        kimiViewModelScope.launch {
            onPermissionResult(true)
        }
        return
    }
    // Captured by the callback object below; once true, finish and result events go to the guide
    // callbacks instead of the system ones.
    var showGuidePopup = false
    getPermissionCheck().check(permission = permissionType.permissions, callback = object : PermissionCallback {
        override fun onPermissionFinish() {
            super.onPermissionFinish()
            // Removes the explanation popup shown in onPermissionStart before reporting which kind
            // of popup was displayed.
            hidePermissionPopup()
            if (showGuidePopup) {
                onGuidePopupShow()
            } else {
                onSystemPopupShow()
            }
        }

        override fun onPermissionStart(permission: String) {
            super.onPermissionStart(permission)
            showPermissionPopup(permissionType)
            if (permissionType == PermissionType.Camera) {
                KimiVTracker.dialogShow("chat_detail", "camera_open_sys",
                    "shoot"
                )
            }
        }

        // onSystemPopupClick gets 1 when granted and -1 when denied, and is skipped once the guide
        // dialog has appeared.
        override fun onPermissionsResult(granted: Boolean) {
            kimiViewModelScope.launch {
                onPermissionResult(granted)
            }
            // 已显示引导弹框时不回调 onSystemPopupClick()
            if (showGuidePopup) {
                return
            }

            onSystemPopupClick(if (granted) 1 else -1)
        }

        override fun onNeverAskAgain(permission: String) {
            super.onNeverAskAgain(permission)
            Log.d(TAG) { "onNeverAskAgain" }
            // Set before the dialog is shown so any later onPermissionsResult or
            // onPermissionFinish call sees it.
            showGuidePopup = true
            showPermissionDialog(permissionType, onGuidePopupClick)

            if (permissionType == PermissionType.Camera) {
                KimiVTracker.dialogClick("chat_detail", "camera_open_sys",
                    "no", "shoot")
            }
        }

        // These overrides only delegate to the interface defaults.
        override fun onPermissionsGranted() {
            super.onPermissionsGranted()
        }

        override fun onDenied(permission: String) {
            super.onDenied(permission)
        }

        override fun onRequestCancel(permission: String) {
            super.onRequestCancel(permission)
        }
    })
}

/**
 * Resolves the title and content strings and shows the popup inside kimiViewModelScope, so it
 * appears asynchronously.
 */
fun BaseViewModel<*>.showPermissionPopup(permissionType: PermissionType) {
    kimiViewModelScope.launch {
        showPermissionPopup(permissionType.title.getStringResource(), permissionType.content.getStringResource())
    }
}

fun BaseViewModel<*>.showPermissionDialog(
    permissionType: PermissionType,
    onGuidePopupClick: (Int) -> Unit = {},
) {
    kimiViewModelScope.launch {
        Log.d(TAG) { "showPermissionDialog" }
        showDialog {
            title(permissionType.title.getStringResource())
            content(permissionType.content.getStringResource())
            leftButtonText(Res.string.cancel.getStringResource())
            rightButtonText(Res.string.goto_setting.getStringResource())
            // Records whether the settings button was pressed, so onDismiss reports 1 for settings
            // and -1 for cancel or any other dismissal.
            var clickRight = false
            onRightButtonClick {
                clickRight = true
                gotoAppDetailSetting()
            }
            onDismiss {
                if (clickRight) {
                    onGuidePopupClick(1)
                } else {
                    onGuidePopupClick(-1)
                }
            }
        }
    }
}
