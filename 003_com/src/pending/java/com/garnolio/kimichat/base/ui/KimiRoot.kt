/*
 * Builds the shared page scaffold: a full-screen box whose column holds an optional title bar and
 * the page content, with one overlay drawn on top, chosen from a single root UI state.
 * rememberRootUiState turns a BaseModel's loading, dialog, permission popup and toast flags into
 * that state by taking the first flag that is set, in that order. KimiPageRoot reads the state and
 * draws a loading mask, dialog, toast or popup to match. Dismissals flow back by writing a hidden
 * Dialog state into the shared MutableState or by clearing base.loading.showLoading. Each page
 * root also reports entering and leaving composition through OnPageChanged.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.composables.core.Icon
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.track.setCurrentPageName
import com.garnolio.kimichat.ui.components.KimiDialog
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.RoundCornerToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.popup.ShowPermissionPopup
import org.jetbrains.compose.resources.painterResource

/**
 * Property keys attached to the page-open tracking event sent from OnPageChanged.
 */
private const val key_page_name = "page_name"
private const val key_page_value = "page_value"

@Composable
fun KimiPageRoot(
    modifier: Modifier = Modifier,
    state: MutableState<KimiPageRootUiState>,
    info: PageInfo,
    backgroundColor: Color = KimiComposeTheme.colors.fullSurface,
    option: KimiTitleOption = rememberTitleUiState(),
    content: @Composable () -> Unit = {},
) {
    // Children of a Box are stacked in order, so the overlay chosen below is drawn above the title
    // bar and content column.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When the title option is hidden, nothing applies the status bar or cutout insets,
            // and the content starts at the very top of the screen.
            if (option.visible) {
                KimiTitleBar(
                    modifier = Modifier
                        .background(color = backgroundColor)
                        .displayCutoutPadding()
                        .statusBarsPadding()
                        .padding(
                            start = 16.dp, top = TITLE_BAR_TOP_PADDING, end = 16.dp
                        ), option = option
                )
            }
            content()
        }

        // Only one overlay can show at a time because the root state holds a single variant. A
        // Normal state adds nothing on top of the page.
        when (val uiState = state.value) {
            is KimiPageRootUiState.Loading -> {
                if (uiState.showLoading) {
                    RootLoading(uiState)
                }
            }

            is KimiPageRootUiState.Dialog -> {
                if (uiState.showDialog) {
                    // On dismiss, this keeps the same dialogInfo but writes showDialog as false,
                    // so the next composition takes this branch and draws nothing.
                    KimiDialog(uiState.dialogInfo) {
                        state.value = KimiPageRootUiState.Dialog(
                            false,
                            uiState.dialogInfo
                        )
                    }
                }
            }

            is KimiPageRootUiState.Toast -> {
                ShowImageToast(uiState)
            }

            is KimiPageRootUiState.PermissionPopupState -> {
                ShowPermissionPopup(uiState)
            }

            KimiPageRootUiState.Normal -> {
            }
        }
    }

    // Called outside the Box so page tracking runs whatever overlay state is current.
    OnPageChanged(info.pageName, info.pageValue)
}

/**
 * In dialogMode, the mask sits in a platform dialog window. The back key dismisses it only when
 * cancelable, and tapping outside never does. Otherwise the mask is drawn inline over the page.
 */
@Composable
fun RootLoading(
    loading: KimiPageRootUiState.Loading,
) {
    if (loading.dialogMode) {
        Dialog(
            onDismissRequest = remember(loading) { { loading.requestDismiss() } },
            properties = DialogProperties(
                dismissOnBackPress = loading.cancelable,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            RootLoadingInternal(loading = loading, handleBackEvent = true)
        }
    } else {
        // When the loading is not cancelable, this handler is enabled and only logs, so the back
        // press is consumed and the page stays put.
        BackHandler(
            enabled = !loading.cancelable,
            onBack = remember(loading) {
                {
                    com.garnolio.kimichat.common.log.Log.d("RootLoading") { "BackHandler enabled: ${loading.cancelable}" }
                }
            }
        )
        RootLoadingInternal(loading = loading, handleBackEvent = true)
    }
}

@Composable
fun RootLoadingInternal(
    loading: KimiPageRootUiState.Loading,
    handleBackEvent: Boolean
) {
    // Same pattern as in RootLoading: a non-cancelable loading swallows back presses with a log
    // line.
    BackHandler(
        enabled = !loading.cancelable,
        onBack = remember(loading) {
            {
                com.garnolio.kimichat.common.log.Log.d("RootLoading") { "BackHandler: ${loading.cancelable}" }
            }
        }
    )
    // The clickable with no indication and an empty handler absorbs taps, so content under the
    // mask cannot be touched while loading shows.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember { {} }
            ),
        contentAlignment = Alignment.Center
    ) {
        // With no message, a compact 100dp card holds a 24dp spinner. With a message, the card
        // grows to 114dp with a 32dp spinner and the text below it.
        if (loading.loadMessage.isEmpty()) {
            Column(
                modifier = Modifier.width(100.dp).wrapContentHeight().heightIn(min = 100.dp).clip(
                    RoundedCornerShape(RoundCornerToken.LARGE.value)
                ).background(KimiComposeTheme.colors.maskBgToastAndroid),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingContent(
                    modifier = Modifier.size(24.dp),
                    type = LoadingType.Circle,
                    contentColor = KimiComposeTheme.colors.alwaysWhite
                )
            }
        } else {
            Column(
                modifier = Modifier.width(114.dp).wrapContentHeight().heightIn(min = 114.dp).clip(
                    RoundedCornerShape(RoundCornerToken.LARGE.value)
                ).background(KimiComposeTheme.colors.maskBgToastAndroid),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                LoadingContent(
                    modifier = Modifier.size(32.dp),
                    type = LoadingType.Circle,
                    contentColor = KimiComposeTheme.colors.alwaysWhite
                )
                if (loading.loadMessage.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Box(
                        modifier = Modifier.heightIn(min = 40.dp).padding(horizontal = 16.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            text = loading.loadMessage,
                            color = KimiComposeTheme.colors.alwaysWhite,
                            textAlign = TextAlign.Center,
                            style = KdcTextStyles.uiB2
                        )
                    }
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
        }

        // Cancelable inline loading dismisses on back through requestDismiss. In dialogMode, the
        // Dialog's onDismissRequest handles back instead, so this handler is disabled there.
        BackHandler(
            enabled = loading.cancelable && !loading.dialogMode,
            onBack = remember(loading) { { loading.requestDismiss() } }
        )
    }
}

/**
 * A toast without an image goes to the platform toast. One with an image is drawn as a centered
 * card that stays as long as this state is current.
 */
@Composable
fun ShowImageToast(toast: KimiPageRootUiState.Toast) {
    if (toast.showToast) {
        if (toast.image == null) {
            // Keyed on the toast value, so the platform toast fires once per distinct Toast state
            // rather than on every recomposition.
            LaunchedEffect(toast) {
                showToast(toast.message, false, toast.duration)
            }
        } else {
            Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.width(114.dp).wrapContentHeight().heightIn(min = 114.dp)
                        .clip(
                            RoundedCornerShape(RoundCornerToken.LARGE.value)
                        ).background(KimiComposeTheme.colors.maskBgToastAndroid),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Icon(
                        painter = painterResource(toast.image),
                        contentDescription = "",
                        modifier = Modifier.size(32.dp),
                        tint = KimiComposeTheme.colors.alwaysWhite
                    )
                    if (toast.message.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Box(
                            modifier = Modifier.heightIn(min = 40.dp).padding(horizontal = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            KimiText(
                                text = toast.message,
                                color = KimiComposeTheme.colors.alwaysWhite,
                                textAlign = TextAlign.Center,
                                style = KdcTextStyles.uiB2
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                }
            }
        }
    }
}

@Composable
fun rememberRootUiState(base: BaseModel): MutableState<KimiPageRootUiState> {
    val showLoading = base.loading.showLoading
    val showDialog = base.dialog.showDialog
    val showPopup = base.permissionPopup.showPopup
    val showToast = base.toast.showToast
    val status: KimiPageRootUiState = when {
        showLoading -> {
            KimiPageRootUiState.Loading(
                base.loading.showLoading,
                base.loading.message,
                base.loading.hasShadow,
                base.loading.dialogMode,
                base.loading.cancelable
            ) {
                //取消加载
                base.loading.showLoading = false
            }
        }

        showDialog -> {
            KimiPageRootUiState.Dialog(
                base.dialog.showDialog,
                base.dialog.dialogOption
            )
        }

        showPopup -> {
            KimiPageRootUiState.PermissionPopupState(
                base.permissionPopup.showPopup,
                base.permissionPopup.title,
                base.permissionPopup.content
            )
        }

        showToast -> {
            KimiPageRootUiState.Toast(
                base.toast.showToast,
                base.toast.message,
                base.toast.image,
                base.toast.uniqueId,
                base.toast.toastDuration
            )
        }

        else -> {
            KimiPageRootUiState.Normal
        }
    }
    // Keyed on status, so a status unequal to the previous one replaces the holder. Writes made
    // through the returned state, such as a dialog dismiss, last until a new status arrives.
    return remember(status) {
        KimiMutableState(status)
    }
}

@Composable
fun rememberTitleUiState(
    vararg keys: Any?,
    title: String = "",
    visible: Boolean = true,
    block: KimiTitleOption.Builder.() -> Unit = {}
): KimiTitleOption {
    // The key array itself is the first key, not its elements
    return remember(keys, title, visible) {
        val builder = KimiTitleOption.Builder()
        // The title and visible arguments are applied after block runs, so block sets the other
        // options and these two parameters are set last.
        builder.block()
        builder.setTitle(title)
        builder.setVisible(visible)
        builder.build()
    }
}

/**
 * Divides raw pixels by the current density and truncates toward zero. For example, 300 px at
 * density 2.75 gives 109.09, which becomes 109.
 */
@Composable
fun pxToDp(px: Int): Int {
    return (px / LocalDensity.current.density).toInt()
}

@Composable
fun OnPageChanged(pageName: String, pageValue: String) {
    // Keyed on Unit, so this effect runs once when the page enters composition. A later change to
    // pageName or pageValue is neither tracked nor saved until the composable leaves and
    // re-enters.
    DisposableEffect(Unit) {
        // 发送统计
        Tracker("msh_open_page").with(key_page_name, pageName).with(key_page_value, pageValue)
            .track()

        // 记录当前页面信息
        setCurrentPageName(pageName)

        // 保存页面信息
        com.garnolio.kimichat.common.log.Log.d("OnPageChanged") {
            "saveNavigationPageArgs: $pageName, $pageValue"
        }
        KimiDataCenter.saveNavigationPageArgs(pageName, pageValue)

        // Runs when the page leaves composition, passing the names captured at entry.
        onDispose {
            onDisposePage(pageName, pageValue)
        }
    }
}
