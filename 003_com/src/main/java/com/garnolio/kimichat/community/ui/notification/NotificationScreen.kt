package com.garnolio.kimichat.community.ui.notification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.community.ui.common.EditComment
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_back_white
import kimi.shared.generated.resources.message
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

const val TAG = "Notification"

@Composable
fun NotificationScreen(navController: NavHostController, key: String = "") {
    // The view model is keyed by the screen key, so each distinct key gets its own instance, while
    // recompositions and returns with the same key reuse the existing one. The factory lambda only
    // runs when no instance exists yet for that key.
    val notificationViewModel: NotificationViewModel = viewModel(key = "$TAG-$key") {
        notificationScreenViewModel(key)
    }
    // Page view on every start, page leave on every stop and when the screen leaves composition;
    // the tracker only sends a leave after a recorded view.
    ScreenDisposableEffect(
        enter = {
            CommunityNotificationTracker.messageDetailPageView()
        },
        stop = { _ ->
            CommunityNotificationTracker.messageDetailPageLeave()
        },
        leave = { _ ->
            CommunityNotificationTracker.messageDetailPageLeave()
        },
    )
    // The root UI state is built from the view model's collected model, so page-level state
    // follows the view model.
    KimiPageRoot(
        state = rememberRootUiState(notificationViewModel.collectAndroidModel()),
        info = PageInfo("NotificationScreen"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false),
    ) {
        // The system back gesture and the title bar arrow both go through safePopBackStack, so the
        // two exits behave the same way.
        BackHandler {
            navController.safePopBackStack()
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = KimiComposeTheme.colors.bgPrimary
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // statusBarsPadding keeps the title bar clear of the status bar, while the background
            // set on the outer Box still fills the area behind it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TitleBar(
                    onBack = {
                        navController.safePopBackStack()
                    }
                )

                ContentItem(navController, notificationViewModel)
            }

            // Drawn after the Column inside the same Box, so the dialog sits on top of the title
            // bar and content. It is fed the view model's current reply feed, which may be null.
            EditCommentDialog(
                feed = notificationViewModel.model.replyFeed.value,
                model = notificationViewModel,
                controller = navController,
            )
        }
    }
}

/**
 * The screen key names the account whose notifications are listed; an empty key means the
 * signed-in account (the view model's default).
 */
private fun notificationScreenViewModel(key: String): NotificationViewModel =
    if (key.isEmpty()) NotificationViewModel() else NotificationViewModel(key)

// Top bar with a back icon and the centred title.
@Composable
private fun TitleBar(onBack: () -> Unit) {

    // The 52dp height with vertical centring fixes the bar height no matter how tall the title
    // text renders; start padding is 10dp against 16dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val backIcon = painterResource(Res.drawable.icon_back_white)
        // Remembered so the ripple's press state survives recomposition; a fresh source each time
        // would drop an in-progress press.
        val interactionSource = remember { MutableInteractionSource() }
        // The 24dp size must match the trailing spacer width, otherwise the title drifts toward
        // the narrower side.
        Icon(
            painter = backIcon,
            contentDescription = "back",
            modifier = Modifier
                .padding(
                    horizontal = 0.dp,
                    vertical = 2.dp
                ).size(24.dp)
                .roundRippleClickable(
                    isCircle = true,
                    interactionSource = interactionSource,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = onBack
                ).pointerHoverIcon(PointerIcon.Hand),
            tint = KimiComposeTheme.colors.labelsPrimary,
        )

        // Equal weights on both spacers split the free width evenly, so the title sits midway
        // between the back icon and the trailing spacer; changing one weight shifts it off centre.
        Spacer(modifier = Modifier.weight(1f))
        // Title
        KimiText(
            text = stringResource(Res.string.message),
            maxLines = 1,
            style = KdcTextStyles.uiT1.copy(
                color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f)
            )
        )
        // Pairs with the spacer before the title; keep both weights equal.
        Spacer(modifier = Modifier.weight(1f))
        // Balances the back icon so the title stays centred
        Spacer(modifier = Modifier.width(24.dp))

    }
}

/**
 * Loads new notifications only when the list already has items and the first visible item is at
 * index 0; an empty list never triggers this.
 */
fun checkLoadNew(viewModel: NotificationViewModel, lazyListState: LazyListState) {
    // 列表停在顶部时加载最新通知
    if (viewModel.model.notificationList.isNotEmpty()) {
        // Int.MIN_VALUE stands for "nothing laid out yet", so an empty layout never counts as
        // being at the top.
        val firstIndex = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: Int.MIN_VALUE
        if (firstIndex == 0) {
            viewModel.loadNew()
        }
    }
}

@Composable
private fun ContentItem(controller: NavHostController, model: NotificationViewModel) {
    val list = model.model.notificationList
    // 添加滚动状态监听
    val lazyListState = rememberLazyListState()
    // Lambdas read the state when called, so the effects below see current values instead of ones
    // captured at composition.
    val loadMoreError = { model.model.loadMoreError.value }
    val onLoadMore = { model.loadMore() }
    val hasLoadMore = { model.hasMore() }

    // 监听通知列表刷新事件
    LaunchedEffect(Unit) {
        // The filter drops refresh events while a load of new items is still running, so repeated
        // events do not start overlapping loads.
        NotificationDataCenter.notificationRefreshEvent
            .filter { !model.model.isLoadNew.value }
            .collect {
                model.loadNew()
            }
    }

    // Keyed on isScrollInProgress, so this runs once when a scroll starts and once when it stops,
    // not on every frame.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // 检查是否还有更多数据需要加载
        if (list.isNotEmpty()) {
            val lastIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
            // The footer row sits at index list.size, so this passes once the footer is visible;
            // with no visible items the Int.MIN_VALUE fallback keeps it false.
            if (lastIndex >= list.size) {
                Log.i(TAG) { "hasLoadMore=${hasLoadMore()} " }
                if (hasLoadMore()) {
                    onLoadMore()
                }
            }
        }
    }
    // 监听全局未读状态变化: a positive unread count means new notifications are waiting.
    LaunchedEffect(Unit) {
        NotificationDataCenter.globalUnreadStatusChange
            .map { it > 0 }
            .collect(ContentItemUnreadCollector(model, lazyListState))
    }
    // An empty list shows the placeholder text in place of the LazyColumn.
    if (list.size == 0) {
        Box(modifier = Modifier.fillMaxSize().padding(top = 234.dp), contentAlignment = Alignment.TopCenter) {
            KimiText(
                text = "暂无消息",
                style = KimiComposeTheme.typography.uiB2,
                textAlign = TextAlign.Center,
                color = KimiComposeTheme.colors.labelsTertiary,
            )
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
        ) {
            // One lazy item is created per notification, and the index from items() selects the
            // entry in list.
            val itemContent = NotificationItemContent(list, model, controller)
            items(list.size) { index ->
                itemContent(this, index)
            }
            // The footer (load more) is only shown when there is at least one item.
            if (list.isNotEmpty()) {
                val footer = LoadMoreItemContent(hasLoadMore, model, loadMoreError, onLoadMore)
                item {
                    footer(this)
                }
            }
        }
    }
}

// Edit-comment dialog overlay: a full-screen scrim that hosts the comment editor,
// its focus handling, and the selected-comment state.
@Composable
private fun BoxScope.EditCommentDialog(
    feed: Feed?,
    model: NotificationViewModel,
    controller: NavHostController,
) {
    // Scrim
    AnimatedVisibility(
        feed != null,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Tapping the scrim dismisses the dialog; clearing the reply feed removes the editor.
        val scrimClick = NoRippleClickableModifier(enabled = true, singleClick = true, viewModel = model)
        Box(
            modifier = scrimClick(
                Modifier
                    .fillMaxSize()
                    .focusable(false)
            ).background(KimiComposeTheme.colors.maskBgLight),
        )
    }

    // The editor is gated on the same condition as the scrim but outside the animation, so it
    // disappears at once while the scrim fades out.
    if (feed != null) {
        val focusManager = LocalFocusManager.current
        val requester = remember {
            FocusRequester()
        }
        val listSate = rememberLazyListState()
        // Remembered once so the requester, focus manager and list state stay the same instances
        // across recompositions.
        val focusHandler = remember {
            FocusHandler(
                requester,
                focusManager,
                listSate,
            )
        }
        // With no selected comment, a blank comment tied to the feed's moment is used, so the
        // editor has a target whether replying to a comment or to the moment itself.
        val comment = model.model.selectComment.value ?: Comment(
            momentId = feed.moment.id
        )
        Log.i(TAG) {
            "selectComment:(id=${comment.id}, username:${comment.author.name}, $comment)"
        }
        // Remembered without keys, so the feed and comment captured the first time the editor is
        // shown stay fixed until the feed goes null and this block leaves composition.
        val detailState = remember {
            MomentDetailUIState(
                navController = controller,
                focusHandler = focusHandler,
                model = CommunityMomentDetailViewModel.CommunityMomentDetailModel(
                    MainPages.CommunityMomentDetailRoute(),
                    feed,
                    comment
                ),
                onEvent = model::take,
                enterPage = "message_detail",
            )
        }
        // Keyed on Unit, so focus is requested once each time the editor enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
        EditComment(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .imePadding()
                .navigationBarsPadding()
                .align(Alignment.BottomStart),
            state = detailState
        ) { newComment, _, _ ->
            onEditCommentConfirm(comment, newComment, model)
        }
    }
}

/**
 * After a comment was sent: a reply to a comment (the target has an id) is tracked with the root
 * comment's id, the target's id, the new comment's id and whether it mentions anyone. The reply
 * target is cleared either way, which closes the dialog.
 */
private fun onEditCommentConfirm(target: Comment, newComment: Comment?, model: NotificationViewModel) {
    if (target.id.isNotEmpty()) {
        CommunityNotificationTracker.messageDetailCommentCommentClick(
            target.rootComment.id,
            target.id,
            newComment?.id ?: "",
            if (newComment?.mentions.isNullOrEmpty()) 0 else 1
        )
    }
    model.model.replyFeed.value = null
}

/**
 * Maps a notification type to a fixed label; any type not listed, including unknown ones, gives
 * "other".
 */
fun getMessageType(item: Notification): String {
    val type = when (item.notificationType) {
        NotificationType.NOTIFICATION_TYPE_UP_MOMENT -> {
            "like_moment"
        }
        NotificationType.NOTIFICATION_TYPE_UP_COMMENT -> {
            "like_comment"
        }
        NotificationType.NOTIFICATION_TYPE_COMMENT_MOMENT -> {
            "comment_moment"
        }
        NotificationType.NOTIFICATION_TYPE_REPLY_COMMENT -> {
            "comment_comment"
        }
        NotificationType.NOTIFICATION_TYPE_FOLLOW -> {
            "be_followed"
        }
        else -> {
            "other"
        }
    }
    return type
}
