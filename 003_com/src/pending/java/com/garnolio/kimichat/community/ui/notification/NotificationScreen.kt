package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons.AutoMirrored
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.track.CommunityNotificationTracker
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme

const val TAG = "Notification"

@Composable
fun NotificationScreen(navController: NavHostController, key: String = "") {
    // The view model is keyed by the screen key, so each distinct key gets its own instance, while
    // recompositions and returns with the same key reuse the existing one. The factory lambda only
    // runs when no instance exists yet for that key.
    val notificationViewModel: NotificationViewModel = viewModel(key = key) {
        notificationScreenViewModel(key, this)
    }
    // Registers the page-view tracking and the like and reply handlers for the lifetime of this
    // screen, so they are tied to the screen's presence in composition rather than to individual
    // recompositions.
    ScreenDisposableEffect(
        entry = {
            CommunityNotificationTracker.messageDetailPageView()
        },
        like = { flowModel ->
            onLikeAction(flowModel)
        },
        reply = { flowModel ->
            onReplyAction(flowModel)
        }
    )
    // The root UI state is built from the view model's collected model, so page-level state
    // follows the view model.
    KimiPageRoot(
        uiState = rememberRootUiState(
            model = notificationViewModel.collectAndroidModel()
        ),
        pageInfo = PageInfo("NotificationScreen"),
        titleUiState = rememberTitleUiState(),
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
                viewModel = notificationViewModel,
                controller = navController,
            )
        }

    }
}

@Composable
private fun TitleBar(onBack: () -> Unit) {
    // This is a fixed 58dp row. The back button is pinned to the start, and the title is centred
    // across the full width, independent of the button's size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 16.dp)
    ) {
        IconButton(
            modifier = Modifier
                .align(
                    alignment = Alignment.CenterStart
                ),
            onClick = {
                onBack()
            }) {
            Icon(
                modifier = Modifier
                    .size(22.dp),
                imageVector = AutoMirrored.Default.ArrowBack,
                contentDescription = "",
            )
        }
        // The title is limited to one line so that a long localized string cannot push the bar
        // past its fixed height.
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            text = LocalStrings.current.notificate,
            style = TextStyle(
                fontSize = 17.sp,
                lineHeight = 22.sp,
                fontWeight = FontWeight(600),
                color = KimiComposeTheme.colors.textPrimary,

                letterSpacing = 0.025.sp,
            ),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

@Composable
private fun ContentItem(
    controller: NavHostController,
    model: NotificationViewModel
) {

}

@Composable
private fun BoxScope.EditCommentDialog(
    feed: Feed?,
    viewModel: NotificationViewModel,
    controller: NavHostController,
) {

}
