/*
 * Shows a bottom-sheet dialog where the user picks sub-interests from an InterestCard and submits
 * them, built on the reusable DraggableToClose sheet below. InterestDialog reads the status, card
 * and selected list from the view model's model. It turns chip taps, submit, back presses and
 * dismissals into CommunityEvents sent through the view model's take. In the half-height state the
 * sheet's height cap grows as the user drags the sheet or scrolls the list upward, through
 * currentImageSize, which the drag callback and a nested-scroll connection share. A finished
 * upward drag switches the status to Show, while a net downward drag, a scrim tap or back
 * dismisses.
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.Interest
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimi.proto.moment.v1.SubInterest
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DraggableToCloseState
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiButtonV2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.choice_hint
import kimi.shared.generated.resources.choice_more_hint
import kimi.shared.generated.resources.start_discover

private val TAG = "InterestDialog"

@Composable
fun InterestDialog(communityViewModel: CommunityViewModel) {
    // Remembered per view model so the method reference stays stable across recompositions, which
    // lets the remembered callbacks further down key on it.
    val onEvent = remember(communityViewModel) { communityViewModel::take }

    // Extra height added to the half-sheet's cap as the user pulls upward, between 0 and a quarter
    // of the window height; both writers only add to it and clamp, so it never shrinks while this
    // composable stays remembered.
    var currentImageSize by remember { KimiMutableState(0.dp) }
    val showHalf = remember { KimiMutableState(false) }
    val minImageSize = 0.dp
    val maxImageSize = kimiWindowSize.heightDp * 0.25f

    // Written during composition, so any recomposition while the status is ShowHalf turns half
    // mode back on; only onDragToFull clears it.
    if (communityViewModel.model.interestStatus == InterestStatus.ShowHalf) {
        showHalf.value = true
    }

    // The sheet is shown for every status except Idle; ShowHalf passes 80 as dpAvoidDismiss and
    // every other status passes 0.
    val state: DraggableToCloseState = rememberDraggableToCloseState(
        show = communityViewModel.model.interestStatus != InterestStatus.Idle,
        stiffness = 300f,
        dpAvoidDismiss = if (communityViewModel.model.interestStatus == InterestStatus.ShowHalf) 80f else 0f,
    )
    // Dismissing sends a cancel event with the current selection and then resets the status, the
    // same steps as the back handler inside the content.
    DraggableToClose(
        state = state,
        onDismissRequest = {
            onEvent(CommunityEvents.CancelInterestsSelectEvent(communityViewModel.model.selectList))
            communityViewModel.model.interestStatus = InterestStatus.Idle
        },
        onDragOffset = { offset ->
            Log.e(TAG) { "onDragOffset: $offset" }
            if (offset.y < 0) {
                // Only upward drags (negative y) count, and their raw amount is added as dp and
                // clamped; with an 800 dp window the maximum is 200 dp, so at 190 dp a drag of -30
                // gives 200, not 220.
                currentImageSize =
                    (currentImageSize + (-offset.y.dp)).coerceIn(minImageSize, maxImageSize)
            }
        },
        onDragToFull = {
            Log.e(TAG) { "onDragToFull" }
            communityViewModel.model.interestStatus = InterestStatus.Show
            showHalf.value = false
        }
    ) {
        // Keyed on Unit, so the pop view is tracked once each time the sheet content enters
        // composition, which happens on each show; nothing is undone on dispose.
        DisposableEffect(Unit) {
            CommunityTracker.discoveryInterestPopView()
            onDispose {
            }
        }
        // Registered inside the sheet content, it cancels the selection and returns to Idle just
        // as onDismissRequest does.
        BackHandler {
            onEvent(CommunityEvents.CancelInterestsSelectEvent(communityViewModel.model.selectList))
            communityViewModel.model.interestStatus = InterestStatus.Idle
        }
        val scroll = remember {
            object : NestedScrollConnection {
                /**
                 * Upward scrolls first grow currentImageSize and consume only the part that was
                 * used. For example, with the size at 100 dp and a maximum of 120 dp, an available
                 * y of -50 targets 150, is clamped to 120, and returns -20 as consumed, leaving
                 * -30 for the list. At the maximum it consumes nothing in y, so the list scrolls
                 * normally.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    if (available.y < 0) {
                        val to = currentImageSize + (-available.y.dp)
                        val curr = currentImageSize
                        Log.e(TAG) { "onPreScroll: ${available.y} to $to" }
                        val coerceTo = to.coerceIn(minImageSize, maxImageSize)
                        currentImageSize = coerceTo
                        return Offset(available.x, -(coerceTo - curr).value)
                    }
                    // Downward scrolls pass to the list untouched.
                    return super.onPreScroll(available, source)
                }
            }
        }
        // The empty click handler takes taps on the sheet body so they don't fall through to the
        // dismiss click of the surrounding column.
        Box(
            Modifier.nestedScroll(scroll).fillMaxWidth().noRippleClickable { },
            contentAlignment = Alignment.BottomCenter
        ) {
            // 半屏 75%
            Column(
                modifier = if (showHalf.value) {
                    // Half mode caps height at 75% of the window plus the pulled-up extra, so at
                    // the extra's maximum of 25% the cap reaches the full window height, for
                    // example 600 dp rising to 800 dp.
                    val height = kimiWindowSize.heightDp * 0.75f
                    Modifier.widthIn(max = WidgetWidthSize.BIG).heightIn(max = height + currentImageSize)
                } else {
                    // In full mode only the width is limited, and the content decides the height.
                    Modifier.widthIn(max = WidgetWidthSize.BIG)
                }.wrapContentHeight().imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The selection callback receives (selected, item), but ReportInterestsEvent takes
                // them in the opposite order, item first.
                InterestDialogInternal(
                    list = communityViewModel.model.selectList,
                    card = communityViewModel.model.interestCard,
                    status = communityViewModel.model.interestStatus,
                    onSelectInterest = remember(onEvent) { { b, s -> onEvent(CommunityEvents.ReportInterestsEvent(s, b)) } },
                    onSubmit = remember(onEvent) { { onEvent(CommunityEvents.SubmitInterestsEvent(it)) } })
            }
        }
    }
}

/**
 * A bottom sheet over a tappable scrim. Visibility follows state.visible, and a tap outside the
 * sheet, back when state.dismissOnBackPress allows it, or a drag ending with a net downward offset
 * calls onDismissRequest. A drag ending at zero or upward calls onDragToFull, and every drag step
 * is also reported through onDragOffset.
 */
@Composable
fun DraggableToClose(
    modifier: Modifier = Modifier,
    state: DraggableToCloseState,
    background: Color = KimiComposeTheme.colors.bgSecondary,
    onDismissRequest: () -> Unit,
    onDragOffset: (Offset) -> Unit = {},
    onDragToFull: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The scrim fades in and out over 300 ms and dismisses on tap.
        AnimatedVisibility(
            visible = state.visible,
            enter = fadeIn(tween(300)),
            exit = fadeOut(tween(300)),
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.maskBgBase)
                    .noRippleClickable { onDismissRequest() }
            )
        }
        // The sheet slides in from half its height below the bottom and slides out by its full
        // height.
        AnimatedVisibility(
            visible = state.visible,
            enter = slideInVertically { it / 2 },
            exit = slideOutVertically { it },
        ) {
            BackHandler(state.dismissOnBackPress) {
                onDismissRequest()
            }
            // Fills the screen so any tap outside the sheet reaches this dismiss click, with the
            // width capped at 640 dp.
            Column(
                modifier = Modifier
                    .widthIn(max = 640.dp)
                    .fillMaxSize()
                    .noRippleClickable { onDismissRequest() },
                verticalArrangement = Arrangement.Bottom
            ) {
                // Takes all spare height, pushing the sheet to the bottom.
                Spacer(Modifier.weight(1f))
                // Remembered inside the animated content, so it starts at zero each time the sheet
                // is shown.
                var dragOffset by remember { KimiMutableState(Offset.Zero) }
                // The y offset is clamped at zero, so the sheet follows a downward drag but never
                // rises above its resting place; an upward drag still accumulates a negative
                // offset for onDragEnd to read.
                Column(
                    Modifier
                        .offset { IntOffset(Math.round(dragOffset.x), Math.round(dragOffset.y).coerceAtLeast(0)) }
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                        .background(background)
                        .navigationBarsPadding()
                        .noRippleClickable { }
                        // Dragging down dismisses, dragging up expands to full height
                        .pointerInput(Unit) {
                            // Decides on release only by the sign of the net drag: +5 px
                            // dismisses, while 0 or -40 px asks for full height. The offset then
                            // resets so the sheet snaps back.
                            detectVerticalDragGestures(
                                onDragEnd = {
                                    if (dragOffset.y > 0f) {
                                        onDismissRequest()
                                    } else {
                                        onDragToFull()
                                    }
                                    dragOffset = Offset.Zero
                                },
                                onVerticalDrag = { change, dragAmount ->
                                    change.consume()
                                    dragOffset = Offset(dragOffset.x, dragOffset.y + dragAmount)
                                    onDragOffset(Offset(0f, dragAmount))
                                }
                            )
                        }
                ) {
                    // Draws a 33 by 4 dp drag handle centred in a 20 dp strip when the state asks
                    // for one.
                    if (state.hasIndication) {
                        Box(Modifier.height(20.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                            Spacer(
                                Modifier
                                    .height(4.dp)
                                    .width(33.dp)
                                    .background(KimiComposeTheme.colors.fillsF3, RoundedCornerShape(10.dp))
                            )
                        }
                    }
                    content()
                }
            }
        }
    }
}

/**
 * The scrollable list of interest cards above a submit button whose label counts down toward four
 * picks. Tapping a chip reports the opposite of its current selection, and the button passes the
 * whole current list to onSubmit.
 */
@Composable
private fun InterestDialogInternal(
    list: List<SelectInterest>,
    card: InterestCard,
    status: InterestStatus,
    onSelectInterest: (Boolean, SelectInterest) -> Unit = { _, _ -> },
    onSubmit: (List<SelectInterest>) -> Unit,
) {
    var canSubmit by remember { KimiMutableState(false) }
    val state = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        // The number of picks the button label asks for; it only changes the text and does not
        // block submitting.
        val totalCount = 4
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = state
        ) {
            // Tapping a chip checks the current list with isSame, so a chip already selected is
            // reported as false and an unselected one as true, always paired with its parent
            // interest.
            items(card.interestsList.size) { index ->
                val interest = card.interestsList[index]
                InterestItem(
                    item = interest,
                    selectList = list,
                    onItemClick = { subInterest ->
                        val isSelect = list.any { it.isSame(subInterest) }
                        onSelectInterest(!isSelect, SelectInterest(interest, subInterest))
                    }
                )
            }
        }
        // Shows the button loading only while the status is Submit; keying remember on status
        // rebuilds the derived state when the status changes.
        val loadingStatus =
            remember(status) { derivedStateOf { if (status == InterestStatus.Submit) LoadingStatus.Loading else LoadingStatus.NONE } }
        // With 4 or more picks the label invites the user to start; with none it shows choice_hint
        // with 4; otherwise it shows choice_more_hint with the remaining count, for example 3
        // after one pick.
        val buttonText = if (list.size >= totalCount) {
            getStringResource(Res.string.start_discover)
        } else {
            if (list.isEmpty()) {
                getStringResource(Res.string.choice_hint, totalCount - list.size)
            } else {
                getStringResource(Res.string.choice_more_hint, totalCount - list.size)
            }
        }
        KimiButtonV2(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgTertiary)
                .padding(16.dp),
            loadingStatus = loadingStatus,
            action = KimiButtonStyle(
                text = buttonText,
                isDisable = canSubmit,
                isLoading = canSubmit,
            ).run { copy(textSize = dpAsSp(textSize)) },
            colors = ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsKMBlue,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.othersTextSelected,
                disabledContentColor = KimiComposeTheme.colors.alwaysWhite,
            )
        ) {
            // Submits the current list whatever its size.
            onSubmit(list)
        }
    }
}

/**
 * One interest card: an icon and name header above a wrapping row of sub-interest chips, each
 * coloured by whether selectList holds a matching entry.
 */
@Composable
private fun InterestItem(
    item: Interest,
    selectList: List<SelectInterest>,
    onItemClick: (SubInterest) -> Unit = {},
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
            modifier = Modifier.padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            AsyncImage(
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterVertically),
                model = item.imageUrl,
                contentDescription = null
            )
            KimiText(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically),
                text = item.name,
                color = KimiComposeTheme.colors.labelsPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                textAlign = TextAlign.Center
            )
        }
        // The 44 dp start padding equals the 28 dp icon plus the name's 16 dp start padding, so
        // the chips line up under the name.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 44.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            for (subInterest in item.subInterestsList) {
                val isSelect = selectList.any { it.isSame(subInterest) }
                Box(modifier = Modifier.heightIn(min = 36.dp), contentAlignment = Alignment.Center) {
                    val backgroundColor =
                        if (isSelect) KimiComposeTheme.colors.othersKMBlue10 else KimiComposeTheme.colors.fillsF1
                    val textColor =
                        if (isSelect) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsPrimary
                    // The background and clip come before the click and padding, so the whole
                    // padded chip, rounded to 10 dp, is the touch target.
                    KimiText(
                        modifier = Modifier
                            .background(backgroundColor, RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .clickWithMaskEffect { onItemClick(subInterest) }
                            .padding(horizontal = 12.dp, vertical = 8.dp)
                            .align(Alignment.Center),
                        text = subInterest.name,
                        color = textColor,
                        style = KimiComposeTheme.typography.uiB2,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
