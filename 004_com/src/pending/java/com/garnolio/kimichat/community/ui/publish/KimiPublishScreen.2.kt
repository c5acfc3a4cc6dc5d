/*
 * Hosts the community publish screen: it builds a PublishViewModel from the route, derives root UI
 * state from the collected model and sends UI events to the view model's take. On first
 * composition it reads a topic id returned through the back stack's saved state and applies the
 * matching cached HashtagItem. AnimatedContent switches between the editor and its preview, while
 * the four image pages share the view model's fileViewModel. When screenEffect turns true, it
 * marks the at-bot hint as shown and pops the screen.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack

@Composable
fun KimiPublishScreen(route: MainPages.KimiPublishRoute, controller: NavController) {
    val shareId = route.shareId
    // The factory lambda runs only when no PublishViewModel is stored for this owner yet, so route
    // and shareId are captured at creation and later recompositions reuse that instance.
    val viewModel: PublishViewModel = viewModel {
        publishViewModelFactory(route, shareId, this)
    }
    val model = viewModel.collectAndroidModel()
    val rootState = rememberRootUiState(model)
    val onEvent = viewModel::take

    // Apply the topic handed back through the saved state, then clear it; an id of 0 clears the selection.
    LaunchedEffect(Unit) {
        val topicId =
            controller.currentBackStackEntry?.savedStateHandle?.get<Long>("navi_topic") ?: return@LaunchedEffect
        when (topicId) {
            0L -> model.setSelectedTopic(HashtagItem())

            else -> {
                // A missing cache entry leaves the current selection unchanged, but the entry is
                // removed either way.
                val models = CommunityUIDataCenter.topicItemMap.get(topicId)
                if (models != null) {
                    model.setSelectedTopic(models)
                }
                CommunityUIDataCenter.topicItemMap.remove(topicId)
            }
        }
        // Clearing the key keeps a later re-run of this effect, after the screen re-enters
        // composition, from applying the same topic twice.
        controller.currentBackStackEntry?.savedStateHandle?.remove<Long>("navi_topic")
    }
    // The state object itself is handed to publishContent so that the content can open or close
    // the preview.
    val showPreviewState = remember { KimiMutableState(false) }
    var showPreview by showPreviewState
    // The content lambda uses the target value isShowPreview, not showPreview, so the outgoing and
    // incoming pages each render with their own flag during the transition.
    AnimatedContent(
        showPreview,
        transitionSpec = {
            contentTransform(this)
        }
    ) { isShowPreview ->
        publishContent(
            model = model,
            rootState = rootState,
            showPreviewState = showPreviewState,
            viewModel = viewModel,
            shareId = shareId,
            route = route,
            onEvent = onEvent,
            controller = controller,
            animatedContentScope = this,
            isShowPreview = isShowPreview
        )
    }
    ImageEditPreviewPage(viewModel = viewModel.fileViewModel)
    ImageEditPage(viewModel = viewModel.fileViewModel)
    ImageCapturePage(viewModel = viewModel.fileViewModel)
    ImageClipPage(viewModel = viewModel.fileViewModel)
    BackHandler {
        // With no preview open, this handler changes nothing.
        if (showPreview) {
            showPreview = false
        }
    }

    ScreenDisposableEffect(
        onShow = {
            PublishTracker.pageView(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
        },
        onTopicSelected = { topicId ->
            onTopicSelected(shareId, route, topicId)
        },
        onTopicDismissed = { topicId ->
            onTopicDismissed(shareId, route, topicId)
        },
    )

    val isPublishSuccess = viewModel.model.screenEffect.collectAsState().value
    // Keyed on the value, the effect restarts on each change, and only a change to true acts.
    LaunchedEffect(isPublishSuccess) {
        if (isPublishSuccess) {
            KimiDataCenter.hasShownAtBotHint.value = true
            controller.safePopBackStack()
        }
    }
}
