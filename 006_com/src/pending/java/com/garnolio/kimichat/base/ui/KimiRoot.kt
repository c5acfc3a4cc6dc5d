/*
 * Draws a shared page frame in Compose: an optional title bar above the page content, with one
 * overlay layered on top, chosen from a root UI state. That overlay is a loading indicator, a
 * dialog, a permission popup, or nothing. rememberRootUiState derives the state from a model's
 * observable flags, giving loading priority over the dialog and the dialog priority over the
 * permission popup. rememberTitleUiState wraps the title options in remembered state, and
 * KimiPageRoot reads both states. Dismiss callbacks write back either into the passed state or
 * into the model's loading flag, and OnPageChanged reports page open and close for the frame's
 * lifetime.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.track.setCurrentPageName
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.popup.ShowPermissionPopup
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_loading
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import unnamed.KimiDialog

@Composable
fun KimiPageRoot (
    modifier: Modifier = Modifier,
    state: MutableState<KimiPageRootUiState>,
    backgroundColor: Color =  KimiComposeTheme.colors.fullSurface,
    titleState: MutableState<KimiTitleOption> = mutableStateOf(KimiTitleOption()),
    pageInfo: PageInfo = PageInfo(),
    content: @Composable () -> Unit = {}
) {
    // Later children of a Box draw above earlier ones, so the overlay chosen below always covers
    // the title bar and content drawn in the Column.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Column(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
            // When the title is hidden, content starts at the very top with no cutout or status
            // bar padding, so the page must handle insets itself.
            if (titleState.value.visible) {
                KimiTitleBar(
                    modifier = Modifier
                        .background(backgroundColor)
                        .displayCutoutPadding()
                        .statusBarsPadding()
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp),
                    title = titleState.value.title,
                    titleImage = titleState.value.titleImage,
                    right = titleState.value.right,
                    rightImage = titleState.value.rightImage,
                    onBackClick = titleState.value.onBackClick,
                    onRightClick = titleState.value.onRightClick
                )
            }

            content()
        }

        // Binding the value to current smart-casts it in each branch, and reading state.value here
        // makes the overlay recompose whenever the state is replaced.
        when(val current = state.value) {
            is KimiPageRootUiState.Loading -> {
                // A Loading state whose showLoading is false draws nothing, behaving like Normal.
                if (current.showLoading) {
                    RootLoading(current.loadMessage, current.dialogMode, current.cancelable, current.hasShadow, current.requestDismiss)
                }
            }

            is KimiPageRootUiState.Dialog -> {
                // The dismiss callback hides the dialog by storing a copy with showDialog false
                // into the passed state before calling onDismiss. It never touches any model flag,
                // so clearing the model is left to onDismiss.
                if (current.showDialog) {
                    val dialogInfo = current.dialogInfo
                    KimiDialog(
                        title = dialogInfo.title,
                        content = dialogInfo.content,
                        contentTags = dialogInfo.contentClickTags,
                        leftButtonText = dialogInfo.leftButtonText,
                        singleButtonMode = dialogInfo.singleButtonMode,
                        rightButtonText = dialogInfo.rightButtonText,
                        requestDismiss = {
                            // 隐藏 dialog
                            state.value = KimiPageRootUiState.Dialog(
                                showDialog = false,
                                dialogInfo = current.dialogInfo
                            )
                            dialogInfo.onDismiss()
                         },
                        onLeftButtonClick = { dialogInfo.onLeftButtonClick() },
                        onRightButtonClick = { dialogInfo.onRightButtonClick() },
                        dismissOnLeftButtonClick = dialogInfo.dismissOnLeftButtonClick,
                        dismissOnRightButtonClick = dialogInfo.dismissOnRightButtonClick,
                        dismissOnBackPress = dialogInfo.dismissOnBackPress,
                        dismissOnClickOutside = dialogInfo.dismissOnClickOutside,
                        leftButtonColor = dialogInfo.leftButtonColor,
                        rightButtonColor = dialogInfo.rightButtonColor
                    )
                }
            }

            is KimiPageRootUiState.PermissionPopupState -> {
                ShowPermissionPopup(localModel = current)
            }

            // Normal adds no overlay, leaving only the title bar and content.
            KimiPageRootUiState.Normal -> {

            }
        }
    }
    // The tracking effect is keyed on Unit, so if pageInfo changes while this root stays composed,
    // no new open or close event is sent.
    OnPageChanged(pageInfo.pageName, pageInfo.pageValue)
}

/**
 * dialogMode picks a separate Dialog window over the page or an overlay drawn inside the page's
 * own layout. In the Dialog, back press dismisses only when cancelable, and an outside click never
 * dismisses. Turning off the platform default width lets the full-size inner Box span the whole
 * window.
 */
@Composable
private fun RootLoading(message: String = "", dialogMode: Boolean = false, cancelable: Boolean = false, hasShadow: Boolean = true, requestDismiss: () -> Unit = {}) {
    if (dialogMode) {
        Dialog(
            onDismissRequest = { requestDismiss() },
            properties = DialogProperties(
                dismissOnBackPress = cancelable,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            // inDialog true makes the backdrop transparent and turns off the inner BackHandler,
            // since the Dialog already handles back presses.
            RootLoadingInternal(
                message = message,
                hasShadow = hasShadow,
                inDialog = true,
                cancelable = cancelable,
                onCancel = requestDismiss
            )
        }
    } else {
        RootLoadingInternal(
            message = message,
            hasShadow = hasShadow,
            inDialog = false,
            cancelable = cancelable,
            onCancel = requestDismiss
        )
    }
}

@Composable
private fun RootLoadingInternal(message: String = "", hasShadow: Boolean = true, inDialog: Boolean = false, cancelable: Boolean, onCancel: () -> Unit = {}) {
    // The angle rises by 45 degrees every 100 ms, so the icon turns in eight discrete steps, one
    // full turn per 0.8 s. The constant key means the loop starts once and is cancelled only when
    // this composable leaves composition.
    var angle by remember { mutableFloatStateOf(0f) }
    LaunchedEffect(true) {
        while (true) {
            delay(100)
            angle += 45f
        }
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The full-size clickable has an empty handler and no indication, so it absorbs taps and the
    // page beneath cannot be touched while loading shows. The dimming mask appears only outside
    // dialog mode and only when hasShadow is true.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (inDialog || !hasShadow) Color.Transparent else KimiComposeTheme.colors.surfaceMask02)
            .clickable (
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // The pill is 52 dp tall, with 12 dp spacers at both ends framing the icon and the
        // optional text.
        Row (
            modifier = Modifier
                .height(52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.toastContainer),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(12.dp))
            Image(
                painter = painterResource(Res.drawable.icon_loading),
                contentDescription = "",
                modifier = Modifier.size(32.dp).rotate(angle)
            )
            // An empty message shows the icon alone, without the 4 dp gap.
            if (message.isNotEmpty()) {
                Spacer(Modifier.Companion.width(4.dp))
                KimiText(
                    text = message,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textOther,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center
                    )
                )
            }
            Spacer(Modifier.width(12.dp))
        }

        // Back handling here applies only to the in-page overlay, and only when cancelable is
        // true. Example: dialogMode false with cancelable true lets back call onCancel.
        BackHandler(cancelable && !inDialog) {
            onCancel()
        }
    }
}

/**
 * Reads the model flags on every recomposition and picks one state in when order. Example: if
 * loading and dialog are both true, Loading wins, and the dialog shows once loading clears.
 */
@Composable
fun rememberRootUiState(model: BaseModel): MutableState<KimiPageRootUiState> {
    val loading = model.loading.showLoading.value
    val dialog = model.dialog.showDialog.value
    val permissionModel = model.permissionPopup.showPopup.value
    val state: KimiPageRootUiState = when {
        // The explicit == true comparison lets a null loading flag fall through to the next case,
        // while dialog and permissionModel are used directly as Boolean conditions.
        loading == true -> {
            KimiPageRootUiState.Loading(
                showLoading = model.loading.showLoading.value,
                loadMessage = model.loading.message.value,
                hasShadow = model.loading.hasShadow.value,
                dialogMode = model.loading.dialogMode.value,
                cancelable = model.loading.cancelable.value,
                requestDismiss = {
                    model.loading.showLoading.value = false
                }
            )
        }
        dialog -> {
            KimiPageRootUiState.Dialog(
                showDialog = model.dialog.showDialog.value,
                dialogInfo = model.dialog.dialogInfo.value
            )
        }
        permissionModel -> {
            KimiPageRootUiState.PermissionPopupState(
                showPopup = model.permissionPopup.showPopup.value,
                title = model.permissionPopup.title.value,
                content = model.permissionPopup.content.value
            )
        }
        else -> {
            KimiPageRootUiState.Normal
        }
    }

    // The state is keyed by the derived value, so a new MutableState replaces the old one whenever
    // the derived state is not equal to the previous key. Any value written into the returned
    // state lasts only until that happens.
    val rootUiState = remember(state) { mutableStateOf(state) }
    return rootUiState
}

/**
 * Builds a KimiTitleOption from the arguments and remembers it keyed by itself. Whenever the
 * arguments yield an option not equal to the last one, the caller receives a fresh state and loses
 * values written into the old one.
 */
@Composable
fun rememberTitleUiState(
    visible: Boolean = true,
    title: String? = "",
    titleImage: DrawableResource? = null,
    right: String? = "",
    rightImage: DrawableResource? = null,
    onBackClick: (() -> Unit)? = {},
    onRightClick: (() -> Unit)? = {}
): MutableState<KimiTitleOption> {
    val titleOption = KimiTitleOption(
        title = title,
        titleImage = titleImage,
        visible = visible,
        right = right,
        rightImage = rightImage,
        onBackClick = onBackClick,
        onRightClick = onRightClick
    )
    val titleState = remember(titleOption) {
        mutableStateOf(titleOption)
    }
    return titleState
}

/**
 * Divides pixels by the current density and truncates toward zero. Example: 100 px at density 2.75
 * gives 36.36, returned as 36.
 */
@Composable
fun pxToDp(px: Int) = (px / LocalDensity.current.density).toInt()

/**
 * 页面埋点：进入页面时上报 msh_open_page 并记录当前页面名，离开时上报 msh_close_page
 */
@Composable
fun OnPageChanged(pageName: String, pageValue: String) {
    // The open event and the page name are recorded on entry, and the close event on leave. Both
    // use the pageName and pageValue captured at first composition, so close reports the same
    // names as open.
    DisposableEffect(Unit) {
        Tracker("msh_open_page")
            .with(pageName, pageValue)
            .track()
        // Stored only after the open event is tracked, marking this page as current until another
        // page sets its own name.
        setCurrentPageName(pageName)
        Log.error("OnPageChanged: $pageName")
        onDispose {
            Tracker("msh_close_page")
                .with(pageName, pageValue)
                .track()
        }
    }
}
