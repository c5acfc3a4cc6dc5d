/*
 * Shows a drag-to-close dialog listing up to four suggestion rows, each an emoji and a title.
 * Tapping a row sends a tracking event, closes the dialog and writes the row's text into the input
 * through IceBreakDialogManager. That manager object is shared state throughout: its
 * showBreakIceDialog flag decides whether the dialog is shown, and its breakIceDialogInfo items
 * are copied into the view model's itemState when the content enters composition.
 * IceBreakDialogInternal watches itemState.visible to fade the rows out or rebuild them, one at a
 * time when clickChange is set. A transparent placeholder column keeps the list height steady
 * meanwhile.
 */
package com.garnolio.kimichat.icebreak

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
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.screenHeight
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.manager.IceBreakDialogManager
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.change_case
import kimi.shared.generated.resources.ice_break_chang_button
import kimi.shared.generated.resources.ice_break_hint
import kimi.shared.generated.resources.ice_break_holder
import kimi.shared.generated.resources.ice_breaking_title
import kimi.shared.generated.resources.icon_dialog_close
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The dialog appears only while IceBreakDialogManager.showBreakIceDialog is true. Both a drag past
 * 300f and the close icon clear that flag, while onBack is only handed down to the back handler.
 */
@Composable
fun IceBreakDialog(
    model: ChatScreenViewModel,
    onBack: () -> Unit,
) {
    // The factory lambda runs only when no IceBreakDialogViewModel exists yet in the current
    // ViewModel store. Later compositions reuse the existing instance, so a different chat model
    // passed in later does not reach it.
    val iceDialogModel = viewModel(IceBreakDialogViewModel::class) { IceBreakDialogViewModel(model) }

    // closeRequest and the content's onDismissRequest do the same thing, so dragging away and
    // tapping close end in the same state.
    DragToCloseDialog(
        isShow = IceBreakDialogManager.showBreakIceDialog,
        closeRequest = {
            IceBreakDialogManager.showBreakIceDialog = false
        },
        dragThreshold = 300f
    ) {
        // at least half the screen height plus a small margin
        val minHeight = LocalDensity.current.run {
            (screenHeight * 0.5f + 20).toDp()
        }

        // minHeight is only a floor on the sheet's height. For example, a screenHeight of 2000 px
        // gives 1020 px, which at density 2.5 becomes 408 dp.
        IceDialogContent(
            onDismissRequest = {
                IceBreakDialogManager.showBreakIceDialog = false
            },
            onBack = { onBack() },
            minHeight = minHeight,
            model = iceDialogModel
        )
    }
}

/**
 * Lays out the sheet: a close icon, a title, a one-line hint, then the item list with its change
 * button.
 */
@Composable
private fun IceDialogContent(
    onDismissRequest: () -> Unit,
    onBack: () -> Unit,
    minHeight: Dp,
    model: IceBreakDialogViewModel
) {
    // This collected model is what IceBreakDialogInternal renders, and its itemState.items is
    // filled by the effect below.
    val iceBreakDialogModel = model.collectAndroidModel()
    // Stays true only while this content is in composition, and gates the back handler.
    val traced = remember { KimiMutableState(false) }
    // Keyed on Unit, so it runs once each time the content enters composition: it tracks the show,
    // updates the manager's display and loads the items. onDispose resets traced, which removes
    // back handling.
    DisposableEffect(Unit) {
        traced.value = true
        IceBreakTracker.trackDialogShow()
        IceBreakDialogManager.updateDialogDisplay()
        // Copied after updateDialogDisplay returns, so the rows take whatever items the manager
        // holds at that point.
        iceBreakDialogModel.itemState.items = IceBreakDialogManager.breakIceDialogInfo.items
        onDispose { traced.value = false }
    }
    // Back presses go to onBack, not onDismissRequest, so this path does not clear
    // showBreakIceDialog itself.
    if (traced.value) {
        BackHandler {
            onBack()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bgTertiary,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
            )
            .heightIn(min = minHeight)
            .padding(top = 16.dp)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The close icon has no ripple and only clears the manager's show flag.
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.End)
                .padding(end = 16.dp)
                .size(24.dp)
                .noRippleClickable { onDismissRequest() },
            tint = KimiComposeTheme.colors.iconPrimary
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KimiText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                text = stringResource(Res.string.ice_breaking_title),
                color = KimiComposeTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = KdcTextStyles.uiT2Emphasized,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            KimiText(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                text = stringResource(Res.string.ice_break_hint),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KdcTextStyles.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // model::take receives every tracking event from the rows and the change button.
        // onItemClick closes the dialog after a row is tapped.
        IceBreakDialogInternal(
            model = iceBreakDialogModel,
            onEvent = model::take,
            onItemClick = { onDismissRequest() }
        )
    }
}


/**
 * model: [IceBreakDialogModel]
 * onEvent: 埋点event处理
 */
@Composable
fun IceBreakDialogInternal(
    model: IceBreakDialogModel,
    onEvent: (Event) -> Unit,
    onItemClick: () -> Unit
) {
    // Opacity of the real item column. It fades to 0 when items are hidden and snaps back to 1
    // when they are shown.
    val alpha = remember { Animatable(1f) }
    // The items currently drawn, filled from itemState.items either all at once or one every 100
    // ms.
    val viewIntroItems = remember { mutableStateListOf<IceBreakPopItem>() }
    // Four fixed rows drawn at alpha 0, so the Box keeps its height while viewIntroItems is empty
    // or still filling.
    val placeHolderItems = remember { mutableStateListOf<IceBreakPopItem>() }
    val placeHolderItem = stringResource(Res.string.ice_break_holder)

    // Runs once. Four placeholders match the take(4) cap on real rows.
    LaunchedEffect(Unit) {
        repeat(4) {
            placeHolderItems.add(IceBreakPopItem(emoji = "🚢", title = placeHolderItem))
        }
    }


    // Keyed on visible, so a change cancels any running block and starts again. When hidden,
    // animateTo suspends for the 300 ms fade, then a further 300 ms passes, so the rows clear
    // about 600 ms after visible turns false. When shown, the list is cleared and alpha snapped to
    // 1 first, which undoes a fade that was cut short.
    LaunchedEffect(model.itemState.visible) {
        if (!model.itemState.visible) {
            alpha.animateTo(0f, animationSpec = tween(300))
            delay(300)
            viewIntroItems.clear()
        } else {
            viewIntroItems.clear()
            alpha.snapTo(1f)

            if (!model.itemState.clickChange) {
                viewIntroItems.addAll(model.itemState.items)
            } else {
                // With clickChange, four items are added at roughly 100, 200, 300 and 400 ms.
                model.itemState.items.forEach {
                    delay(100)
                    viewIntroItems.add(it)
                }
            }
        }
    }


    Box(contentAlignment = Alignment.TopStart) {
        //placeHolder
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .alpha(0f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            placeHolderItems.forEachIndexed { index, item ->
                CaseItemContent(
                    index = index,
                    onEvent = onEvent,
                    isPlaceholder = true,
                    item = item
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .alpha(alpha.value),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Any items beyond the fourth are never drawn. Each row reports its title to the
            // tracker when it first shows.
            viewIntroItems.take(4).forEachIndexed { index, item ->
                AnimatedItem(model, item, onItemShow = {
                    IceBreakTracker.trackDialogItemShow(it.title)
                }) {
                    CaseItemContent(
                        index = index,
                        onEvent = onEvent,
                        item = item,
                        onItemClick = onItemClick
                    )
                }
            }
        }
    }

    // The change button sits under the list, centred.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(top = 20.dp, bottom = 23.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A click tracks the press, asks the manager for new content with CHANGE_CASE, then sends
        // "ice_break_popup_change".
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)
            .roundRippleClickable(
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                offset = Offset.Zero,
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
                enabled = true,
                onClick = {
                    IceBreakTracker.trackDialogChangeButtonClick()
                    IceBreakDialogManager.updateDialogContent(BreakIceDialogConfig.CHANGE_CASE)
                    onEvent(
                        trackEvent("ice_break_popup_change") {
                            element.apply {
                                // The count is read after updateDialogContent returns, for example
                                // "4" when the manager then holds four items.
                                put("cases", IceBreakDialogManager.breakIceDialogInfo.items.size.toString())
                            }
                        }
                    )
                }
            )
            .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fires once when the button enters composition, recording that the refresh button was
            // shown.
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
                style = KdcTextStyles.uiB2
            )
        }
    }
}

/**
 * One row. Index 0 gets 24 dp of top padding and every later row gets 12 dp.
 */
@Composable
private fun CaseItemContent(
    index: Int,
    onEvent: (Event) -> Unit,
    isPlaceholder: Boolean = false,
    item: IceBreakPopItem,
    onItemClick: () -> Unit = {}
) {
    // The scope belongs to this row, and the input update below is launched in it.
    val coroutineScope = rememberCoroutineScope()
    // Placeholder rows pass enabled = false to the ripple click, so they take no taps.
    Row(modifier = Modifier
        .padding(top = if (index == 0) 24.dp else 12.dp)
        .clip(RoundedCornerShape(10.dp)) // 先裁剪充当水波效果范围
        .border(
            width = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
            shape = RoundedCornerShape(10.dp) // 绘制内部水波边框
        )
        .roundRippleClickable(
            cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
            offset = Offset.Zero,
            pressColor = KimiComposeTheme.colors.fillsF2,
            normalColor = KimiComposeTheme.colors.fillsF1,
            enabled = !isPlaceholder,
            onClick = {
                if (item.emoji.isNotEmpty() && item.title != null) {
                    // The title is tracked only for rows that have an emoji and a non-null title.
                    IceBreakTracker.trackDialogItemClick(item.title)
                }

                onEvent(
                    trackEvent("ice_break_pop_point") {
                        // The source comes from IceBreakDialogManager.from, not from this row.
                        element.apply {
                            put("name", item.name)
                            put("id", item.id.toString())
                            put("source", IceBreakDialogManager.from)
                        }
                    }
                )

                onItemClick()

                coroutineScope.launch {
                    // Without an emoji the input gets the title, or "" if the title is null. With
                    // one, it gets emoji, a space, then the title: for example, emoji "🚢" and
                    // title "Hi" give "🚢 Hi".
                    IceBreakDialogManager.updateInputText(
                        if (item.emoji.isEmpty()) {
                            item.title ?: ""
                        } else {
                            "${item.emoji} ${item.title}"
                        }
                    )
                }
            }
        )
        .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The emoji cell is left out entirely when the emoji is empty, so the title starts at the
        // row's edge.
        if (item.emoji.isNotEmpty()) {
            KimiText(
                modifier = Modifier
                    .padding(start = 0.dp, top = 5.dp, end = 8.dp, bottom = 5.dp),
                text = item.emoji,
                style = KdcTextStyles.markdownB3Content,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // weight with fill = false lets a long title shrink and ellipsize on one line without
        // stretching short rows.
        KimiText(
            modifier = Modifier.weight(1f, fill = false),
            text = item.title,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.markdownB3Content,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Wraps a row. It reports the row once per item and, when clickChange is set, fades it in.
 */
@Composable
fun AnimatedItem(
    model: IceBreakDialogModel,
    item: IceBreakPopItem,
    onItemShow: (IceBreakPopItem) -> Unit = {},
    content: @Composable () -> Unit
) {

    // Keyed on item, so a show is reported again only when a different item takes this position.
    LaunchedEffect(item) {
        onItemShow(item)
    }

    // clickChange is read on each composition. The Animatable is remembered inside this branch, so
    // it starts from 0 each time the branch is entered.
    if (model.itemState.clickChange) {
        val anim = remember { Animatable(0f) }
        LaunchedEffect(Unit) {
            // Combined with the 100 ms staggered adds, the fourth row finishes fading in about
            // 1400 ms after the list is rebuilt.
            anim.animateTo(1f, animationSpec = tween(1000))
        }

        Box(modifier = Modifier.alpha(anim.value), contentAlignment = Alignment.TopStart) {
            content()
        }
    } else {
        content()
    }
}
