package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_navigation_btn
import kimi.shared.generated.resources.left_b
import kimi.shared.generated.resources.list
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/* 导航按钮 二级页面显示返回图标 否则显示列表图标 */
@Composable
fun NavigationButton(state: ChatUiState) {
    val viewModel = state.viewModel
    val model = viewModel.model
    val navController = state.navController
    val drawerController = state.drawerController
    // This scope is cancelled when NavigationButton leaves composition, which also cancels any
    // navigation launched from a click.
    val coroutineScope = rememberCoroutineScope()
    // 导航按钮的icon
    val icon = if (model.inSecondlyPage) { Res.drawable.left_b } else { Res.drawable.list }
    // 按钮大小
    val size = if (model.inSecondlyPage) { 26.dp } else { 30.dp }
    // 按钮的icon
    val iconResource = painterResource(icon)
    // 按钮的含义
    val description = stringResource(Res.string.description_navigation_btn)
    // Only the size box is clickable, not the 8dp side padding. The inner 2dp padding shrinks the
    // drawn icon, e.g. 26dp gives 22dp and 30dp gives 26dp.
    Icon(
        iconResource, description,
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp)
            .size(size)
            .kimiClick(
                onClick = remember(coroutineScope, model, navController, drawerController, state) {
                    // 点击导航
                    {
                        // The click lambda is remembered against these keys, so it keeps capturing
                        // the current model and controllers.
                        coroutineScope.launch {
                            /**
                             * 处理导航按钮的点击
                             */
                            onNavigationButtonClick(
                                model = model,
                                navController = navController,
                                drawerController = drawerController,
                                chatUiState = state
                            )
                        }
                    }
                },
            )
            .padding(2.dp),
        tint = KimiComposeTheme.colors.labelsPrimary
    )
}

@Composable
fun rememberTopBarActionsState(
    inChatShareMode: Boolean = false, // 是否进入Share模式
    titleButtonText: String? = "", // 标题按钮文字
    enableRightButton: Boolean = true, // 右侧是否使能
    enableTTS: Boolean = true // 是否使能语音输出
): TopBarActionsState {
    // The state is rebuilt only when one of these four values changes, so recompositions with
    // equal arguments keep the same TopBarActionsState instance.
    return remember(inChatShareMode, titleButtonText, enableRightButton, enableTTS) {
        TopBarActionsState(
            inChatShareMode,
            titleButtonText ?: "",
            enableRightButton,
            enableTTS
        )
    }
}
