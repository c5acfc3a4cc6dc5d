/*
 * Builds the shared frame every page sits in. It draws an optional title bar above the page
 * content, then lays at most one overlay over them: a loading veil, a dialog or a permission
 * popup, chosen from a single KimiPageRootUiState. rememberRootUiState derives that state from a
 * BaseModel, and the overlays write back to it, either through the state itself or through the
 * loading's requestDismiss callback. OnPageChanged pairs page entry with exit: it reports the page
 * and records its navigation args once, and removes them when the page leaves composition.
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

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.currentPageName
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.components.KimiDialog
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.RoundCornerToken
import com.garnolio.kimichat.ui.components.ToolPermissionDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.popup.ShowPermissionPopup

/**
 * Keys for the tracked page-open event; OnPageChanged fills them from PageInfo.
 */
private const val key_page_name = "page_name"
private const val key_page_value = "page_value"

@Composable
fun KimiPageRoot(
    modifier: Modifier = Modifier,
    state: MutableState<KimiPageRootUiState>,
    info: PageInfo,
    titleBarColor: Color = KimiComposeTheme.colors.fullSurface,
    option: KimiTitleOption = rememberTitleUiState(arrayOf(), visible = false),
    content: @Composable () -> Unit = {},
) {
    // The overlay branches below are later children of this Box, so they draw over the title bar
    // and content.
    Box(
        modifier = modifier.fillMaxSize().background(titleBarColor),
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(titleBarColor),
        ) {
            // When hidden, the title bar takes no space, and the content starts at the very top
            // without status-bar or cutout padding.
            if (option.visible) {
                KimiTitleBar(
                    Modifier
                        .background(titleBarColor)
                        .displayCutoutPadding()
                        .statusBarsPadding()
                        .padding(start = 16.dp, top = TITLE_BAR_TOP_PADDING, end = 16.dp),
                    option,
                )
            }
            content()
        }

        // Only one overlay can show at a time, because the state holds exactly one variant.
        when (val s = state.value) {
            is KimiPageRootUiState.Loading -> {
                if (s.showLoading) {
                    RootLoading(s)
                }
            }

            is KimiPageRootUiState.Dialog -> {
                if (s.showDialog) {
                    val dialogInfo = s.dialogInfo
                    when (dialogInfo) {
                        is KimiDialogOptions -> {
                            KimiDialog(dialogInfo) {
                                // Closing keeps the same dialog info and flips only the show flag,
                                // so the variant stays Dialog but renders nothing.
                                state.value = KimiPageRootUiState.Dialog(false, s.dialogInfo)
                            }
                        }

                        is KimiToolDialogOptions -> ToolPermissionDialog(dialogInfo) {
                            state.value = KimiPageRootUiState.Dialog(false, s.dialogInfo)
                        }
                    }
                }
            }

            is KimiPageRootUiState.PermissionPopupState -> {
                // Unlike loading and dialog, no show flag is checked here; that decision is left
                // to ShowPermissionPopup.
                ShowPermissionPopup(s)
            }

            // Normal draws no overlay at all.
            KimiPageRootUiState.Normal -> Unit
        }
    }

    OnPageChanged(info)
}

@Composable
fun RootLoading(loading: KimiPageRootUiState.Loading) {
    if (loading.dialogMode) {
        // Dismissal only comes from a back press, and only when cancelable, because outside clicks
        // are turned off. The platform default width is also off, so the card sets its own size.
        Dialog(
            onDismissRequest = { loading.requestDismiss.invoke() },
            properties = DialogProperties(loading.cancelable, false, false),
        ) {
            RootLoadingInternal(loading, dialogMode = true)
        }
    } else {
        // This handler is enabled only while loading cannot be cancelled, and its action only
        // logs.
        BackHandler(enabled = !loading.cancelable) {
            Log.d("RootLoading") { "BackHandler enabled: ${loading.cancelable}" }
        }
        RootLoadingInternal(loading, dialogMode = true)
    }
}

@Composable
fun RootLoadingInternal(
    loading: KimiPageRootUiState.Loading,
    dialogMode: Boolean,
) {
    // This is enabled only for non-cancelable loading and only logs. The dismissing handler at the
    // end of this Box covers the cancelable case.
    BackHandler(enabled = !loading.cancelable) {
        Log.d("RootLoading") { "BackHandler: ${loading.cancelable}" }
    }
    Box(
        // Swallows clicks so the content underneath can't be reached while loading.
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { },
        contentAlignment = Alignment.Center,
    ) {
        // With no message, a compact card is used: 100dp wide, at least 100dp tall, with a 24dp
        // spinner centred in it.
        if (loading.loadMessage.isEmpty()) {
            Column(
                modifier = Modifier
                    .width(100.dp)
                    .wrapContentHeight()
                    .heightIn(min = 100.dp)
                    .clip(RoundedCornerShape(RoundCornerToken.LARGE.value))
                    .background(KimiComposeTheme.colors.maskBgToastAndroid),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                LoadingContent(
                    modifier = Modifier.size(24.dp),
                    type = LoadingType.Circle,
                    color = KimiComposeTheme.colors.alwaysWhite,
                )
            }
        } else {
            // With a message, the minimum height equals its fixed parts: 20 + 32 + 8 + 40 + 14 =
            // 114dp, the same as the width, so a short one-line message gives a square card.
            Column(
                modifier = Modifier
                    .width(114.dp)
                    .wrapContentHeight()
                    .heightIn(min = 114.dp)
                    .clip(RoundedCornerShape(RoundCornerToken.LARGE.value))
                    .background(KimiComposeTheme.colors.maskBgToastAndroid),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(20.dp))
                LoadingContent(
                    modifier = Modifier.size(32.dp),
                    type = LoadingType.Circle,
                    color = KimiComposeTheme.colors.alwaysWhite,
                )
                if (loading.loadMessage.isNotEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    // A minimum height of 40dp keeps the card's height steady for short messages.
                    // Longer text grows the card, because its height is wrapContentHeight.
                    Box(
                        modifier = Modifier.heightIn(min = 40.dp).padding(horizontal = 16.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        KimiText(
                            text = loading.loadMessage,
                            color = KimiComposeTheme.colors.alwaysWhite,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiB2,
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))
            }
        }

        // Back dismisses here only for cancelable, non-dialog loading. In dialog mode, the
        // Dialog's own onDismissRequest handles back instead.
        BackHandler(
            enabled = loading.cancelable && !loading.dialogMode,
        ) {
            loading.requestDismiss.invoke()
        }
    }
}

/**
 * Converts the model's flags into one root state by fixed priority. Loading wins over dialog, and
 * dialog wins over the permission popup. For example, a model with both showLoading and showDialog
 * true yields Loading, so the dialog waits. If no flag is set, the result is Normal. The state is
 * remembered with the derived value as its key, so whenever that value changes, a new
 * KimiMutableState replaces the old one, along with any local edits such as a dialog's hide.
 */
@Composable
fun rememberRootUiState(
    model: BaseModel,
): MutableState<KimiPageRootUiState> {
    val s = when {
        model.loading.showLoading -> {
            KimiPageRootUiState.Loading(
                showLoading = model.loading.showLoading,
                loadMessage = model.loading.message,
                hasShadow = model.loading.hasShadow,
                dialogMode = model.loading.dialogMode,
                cancelable = model.loading.cancelable,
                requestDismiss = {
                    model.loading.showLoading = false
                },
            )
        }

        model.dialog.showDialog -> {
            KimiPageRootUiState.Dialog(
                showDialog = model.dialog.showDialog,
                dialogInfo = model.dialog.dialogOption,
            )
        }

        model.permissionPopup.showPopup -> {
            KimiPageRootUiState.PermissionPopupState(
                showPopup = model.permissionPopup.showPopup,
                title = model.permissionPopup.title,
                content = model.permissionPopup.content,
            )
        }

        else -> {
            KimiPageRootUiState.Normal
        }
    }
    return remember(s) {
        KimiMutableState(s)
    }
}

@Composable
fun rememberTitleUiState(
    keys: Array<Any?> = arrayOf(),
    title: String = "",
    visible: Boolean = true,
    block: KimiTitleOption.Builder.() -> Unit = {},
): KimiTitleOption {
    // The block runs first, and the explicit title and visible are applied after it. Any title or
    // visibility set inside the block is therefore overwritten. The block is not a remember key,
    // so changing only the block keeps the previously built option.
    return remember(keys, title, visible) {
        KimiTitleOption.Builder().apply(block)
            .apply {
                this.title = title
                this.visible = visible
            }.build()
    }
}

/**
 * Divides by the screen density and truncates toward zero. For example, 100px at density 2.75
 * gives 36.36, which returns 36.
 */
@Composable
fun pxToDp(pxValue: Int): Int {
    val density = LocalDensity.current.density
    return (pxValue / density).toInt()
}

@Composable
fun OnPageChanged(info: PageInfo) {
    // Keyed on Unit, so the tracking and saving below run once, when this enters composition. If
    // info changes later, nothing is re-recorded, and the dispose step still uses the first info.
    DisposableEffect(Unit) {
        Tracker("msh_open_page")
            .with(key_page_name, info.pageName)
            .with(key_page_value, info.pageValue)
            .with("enter_from", info.enterFrom)
            .with("enter_method", info.enterMethod)
            .track()
        // currentPageName is set to this page and is not reset on dispose, so it holds the most
        // recently opened page.
        currentPageName = info.pageName
        Log.d("OnPageChanged") { "saveNavigationPageArgs: ${info.pageName}, ${info.pageValue}" }
        KimiDataCenter.saveNavigationPageArgs(
            page = info.pageName,
            args = info.pageValue,
        )
        // Teardown runs when the page leaves composition and undoes the saveNavigationPageArgs
        // call above by page name.
        onDispose {
            onPageChangedOnDispose(info)
        }
    }
}

/**
 * The close half of [OnPageChanged]: drops the navigation args the page recorded when it opened
 * (the most recent entry for that page name).
 */
private fun onPageChangedOnDispose(info: PageInfo) {
    KimiDataCenter.removeNavigationPageArgs(info.pageName)
}
