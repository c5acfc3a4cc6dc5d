/*
 * Shows a drag-to-close bottom sheet listing up to four tappable items, plus a button that sends
 * an IceBreakChange event to the view model. Whether the sheet is shown is read from the shared
 * flag IceBreakDialogManager.showBreakIceDialog, and closing only clears that flag. IceBreakDialog
 * builds the view model and the sheet. IceDialogContent copies the manager's items into the model
 * once, then lays out the header. IceBreakDialogInternal fades the whole list out or in whenever
 * model.itemState.visible changes. When itemState.clickChange is set, items are added one by one
 * and AnimatedItem fades each of them in.
 */
package com.garnolio.kimichat.growth.icebreak

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.getScreenHeight
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.change_case
import kimi.shared.generated.resources.ice_break_chang_button
import kimi.shared.generated.resources.ice_break_hint
import kimi.shared.generated.resources.ice_break_holder
import kimi.shared.generated.resources.ice_breaking_title
import kimi.shared.generated.resources.icon_dialog_close

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun IceBreakDialog(model: ChatScreenViewModel, onBack: () -> Unit) {
    // The viewModel factory lambda runs only when no instance exists yet, so the model passed on
    // later recompositions is not picked up.
    val viewModel = viewModel { IceBreakDialogViewModel(model) }
    // Dismissing only clears the shared flag, and DragToCloseDialog then sees visible = false;
    // onBack is not invoked on this path.
    fun closeDialog() {
        IceBreakDialogManager.showBreakIceDialog = false
    }
    // Both dismissal by drag past the threshold and onDismissRequest end up in closeDialog.
    DragToCloseDialog(visible = IceBreakDialogManager.showBreakIceDialog, onDismissRequest = { closeDialog() }, dragToCloseThreshold = 300f) {
        // The minimum height is half of getScreenHeight() plus 20, treated as pixels and converted
        // with the current density. For example, 2000 gives 1020, which at density 2.5 is 408dp.
        IceDialogContent({ closeDialog() }, { onBack() }, heightDp = with(LocalDensity.current) {
            (getScreenHeight() * 0.5f + 20).toDp()
        }, viewModel = viewModel)
    }
}

@Composable
private fun IceDialogContent(onDismissRequest: () -> Unit, onBack: () -> Unit, heightDp: Dp, viewModel: IceBreakDialogViewModel) {
    val model = viewModel.collectAndroidModel()
    // Records whether the effect below has run for this composition, and gates the BackHandler.
    val state = remember { KimiMutableState(false) }
    // Keyed on Unit, so this runs once each time the content enters composition. It tracks the
    // show, updates the manager's display, then copies the manager's items into the model state.
    DisposableEffect(Unit) {
        state.value = true
        IceBreakTracker.trackDialogShow()
        IceBreakDialogManager.updateDialogDisplay()
        model.itemState.items = IceBreakDialogManager.breakIceDialogInfo.items
        onDispose {
            state.value = false
        }
    }
    // System back is routed to onBack only once the effect has set the flag. The close icon and
    // drag gestures use closeDialog instead.
    if (state.value)
        BackHandler { onBack() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgTertiary, shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .heightIn(min = heightDp)
            .padding(top = 16.dp)
            .navigationBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pinned to the right edge, with no ripple; a tap dismisses through onDismissRequest.
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.End)   // 右对齐
                .padding(end = 16.dp)   // 右侧16dp间距
                .size(24.dp)
                .noRippleClickable(
                    onClick = onDismissRequest
                ),
            tint = KimiComposeTheme.colors.iconPrimary // 设置图标颜色
        )
        // Title and hint are each limited to one line and ellipsized.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            KimiText(
                text = stringResource(Res.string.ice_breaking_title),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp),
                color = KimiComposeTheme.colors.textPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            KimiText(
                text = stringResource(Res.string.ice_break_hint),
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 8.dp, start = 16.dp, end = 16.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // Taps on items only dismiss the sheet. Events reach the view model through take, for
        // example from the change button.
        IceBreakDialogInternal(
            model,
            viewModel::take,
            { onDismissRequest() }
        )
    }
}

@Composable
fun IceBreakDialogInternal(
    model: IceBreakDialogModel,
    onEvent: (Event) -> Unit,
    onItemClick: () -> Unit
) {
    // A single alpha drives the whole visible list. It starts at 1, so items shown without the
    // change animation are opaque.
    val alphaAnimatable = remember { Animatable(1f) }
    // The items actually drawn, filled from model.itemState.items either all at once or staggered.
    val animItems = remember { mutableStateListOf<IceBreakPopItem>() }
    // Four invisible rows reserve height, so the box keeps its size while animItems is empty or
    // being refilled.
    val holderItems = remember { mutableStateListOf<IceBreakPopItem>() }

    // Resolved during composition, because stringResource cannot be called inside the coroutine
    // below.
    val default = stringResource(Res.string.ice_break_holder)
    // Runs once after the first composition, so the very first frame has no placeholders.
    LaunchedEffect(Unit) {
        repeat(4) {
            holderItems.add(IceBreakPopItem(emoji = "\ud83d\udea2", title = default))
        }
    }

    // Restarts each time visible flips, and the change cancels any run still in progress.
    LaunchedEffect(model.itemState.visible) {
        // Hide path: animateTo suspends for the 300ms fade, then the extra delay holds for another
        // 300ms. The list is cleared about 600ms after visible turns false.
        if (!model.itemState.visible) {
            // 消失动画：300ms透明度归零
            alphaAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 300)
            )
            // 动画完成后清空列表
            delay(300)
            animItems.clear()
        } else {
            // Show path: the list is cleared and alpha snaps back to 1, so a fade-out that was
            // interrupted leaves no transparent list behind.
            animItems.clear()
            alphaAnimatable.snapTo(1f)
            // Without clickChange, for example on first open, all items appear immediately with no
            // stagger.
            if (!model.itemState.clickChange) {
                animItems.addAll(model.itemState.items)
                return@LaunchedEffect
            }
            // With clickChange, items are appended 100ms apart, so the fourth arrives at 400ms,
            // and AnimatedItem fades each one in over 1000ms.
            model.itemState.items.forEach { item ->
                delay(100) // 每个item间隔100ms
                animItems.add(item)
            }
        }
    }
    // The placeholder and real columns overlap, so the box is as tall as the taller of the two.
    Box {
        // 占位文本：透明度为0
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .alpha(0f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            holderItems.forEachIndexed { index, item ->
                CaseItemContent(index, onEvent, holder = true, item = item)
            }
        }
        // 主要文本：根据alphaAnimatable值控制透明度, 最多显示4个
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .alpha(alphaAnimatable.value),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // At most four items are drawn even if the model holds more. The index sets each row's
            // top padding.
            animItems.take(4).forEachIndexed { index, item ->
                AnimatedItem(model, item, { IceBreakTracker.trackDialogItemShow(it.title) }) {
                    CaseItemContent(index, onEvent, item = item, onItemClick = onItemClick)
                }
            }
        }
    }
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(top = 20.dp, bottom = 23.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the row sends IceBreakChange; the handling of the event is up to the view model.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .roundRippleClickable { onEvent(IceBreakDialogViewModel.IceBreakEvent.IceBreakChange) }
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on Unit, so the button show is tracked once per entry of this row into
            // composition.
            LaunchedEffect(Unit) {
                IceBreakTracker.trackFreshButtonShow()
            }
            Icon(
                painter = painterResource(Res.drawable.change_case),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 8.dp),
                tint = KimiComposeTheme.colors.labelsTertiary
            )
            KimiText(
                text = stringResource(Res.string.ice_break_chang_button),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
    }
}

/**
 * Case Item 内容组件
 */
@Composable
private fun CaseItemContent(index: Int, onEvent: (Event) -> Unit, holder: Boolean = false, item: IceBreakPopItem, onItemClick: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    // The first row gets 24dp of top space and later rows 12dp, so four rows add 24+12+12+12 =
    // 60dp.
    val padding = if (index == 0) 24 else 12
    Row(
        modifier = Modifier
            .padding(top = padding.dp)
            .clip(RoundedCornerShape(10.dp)) // 设置圆角
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(10.dp)
            )
            .roundRippleClickable(
                cornerRadius = 8.dp,
                pressColor = KimiComposeTheme.colors.fillsF2,
                enabled = !holder,
            ) {
                // Placeholder rows never reach here, because clicks are disabled when holder is
                // true. The handler receives no item.
                onItemClick()
            }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The emoji slot is dropped entirely when the emoji string is empty, so the title starts
        // at the row's padding.
        if (item.emoji.isNotEmpty()) {
            KimiText(
                text = item.emoji,
                modifier = Modifier.padding(start = 0.dp, top = 5.dp, end = 8.dp, bottom = 5.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.markdownB3Content
            )
        }
        // weight(1f, false) lets a long title shrink and ellipsize without forcing the row to full
        // width.
        KimiText(
            text = item.title,
            style = KimiComposeTheme.typography.markdownB3Content,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f, false),
            color = KimiComposeTheme.colors.labelsPrimary
        )
    }
}

@Composable
fun AnimatedItem(model: IceBreakDialogModel, item: IceBreakPopItem, onItemShow: (IceBreakPopItem) -> Unit = {}, content: @Composable () -> Unit) {
    // Keyed on item, so onItemShow fires when the item first composes and again whenever a
    // different item takes this slot.
    LaunchedEffect(item) {
        onItemShow(item)
    }
    // clickChange is read on every composition. The remembered alpha lives only inside this
    // branch, so the one-second fade from 0 happens when the branch is first composed.
    if (model.itemState.clickChange) {
        val alphaAnimatable = remember { Animatable(0f) }
        LaunchedEffect(Unit) {
            alphaAnimatable.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 1000)
            )
        }
        Box(modifier = Modifier.alpha(alphaAnimatable.value)) {
            content()
        }
    } else {
        // With no clickChange, the item relies solely on the list-level alpha in
        // IceBreakDialogInternal.
        content()
    }
}
