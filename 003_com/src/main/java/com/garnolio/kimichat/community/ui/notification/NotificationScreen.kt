/*
 * Builds the notification list page from a view model kept under a per-key slot. The entry
 * composable reports page view and leave to a tracker, then stacks a title bar, the list, and a
 * comment editor drawn over the list. The list reacts to three inputs. A refresh event stream and
 * a global unread-count stream feed the view model, and the refresh stream can ask it for newer
 * items. When scrolling stops, the list asks for older items once the footer row is on screen. The
 * editor appears while the view model's reply feed holds a value, and sending a comment sets that
 * feed back to null. The other functions build rows, the list footer, a follow button, and the
 * label a notification type is tracked under.
 */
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
import androidx.compose.foundation.layout.heightIn
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.spAsDp
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import kimi.shared.generated.resources.network_problem
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.the_end
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.UserInfo
import kimi.shared.generated.resources.favorite_f
import kimi.shared.generated.resources.like_f
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.ui.kimiClick
import androidx.compose.ui.text.AnnotatedString
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.ui.fadingBackground
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import kimi.shared.generated.resources.mutual_subscribed
import kimi.shared.generated.resources.subscribe
import kimi.shared.generated.resources.subscribed

/**
 * Serves as the log tag and as the prefix of the view-model key, so each screen key gets its own
 * stored view model.
 */
const val TAG = "Notification"

@Composable
fun NotificationScreen(navController: NavHostController, key: String = "") {
    // The store key joins the tag and the screen key: key "abc" gives "Notification-abc", and the
    // empty default gives "Notification-". Screens with different keys therefore never share one
    // instance. The factory lambda runs only when nothing is stored under that key yet.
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
    // The root state comes from the view model's collected model. The built-in title is made
    // invisible because this screen draws its own TitleBar inside the content.
    KimiPageRoot(
        state = rememberRootUiState(notificationViewModel.collectAndroidModel()),
        info = PageInfo("NotificationScreen"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false),
    ) {
        // System back and the on-screen back icon both call safePopBackStack, so the two paths
        // leave the screen the same way.
        BackHandler {
            navController.safePopBackStack()
        }
        // Children of this Box are drawn in call order. The column comes first and the edit dialog
        // second, which puts the scrim and editor on top of the list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = KimiComposeTheme.colors.bgPrimary
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the column gets status-bar padding. The Box background still fills behind the
            // status bar, while the title and list start below it.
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

            // The dialog is driven by the reply feed read here. A null feed composes no editor,
            // and a non-null feed shows the scrim and opens the editor for that feed.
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

    // The row is 52dp tall and has asymmetric side padding: 10dp at the start and 16dp at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        val backIcon = painterResource(Res.drawable.icon_back_white)
        // The interaction source is remembered so the ripple's press state survives recomposition
        // of the bar.
        val interactionSource = remember { MutableInteractionSource() }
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

        // Both spacers have weight 1, so the width left over after the icon, the title and the
        // fixed spacer is split evenly on both sides of the title.
        Spacer(modifier = Modifier.weight(1f))
        // Title
        KimiText(
            text = stringResource(Res.string.message),
            maxLines = 1,
            style = KdcTextStyles.uiT1.copy(
                color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f)
            )
        )
        Spacer(modifier = Modifier.weight(1f))
        // Balances the back icon so the title stays centred
        Spacer(modifier = Modifier.width(24.dp))

    }
}

/**
 * Requests newer notifications only when the list already has items and the first visible lazy row
 * is index 0. An empty list is skipped entirely. When nothing is laid out, the Int.MIN_VALUE
 * fallback can never equal 0, so no request is made.
 */
fun checkLoadNew(viewModel: NotificationViewModel, lazyListState: LazyListState) {
    // 列表停在顶部时加载最新通知
    if (viewModel.model.notificationList.isNotEmpty()) {
        // layoutInfo describes the last layout pass, so the index reflects what was on screen when
        // this function is called, not the scroll target.
        val firstIndex = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: Int.MIN_VALUE
        if (firstIndex == 0) {
            viewModel.loadNew()
        }
    }
}

@Composable
private fun ContentItem(controller: NavHostController, model: NotificationViewModel) {
    // The list is read once per composition. Its size decides between the empty placeholder and
    // the LazyColumn, and also sets the item count and the footer's index.
    val list = model.model.notificationList
    // 添加滚动状态监听
    val lazyListState = rememberLazyListState()
    // These are lambdas rather than values, so the footer and the scroll effect read the current
    // error text and has-more flag when they run, not the values captured at this composition.
    val loadMoreError = { model.model.loadMoreError.value }
    val onLoadMore = { model.loadMore() }
    val hasLoadMore = { model.hasMore() }

    // 监听通知列表刷新事件
    LaunchedEffect(Unit) {
        // The filter drops refresh events that arrive while a load-new request is already running,
        // so a burst of events does not start overlapping loads. With the Unit key, collection
        // starts once and is cancelled when ContentItem leaves composition.
        NotificationDataCenter.notificationRefreshEvent
            .filter { !model.model.isLoadNew.value }
            .collect {
                model.loadNew()
            }
    }

    // Keyed on isScrollInProgress, so the block restarts whenever scrolling starts or stops, and
    // both transitions run the footer check. Example: with 20 notifications the footer is index
    // 20. If the last visible index is 20 when a fling ends and more data exists, loadMore is
    // called once for that transition.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // 检查是否还有更多数据需要加载
        if (list.isNotEmpty()) {
            val lastIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
            // The footer row sits at index list.size, so this passes once the footer is visible;
            // with no visible items the Int.MIN_VALUE fallback keeps it false.
            if (lastIndex >= list.size) {
                // Logged before the has-more check, so a footer that comes into view with nothing
                // left is still recorded.
                Log.i(TAG) { "hasLoadMore=${hasLoadMore()} " }
                if (hasLoadMore()) {
                    onLoadMore()
                }
            }
        }
    }
    // 监听全局未读状态变化: a positive unread count means new notifications are waiting.
    LaunchedEffect(Unit) {
        // Each unread count is reduced to a flag before it reaches the collector. The collector is
        // built with the view model and the same list state the LazyColumn uses.
        NotificationDataCenter.globalUnreadStatusChange
            .map { it > 0 }
            .collect(ContentItemUnreadCollector(model, lazyListState))
    }
    // While the list is empty, the placeholder text is shown 234dp from the top instead of the
    // LazyColumn. The list state is then attached to nothing and has no visible items.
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
        // The LazyColumn is given the same lazyListState that the scroll and unread effects read,
        // so their index checks match the rows actually on screen.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
        ) {
            // One lazy item is created per notification, and the index from items() selects the
            // entry in list.
            val itemContent = NotificationItemContent(list, model, controller)
            // Rows are identified only by position, because items() receives a count and no key.
            items(list.size) { index ->
                itemContent(this, index)
            }
            // The footer (load more) is only shown when there is at least one item.
            if (list.isNotEmpty()) {
                // The footer content is built with the deferred lambdas, so a recomposition caused
                // by new error text or a new has-more value shows the current state.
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
        // focusable(false) keeps the scrim out of focus handling, so focus can go to the editor
        // placed over it.
        Box(
            modifier = scrimClick(
                Modifier
                    .fillMaxSize()
                    .focusable(false)
            ).background(KimiComposeTheme.colors.maskBgLight),
        )
    }

    // The editor exists only while a feed is set. Leaving composition drops the remembered
    // requester, focus handler and detail state, so each opening starts from fresh state.
    if (feed != null) {
        val focusManager = LocalFocusManager.current
        // The requester is remembered for the life of one opening. The LaunchedEffect below uses
        // it after composition has attached it to the editor.
        val requester = remember {
            FocusRequester()
        }
        // This list state belongs only to the focus handler and is not connected to the
        // notification list's scroll state.
        val listSate = rememberLazyListState()
        val focusHandler = remember {
            FocusHandler(
                requester,
                focusManager,
                listSate,
            )
        }
        // With no selected comment, a Comment that has only the moment id set becomes the target.
        // The editor therefore always has one, and onEditCommentConfirm skips its tracking branch
        // when that comment's id is empty.
        val comment = model.model.selectComment.value ?: Comment(
            momentId = feed.moment.id
        )
        // The message is built inside a lambda, so the comment's text form is produced only when
        // the logger asks for it.
        Log.i(TAG) {
            "selectComment:(id=${comment.id}, username:${comment.author.name}, $comment)"
        }
        // remember has no keys. The detail state is therefore built once per opening and keeps the
        // feed and comment seen at that first composition, even if the selection changes while the
        // editor is open.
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
        // Runs once per opening and moves focus to the editor, after the requester has been
        // attached to it.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
        // imePadding keeps the editor above the keyboard and navigationBarsPadding keeps it above
        // the navigation bar. Aligning to BottomStart pins it to the bottom of the overlay Box.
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
    // Example: a target with id "c1" and root comment "r1" answered by new comment "n2", which
    // mentions two users, is tracked as (r1, c1, n2, 1). If the new comment is null, the id sent
    // is "" and the flag is 0, because isNullOrEmpty is true for null.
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
 * Maps a notification type to its tracking label. Five types have their own label, and every other
 * value, the unspecified one included, becomes "other". Example: NOTIFICATION_TYPE_REPLY_COMMENT
 * gives "comment_comment".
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

// Footer of the notification list: an end marker when nothing is left, a spinner while
// loading, or an error message with a tap-to-reload label.
@Composable
internal fun LoadingMoreItem(
    hasLoadMore: () -> Boolean,
    isLoading: Boolean,
    errorMsg: () -> String,
    onLoadMore: () -> Unit,
) {
    // The minimum height is 68 passed through spAsDp, plus 24dp of vertical padding, so the footer
    // keeps some height even when its content is empty.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 68.spAsDp())
            .padding(vertical = 24.dp), contentAlignment = Alignment.Center
    ) {
        val labelTertiary = KimiComposeTheme.colors.labelsTertiary
        val uiB2 = KimiComposeTheme.typography.uiB2
        // The order of checks matters. "Nothing more" wins over loading, and loading wins over an
        // error, so an error with has-more false still shows the end marker. When more exists,
        // nothing is loading and the error text is empty, the box stays blank.
        if (!hasLoadMore()) {
            Log.i("Notification") { "LoadMore.not" }
            KimiText(
                text = stringResource(Res.string.the_end),
                color = labelTertiary,
                style = uiB2
            )
        } else if (isLoading) {
            Log.i("Notification") { "LoadMore.isLoading" }
            CircleLoadingContent(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.labelsTertiary,
            )
        } else if (errorMsg().isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                KimiText(
                    text = stringResource(Res.string.network_problem),
                    color = labelTertiary,
                    style = uiB2
                )
                // On tap the has-more flag is checked again. The value may have changed since the
                // footer was composed, and no request is sent once nothing is left.
                KimiText(
                    text = stringResource(Res.string.reload),
                    color = KimiComposeTheme.colors.colorsKMBlue,
                    style = uiB2,
                    modifier = Modifier.noRippleClickable(onClick = {
                        if (hasLoadMore()) {
                            onLoadMore()
                        }
                    })
                )
            }
        }
    }
}

// Draws a clickable stack of one to three user avatars, plus a small badge that marks
// the item as a like or a favorite when one of the flags is set.
@Composable
fun ItemAvatar(
    list: List<UserInfo> = emptyList(),
    hasCollect: Boolean = false,
    hasLike: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The box is 54 by 42dp, so the 42dp avatar area leaves room for the badge. The badge at start
    // 26 with size 20 spans 26 to 46dp horizontally and the bottom 20dp vertically.
    Box(
        modifier = Modifier
            .width(54.dp)
            .height(42.dp)
            .noRippleClickable { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        // There is no branch for an empty list. No avatar is drawn then, and only the badge may
        // appear.
        when {
            list.size == 1 -> {
                AsyncImage(
                    model = list[0].userBase.avatarImage.url,
                    contentDescription = "kimi 内容头像",
                    modifier = Modifier
                        .size(42.dp)
                        .clip(CircleShape)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                        .background(Color(0xFFF5F5F5)),
                    contentScale = ContentScale.Crop
                )
            }
            // With two users, the first avatar (20dp at x 17, y 0) sits upper right and the second
            // (17dp at x 3, y 18) sits lower left. The later call is drawn on top, with a white
            // ring where they overlap.
            list.size == 2 -> {
                Box(
                    Modifier
                        .size(42.dp)
                ) {
                    AsyncImage(
                        model = list[0].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 17.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[1].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 3.dp, top = 18.dp)
                            .size(17.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // With three or more users, only the first three are drawn: 20dp at x 21, y 0, then
            // 14dp at x 7, y 22, then 12dp at x 3, y 6. Anyone after index 2 is ignored.
            list.size >= 3 -> {
                Box(
                    Modifier
                        .size(42.dp)
                ) {
                    AsyncImage(
                        model = list[0].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 21.dp)
                            .size(20.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[1].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 7.dp, top = 22.dp)
                            .size(14.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                    AsyncImage(
                        model = list[2].userBase.avatarImage.url,
                        contentDescription = "kimi 内容头像",
                        modifier = Modifier
                            .padding(start = 3.dp, top = 6.dp)
                            .size(12.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, KimiComposeTheme.colors.alwaysWhite, CircleShape)
                            .background(Color(0xFFF5F5F5)),
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
        if (hasCollect || hasLike) {
            // A like outranks a collect. If both flags are set, the badge is red and uses the like
            // icon.
            val collectColor = if (hasLike) KimiComposeTheme.colors.colorsRed else KimiComposeTheme.colors.colorsYellow
            // The border is drawn before the 1dp padding and the fill. The 1.5dp ring in the page
            // background separates the badge from the avatar under it, and the colored fill is
            // inset inside that ring.
            Box(

                modifier = Modifier
                    .padding(start = 26.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .border(1.5.dp, KimiComposeTheme.colors.bgPrimary, CircleShape)
                    .padding(1.dp)
                    .background(collectColor, CircleShape)
                    .align(Alignment.BottomStart), contentAlignment = Alignment.TopStart
            ) {
                val icon = if (hasLike) {
                    painterResource(Res.drawable.like_f)
                } else {
                    painterResource(Res.drawable.favorite_f)
                }
                Icon(
                    icon,
                    contentDescription = "image description",
                    modifier = Modifier.size(12.dp).align(Alignment.Center),
                    tint = KimiComposeTheme.colors.alwaysWhite
                )
            }
        }

    }
}

// Draws the trailing avatar or, when there is no image, the trailing text
// of a notification row.

@Composable
fun ItemEnd(
    trailingText: String = "",
    trailingUrl: String = "https://img9.doubanio.com/view/photo/s_ratio_poster/public/p2890906384.webp",
    trailingTextCanceled: Boolean = false,
    onEndClick: () -> Unit = {}
) {
    // A cover URL takes precedence, and the early return ignores the text when both are given. The
    // parameter's default URL is not empty, so a caller must pass "" to get the text form.
    // NotificationItem does this through its own empty momentCover default.
    if (trailingUrl.isNotEmpty()) {
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(42.dp)
                .kimiClick { onEndClick() },
            contentAlignment = Alignment.TopEnd
        ) {
            AsyncImage(
                model = trailingUrl,
                contentDescription = "kimi 内容头像",
                modifier = Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(width = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1, shape = RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
        }
        return
    }

    // With neither a URL nor text, nothing is drawn, and the row ends after its content section.
    if (trailingText.isNotEmpty()) {
        Box(
            modifier = Modifier
                .width(54.dp)
                .padding(start = 12.dp)
                .heightIn(min = 42.dp)
                .kimiClick { onEndClick() },
            contentAlignment = Alignment.TopStart
        ) {
            // A cancelled title, which NotificationItem passes when the moment is deleted, uses
            // the fainter quaternary color. Long titles stop at three lines with an ellipsis.
            KimiText(
                trailingText,
                color = if (trailingTextCanceled) KimiComposeTheme.colors.labelsQuaternary else KimiComposeTheme.colors.labelsTertiary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = KdcTextStyles.uiC2
            )
        }
    }
}

// Notification row composable: lays out the avatar, content and end sections.
@Composable
fun NotificationItem(
    users: List<UserInfo> = listOf(),
    actionText: AnnotatedString,
    content: String = "",
    links: List<Link> = listOf(),
    mentionedUsers: List<MentionedUser> = listOf(),
    onLinkClick: (Link) -> Unit = {},
    quote: String = "",
    momentTitle: String = "",
    momentCover: String = "",
    hasLike: Boolean = false,
    hasCollect: Boolean = false,
    showActions: Boolean = false,
    isLiked: Boolean = false,
    isMomentDelete: Boolean = false,
    background: Color = Color.Unspecified,
    onAvatarClick: () -> Unit = {},
    onClickUserName: (String) -> Unit = {},
    onAtClick: (String) -> Unit = {},
    onLikeClick: () -> Unit = {},
    onReplyClick: () -> Unit = {},
    onClickActionText: () -> Unit = {},
    onExpandChange: (Boolean) -> Unit = {},
    onEndClick: () -> Unit = {}
) {
    // Modifier order matters: the fading background is applied before padding, so it fills the
    // whole row including the 16dp side and 20dp top insets; moving it after the padding would
    // shrink the tinted area to the content. The fadingBackground arguments (0f, 300, 3000L) are
    // passed through unchanged. The three children are placed left to right in call order: avatar,
    // content, then end section. ItemContent receives the users too, not only ItemAvatar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fadingBackground(background, 0f, 300, 3000L)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp)
    ) {
        // 第一部分：头像部分
        ItemAvatar(
            list = users,
            hasCollect = hasCollect,
            hasLike = hasLike,
            onClick = onAvatarClick
        )

        // 第二部分：中央内容
        ItemContent(
            userInfos = users,
            actionText = actionText,
            content = content,
            links = links,
            mentionedUsers = mentionedUsers,
            onLinkClick = onLinkClick,
            quote = quote,
            showActions = showActions,
            isLiked = isLiked,
            onLikeClick = onLikeClick,
            onClickUserName = onClickUserName,
            onAtClick = onAtClick,
            onReplyClick = onReplyClick,
            onClickActionText = onClickActionText,
            onExpandChange = onExpandChange
        )

        // 第三部分：结尾部分（动态封面或标题）
        ItemEnd(
            trailingText = momentTitle,
            trailingUrl = momentCover,
            trailingTextCanceled = isMomentDelete,
            onEndClick = onEndClick
        )
    }
}

// Row with the user's avatar, the item text and a follow button on the right.
@Composable
internal fun FollowItem(
    info: UserInfo,
    text: AnnotatedString,
    backgroundColor: Color = Color.Unspecified,
    onClick: () -> Unit = {},
    onClickBtn: () -> Unit = {},
) {
    // The background is applied plainly here, without the fading used by NotificationItem, and it
    // covers the padded insets because it comes before the padding.
    Row(
        Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Passing a single-element list selects the one-avatar, 42dp branch. The flags keep their
        // false defaults, so no badge is drawn.
        ItemAvatar(listOf(info), onClick = onClick)
        // The quote and the action row are off and the content is left empty, so only the
        // annotated text shows; tapping the name or the text does the same as the avatar.
        ItemContent(
            userInfos = listOf(info),
            actionText = text,
            content = "",
            quote = "",
            showActions = false,
            onClickUserName = remember(onClick) { { _: String -> onClick() } },
            onClickActionText = onClick
        )
        // The 20dp bottom padding matches the row's 20dp top padding, so the vertically centred
        // button sits in the middle of the area below that top inset.
        Box(
            Modifier
                .padding(bottom = 20.dp)
                .wrapContentSize()
                .align(Alignment.CenterVertically), contentAlignment = Alignment.CenterEnd
        ) {
            FollowButton(info, onClickBtn)
        }
    }
}

/**
 * Draws the follow button from the user's follow status. Its background, label and click all
 * depend on that one status value.
 */
@Composable
internal fun FollowButton(
    info: UserInfo,
    onClickBtn: () -> Unit = {}
) {
    // && binds tighter than ||, so the first condition reads "deleted and not following". A
    // deleted user who is still followed keeps the button. isFollowing is resolved with
    // CommunityDataCenter as the receiver.
    val followStatus = info.interactionStatus.followStatus
    // Hidden for deleted users that aren't followed, an unknown status, or the current user itself
    if (info.isDeleted && !with(CommunityDataCenter) { info.interactionStatus.isFollowing() }
        || followStatus == FollowStatus.FOLLOW_STATUS_UNSPECIFIED
        || AccountManager.currentUser.id == info.userBase.userId
    ) return

    // The minimum size is 72 by 28dp. Following and mutual statuses get a faint fill (fillsF2 at
    // 5% alpha), and every other shown status gets the blue fill.
    Row(
        modifier = Modifier
            .widthIn(min = 72.dp)
            .heightIn(min = 28.dp)
            .background(
                color = if (followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING ||
                    followStatus == FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING
                ) {
                    KimiComposeTheme.colors.fillsF2.copy(alpha = 0.05f)
                } else {
                    KimiComposeTheme.colors.colorsKMBlue
                },
                shape = RoundedCornerShape(8.dp)
            )
            .roundRippleClickable(
                cornerRadius = 8.dp
            ) {
                onClickBtn()
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // NOT_FOLLOWING and FOLLOWED both show the subscribe label in white. Any status not listed
        // leaves the button with no label, but it keeps its background and stays clickable.
        when (followStatus) {
            FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING,
            FollowStatus.FOLLOW_STATUS_FOLLOWED -> {
                KimiText(
                    text = stringResource(Res.string.subscribe),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiB2Emphasized.copy(
                        color = KimiComposeTheme.colors.alwaysWhite
                    )
                )
            }

            FollowStatus.FOLLOW_STATUS_FOLLOWING,
            FollowStatus.FOLLOW_STATUS_MUTUAL_FOLLOWING -> {
                // Only FOLLOWING and MUTUAL_FOLLOWING reach this branch, so the else case is the
                // mutual label.
                val text = if (followStatus == FollowStatus.FOLLOW_STATUS_FOLLOWING) {
                    stringResource(Res.string.subscribed)
                } else {
                    stringResource(Res.string.mutual_subscribed)
                }
                KimiText(
                    text,
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = KdcTextStyles.uiB2Emphasized.copy(
                        color = KimiComposeTheme.colors.labelsPrimary.copy(alpha = 0.9f),
                    )
                )
            }

            else -> {}
        }
    }
}
