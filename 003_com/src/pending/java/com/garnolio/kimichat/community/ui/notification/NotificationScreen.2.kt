/*
 * Builds the notification screen: a title bar with a back action and a settings link, above a list
 * area that shows a placeholder when there are no notifications. Newer notifications are fetched
 * on global refresh events, and also on unread-status changes while the list sits at its top.
 * Older notifications are paged in when scrolling starts or stops near the end of the list.
 * getMessageType separately turns a notification's type into a short string key.
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Notification
import com.garnolio.kimi.proto.moment.v1.NotificationType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kotlinx.coroutines.flow.filter

@Composable
internal fun NotificationScreen(controller: NavHostController) {

    // The initializer runs only when the current ViewModel store has no instance yet, so load()
    // fires once on creation rather than on every recomposition.
    val viewModel = viewModel(
        modelClass = NotificationViewModel::class,
        initializer = {
            NotificationViewModel().apply {
                this.load()
            }
        },
    )

    // 监听通知列表刷新事件
    LaunchedEffect(Unit) {
        NotificationDataCenter.notificationRefreshEvent
            .filter { !viewModel.model.loadingNew.value }
            .collect {
                viewModel.loadNew()
            }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        TitleBarV2(
            icon = null,
            iconSize = 0.dp,
            title = "通知",
            clickIcon = {
                controller.popBackStack()
            },
            actions = {
                MallText(
                    modifier = Modifier.clickable(null,null) {
                        controller.navigate("notification_settings")
                    },
                    text = "通知设置",
                    style = KdcTextStyles.uiButtonS
                )
            },
        )
        ContentItem(controller, viewModel)
    }
}

/**
 * Does nothing for an empty list, and otherwise reloads only when the topmost visible item is the
 * first one.
 */
fun checkLoadNew(viewModel: NotificationViewModel, lazyListState: LazyListState) {
    // 列表停在顶部时加载最新通知
    if (viewModel.model.notificationList.isNotEmpty()) {
        // With no visible items the fallback Int.MIN_VALUE can never equal 0, so nothing loads. A
        // first visible index of 0 triggers loadNew, while an index of 3 does not.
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
    val loadMoreError = { model.model.loadMoreError.value }
    val onLoadMore = { model.loadMore() }
    val hasLoadMore = { model.hasMore() }

    // Keyed on isScrollInProgress, so this runs once on entry and again each time a scroll starts
    // or stops, not on every frame of scrolling.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        // 检查是否还有更多数据需要加载
        if (list.isNotEmpty()) {
            val lastIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
            // Only an item positioned at or past list.size, after the last notification, passes
            // this check. With 20 notifications, a visible index of 20 passes and 19 does not. An
            // empty layout yields Int.MIN_VALUE and never passes.
            if (lastIndex >= list.size) {
                Log.i("Notification") { "hasLoadMore=${hasLoadMore()} " }
                if (hasLoadMore()) {
                    onLoadMore()
                }
            }
        }

    }
    // 监听全局未读状态变化
    LaunchedEffect(Unit) {
        // Each unread-status change re-checks whether the list is at its top and, if so, fetches
        // newer notifications.
        NotificationDataCenter.globalUnreadStatusChange
            .collect {
                checkLoadNew(model, lazyListState)
            }
    }
    // An empty list shows a centered placeholder 234 dp below the top instead of the LazyColumn.
    if (list.size == 0) {
        Box(modifier = Modifier.fillMaxSize().padding(top = 234.dp), contentAlignment = Alignment.TopCenter) {
            KimiText(
                text = "暂无消息",
                style = KdcTextStyles.uiB2,
                textAlign = TextAlign.Center,
                color = KimiComposeTheme.colors.labelsTertiary,
            )
        }
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
        ) {
        }
    }
}

fun getMessageType(item: Notification): String {
    // NotificationType values not listed here, including unrecognized ones, map to "other".
    val type = when(item.notificationType ) {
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
