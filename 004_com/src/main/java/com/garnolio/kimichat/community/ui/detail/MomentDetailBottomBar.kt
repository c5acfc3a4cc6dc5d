/*
 * Builds the bottom action bar of a moment detail screen: a comment input box plus like, favorite,
 * comment and ask-Kimi buttons. MomentDetailBottomBar pins the bar under the content, and
 * listItemCommentBottomBar places it inside a LazyColumn after a recommended-comment row and a
 * divider. Both hand MomentDetailPageBottomBarInternal a predicate that reads the LazyListState
 * layout, so the comment button can decide between only scrolling to list index 6 and also opening
 * the comment editor. Like and favorite results are written to the shared feed cache and to
 * vm.momentState, so the bar redraws with the returned counts and flags.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.CommentPermission
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.EditComment
import com.garnolio.kimichat.community.ui.detail.listitem.isCommentsReadyToDisplay
import com.garnolio.kimichat.community.ui.detail.listitem.listItemDividerSlot
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.comment
import kimi.shared.generated.resources.comment_add
import kimi.shared.generated.resources.comment_to
import kimi.shared.generated.resources.comments
import kimi.shared.generated.resources.favorite
import kimi.shared.generated.resources.favorite_f
import kimi.shared.generated.resources.kimi_to
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kimi.shared.generated.resources.operation_failed_and_retry
import kimi.shared.generated.resources.praise
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun MomentDetailBottomBar(
    modifier: Modifier = Modifier,
    state: LazyListState,
    pagerState: PagerState,
    uiState: MomentDetailUIState,
) {
    // vm is the shared model; editingTypeState and momentState are read and written here and by
    // the buttons below.
    val vm = uiState.model
    Column(modifier = Modifier.fillMaxWidth()) {
        // Nothing is drawn unless the moment's comment permission is public; in every other case
        // the Column stays empty.
        if (vm.momentState.moment.commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC) {
            // While the editing type is the comment type, EditComment replaces the bar. Its
            // callback clears editingTypeState to "", which switches back to the button row on the
            // next recomposition.
            if (vm.editingTypeState == CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT) {
                EditComment(modifier = modifier, uiState) { _, _, _ ->
                    vm.editingTypeState = ""
                }
            } else {
                MomentDetailPageBottomBarInternal(
                    modifier = modifier.padding(
                        start = 16.dp,
                        top = 11.5.dp,
                        end = 16.dp,
                        bottom = 12.dp
                    ),
                    uiState = uiState,
                    state = state,
                    pagerState = pagerState,
                ) {
                    // Jump only when there are comments and the comment list is not already well in view
                    vm.commentsState.pageStat.commentNum > 0 &&
                            state.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                                // A true result means "only scroll". If the last visible index is
                                // below 6, the list has not reached item 6 yet. Otherwise item 6
                                // must sit below half the viewport: with a 2000px viewport, offset
                                // 1200 gives true and 800 gives false. If item 6 has scrolled out,
                                // the offset defaults to 0 and the result is false. An empty
                                // visible list also gives false.
                                it.index < 6 || (state.layoutInfo.visibleItemsInfo.firstOrNull { item ->
                                    item.index == 6
                                }?.offset ?: 0) > state.layoutInfo.viewportSize.height / 2
                            } == true
                }
            }
        }
    }
}

/**
 * Adds three items to the list: the recommended-comment row, a divider and the bar. Each key is
 * built from feedId, so keys stay distinct only while each feed appears once in the list.
 */
fun LazyListScope.listItemCommentBottomBar(
    uiState: MomentDetailUIState,
    state: LazyListState,
    pagerState: PagerState
) {
    val model = uiState.model
    // showSeperator is false because the divider item right after this row already separates it. A
    // preset tap is handed to onCommentPresentClick with the chosen CommentPreset.
    item(key = model.momentState.feedId + "-comment-recommend-bar") {
        MomentDetailGuessRecommendComment(
            modifier = Modifier,
            state = state,
            pagerState = pagerState,
            model = model,
            showSeperator = false,
            onClick = {
                onCommentPresentClick(uiState, it)
            }
        )
    }
    item(key = model.momentState.feedId + "-bottomBar-divider", content = listItemDividerSlot)
    // The key comes from commentBottomBarKey, so the key string is defined in one place.
    item(key = commentBottomBarKey(model.momentState.feedId)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(alignment = Alignment.TopEnd)
        ) {
            // The lambda is remembered per model and state and is only evaluated when tapped, so
            // it reads the layout at click time. It applies the same rule as
            // MomentDetailBottomBar.
            val jumpToComment = remember(model, state) {
                {
                    model.commentsState.pageStat.commentNum > 0 && state.layoutInfo.visibleItemsInfo.lastOrNull()
                        ?.let {
                            it.index < 6 || (state.layoutInfo.visibleItemsInfo.firstOrNull { item ->
                                item.index == 6
                            }?.offset ?: 0) > state.layoutInfo.viewportSize.height / 2
                        } == true
                }
            }
            MomentDetailPageBottomBarInternal(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 11.5.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
                uiState = uiState,
                state = state,
                pagerState = pagerState,
                shouldJumpComment = jumpToComment
            )
        }
    }
}

/**
 * Example: feedId "abc" gives "abc-comment-bottom-bar".
 */
fun commentBottomBarKey(feedId: String): String {
    return "$feedId-comment-bottom-bar"
}

/**
 * Shows the preset-comment suggestions through GuessRecommendComment. They animate in when the
 * comment list is ready to display, or when the user is editing a comment and the moment has at
 * least three presets.
 */
@Composable
fun MomentDetailGuessRecommendComment(
    modifier: Modifier,
    state: LazyListState,
    pagerState: PagerState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    showSeperator: Boolean = true,
    onClick: ((CommentPreset) -> Unit)? = {},
) {
    Column(modifier = modifier.background(KimiComposeTheme.colors.bgPrimary)) {
        if (showSeperator) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
        }
        // The window height is turned into pixels because isCommentsReadyToDisplay takes a pixel
        // height.
        val baseHeight = kimiWindowSize.heightDp
        val baseHeightInPx = baseHeight.toPx()
        // derivedStateOf recomputes when the snapshot state it reads changes, but triggers
        // recomposition only when the boolean result flips. This avoids recomposing on every
        // scroll frame.
        val showComments = remember {
            derivedStateOf {
                isCommentsReadyToDisplay(model, state, baseHeightInPx)
            }
        }
        // Three is the minimum number of presets for the suggestions to appear during comment
        // editing.
        val showGuessRecommend = remember {
            derivedStateOf {
                model.editingTypeState == CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                        && model.momentState.moment.commentPresetsList.size >= 3
            }
        }
        // Enter expands from the top edge with a fade; exit shrinks and fades out.
        AnimatedVisibility(
            visible = showComments.value || showGuessRecommend.value,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically()
        ) {
            GuessRecommendComment(model, model.momentState, onClick)
        }
    }
}

/**
 * Draws the 42dp-high row. A weighted input box is followed by four fixed-width columns for like,
 * favorite, comment and ask-Kimi. shouldJumpComment defaults to false, so without a predicate the
 * comment button always opens the editor as well.
 */
@Composable
private fun MomentDetailPageBottomBarInternal(
    modifier: Modifier = Modifier,
    uiState: MomentDetailUIState,
    state: LazyListState,
    pagerState: PagerState,
    shouldJumpComment: () -> Boolean = { false },
) {
    val vm = uiState.model
    val scope = rememberCoroutineScope()
    val labelColor = KimiComposeTheme.colors.labelsPrimary
    // The four action columns are 54dp each, and the input box's weight 3f takes the remaining
    // width.
    val countColumnWidth = 54.dp
    val iconSize = DpSize(24.dp, 24.dp)
    val unit = KimiComposeTheme.typography.uiC1
    // Only the font size of the caption style is changed, through dpAsSp; every other attribute of
    // uiC1 is kept.
    val countTextStyle: TextStyle = unit.copy(fontSize = unit.fontSize.dpAsSp())
    val scrollBottomDpToShowAddIcon = 64.dp
    // The 64dp margin is converted once per composition and captured by the derived state below.
    val thresholdPx = scrollBottomDpToShowAddIcon.toPx()
    // Show the "add comment" icon once the list has scrolled down to the comment section
    val showAddIcon by remember {
        // The add-comment icon shows once the last visible index is above 7, or equals 7 with its
        // top at least 64dp above the viewport bottom. Example at density 2: threshold 128px,
        // viewport 2000px, so an item-7 offset of 1872 or less gives true. Any other position, or
        // an empty list, gives false.
        derivedStateOf {
            val lastItem = state.layoutInfo.visibleItemsInfo
            if (lastItem.isNotEmpty()) {
                val lastIndex = lastItem.lastOrNull()?.index ?: 0
                val lastOffset = lastItem.lastOrNull()?.offset ?: 0
                when {
                    lastIndex > 7 -> true
                    lastIndex == 7 && lastOffset <= (state.layoutInfo.viewportSize.height - thresholdPx) -> true
                    else -> false
                }
            } else {
                false
            }
        }
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tapping the input box sets the comment editing type, which makes MomentDetailBottomBar
        // show EditComment. It then requests focus through the shared focus handler and logs a tap
        // on the comment box at the bottom position.
        Box(
            modifier = Modifier
                .weight(3f)
                .kimiClick {
                    vm.editingTypeState =
                        CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                    uiState.focusHandler.requestFocus()
                    CommunityDetailTracker.trackDetailCommentBoxClick(
                        vm.momentState, "comment_box", "bottom"
                    )
                }
                .fillMaxHeight()
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF2)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            KimiText(
                text = stringResource(Res.string.comment_to),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2.copy(fontSize = 14.dpAsSp())
            )
        }
        Spacer(
            modifier = Modifier.width(1.dp)
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .width(countColumnWidth)
                .kimiClick {
                    // The like toggle is sent as an event, and the result arrives in the callback.
                    // A null feed means failure: the returned message is shown, or the generic
                    // retry text when that message is null.
                    uiState.onEvent(
                        CommunityEvents.ActionLikeMoment(vm.momentState) { feed, msg ->
                            if (feed == null) {
                                showToast(
                                    msg ?: getStringResource(Res.string.operation_failed_and_retry)
                                )
                            } else {
                                // Tracking uses the liked flag of the returned feed, so the event
                                // name describes the new state: "moment_detail_like" after liking,
                                // "moment_detail_like_cancel" after unliking.
                                val isLike = feed.moment.interactionStatus.isLiked
                                val extra = KimiJsonObject()
                                val text = if (isLike) "like" else "like_cancel"
                                val command = "moment_detail"
                                val textEvent =
                                    if (isLike) "moment_detail_like" else "moment_detail_like_cancel"
                                extra.putString(
                                    "moment_id",
                                    vm.momentState.feedId
                                )
                                extra.putInt(
                                    "moment_type",
                                    vm.momentState.moment.content.type.number
                                )
                                CommunityTracker.trackCommon(
                                    event = textEvent,
                                    pageName = command,
                                    action = text,
                                    objectArgs = extra,
                                    feed = vm.momentState
                                )
                                // The cache is updated before the state is replaced, so other
                                // screens that read the cache see the same feed as this bar.
                                CommunityDataCenter.updateFeedCache(feed)
                                vm.momentState = feed
                            }
                        }
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val emphasized = vm.momentState.moment.interactionStatus.isLiked
            Icon(
                painter = painterResource(
                    if (vm.momentState.moment.interactionStatus.isLiked) Res.drawable.like_f else Res.drawable.like
                ),
                contentDescription = "moment like",
                modifier = Modifier.size(iconSize),
                tint = if (emphasized) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.labelsPrimary
            )
            // A positive count is shown formatted; zero or less falls back to a text label, so the
            // column never shows "0".
            val likeNum = vm.momentState.moment.stat.likeNum
            KimiText(
                text = if (likeNum > 0) {
                    CommunityViewModel.formatNum(likeNum)
                } else {
                    stringResource(Res.string.praise)
                },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = countTextStyle,
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .width(countColumnWidth)
                .kimiClick {
                    // The favorite toggle follows the same success and failure flow as like, but
                    // logs no tracking event.
                    uiState.onEvent(
                        CommunityEvents.ActionFavoriteMoment(vm.momentState) { feed, msg ->
                            if (feed == null) {
                                showToast(
                                    msg ?: getStringResource(Res.string.operation_failed_and_retry)
                                )
                            } else {
                                CommunityDataCenter.updateFeedCache(feed)
                                vm.momentState = feed
                            }
                        }
                    )
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val isCollected = vm.momentState.moment.interactionStatus.isCollected
            Icon(
                painter = painterResource(
                    if (isCollected) {
                        Res.drawable.favorite_f
                    } else {
                        Res.drawable.favorite
                    }
                ),
                contentDescription = "moment favorite",
                modifier = Modifier.size(iconSize),
                tint = if (isCollected) KimiComposeTheme.colors.colorsYellow else KimiComposeTheme.colors.labelsPrimary
            )
            // Unlike the other columns, the label for a zero count here is a literal string, not a
            // resource.
            val favoriteNum = vm.momentState.moment.stat.collectNum
            KimiText(
                text = if (favoriteNum > 0) {
                    CommunityViewModel.formatNum(favoriteNum)
                } else {
                    "收藏"
                },
                color = KimiComposeTheme.colors.labelsPrimary,
                maxLines = 1,
                style = countTextStyle,
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .width(countColumnWidth)
                .kimiClick {
                    // If the predicate says the list is short of the comments, the button only
                    // scrolls. Otherwise it also opens the editor and focuses the input, then
                    // scrolls. The tracking call below runs in both cases.
                    when {
                        shouldJumpComment() -> toCommentList(scope, pagerState, state)
                        else -> {
                            vm.editingTypeState =
                                CommunityViewModel.MomentUIState.EDITING_TYPE_COMMENT
                            uiState.focusHandler.requestFocus()
                            toCommentList(scope, pagerState, state)
                        }
                    }
                    CommunityDetailTracker.trackDetailCommentClick(momentWrapper = vm.momentState)
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(
                    if (showAddIcon) {
                        Res.drawable.comment_add
                    } else {
                        Res.drawable.comment
                    }
                ),
                contentDescription = "moment comment",
                modifier = Modifier.size(iconSize),
                tint = labelColor
            )
            // This count comes from the moment's stat; the jump predicate instead checks
            // commentsState.pageStat.commentNum.
            val commentStat = vm.momentState.moment.stat.commentNum
            KimiText(
                text = if (commentStat > 0) {
                    CommunityViewModel.formatNum(commentStat)
                } else {
                    stringResource(Res.string.comments)
                },
                color = labelColor,
                maxLines = 1,
                style = countTextStyle,
            )
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 1.dp)
                .width(countColumnWidth)
                .kimiClick {
                    val fromPage = "moment_detail"
                    // A user who is not logged in only gets the login request. Its callback is
                    // empty, so nothing continues after login.
                    if (!AccountManager.isLogin()) {
                        requestLogin(
                            from = "community_action_detail_ask_kimi"
                        ) { _ -> }
                    } else {
                        val chat = CommunityChat(
                            chatType = CommunityChat.CHAT_TYPE_ASK_KIMI,
                            fromPage = "moment_detail",
                            segmentFrom = CommunityChat.SEGMENT_FROM_MOMENT_DETAIL_KIMI_QUESTION,
                            moment = vm.momentState,
                        )
                        // The chat object goes into the navigation cache, and only the returned id
                        // is passed in the route for the chat page.
                        val id = CommunityDataCenter.putNavigationCache(chat)
                        uiState.navController.safeNavigate(MainPages.buildCommunityChatPage(id, fromPage))
                        CommunityDetailTracker.trackDetailKimiClick(momentWrapper = vm.momentState)
                    }
                },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painter = painterResource(Res.drawable.addconversation),
                contentDescription = "moment ask kimi",
                modifier = Modifier.size(iconSize),
                tint = labelColor
            )
            KimiText(
                text = stringResource(Res.string.kimi_to),
                color = labelColor,
                maxLines = 1,
                style = countTextStyle
            )
        }
    }
}

/**
 * Scrolls to list index 6 with animation. The coroutine runs in the composable's remembered scope,
 * so leaving composition cancels an animation still in progress.
 */
private fun toCommentList(scope: CoroutineScope, pagerState: PagerState, state: LazyListState) {
    scope.launch {
        state.animateScrollToItem(6)
    }
}
