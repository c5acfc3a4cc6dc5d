/*
 * Builds the bottom area of a moment detail screen in Compose: an action bar, or in its place an
 * inline comment editor, plus a separate strip of preset comment suggestions. The shared mutable
 * `model.editingTypeState` string picks the mode: "comment" shows the editor, and any other value
 * shows the action row. Like and favorite taps send events through `uiState.onEvent` with
 * callbacks. On success a callback writes the returned moment state to the feed cache and into
 * `model.momentState`, which recomposes the icons and counts; on failure it shows a toast. The
 * suggestion strip reads the same model and list state to decide when it animates in, and it
 * reports each preset that is exposed.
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.v1.CommentPermission
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.requestLogin
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.CommunityMomentDetailModel
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.EditComment
import com.garnolio.kimichat.community.ui.detail.listitem.isCommentsReadyToDisplay
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.comment
import kimi.shared.generated.resources.comment_to
import kimi.shared.generated.resources.comments
import kimi.shared.generated.resources.favorite
import kimi.shared.generated.resources.favorite_f
import kimi.shared.generated.resources.kimi_to
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.like_f
import kimi.shared.generated.resources.operation_failed_and_retry
import kimi.shared.generated.resources.praise
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point for the detail page's bottom bar; the caller supplies the list state so the comment
 * button can tell whether comments are already on screen.
 */
@Composable
fun MomentDetailBottomBar(
    modifier: Modifier = Modifier,
    lazyListState: LazyListState,
    uiState: MomentDetailUIState,
) {
    // `animateContentSize` anchored at the top end animates the height change when the bar swaps
    // between the taller editor and the fixed-height action row.
    return Column(
        modifier = modifier.fillMaxWidth().animateContentSize(alignment = Alignment.TopEnd),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val model = uiState.model
        // 是否支持评论
        val commentPermission = model.momentState.moment.commentPermission
        // Only a public comment permission renders anything; for every other permission value the
        // Column stays empty and no bar is shown.
        if (commentPermission == CommentPermission.COMMENT_PERMISSION_PUBLIC) {
            // The editor's completion callback ignores its three arguments and resets the mode to
            // an empty string, which recomposes back to the action row.
            if (model.editingTypeState == "comment") {
                EditComment(
                    modifier,
                    uiState,
                ) { _, _, _ -> model.editingTypeState = "" }
            } else MomentDetailPageBottomBarInternal(
                modifier.padding(start = 16.dp, top = 11.5.dp, end = 16.dp, bottom = 12.dp),
                uiState
            ) {
                // This lambda runs only when the comment button is clicked, so it reads the scroll
                // position at tap time. It is true when the moment has comments and the last
                // visible list item has an index below 6. For example, last visible index 4 gives
                // true and index 6 gives false. An empty visible list makes `lastOrNull` null, and
                // `null == true` is false.
                model.commentsState.pageStat.commentNum > 0 &&
                        lazyListState
                            .layoutInfo
                            .visibleItemsInfo
                            .lastOrNull()?.let {
                                it.index < 6
                            } == true
            }
        }
    }
}

/**
 * Shows the preset comment suggestions above the bottom area; `onClick` receives the chosen preset
 * and may be null.
 */
@Composable
fun MomentDetailGuessRecommendComment(
    modifier: Modifier,
    lazyListState: LazyListState,
    model: CommunityMomentDetailModel,
    onClick: ((CommentPreset) -> Unit)? = {},
) {
    Column(
        modifier = modifier.background(KimiComposeTheme.colors.bgPrimary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val moment = model.momentState.moment
        // The same list instance feeds both the exposure reporting and the rendered suggestions,
        // so exposure indices line up with the displayed items.
        val list = moment.commentPresetsList
        // 分割线
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        // Window height is converted to pixels here because `isCommentsReadyToDisplay` works in
        // pixels against the list layout.
        val heightPx = kimiWindowSize.heightDp.toPx()
        // Wrapping the check in `derivedStateOf` means scrolling recomposes this strip only when
        // the boolean result flips, not on every scroll frame.
        val produceState = remember {
            derivedStateOf {
                isCommentsReadyToDisplay(model, lazyListState, heightPx)
            }
        }
        val recommendState = remember {
            derivedStateOf {
                // The editor-open case needs at least three presets; with two presets an open
                // editor alone does not show the strip.
                model.editingTypeState == "comment" && model.momentState.moment.commentPresetsList.size >= 3
            }
        }
        // The strip is visible if either condition holds; it fades in while expanding from the top
        // and fades out while shrinking.
        AnimatedVisibility(
            visible = produceState.value || recommendState.value,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = fadeOut() + shrinkVertically()
        ) {
            // Only the second of the three callbacks does work. It reports a shown preset with
            // location "bottom", and the range check skips indices outside the list, e.g. index 3
            // when the list has 3 items.
            ListExposedDetected(
                list,
                lazyListState,
                { _,_ ->},
                { it, _ ->
                    if(it in 0..<list.size) {
                        CommunityDetailTracker.guessRecommendCommentItemShow(
                            model.momentState,
                            list[it],
                            "bottom"
                        )
                    }
                },
                {_,_ ->}
            )
            GuessRecommendComment(list, onClick)
        }

    }
}

/**
 * Lays out the action row: a weighted comment prompt followed by four fixed-width buttons.
 * `showsComments` defaults to false, so without it the comment button always opens the editor.
 */
@Composable
private fun MomentDetailPageBottomBarInternal(
    modifier: Modifier = Modifier,
    uiState: MomentDetailUIState,
    showsComments: () -> Boolean = {false}
) {
    val model = uiState.model
    // 底部的文字提示和图标
    val toColor = KimiComposeTheme.colors.labelsPrimary
    // Used as the width in dp of each of the four action columns, so those columns take 4 × 54 dp
    // plus padding, and the prompt box gets the rest of the row.
    val modifierHeight = 54
    val sizeDp = DpSize(24.dp, 24.dp)
    // The row height is fixed at 42 dp, and the prompt box fills that height via `fillMaxHeight`.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 占位和弹起键盘
        Box(
            modifier = Modifier
                .weight(3f)
                // 弹出键盘输入对话
                .kimiClick(
                    onClick = {
                        model.editingTypeState = "comment"
                        uiState.focusHandler.requestFocus()
                        // 跳转到首个评论
                        uiState.onEvent(CommunityDetailEvent.ActionEvent("action_goto_comments"))
                        CommunityDetailTracker.trackDetailCommentBoxClick(model.momentState)
                    }
                )
                .fillMaxHeight()
                .clip(RoundedCornerShape(8.dp))
                .background(KimiComposeTheme.colors.fillsF2)
                .padding(horizontal = 12.dp)
                ,
            contentAlignment = Alignment.CenterStart,
        ) {
            // Only placeholder text is shown here; typing happens in the editor that replaces this
            // row once `editingTypeState` becomes "comment".
            KimiText(
                text = stringResource(Res.string.comment_to),
                color = KimiComposeTheme.colors.labelsTertiary,
                style = KimiComposeTheme.typography.uiB2.copy(
                    fontSize = 14.dpAsSp()
                ),
            )
        }
        // 间隔
        Spacer(modifier = Modifier.width(1.dp))
        // 点赞
        Column(
            modifier = Modifier
                .padding (horizontal = 1.dp)
                .width (modifierHeight.dp)
                .kimiClick {
                    // The callback gets the updated moment state, or null with an optional
                    // message. A null state means the like failed: the server message is shown, or
                    // a generic retry text when the message is also null.
                    uiState.onEvent(
                        CommunityEvents.ActionLikeMoment(model.momentState) { it, message ->
                            // 更新
                            if (it == null)
                                showToast(
                                    message ?: getStringResource(
                                        Res.string.operation_failed_and_retry
                                    )
                                )
                            else {
                                // isLiked is read from the local state before the toggle is
                                // applied. A true value is logged as a cancel, a false value as
                                // a like.
                                val isLiked = model.momentState.moment.interactionStatus.isLiked
                                // The tracking payload is a JSON string with the moment id and the
                                // numeric content type, passed as `entryId`.
                                KimiJsonObject().let { json ->
                                    json.putString("moment_id", model.momentState.feedId)
                                    json.putInt(
                                        "moment_type",
                                        model.momentState.moment.content.type.number
                                    )
                                    CommunityTracker.trackCommon(
                                        if (isLiked) "moment_detail_like_cancel" else "moment_detail_like",
                                        "moment_detail",
                                        if (isLiked) "like_cancel" else "like",
                                        entryId = json.toString(),
                                        momentState = model.momentState
                                    )
                                }
                                // The cache is updated first so other screens reading it see the
                                // toggled state. Then assigning `model.momentState` recomposes
                                // this icon, tint and count.
                                CommunityDataCenter.updateFeedCache(it)
                                model.momentState = it
                            }
                        }
                    )
                }
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 点赞
            val isLiked = model.momentState.moment.interactionStatus.isLiked
            // A filled red icon marks a liked moment; otherwise the outline icon uses the primary
            // label color.
            Icon(
                painter = painterResource(if (isLiked) Res.drawable.like_f else Res.drawable.like),
                contentDescription = "moment like",
                modifier = Modifier.size(sizeDp),
                tint = if (isLiked) KimiComposeTheme.colors.colorsRed else toColor
            )
            // A positive count is formatted by `formatNum`; zero or a negative count shows the
            // "praise" label instead.
            val likeNum = model.momentState.moment.stat.likeNum
            KimiText(
                text = if(likeNum > 0) {
                    CommunityViewModel.formatNum(likeNum)
                }
                else {
                    stringResource(Res.string.praise)
                },
                color = toColor,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.run {
                    copy(fontSize = fontSize.dpAsSp())
                },
            )
        }
        // 收藏
        Column(
            modifier = Modifier
                .padding (horizontal = 1.dp)
                .width (modifierHeight.dp)
                .kimiClick {
                    // Favorite follows the same success and failure handling as like, but sends no
                    // tracking event from this callback.
                    uiState.onEvent(
                        CommunityEvents.ActionFavoriteMoment(model.momentState) { it, message ->
                            // 更新
                            if (it == null)
                                showToast(
                                    message ?: getStringResource(
                                        Res.string.operation_failed_and_retry
                                    )
                                )
                            else {
                                CommunityDataCenter.updateFeedCache(it)
                                model.momentState = it
                            }
                        }
                    )
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 收藏
            val isCollect = model.momentState.moment.interactionStatus.isCollected
            // A collected moment gets the filled icon in yellow; otherwise the outline icon uses
            // the label color.
            Icon(
                painter = painterResource(if (isCollect) Res.drawable.favorite_f else Res.drawable.favorite),
                contentDescription = "moment favorite",
                modifier = Modifier.size(sizeDp),
                tint = if (isCollect) KimiComposeTheme.colors.colorsYellow else toColor
            )
            val collectNum = model.momentState.moment.stat.collectNum
            // A positive count shows the formatted number; otherwise a fixed label is shown.
            KimiText(
                text = if (collectNum > 0) {
                    CommunityViewModel.formatNum(collectNum)
                }
                else {
                    "收藏"
                },
                color = toColor,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.run {
                    copy(fontSize = fontSize.dpAsSp())
                },
            )
        }
        // 评论
        Column (
            Modifier.padding(horizontal = 1.dp).width(modifierHeight.dp).kimiClick {
                // When comments are already near the top of the visible list, the tap only scrolls
                // to them. Otherwise it opens the editor, requests keyboard focus and scrolls.
                if (showsComments()) {
                    uiState.onEvent(CommunityDetailEvent.ActionEvent("action_goto_comments"))
                } else {
                    model.editingTypeState = "comment"
                    uiState.focusHandler.requestFocus()
                    // 跳转到首个评论
                    uiState.onEvent(CommunityDetailEvent.ActionEvent("action_goto_comments"))
                }
                // The click is tracked on both branches, after the event has been sent.
                CommunityDetailTracker.trackDetailCommentClick(model.momentState)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(Res.drawable.comment),
                contentDescription = "moment comment",
                modifier = Modifier.size(sizeDp),
                tint = toColor
            )
            // Comment count follows the same rule as the like count: a positive number is
            // formatted, otherwise the "comments" label is shown.
            val commentNum = model.momentState.moment.stat.commentNum
            KimiText(
                text = if (commentNum > 0) {
                    CommunityViewModel.formatNum(commentNum)
                }
                else {
                    stringResource(Res.string.comments)
                },
                color = toColor,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.run {
                    copy(fontSize = fontSize.dpAsSp())
                },
            )
        }
        // 问问Kimi
        Column(
            Modifier
                .padding(horizontal = 1.dp)
                .width(modifierHeight.dp)
                .kimiClick {
                    // 登录校验
                    if (AccountManager.isLogin().not()) {
                        // A logged-out user is sent to login, and the click ends here. The login
                        // callback ignores its result, so after logging in the user must tap again
                        // to open the chat.
                        requestLogin(
                            trackEntry = "community_action_detail_ask_kimi",
                            loginCb = { _ -> }
                        )
                        return@kimiClick
                    }
                    // The chat request carries the moment and an empty message. It is stored
                    // through `putNavigationCache`, and the returned value is what
                    // `buildCommunityChatPage` turns into the route.
                    CommunityChat(
                        moment = model.momentState,
                        messageText = "",
                        chatType = 2,
                        loc = "moment_detail",
                        entryType = "moment_detail_kimi_question"
                    ).let { CommunityDataCenter.putNavigationCache(it) }
                        .let {
                            val cmtCacheIdCc =
                                MainPages.buildCommunityChatPage(
                                    it, "moment_detail"
                                )
                            // Navigation goes through `safeNavigate` on the page's controller,
                            // using the route built from the cached entry.
                            uiState.navController.safeNavigate(
                                cmtCacheIdCc
                            )
                        }
                    // The tracking call runs only after navigation has been requested, so
                    // logged-out taps are never tracked here.
                    CommunityDetailTracker.trackDetailKimiClick(model.momentState)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(Res.drawable.addconversation),
                contentDescription = "moment ask kimi",
                modifier = Modifier.size(sizeDp),
                tint = toColor
            )
            // The label's font size is converted with `dpAsSp`, as for the other three action
            // labels, so all four captions scale the same way.
            KimiText(
                text = stringResource(Res.string.kimi_to),
                color = toColor,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.copy(
                    fontSize = KimiComposeTheme.typography.uiC1.fontSize.dpAsSp()
                ),
            )
        }
    }
}
