/*
 * Shows a bottom sheet where the user picks community interests, driven by the view model's
 * `interestStatus`, `selectList` and `interestCard`. `InterestDialog` wraps the content in
 * `DraggableToClose`, which draws a scrim and a sliding panel that the user can drag down to
 * dismiss or release upward to go full. In half mode the panel's height is capped at 75% of the
 * window plus `halfHeight`. Upward drags and upward nested scrolls raise `halfHeight` until it
 * reaches a quarter of the window, and then `toFull` sets the status to `Show`.
 * `InterestDialogInternal` toggles `SelectInterest` entries in the shared mutable list, reports
 * each toggle as an event, and enables submit once four are chosen. `onClose` reports a cancel and
 * sets the status back to `Idle`, which hides the sheet.
 */
package com.garnolio.kimichat.community.ui.interest

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.Interest
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DraggableToCloseState
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiButtonV2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choice_hint
import kimi.shared.generated.resources.choice_more_hint
import kimi.shared.generated.resources.content_interest_dialog
import kimi.shared.generated.resources.start_discover
import kimi.shared.generated.resources.title_interest_dialog
import kotlin.math.roundToInt

/**
 * Log tag for the drag diagnostics in this file.
 */
private const val TAG = "InterestDialog"

@Composable
fun InterestDialog(model: CommunityViewModel) {
    // Remembering the bound `take` reference per model keeps `onEvent` stable, so the lambdas
    // keyed on it are not rebuilt on every recomposition.
    val onEvent = remember(model) { model::take }
    // Extra height allowed above the half-mode cap. It starts at 0.dp and only grows, clamped to
    // `halfMaxHeight`.
    val halfHeight = remember {
        KimiMutableState(0.dp)
    }
    // Whether the half-mode height cap applies. Only `toFull` clears it.
    val isHalf = remember {
        KimiMutableState(false)
    }
    // One quarter of the window height. For example, an 800dp window gives 200dp, so the 0.75 base
    // cap plus this can reach the whole window before the sheet switches to full.
    val halfMaxHeight = getKimiWindowSize().heightDp * 0.25f
    // This is set during composition whenever the status is `ShowHalf`, so the half cap is in
    // place before the `Column` below reads it.
    if (model.model.interestStatus == InterestStatus.ShowHalf) isHalf.value = true
    // The sheet stays visible for every status except `Idle`. The threshold is compared at drag
    // end against the accumulated downward drag in pixels, so it is 300 for `Show` and 380 for
    // `ShowHalf`.
    val state = rememberDraggableToCloseState(
        visible = model.model.interestStatus != InterestStatus.Idle,
        // The half-height sheet needs an extra 80 of drag before it closes.
        dragToCloseThreshold = 300f + if (model.model.interestStatus == InterestStatus.ShowHalf) 80f else 0f,
    )
    DraggableToClose(
        state = state,
        onDismissRequest = remember(onEvent, model) {
            {
                // Tapping the scrim, tapping the empty area above the panel and a long downward
                // drag all end here.
                onClose(onEvent, model)
            }
        },
        onDragOffset = remember(halfMaxHeight) {
            {
                // Passes a lower bound of 0.dp. The raw pixel drag delta is added as the same
                // number of dp, and only upward moves raise `halfHeight`.
                onDragOffset(0.dp, halfMaxHeight, halfHeight, it)
            }
        },
        onDragToFull = remember(model) {
            {
                Log.e(TAG) { "onDragToFull" }
                // An upward release leaves half mode for good: the status becomes `Show` and the
                // height cap is dropped.
                toFull(model, isHalf)
            }
        },
    ) {
        // Keyed on `Unit`, so the popup view is tracked once each time the sheet content enters
        // composition. Nothing is undone on dispose.
        DisposableEffect(Unit) {
            CommunityTracker.discoveryInterestPopView()
            onDispose {
            }
        }
        // Back always routes to `onClose` here, whatever `dismissOnBackPress` is set to in the
        // state.
        BackHandler { onClose(onEvent, model) }
        // Grows the half-height sheet while the list is scrolled upwards and switches to full once the limit is hit
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * Before the list scrolls, an upward scroll first grows the sheet. For example,
                 * with `halfHeight` at 190dp, a max of 200dp and `available.y` of -30, the height
                 * becomes 200dp, -10 is consumed, the remaining -20 scrolls the list, and `toFull`
                 * runs.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    // Downward or zero scroll is left entirely to the list.
                    if (available.y >= 0) return Offset.Zero
                    val oldDp = halfHeight.value
                    halfHeight.value = (oldDp + (-available.y).dp).coerceIn(0.dp, halfMaxHeight)
                    // Once the height sits at the max, every later upward scroll calls `toFull`
                    // again and writes the same values.
                    if (halfHeight.value >= halfMaxHeight) toFull(model, isHalf)
                    // Reports only the part that changed the height, with its sign matching the
                    // incoming upward delta. Once the height is clamped, this is zero.
                    return Offset(0f, -(halfHeight.value - oldDp).value)
                }
            }
        }
        // The empty click handler takes taps on the content, so they do not reach the dismissing
        // click handler on the full-screen column behind it.
        Box(
            modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxWidth()
                .noRippleClickable { },
            contentAlignment = Alignment.BottomCenter,
        ) {
            // In half mode the height is capped at 75% of the window plus `halfHeight`. For
            // example, an 800dp window with a 50dp `halfHeight` gives a 650dp cap. In full mode
            // only the width is limited.
            Column(
                modifier = (if (isHalf.value) Modifier
                    .widthIn(
                        max = WidgetWidthSize.BIG
                    )
                    .heightIn(
                        max = getKimiWindowSize().heightDp * 0.75f + halfHeight.value
                    ) else Modifier.widthIn(
                    max = WidgetWidthSize.BIG
                ))
                    .wrapContentHeight()
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The view model's `selectList` is handed over as is, and the chips add and remove
                // entries in it directly.
                InterestDialogInternal(
                    list = model.model.selectList,
                    card = model.model.interestCard,
                    interestStatus = model.model.interestStatus,
                    onSelect = remember(onEvent) {
                        { atStart: Boolean, item: SelectInterest ->
                            onEvent(
                                CommunityEvents.ReportInterestsEvent(
                                    item,
                                    atStart
                                )
                            )
                        }
                    },
                    onSubmit = remember(onEvent) {
                        {
                            // Submits the same list instance that the chips have been editing.
                            onEvent(CommunityEvents.SubmitInterestsEvent(it))
                        }
                    },
                )
            }
        }
    }
}

/**
 * Full-screen host for a bottom panel. A scrim fades in and out over 300ms. The panel slides in
 * from half its own height and slides out by its full height. A vertical drag moves the panel down
 * with the finger, and each delta is also reported through `onDragOffset`. On release, the
 * accumulated offset decides between dismissing, going full, or snapping back.
 */
@Composable
internal fun DraggableToClose(
    modifier: Modifier = Modifier,
    state: DraggableToCloseState,
    background: Color = KimiComposeTheme.colors.bgSecondary,
    onDismissRequest: () -> Unit,
    onDragOffset: (Offset) -> Unit = {},
    onDragToFull: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Filling the screen lets the scrim cover everything and pins the panel to the bottom.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        AnimatedVisibility(
            visible = state.visible,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300)),
        ) {
            // The scrim is a separate animated layer, and tapping it asks to dismiss.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.maskBgBase)
                    .noRippleClickable { onDismissRequest() }
            )
        }
        // The exit slides the panel out by its whole height, so it leaves the screen completely
        // while the scrim fades.
        AnimatedVisibility(
            visible = state.visible,
            enter = slideInVertically(initialOffsetY = { it / 2 }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            // This handler is enabled only when the state allows dismissing on back press.
            BackHandler(state.dismissOnBackPress) { onDismissRequest() }
            // The weighted `Spacer` pushes the panel to the bottom. A tap on that empty space
            // above the panel also dismisses.
            Column(
                modifier = Modifier
                    .widthIn(max = 640.dp)
                    .fillMaxSize()
                    .noRippleClickable { onDismissRequest() },
                verticalArrangement = Arrangement.Bottom,
            ) {
                Spacer(modifier = Modifier.weight(1f))
                // Net vertical drag in pixels since the gesture began. It is reset to zero on
                // every end or cancel.
                val dragOffset = remember {
                    KimiMutableState(Offset.Zero)
                }
                Column(
                    modifier = Modifier
                        .offset {
                            // The y value is clamped at 0, so an upward drag never lifts the panel
                            // above its resting spot. It is still recorded, so the release can
                            // detect it. The x value stays 0 because only vertical deltas are
                            // added.
                            IntOffset(
                                dragOffset.value.x.roundToInt(),
                                dragOffset.value.y.roundToInt().coerceAtLeast(0)
                            )
                        }
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(
                            RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                        .background(background)
                        .navigationBarsPadding()
                        .noRippleClickable { }
                        .pointerInput(Unit) {
                            // Each move is consumed so that parents do not also handle it. The
                            // move is added to `dragOffset` and forwarded as a y-only `Offset`.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (dragOffset.value.y > state.dragToCloseThreshold) {
                                        // For example, with a threshold of 300, a net downward
                                        // drag of 350px dismisses the sheet. A net drag between 0
                                        // and 300 just snaps back.
                                        onDismissRequest()
                                    } else if (dragOffset.value.y < 0f) {
                                        // Any net upward drag, even a few pixels, counts as a
                                        // request to go full.
                                        onDragToFull()
                                    }
                                    dragOffset.value = Offset.Zero
                                },
                                onDragCancel = {
                                    dragOffset.value = Offset.Zero
                                },
                                onVerticalDrag = { change, dragAmount ->
                                    change.consume()
                                    dragOffset.value += Offset(0f, dragAmount)
                                    onDragOffset(Offset(0f, dragAmount))
                                },
                            )
                        },
                ) {
                    // A 33×4dp grab handle is drawn inside a 20dp strip, only when the state asks
                    // for an indication.
                    if (state.hasIndication) {
                        Box(
                            modifier = Modifier
                                .height(20.dp)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Spacer(
                                modifier = Modifier
                                    .height(4.dp)
                                    .width(33.dp)
                                    .background(
                                        KimiComposeTheme.colors.fillsF3,
                                        RoundedCornerShape(10.dp)
                                    )
                            )
                        }
                    }
                    // Caller content is placed in this `Column`, below the optional handle.
                    content()
                }
            }
        }
    }
}

/**
 * Scrollable list of interest cards with a submit button below it. Selection lives in the `list`
 * passed in, which is mutated in place, and each toggle is reported through `onSelect`.
 */
@Composable
private fun InterestDialogInternal(
    list: MutableList<SelectInterest>,
    card: InterestCard,
    interestStatus: InterestStatus,
    onSelect: (Boolean, SelectInterest) -> Unit = { _, _ -> },
    onSubmit: (List<SelectInterest>) -> Unit,
) {
    // Updated only by chip clicks. It starts false, even if `list` already holds four or more
    // entries, until the next toggle.
    val submitEnabled = remember {
        KimiMutableState(false)
    }
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weight gives the list all the height left over above the button.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState,
        ) {
            // There is one lazy item per interest. The title and subtitle are emitted inside the
            // first item so they scroll with it, and an empty `interestsList` shows no header at
            // all.
            items(card.interestsList.size) {
                val item = card.interestsList[it]
                if (it == 0) {
                    KimiText(
                        text = getStringResource(Res.string.title_interest_dialog),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                            .fillMaxWidth(),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiT1,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    KimiText(
                        text = getStringResource(Res.string.content_interest_dialog),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                            .fillMaxWidth(),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        style = KimiComposeTheme.typography.uiB2,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                if (it == 0) Spacer(modifier = Modifier.height(16.dp))
                // A click on a chip that matches an existing entry via `isSame` removes that entry
                // and reports false. Otherwise a new entry is built from the parent interest name,
                // the chip name and its `domainTag`, appended, and reported as true. After either
                // case, submit is enabled when at least 4 entries remain.
                InterestItem(item, list = list, onItemClick = { subItem ->
                    val select = list.firstOrNull { it.isSame(subItem) }
                    if (select != null) {
                        list.remove(select)
                        onSelect(false, select)
                    } else {
                        SelectInterest(
                            item.name,
                            subItem.name,
                            subItem.domainTag
                        ).also {
                            list.add(it)
                            onSelect(true, it)
                        }
                    }
                    submitEnabled.value = list.size >= 4
                })
                // A 16dp gap closes the list after the last card, and 12dp separates the other
                // cards.
                if (it == card.interestsList.size - 1) Spacer(modifier = Modifier.height(16.dp))
                else Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // Recomputed when `interestStatus` changes, and shows the button spinner while the status
        // is `Submit`.
        val loadingStatus = remember(interestStatus) {
            derivedStateOf {
                if (interestStatus == InterestStatus.Submit) LoadingStatus.Loading else LoadingStatus.NONE
            }
        }
        // For example, 0 selections shows `choice_hint` with 4, 3 selections shows
        // `choice_more_hint` with 1, and 4 or more shows `start_discover`.
        val text = when {
            list.size >= 4 -> getStringResource(Res.string.start_discover)
            list.size == 0 -> getStringResource(Res.string.choice_hint, 4 - list.size)
            else -> getStringResource(Res.string.choice_more_hint, 4 - list.size)
        }
        KimiButtonV2(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary)
                .padding(16.dp),
            loadingStatus = loadingStatus,
            buttonStyle = KimiButtonStyle(
                text = text,
                clickable = submitEnabled.value,
                buttonEnable = submitEnabled.value
            ).let {
                it.copy(textSize = it.textSize.dpAsSp())
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsKMBlue,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.othersTextSelected,
                disabledContentColor = KimiComposeTheme.colors.alwaysWhite,
            ),
            onClick = remember(onSubmit, list) {
                {
                    // Hands over the live mutable list rather than a snapshot.
                    onSubmit(list)
                }
            }
        )
    }
}

/**
 * One interest card: a 28dp icon and the interest name, then its sub-interests as wrapping chips.
 * A chip is highlighted when any entry in `list` matches it via `isSame`.
 */
@Composable
private fun InterestItem(
    interest: Interest,
    list: List<SelectInterest>,
    onItemClick: (SubInterest) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .background(
                KimiComposeTheme.colors.bgTertiary,
                RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AsyncImage(
                model = interest.imageUrl,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterVertically),
                contentDescription = null
            )
            KimiText(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically),
                text = interest.name,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The 44dp start padding equals the 28dp icon plus the name's 16dp start padding, so the
        // chips line up under the interest name.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 44.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            interest.subInterestsList.forEach {
                // Each chip does a linear scan of the selection list every time it is composed.
                val selected = list.any { first -> first.isSame(it) }
                Box(
                    modifier = Modifier
                        .heightIn(min = 36.dp),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = it.name,
                        modifier = Modifier
                            .background(
                                if (selected) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.fillsF1,
                                RoundedCornerShape(10.dp)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .roundRippleClickable {
                                // Passes the tapped sub-interest up, and the caller decides
                                // whether to add or remove it.
                                onItemClick(it)
                            }
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .align(Alignment.Center),
                        color = if (selected) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiB2,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * The cancel event carries the current selection. Setting the status to `Idle` then makes the
 * sheet's `visible` false.
 */
private fun onClose(onEvent: (Event) -> Unit, model: CommunityViewModel) {
    onEvent(CommunityEvents.CancelInterestsSelectEvent(model.model.selectList))
    stateUpdate(model, InterestStatus.Idle)
}

/**
 * Writes the status straight onto the view model's model object.
 */
private fun stateUpdate(model: CommunityViewModel, next: InterestStatus) {
    model.model.interestStatus = next
}


/**
 * Raises `height` by the upward part of a drag delta, clamped to `min`..`max`. Downward deltas
 * leave it unchanged. For example, with `height` at 100dp, `max` at 200dp and `offset.y` of -30,
 * the height becomes 130dp.
 */
private fun onDragOffset(
    min: Dp,
    max: Dp,
    height: MutableState<Dp>,
    offset: Offset
) {
    Log.e(TAG) { "onDragOffset: $offset" }
    if (offset.y < 0) {
        val oldDp = height.value
        height.value = (oldDp + (-offset.y).dp).coerceIn(min, max)
    }
}

/**
 * Switches the status to `Show` and turns off the half-height cap in the same step.
 */
private fun toFull(model: CommunityViewModel, isHalf: MutableState<Boolean>) {
    stateUpdate(model, InterestStatus.Show)
    isHalf.value = false
}
