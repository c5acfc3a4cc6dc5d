/*
 * Wires the publish screen's UI callbacks to the view model, the community event handler, the
 * publish tracker and navigation, then hands them with the view model's current data to
 * KimiPublishContent. Each callback is wrapped in remember with the values it captures as keys, so
 * it stays the same instance across recompositions until one of those keys changes. Most callbacks
 * forward to helper functions or emit CommunityEvents; the close and dialog callbacks also report
 * the route's page, chat and segment ids to PublishTracker. Shared state touched here is the
 * caller's KimiMutableState flag and KimiDataCenter's hint state.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.ui.safeClearFocus
import kotlin.reflect.KFunction1
import kotlinx.coroutines.launch

// Builds the callbacks of the publish screen, remembers them with their keys,
// and passes them on to the content.
@Composable
internal fun publishScreenContent(
    viewModel: PublishViewModel,
    entrySource: String,
    route: MainPages.KimiPublishRoute,
    publishModel: PublishViewModel.PublishModel,
    eventHandler: KFunction1<CommunityEvents, Unit>,
    controller: NavController,
    state: KimiMutableState<Boolean>
){
    // The scope is tied to this composition, so a fetch launched from onCancel is cancelled if the
    // screen leaves composition before it finishes.
    val coroutineScope = rememberCoroutineScope()
    val focusManager  = LocalFocusManager.current
    // These four values are read on every recomposition and passed straight through, not
    // remembered.
    val currentModel = viewModel.model
    val okcPublishedVersion = viewModel.route.okcPublishedVersion
    val okcTargetPublishVersion = viewModel.route.okcTargetPublishVersion
    val publishUploadFiles = viewModel.publishUploadFiles
    // Any value a remembered lambda captures must be in its key list, or the lambda keeps the
    // value it saw when it was first built.
    val onSubmit: (PublishRequest) -> Unit = remember(entrySource, route, publishModel, eventHandler) {
        {
            submitPublish(entrySource, route, publishModel, eventHandler, it)
        }
    }
    val onDialogOptions: (KimiDialogOptions) -> Unit = remember(viewModel) {
        {
            showDialogOptions(viewModel, it)
        }
    }
    val onCancel: () -> Unit = remember(viewModel, coroutineScope, controller) {
        {
            // The block is handed to the view model, which decides whether and when it runs.
            viewModel.onCancelPublish {
                // The hint flag is set before the fetch starts, not after it succeeds.
                KimiDataCenter.hasShownAtBotHint.value = true
                coroutineScope.launch {
                    KimiDataCenter.fetchHintActive1()
                }.invokeOnCompletion {
                    handleCancelError(controller, it)
                }
            }
        }
    }
    val onClose: () -> Unit= remember(entrySource, route) {
        {
            PublishTracker.close(entrySource, route.fromPage, route.chatId, route.fromSegmentIds)
        }
    }
    val onDialogContinue: () -> Unit= remember(viewModel, eventHandler, entrySource, route) {
        {
            // viewModel.model is read when the dialog button is pressed, not when the lambda was
            // built, so the current publish type decides the branch.
            if (!viewModel.model.isSharePublishType) {
                // Only non-share publish types save a draft; share types just log the tracker
                // event.
                eventHandler(CommunityEvents.PublishPage.SaveDraft())
            }
            // The last argument is a label for the chosen option that differs between share and
            // non-share types.
            PublishTracker.dialogContinue(
                entrySource,
                route.fromPage,
                route.chatId,
                route.fromSegmentIds,
                if (viewModel.model.isSharePublishType) "继续编辑" else "保留"
            )
        }
    }
    val onDialogClose: () -> Unit = remember(eventHandler, entrySource, route, viewModel) {
        {
            // The draft is cleared for both publish types.
            eventHandler(CommunityEvents.PublishPage.ClearDraft())
            PublishTracker.dialogClose(
                entrySource,
                route.fromPage,
                route.chatId,
                route.fromSegmentIds,
                if (viewModel.model.isSharePublishType) "退出" else "不保留"
            )
        }
    }
    // Kept as a function so the view model is asked at the moment the content needs the answer.
    val canSaveDraft: () -> Boolean = remember(viewModel) {
        {
            viewModel.canSaveDraft()
        }
    }
    val canShowExitDialog:() -> Boolean = remember(viewModel) {
        {
            viewModel.canShowExitDialog ()
        }
    }
    val openTopicList: () -> Unit = remember(focusManager, controller) {
        {
            // Focus is cleared before navigating so the text field no longer holds focus when the
            // screen is left.
            focusManager.safeClearFocus()
            controller.safeNavigate(MainPages.CommunityTopicListRoute())
        }
    }
    val onTopicSearch: (String) -> Unit = remember(controller) {
        {
            onTopicSearch(controller, it)
        }
    }
    val fetchRawShareChat:() -> Unit = remember(eventHandler) {
        {
            eventHandler(CommunityEvents.PublishPage.FetchRawShareChat)
            // The caller's flag is set to true right after the fetch event is sent.
            setStateFlag(state, true)
        }
    }
    val openSelectedTopic:() -> Unit = remember(focusManager, controller, publishModel) {
        {
            focusManager.safeClearFocus()
            // selectedTopic.id is read at click time from the publishModel this lambda was keyed
            // on.
            controller.safeNavigate(
                MainPages.CommunityTopicListRoute(
                    publishModel.selectedTopic.id,
                )
            )
        }
    }
    val onHashtagSelected: (HashtagItem) -> Unit = remember(eventHandler) {
        {
            onHashtagSelected(eventHandler, it)
        }
    }
    // The two strings are forwarded in the order content, then digest.
    val onPublishDataChanged: (String, String) -> Unit = remember(eventHandler) {
        { content, digest ->
            onPublishDataChanged(eventHandler, content, digest)
        }
    }
    val onImageParamsSelected: (PublishImageParams) -> Unit = remember(entrySource, route, eventHandler, controller) {
        {
            onImageParamsSelected(entrySource, route, eventHandler, controller, it)
        }
    }
    KimiPublishContent(
        model = currentModel,
        okcPublishedVersion = okcPublishedVersion,
        okcTargetPublishVersion = okcTargetPublishVersion,
        publishUploadFiles = publishUploadFiles,


        onSubmit = onSubmit,
        onDialogOptions = onDialogOptions,
        onCancel = onCancel,
        onClose = onClose,
        onDialogContinue = onDialogContinue,
        onDialogClose = onDialogClose,
        canSaveDraft = canSaveDraft,
        canShowExitDialog = canShowExitDialog,
        openTopicList = openTopicList,
        onTopicSearch = onTopicSearch,
        fetchRawShareChat = fetchRawShareChat,
        openSelectedTopic = openSelectedTopic,
        onHashtagSelected = onHashtagSelected,
        onPublishDataChanged = onPublishDataChanged,
        onImageParamsSelected = onImageParamsSelected
    )
}
