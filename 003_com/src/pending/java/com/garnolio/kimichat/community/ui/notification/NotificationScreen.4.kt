/*
 * Shows a comment editor over the notification screen while a feed is selected, behind a fading
 * scrim. The scrim uses AnimatedVisibility, so it fades out after feed becomes null, while the
 * editor, inside a plain if, leaves at once. The editor's state is built from the feed, the
 * selected comment and the view model's take dispatcher. Both a tap on the scrim and the editor's
 * completion callback call dismiss().
 */
package com.garnolio.kimichat.community.ui.notification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.notification.NotificationViewModel
import com.garnolio.kimichat.community.ui.common.EditComment
import com.garnolio.kimichat.community.ui.common.widget.FocusHandler
import com.garnolio.kimichat.community.ui.common.widget.noRippleClickable
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme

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
        // Turning off focusability keeps the scrim from taking focus away from the editor's text
        // field.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .focusable(false)
                .noRippleClickable {
                    model.dismiss()
                }
                .background(KimiComposeTheme.colors.maskBgLight),
        )
    }

    // Everything below enters composition only while a feed is selected, so its remembered objects
    // are rebuilt each time the dialog opens again.
    if (feed != null) {
        val focusManager = LocalFocusManager.current
        val requester = remember {
            FocusRequester()
        }
        val listSate = rememberLazyListState()
        // The FocusHandler is remembered with the requester, the focus manager and a list state it
        // alone receives, so recompositions keep passing the same handler to the editor.
        val focusHandler = remember {
            FocusHandler(
                requester,
                focusManager,
                listSate,
            )
        }
        // A selected comment marks a reply to or edit of that comment; otherwise the new Comment
        // carries only this moment's id.
        val comment = model.model.selectComment.value ?: Comment(
            moment_id = feed.moment.id
        )
        Log.i("Notification") {
            "selectComment:(id=${comment.id}, username:${comment.author.name}, $comment)"
        }
        // remember has no keys, so this state holds the feed and comment read on first composition
        // until the block leaves composition.
        val detailState = remember {
            MomentDetailUIState(
                type = "message_detail",
                navController = controller,
                focusHandler = focusHandler,
                model = CommunityMomentDetailViewModel.CommunityMomentDetailModel(
                    MainPages.CommunityMomentDetailRoute(),
                    feed,
                    comment
                ),
                dispatcher = model::take
            )
        }
        // Unit as the key runs this once per appearance, not on each recomposition.
        LaunchedEffect(Unit) {
            requester.requestFocus()
        }
        // The completion callback ignores its three arguments and only closes the dialog.
        EditComment(
            modifier = Modifier
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .imePadding()
                .navigationBarsPadding()
                .align(Alignment.BottomStart),
            state = detailState
        ) { _, _, _ ->
            model.dismiss()
        }
    }
}
