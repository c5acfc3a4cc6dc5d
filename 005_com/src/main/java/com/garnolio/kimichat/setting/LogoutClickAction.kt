/*
 * Debounces the logout entry and drives the logout flow. A click counts only if at least 500 ms
 * have passed since the previous click; it then opens a confirm dialog. The dialog's right button
 * shows loading and logs out, and the logout callback hides loading and navigates to the login
 * page.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.tracker.SettingTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.route.navigationToLogin
import kotlin.jvm.internal.Ref

/**
 * 退出登录项的点击逻辑：距上次点击不足 500ms 时忽略，否则弹出退出登录确认对话框；
 * 确认后显示加载并退出登录，完成后跳转到登录页。
 */
internal class LogoutClickAction(
    private val lastClickTime: Ref.LongRef,
    private val viewModel: AccountSettingViewModel,
    private val title: String,
    private val content: String,
    private val leftButtonText: String,
    private val rightButtonText: String,
    private val uiState: AccountSettingPageState,
) : () -> Unit {
    override fun invoke() {
        // Example: the previous click was at 1000 and now is 1400, which gives 400 < 500, so no
        // dialog appears.
        if (currentTimeMillis() - lastClickTime.element >= 500L) {
            SettingTracker.logoutClick()
            viewModel.showDialog(
                KimiDialogOptions(
                    title = title,
                    content = content,
                    leftButtonText = leftButtonText,
                    rightButtonText = rightButtonText,
                    onLeftButtonClick = {},
                    onRightButtonClick = {
                        SettingTracker.logoutConfirmClick()
                        viewModel.showLoading()
                        viewModel.logout {
                            viewModel.hideLoading()
                            uiState.navController.navigationToLogin(viewModel, "setting", true)
                        }
                    },
                    onDismiss = {}
                )
            )
        }
        // Updated on every click, including ignored ones, so rapid repeated taps keep being
        // suppressed.
        lastClickTime.element = currentTimeMillis()
    }
}
