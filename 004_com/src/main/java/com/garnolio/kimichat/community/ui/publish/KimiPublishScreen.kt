/*
 * Builds the screen for composing a community post: a title, a content field with bot mentions,
 * either a shared chat card or a row of images, and a topic row, all driven by a PublishViewModel.
 * KimiPublishScreen creates the view model with a DraftManager for the route's shareId and
 * switches between the editor and a full-screen preview of the shared chat's raw messages.
 * PublishScreenContent turns the editor's callbacks into view-model events, tracking calls and
 * navigation. The title and content live in TextFieldState objects owned by the model, so the
 * editor, the publish button and the mention helpers all read and edit the same text. Mention
 * completion shares the showAtBotList and replaceAtIndex states between updateAtBotList, AtBotBar
 * and insertMention. A successful publish, signalled by the model's screenEffect, pops the screen
 * and may hand the new moment's id back to the previous entry.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.hasWebInfo
import com.garnolio.kimichat.community.url
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentChat
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentShareCard
import com.garnolio.kimichat.community.ui.widget.SelectTopicButton
import com.garnolio.kimichat.community.ui.widget.TopicButton
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.continue_edit
import kimi.shared.generated.resources.create_new_contents
import kimi.shared.generated.resources.exit
import kimi.shared.generated.resources.loading_2
import kimi.shared.generated.resources.publish_add_topic
import kimi.shared.generated.resources.publish_button_text
import kimi.shared.generated.resources.publish_content_not_valid
import kimi.shared.generated.resources.publish_exit_normal_hint
import kimi.shared.generated.resources.publish_exit_normal_title
import kimi.shared.generated.resources.publish_exit_share_hint
import kimi.shared.generated.resources.publish_exit_share_title
import kimi.shared.generated.resources.publish_not_save
import kimi.shared.generated.resources.publish_save
import kimi.shared.generated.resources.view_chat
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.forEachChange
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.then
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.substring
import com.garnolio.kimichat.common.showToast
import kimi.shared.generated.resources.publish_content_text_limit
import kimi.shared.generated.resources.publish_title_hint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextRange
import coil3.compose.AsyncImage
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.ui.safeRequestFocus
import kimi.shared.generated.resources.ai_assistant
import kimi.shared.generated.resources.icon_at

/**
 * Content longer than this many characters makes a publish click show a toast instead of sending
 * anything. It is compared with text.length, so it counts characters, not words.
 */
const val WORDS_LIMIT = 5000

/**
 * The publish page. A shared chat's raw messages can be previewed full screen; the image pages
 * (edit preview, edit, capture, clip) overlay it and share the publish view model's files.
 */
@Composable
fun KimiPublishScreen(route: MainPages.KimiPublishRoute, controller: NavController) {
    // The route's shareId keys the DraftManager and is passed to every tracking call below,
    // together with fromPage, chatId and fromSegmentIds.
    val shareId = route.shareId
    // The initializer runs only when no PublishViewModel exists yet for this owner, so the route
    // and DraftManager it captures are those of the first composition.
    val viewModel: PublishViewModel = viewModel {
        PublishViewModel(route, DraftManager(shareId, KimiDatabase.instance()))
    }
    val model = viewModel.collectAndroidModel()
    // The root UI state is built from the model and handed to KimiPageRoot, which wraps the
    // publish page but not the raw chat preview.
    val rootState = rememberRootUiState(model)
    // Remembered per view model, so children receive the same lambda instance across
    // recompositions instead of a new one each time.
    val onEvent: (Event) -> Unit = remember(viewModel) { { event: Event -> viewModel.take(event) } }

    // Apply the topic handed back through the saved state, then clear it; an id of 0 clears the
    // selection.
    LaunchedEffect(Unit) {
        // The id is read from this screen's own back-stack entry. When nothing is stored the
        // effect returns at once, so neither the selection nor the cached map is touched.
        val topicId =
            controller.currentBackStackEntry?.savedStateHandle?.get<Long>("navi_topic") ?: return@LaunchedEffect
        // Worked example: an id of 42 selects the item cached under 42, if any, while 0 sends an
        // empty HashtagItem, which the topic row treats as no selection because its id is not
        // above zero.
        when (topicId) {
            0L -> onEvent(CommunityEvents.PublishPage.SelectTopic(HashtagItem()))

            else -> {
                // The topic list caches the full item under its id before handing the id back.
                @Suppress("UNCHECKED_CAST")
                val topicMap = CommunityUIDataCenter.getTopicItemMap() as MutableMap<Long, HashtagItem>
                // An id missing from the map sends no event, so the current selection stays as it
                // was.
                topicMap[topicId]?.let {
                    onEvent(CommunityEvents.PublishPage.SelectTopic(it))
                }
                // The entry is removed whether or not it was found, so the map does not keep items
                // once they have been handed back.
                topicMap.remove(topicId)
            }
        }
        // Clearing the key keeps the same id from being applied again when this effect runs anew,
        // for example when the screen re-enters composition.
        controller.currentBackStackEntry?.savedStateHandle?.remove<Long>("navi_topic")
    }
    // Whether the shared chat's raw messages are shown instead of the publish page.
    val showPreviewState = remember { KimiMutableState(false) }
    // Delegated to the same KimiMutableState object that PublishScreenContent receives as
    // showPreviewState, so both the preview's close callback and the share card's view-chat action
    // flip one flag.
    var showPreview by showPreviewState
    // The transition comes from publishContentTransform. The editor's title and content survive
    // its leaving composition while the preview shows, since their TextFieldStates belong to the
    // model rather than to remembered local state.
    AnimatedContent(
        showPreview,
        transitionSpec = publishContentTransform()
    ) { isShowPreview ->
        if (isShowPreview) {
            // Closing the preview only flips the flag back, which animates the publish page in
            // again.
            PreviewRawChat(model.chatShareCardUIState.rawMsg) {
                showPreview = false
            }
        } else {
            // The page root's own title bar is hidden with visible = false, because
            // KimiPublishContent draws its own top bar with the close and publish buttons.
            KimiPageRoot(
                state = rootState,
                info = PageInfo("KimiPublishScreen"),
                option = rememberTitleUiState(keys = arrayOf(), visible = false)
            ) {
                // showPreviewState is passed down whole, not as a value, so the share card's
                // callback can set it to true.
                PublishScreenContent(viewModel, shareId, route, model, onEvent, controller, showPreviewState)
            }
        }
    }
    // The four image pages are composed after the animated content and each is given the same
    // fileViewModel from this view model.
    ImageEditPreviewPage(viewModel.fileViewModel)
    ImageEditPage(viewModel.fileViewModel)
    ImageCapturePage(viewModel.fileViewModel)
    ImageClipPage(viewModel.fileViewModel)
    // Back leaves the raw chat preview first.
    BackHandler(enabled = showPreview) {
        showPreview = false
    }

    // enter reports the page view; leave reports the page leave with the duration that
    // ScreenDisposableEffect passes in.
    ScreenDisposableEffect(
        enter = {
            PublishTracker.pageView(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
        },
        leave = { duration ->
            PublishTracker.pageLeave(shareId, route.fromPage, route.chatId, route.fromSegmentIds, duration)
        },
    )

    // collectAsState recomposes this function on each new screenEffect value; true is treated as a
    // finished publish by the effect below.
    val isPublishSuccess = viewModel.model.screenEffect.collectAsState().value
    LaunchedEffect(isPublishSuccess) {
        if (isPublishSuccess) {
            // Setting the flag hides the @ bar's helper text from now on, the same as when the
            // user closes the screen normally.
            KimiDataCenter.hasShownAtBotHint.value = true
            // A topic page gets the new moment's id back (backPinedId is set only then) and lists
            // it first.
            viewModel.model.backPinedId.takeIf { it.isNotEmpty() }?.let {
                // The id goes on the previous entry, which becomes current after the pop below, so
                // it has to be written before popping.
                controller.previousBackStackEntry?.savedStateHandle?.set(NAVI_BACK_TO_TOPIC_FEED_ID, it)
            }
            // Popping here ends the screen only after success; a false value leaves the editor in
            // place.
            controller.safePopBackStack()
        }
    }
}

/**
 * The raw chat preview slides in from the end; going back slides it out again.
 */
private fun publishContentTransform(): AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
    if (targetState) {
        (slideInHorizontally { it } + fadeIn()) togetherWith (slideOutHorizontally { -it / 3 } + fadeOut())
    } else {
        (slideInHorizontally { -it / 3 } + fadeIn()) togetherWith (slideOutHorizontally { it } + fadeOut())
    }
}

/**
 * Wires the publish view model to [KimiPublishContent]: publishing, the exit dialog and draft
 * handling, topics, the shared chat preview and the image callbacks, each tracked with the route's
 * origin fields.
 */
@Composable
private fun PublishScreenContent(
    viewModel: PublishViewModel,
    shareId: String,
    route: MainPages.KimiPublishRoute,
    model: PublishViewModel.PublishModel,
    onEvent: (Event) -> Unit,
    controller: NavController,
    showPreviewState: KimiMutableState<Boolean>,
) {
    // Read during composition so the topic callbacks can clear focus later, from click handlers
    // where composition locals cannot be read.
    val focusManager = LocalFocusManager.current
    // Each tracker call below passes the same four route fields. The publish callback tracks the
    // click with the current share card before dispatching the Publish event.
    KimiPublishContent(
        model = model,
        okcPublishedVersion = route.okcPublishedVersion,
        okcTargetPublishVersion = route.okcTargetPublishVersion,
        imageList = viewModel.publishUploadFiles,
        publish = { request ->
            PublishTracker.publishClick(
                shareId, route.fromPage, route.chatId, route.fromSegmentIds,
                model.chatShareCardUIState.card
            )
            onEvent(CommunityEvents.PublishPage.Publish(request))
        },
        showDialog = { options -> viewModel.showDialog(options) },
        onBack = {
            // The hint flag is set before leaving, as after a successful publish.
            KimiDataCenter.hasShownAtBotHint.value = true
            controller.safePopBackStack()
        },
        onBackTrackClick = {
            PublishTracker.close(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
        },
        onDialogRightClick = {
            if (!model.isSharePublishType()) {
                // For a normal post the right button keeps the draft and leaves. For a share post
                // it means keep editing, so only the tracking call runs and the editor stays open.
                onEvent(CommunityEvents.PublishPage.SaveDraft())
                // This path leaves without setting hasShownAtBotHint, unlike onBack, which the
                // left button and the plain close both use.
                controller.safePopBackStack()
            }
            PublishTracker.dialogContinue(
                shareId, route.fromPage, route.chatId, route.fromSegmentIds,
                if (model.isSharePublishType()) "继续编辑" else "保留"
            )
        },
        onDialogLeftClick = {
            // Closing clears the draft for both publish types.
            onEvent(CommunityEvents.PublishPage.ClearDraft())
            PublishTracker.dialogClose(
                shareId, route.fromPage, route.chatId, route.fromSegmentIds,
                if (model.isSharePublishType()) "退出" else "不保留"
            )
        },
        canSaveDraft = { viewModel.canSaveDraft() },
        canShowExitDialog = { viewModel.canShowExitDialog() },
        addTopic = {
            // Focus is cleared before leaving so the editor does not keep it while the topic
            // list is shown.
            focusManager.safeClearFocus()
            controller.safeNavigate(MainPages.CommunityTopicListRoute())
        },
        previewShatCard = { url ->
            controller.safeNavigate(MainPages.CommunityWebRoute(url, url))
        },
        previewRawShat = {
            onEvent(CommunityEvents.PublishPage.FetchRawShareChat)
            // The flag is set right after the fetch event is dispatched, not when it finishes.
            showPreviewState.value = true
        },
        selectedTopicClick = {
            focusManager.safeClearFocus()
            controller.safeNavigate(MainPages.CommunityTopicListRoute(model.selectedTopic.id))
        },
        recommentTopicClick = { hashtag ->
            onEvent(CommunityEvents.PublishPage.SelectTopic(hashtag))
        },
        textChanged = { title, content ->
            onEvent(CommunityEvents.PublishPage.FetchRecommentTopic(title, content))
        },
    ) {
        // This trailing lambda is the imageParams builder. KimiPublishContent applies it once, so
        // these assignments and the values they capture (route, shareId, onEvent, controller) come
        // from the first composition. Taking a photo tracks the sheet choice with a fixed label,
        // then dispatches TakePhoto.
        takePhoto = {
            PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "拍照")
            onEvent(CommunityEvents.PublishPage.TakePhoto())
        }
        // Same pattern as takePhoto: the album choice is tracked with its own label, then
        // SelectPhoto is dispatched.
        selectPhoto = {
            PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "从手机相册选择")
            onEvent(CommunityEvents.PublishPage.SelectPhoto())
        }
        // from and to are list indexes. ImageDrag receives them unchanged, whether they come from
        // a drag in the image row or from the accessibility move actions.
        listChanged = { from, to ->
            onEvent(CommunityEvents.PublishPage.ImageDrag(from, to))
        }
        // Whatever the image row reports for removal is wrapped in ImageRemove.
        onRemove = {
            onEvent(CommunityEvents.PublishPage.ImageRemove(it))
        }
        // Only tracks. The sheet itself is opened by KimiPublishContent before it calls this.
        addImage = {
            PublishTracker.publishPictureButtonClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
        }
        // Runs only for the sheet's cancel action, not for onClose, so dismissing the sheet
        // without cancel is not tracked.
        closeSheet = {
            PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "取消")
        }
        previewImage = { imageRoute ->
            controller.safeNavigate(imageRoute)
        }
    }
}

/**
 * The publish editor: title, content, the shared chat card or the images, and topics, under a bar
 * with the close and publish buttons. Leaving with unsaved input asks first; [textChanged] fires
 * after three seconds without typing.
 */
@Composable
fun KimiPublishContent(
    model: PublishViewModel.PublishModel,
    okcPublishedVersion: String = "",
    okcTargetPublishVersion: String = "",
    imageList: List<FileUploadInfo> = emptyList(),
    publish: (request: PublishRequest) -> Unit = {},
    showDialog: (KimiDialogOptions) -> Unit = {},
    onBack: () -> Unit = {},
    onBackTrackClick: () -> Unit = {},
    onDialogRightClick: () -> Unit = {},
    onDialogLeftClick: () -> Unit = {},
    canSaveDraft: () -> Boolean = { false },
    canShowExitDialog: () -> Boolean = { false },
    addTopic: () -> Unit,
    previewShatCard: (url: String) -> Unit,
    previewRawShat: () -> Unit,
    selectedTopicClick: () -> Unit,
    recommentTopicClick: (HashtagItem) -> Unit,
    textChanged: (title: String, content: String) -> Unit,
    imageParams: PublishImageParams.() -> Unit
) {
    // Built once, so imageParams runs only on first composition.
    val params = remember { PublishImageParams().apply(imageParams) }
    // True while the photo source sheet is open. The image row's add button sets it, and each
    // sheet action clears it before forwarding.
    var isSelectorSheetShown by remember { KimiMutableState(false) }
    // Both text states come from the model, so text typed here is what the publish button, the
    // request built on click and the topic recommendation read.
    val titleTextFieldState = model.titleTextFieldState
    val contentTextFieldState = model.contentTextFieldState
    // Shared by the content field, the publish button and closePublish; each of the last two frees
    // it before clearing focus.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // True between the image row's drag start and drag end; it drives the fade below.
    var isDragging by remember { KimiMutableState(false) }
    // Mention (@ bot) state: whether the candidate list is open, the offset of the '@' being
    // completed (-1 when none), the candidates shown, and whether the content field has focus.
    val showAtBotList = remember { KimiMutableState(false) }
    val replaceAtIndex = remember { KimiMutableState(-1) }
    // Starts as a copy of all mentionable bots. Remembered without keys, so later changes to
    // mentionableAgentBots reach it only if updateAtBotList refills it.
    val atList = remember {
        mutableStateListOf<MentionedUser>().apply { addAll(CommunityDataCenter.mentionableAgentBots) }
    }
    // Updated from the content field's focus callback; together with the keyboard state it decides
    // whether the @ bar is shown.
    var contentFocused by remember { KimiMutableState(false) }
    // Reading .value here recomposes this function whenever the keyboard shows or hides.
    val isImeVisible = imeVisible().value
    // Typing '@' opens the list and the text after it filters the candidates.
    LaunchedEffect(contentTextFieldState.selection, contentTextFieldState.text, isImeVisible) {
        // Restarts on every caret move, text change and keyboard change, cancelling the previous
        // run, so each keystroke re-checks the mention context against the full bot list.
        updateAtBotList(
            model,
            isImeVisible,
            contentTextFieldState,
            atList,
            CommunityDataCenter.mentionableAgentBots,
            showAtBotList,
            replaceAtIndex
        )
    }
    // Fades the title and content to half opacity while an image is dragged.
    val alpha by animateFloatAsState(targetValue = if (isDragging) 0.5f else 1f)

    // The dialog strings are resolved here in composition, because closePublish runs from click
    // and back callbacks, where stringResource cannot be called.
    val exitNormalTitle = stringResource(Res.string.publish_exit_normal_title)
    val exitNormalHint = stringResource(Res.string.publish_exit_normal_hint)
    val exitShareTitle = stringResource(Res.string.publish_exit_share_title)
    val exitShareHint = stringResource(Res.string.publish_exit_share_hint)
    val notSave = stringResource(Res.string.publish_not_save)
    val save = stringResource(Res.string.publish_save)
    val exit = stringResource(Res.string.exit)
    val continueEdit = stringResource(Res.string.continue_edit)

    // Leaves the screen, asking first when there is a draft to keep or a share in progress.
    fun closePublish() {
        // The close is tracked before any dialog appears, so it is counted even when the user then
        // chooses to keep editing.
        onBackTrackClick()
        // Focus is dropped before the dialog so the content field does not keep the keyboard up
        // underneath it.
        focusRequester.freeFocus()
        focusManager.clearFocus()
        // canSaveDraft is checked first: when both checks are true, the save-draft dialog is
        // shown, not the share dialog.
        if (canSaveDraft()) {
            // Left discards the draft and leaves; right keeps it and leaves.
            showDialog(
                KimiDialogOptions(
                    title = exitNormalTitle,
                    content = exitNormalHint,
                    leftButtonText = notSave,
                    rightButtonText = save,
                    onLeftButtonClick = {
                        onDialogLeftClick()
                        onBack()
                    },
                    onRightButtonClick = onDialogRightClick,
                )
            )
        } else if (canShowExitDialog()) {
            // Left leaves; right keeps editing.
            showDialog(
                KimiDialogOptions(
                    title = exitShareTitle,
                    content = exitShareHint,
                    leftButtonText = exit,
                    rightButtonText = continueEdit,
                    onLeftButtonClick = {
                        onDialogLeftClick()
                        onBack()
                    },
                    onRightButtonClick = onDialogRightClick,
                )
            )
        } else {
            // With nothing to keep and no share in progress, the screen is left at once through
            // onBack.
            onBack()
        }
    }
    // Back runs the same path as the close icon, including the tracking call and the dialogs.
    BackHandler {
        closePublish()
    }

    // Keyed on both texts, so every edit cancels the pending wait and starts a new one. Typing "a"
    // then "b" within three seconds sends a single call with "ab", three seconds after the last
    // key. When title and content are both empty nothing is sent.
    LaunchedEffect(titleTextFieldState.text, contentTextFieldState.text) {
        if (titleTextFieldState.text.isNotEmpty() || contentTextFieldState.text.isNotEmpty()) {
            kotlinx.coroutines.delay(3000)
            // The texts are read after the delay rather than at launch, so the call always carries
            // the text as it is when it fires.
            textChanged(titleTextFieldState.text.toString(), contentTextFieldState.text.toString())
        }
    }

    // The top bar is a plain Row: the close icon, a centred title that takes the remaining width
    // through weight(1f), and the publish button.
    Scaffold(
        containerColor = KimiComposeTheme.colors.bgPrimary,
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = KimiTopBarHeight())
                    .background(KimiComposeTheme.colors.bgPrimary),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CloseIcon { closePublish() }
                KimiText(
                    text = stringResource(Res.string.create_new_contents),
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiT2Emphasized,
                )
                // PublishButton is a RowScope extension, so it can only be called inside this Row.
                PublishButton(
                    focusManager,
                    model,
                    publish,
                    contentTextFieldState,
                    titleTextFieldState,
                    imageList,
                    focusRequester,
                )
            }
        },
    ) { innerPadding ->
      Box(
          modifier = Modifier
              .padding(top = innerPadding.calculateTopPadding())
              .fillMaxSize()
              .imePadding()
      ) {
        // One LazyColumn holds, in order, the title, the content field, either the share card or
        // the image row, the topic row and a bottom spacer.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The title and content are faded by the same alpha, so both dim while an image is
            // dragged.
            item {
                titleItemContent(
                    Modifier
                        .alpha(alpha)
                        .padding(start = 16.dp, end = 16.dp),
                    titleTextFieldState
                )
            }
            // contentItem adds its own lazy item; it is not wrapped in item here.
            contentItem(
                focusRequester = focusRequester,
                textFieldState = contentTextFieldState,
                modifier = Modifier
                    .alpha(alpha)
                    .padding(start = 16.dp, end = 16.dp),
                atList = CommunityDataCenter.mentionableAgentBots,
                currentMentionedUsers = model.currentMentionedUsers,
                onFocusChanged = { contentFocused = it },
                // A post started from a shared chat does not open the keyboard by itself.
                requestFocus = model.shareId.isEmpty(),
            )
            // A shared chat and images are exclusive: with a shareId the image picker row is not
            // shown at all.
            if (model.shareId.isNotEmpty()) {
                item {
                    ShareChatItemContent(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                        model = model,
                        onOpenWebLink = previewShatCard,
                        onOpenShareChat = previewRawShat,
                    )
                }
            } else {
                // The image row reports drags by index; its callbacks map straight onto the params
                // built from imageParams.
                item {
                    SelectedImageLazyRowItem(
                        modifier = Modifier.padding(bottom = 12.dp),
                        dataList = imageList,
                        onDragStart = { isDragging = true },
                        onDragEnd = { isDragging = false },
                        onMove = { from, to ->
                            params.listChanged(from.index, to.index)
                        },
                        accessibilityAction = { index, moveUp ->
                            // Moves the image one place up (true) or down (false), staying inside
                            // the list. listChanged(a, b) puts the image at b into place a.
                            val target = if (moveUp) index - 1 else index + 1
                            if (target in imageList.indices) {
                                // Worked example: moving index 2 up gives target 1 and calls
                                // listChanged(1, 2). Index 0 moved up gives -1, which is outside
                                // the indices, so nothing happens.
                                params.listChanged(target, index)
                            }
                        },
                        onRemove = params.onRemove,
                        addImage = {
                            isSelectorSheetShown = true
                            params.addImage()
                        },
                    )
                }
            }
            // Topics come after the media item and carry their own fixed key.
            topicItem(model, addTopic, selectedTopicClick, recommentTopicClick)
            // The spacer is the last item, so the topic row can always be scrolled clear of the @
            // bar.
            item {
                // Leaves room for the @ bar, which overlays the bottom of the list.
                Spacer(modifier = Modifier.height(72.dp))
            }
        }

        // The @ bar shows while typing in the content with the keyboard up, if any bot can be
        // mentioned.
        if (isImeVisible && contentFocused && CommunityDataCenter.mentionableAgentBots.isNotEmpty()) {
            // Aligned to the bottom of a Box that has imePadding, so the bar sits just above the
            // keyboard.
            AtBotBar(
                modifier = Modifier.align(Alignment.BottomStart),
                contentTextFieldState = contentTextFieldState,
                atList = atList,
                showAtBotList = showAtBotList,
                replaceAtIndex = replaceAtIndex,
            )
        }
      }

        // The sheet is composed outside the Box and its visibility comes only from
        // isSelectorSheetShown. onClose only hides it; the other three actions hide it and then
        // call the matching param.
        PublishImageSelectorSheet(
            modifier = Modifier,
            showSheet = isSelectorSheetShown,
            onClose = { isSelectorSheetShown = false },
            onCancel = {
                isSelectorSheetShown = false
                params.closeSheet()
            },
            takePhoto = {
                isSelectorSheetShown = false
                params.takePhoto()
            },
            selectPhoto = {
                isSelectorSheetShown = false
                params.selectPhoto()
            },
        )
    }
}

@Composable
private fun CloseIcon(onClose: () -> Unit) {
    // The clickable area is the 24dp icon itself, placed after a 12dp start padding.
    Icon(
        painter = painterResource(Res.drawable.close),
        contentDescription = "close",
        modifier = Modifier.padding(start = 12.dp).size(24.dp).kimiClick { onClose() },
        tint = KimiComposeTheme.colors.labelsPrimary,
    )
}

@Composable
private fun RowScope.PublishButton(
    focusManager: FocusManager,
    model: PublishViewModel.PublishModel,
    publish: (PublishRequest) -> Unit,
    contentFieldState: TextFieldState,
    titleFieldState: TextFieldState,
    imageList: List<FileUploadInfo>,
    focusRequester: FocusRequester,
) {
    // Keyed on imageList, so a new list instance rebuilds the derived state; the text reads inside
    // are observed by derivedStateOf.
    val isDraftEmpty by remember(imageList) {
        derivedStateOf {
            // Only the content is checked, not the title. Example: a title with blank content, no
            // shareId and no images counts as empty, so the button stays disabled.
            contentFieldState.text.isBlank() && model.shareId.isEmpty() && imageList.isEmpty()
        }
    }
    // Over WORDS_LIMIT characters is not part of `disabled`. The button stays enabled and the
    // click shows a toast instead.
    val tooLongState = remember {
        // A snapshot State rather than a plain Boolean, so onPublishClick reads the length at
        // click time.
        derivedStateOf { contentFieldState.text.length > WORDS_LIMIT }
    }
    val isShareInvalid by remember {
        // A share post whose card state is not valid disables publishing; a post without a shareId
        // ignores the card.
        derivedStateOf { model.shareId.isNotEmpty() && !model.chatShareCardUIState.isValid() }
    }
    // An image that is still uploading or failed blocks publishing
    val isImageUploading by remember(imageList) {
        derivedStateOf {
            // Example: two images with one still Uploading blocks publishing, and so does a failed
            // one; all finished and none failed leaves the button enabled. An empty list never
            // counts as uploading.
            imageList.isNotEmpty() && imageList.any {
                it.status is FileUploadInfo.Uploading || it.isHandlerFailed()
            }
        }
    }
    // Any one of the three conditions disables the button; length is checked only on click.
    val disabled = isDraftEmpty || isShareInvalid || isImageUploading
    // The fourth argument is the enabled flag, hence !disabled.
    SimpleKimiButtonV2(
        stringResource(Res.string.publish_button_text),
        {
            onPublishClick(
                focusRequester,
                focusManager,
                publish,
                contentFieldState,
                titleFieldState,
                model,
                tooLongState
            )
        },
        Modifier.padding(end = 12.dp),
        !disabled
    )
}

/**
 * Drops focus first, then either shows the length toast or builds the request from the texts as
 * they are at that moment.
 */
private fun onPublishClick(
    requester: FocusRequester,
    manager: FocusManager,
    publish: (PublishRequest) -> Unit,
    contentInput: TextFieldState,
    titleInput: TextFieldState,
    state: PublishViewModel.PublishModel,
    contentNotValid: State<Boolean>,
) {
    requester.freeFocus()
    manager.safeClearFocus(true)
    // contentNotValid is the over-WORDS_LIMIT state. Example: 5001 characters shows the toast and
    // sends nothing; 5000 characters publishes.
    if (contentNotValid.value) {
        showToast(Res.string.publish_content_not_valid)
    } else {
        // The current mention list is logged under the tag publish_debug before the request is
        // built.
        Log.e("publish_debug") { "model.currentMentionedUsers: " + state.currentMentionedUsers }
        // Text is read at click time, and toList() copies the mentioned users, so later changes to
        // the model do not alter a request already handed on.
        publish(
            PublishRequest(
                contentInput.text.toString(),
                titleInput.text.toString(),
                state.currentMentionedUsers.toList()
            )
        )
    }
}

/**
 * The content editor. The field's own text is drawn transparent; [ContentTextFieldDecorator] draws
 * it again with links and mentions highlighted, plus the hint and the remaining-length counter.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.contentItem(
    focusRequester: FocusRequester,
    textFieldState: TextFieldState,
    modifier: Modifier = Modifier,
    atList: List<MentionedUser>,
    currentMentionedUsers: MutableList<MentionedUser>,
    onFocusChanged: (Boolean) -> Unit = {},
    requestFocus: Boolean,
) {
    // The whole editor is a single lazy item, so the state remembered below lasts as long as that
    // item stays composed.
    item {
        val focusManager = LocalFocusManager.current
        val imeVisible = imeVisible().value
        // When the keyboard hides, focus is dropped, so the next tap focuses the field again and
        // triggers the scroll to the cursor in onFocusChanged.
        LaunchedEffect(imeVisible) {
            if (!imeVisible) {
                focusRequester.freeFocus()
                focusManager.clearFocus()
            }
        }
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scope = rememberCoroutineScope()
        // Set from onTextLayout; null until the field has been laid out once.
        var layoutResult by remember { KimiMutableState<TextLayoutResult?>(null) }
        // Top-left corner of the cursor in the current text layout
        val cursorOffsetState = remember {
            derivedStateOf {
                // Before the first layout it falls back to Offset.Zero, so an early scroll targets
                // the text's top.
                layoutResult?.getCursorRect(textFieldState.selection.end)?.topLeft ?: Offset.Zero
            }
        }
        // 42dp converted to pixels in composition. The rectangle handed to bringIntoView is this
        // tall, starting at the cursor's top.
        val topPx = 42.dp.toPx()
        // Rebuilt only when the field state, the bot list or the mentioned-user list instance
        // changes.
        val decorator = remember(textFieldState, atList, currentMentionedUsers) {
            ContentTextFieldDecorator(textFieldState, atList, currentMentionedUsers)
        }
        KimiTextField2(
            state = textFieldState,
            modifier = modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        Log.e("KimiPublishScreen") { "onFocusChanged: $focusState" }
                        // Launched because bringIntoView suspends. The cursor offset is read when
                        // the coroutine runs, not at the moment focus changed.
                        scope.launch {
                            val cursorOffset = cursorOffsetState.value
                            // Worked example at a density of 3: a cursor top at (120, 900) px and
                            // 42dp = 126 px give Rect(120, 900, 120, 1026), a zero-width strip
                            // that the parents scroll into view.
                            bringIntoViewRequester.bringIntoView(
                                Rect(cursorOffset.x, cursorOffset.y, cursorOffset.x, cursorOffset.y + topPx)
                            )
                        }
                    }
                    // Reported for every focus change, gained or lost; on gain it comes after the
                    // scroll has been launched.
                    onFocusChanged(focusState.isFocused)
                },
            // The typed text is transparent; the decorator draws the styled copy.
            textStyle = KimiComposeTheme.typography.markdownB1Content.copy(
                color = Color.Transparent,
                lineBreak = LineBreak.Paragraph,
            ),
            lineLimits = TextFieldLineLimits.MultiLine(
                minHeightInLines = 4
            ),
            onTextLayout = { getResult ->
                layoutResult = getResult()
            },
            decorator = decorator,
        )
        // Keyed on Unit, so focus is requested at most once when the item enters composition; the
        // 300 ms wait lets the screen settle first.
        LaunchedEffect(Unit) {
            // Skipped for share posts, so their keyboard opens only when the user taps the field.
            if (requestFocus) {
                kotlinx.coroutines.delay(300)
                focusRequester.safeRequestFocus()
            }
        }
    }
}

/**
 * The shared chat being published: a placeholder while the card loads, then the card (tapping it
 * opens its web page, "view chat" opens the raw messages) or, for a chat without a card, its
 * messages.
 */
@Composable
private fun ShareChatItemContent(
    modifier: Modifier,
    model: PublishViewModel.PublishModel,
    onOpenWebLink: (url: String) -> Unit,
    onOpenShareChat: () -> Unit,
) {
    // Width is capped, so the card does not stretch across wide windows.
    Column(
        modifier = modifier.widthIn(max = 600.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only Loading and Success draw anything; any other status leaves the column empty.
        when (model.chatShareCardUIState.status) {
            PublishViewModel.ChatShareCardUIState.CardState.Loading -> {
                // The square placeholder holds space while loading.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f, false)
                        .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp))
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A 24dp spinner above the loading text, centred inside the square
                    // placeholder.
                    CircleLoadingContent(Modifier.size(24.dp))
                    Spacer(modifier = Modifier.height(16.dp))
                    KimiText(
                        text = stringResource(Res.string.loading_2),
                        style = KimiComposeTheme.typography.uiB2,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center
                    )
                }
            }

            PublishViewModel.ChatShareCardUIState.CardState.Success -> {
                // A card takes priority. Without one, the raw messages are shown instead, in the
                // Box below.
                if (model.chatShareCardUIState.hasCard()) {
                    val card = model.chatShareCardUIState.card
                    // For cards with hasOkcArtifact the view-chat label is left blank; the
                    // view-chat click still tracks a card type and opens the preview.
                    KimiMomentShareCard(
                        modifier = Modifier
                            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(12.dp)),
                        shareCard = card,
                        onViewChatBtnText = if (card.hasOkcArtifact) "" else stringResource(Res.string.view_chat),
                        onItemClick = {
                            // Only cards with a web page open one; other cards do nothing here.
                            if (card.hasWebInfo()) {
                                // url() is called only after hasWebInfo() is true.
                                onOpenWebLink(card.url())
                            }
                        },
                        onViewChatClick = {
                            CommunityTracker.publishCardClick(
                                cardType = if (card.hasWebInfo()) {
                                    "html"
                                } else if (card.hasImageList) {
                                    "image"
                                } else {
                                    ""
                                }
                            )
                            onOpenShareChat()
                        },
                    )
                } else {
                    // The message preview is capped at 370dp high and centred in that space.
                    Box(
                        modifier = Modifier.heightIn(max = 370.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Each raw message is mapped to a preview MessageItem. derivedStateOf
                        // repeats the mapping only when state it reads changes.
                        val shareChatItems by remember {
                            derivedStateOf {
                                model.chatShareCardUIState.rawMsg.messages.map {
                                    MessageItem.previewMessage(it)
                                }
                            }
                        }
                        // A tap on any message, or on the view-chat button, opens the raw chat
                        // preview. The ChatModel is remembered, so it is created once for this
                        // item.
                        KimiMomentChat(
                            msgList = shareChatItems,
                            // 16dp margins on both sides.
                            itemWidth = kimiWindowSize.widthDp - 32.dp,
                            chatModel = remember { ChatModel() },
                            imageBlockShareKey = "KimiPublishScreen",
                            onItemClick = onOpenShareChat,
                            onViewChatButtonClick = onOpenShareChat,
                        )
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * The topic row: the selected topic alone, or an "add topic" button followed by the recommended
 * topics. Views and clicks of the buttons are tracked.
 */
private fun LazyListScope.topicItem(
    model: PublishViewModel.PublishModel,
    addTopic: () -> Unit,
    selectedTopicClick: () -> Unit,
    recommentTopicClick: (HashtagItem) -> Unit,
) {
    // The fixed key keeps this item's identity when the items above it change, for example when
    // the share card replaces the image row.
    item(key = "topicItem") {
        // A topic id above zero counts as a selection and shows only its button.
        if (model.selectedTopic.id > 0) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                SelectTopicButton(model.selectedTopic.name, selectedTopicClick)
            }
        } else {
            // Without a selection, the row is capped at 68dp high and scrolls sideways, with 8dp
            // gaps and 16dp edge padding.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 68.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The add button always comes first and keeps a fixed key, so its view event runs
                // once while it stays composed.
                item(key = "topicItem-add") {
                    // 埋点：话题item曝光
                    LaunchedEffect(Unit) {
                        // The view is tracked with a HashtagItem built only to carry the button's
                        // label.
                        CommunityTopicTracker.publishHashtagButtonView(HashtagItem(name = "添加话题"))
                    }
                    TopicButton(
                        stringResource(Res.string.publish_add_topic),
                        KimiComposeTheme.colors.labelsPrimary,
                        KimiComposeTheme.colors.fillsF1,
                        false,
                    ) {
                        // Navigation runs before the click is tracked.
                        addTopic()
                        // 埋点：话题item点击
                        CommunityTopicTracker.publishHashtagButtonClick(HashtagItem(name = "添加话题"))
                    }
                }
                // The index is part of the key so that two topics with the same id still get
                // distinct keys.
                itemsIndexed(
                    model.recommentTopicList,
                    key = { index, item -> "$index-${item.id}" }
                ) { _, item ->
                    LaunchedEffect(item) {
                        // Keyed on the item, so a topic is reported again only when its slot shows
                        // a different item or re-enters composition, for example after scrolling
                        // out of view and back. Keys follow the index-id pattern: two entries with
                        // id 7 at index 0 and 3 get 0-7 and 3-7.
                        CommunityTopicTracker.publishHashtagButtonView(item)
                    }
                    TopicButton(
                        item.name,
                        KimiComposeTheme.colors.labelsPrimary,
                        KimiComposeTheme.colors.fillsF1,
                        false,
                    ) {
                        // Selecting a recommended topic only dispatches SelectTopic; the row then
                        // shows the selected button once the model's topic id is above zero.
                        recommentTopicClick(item)
                        // 埋点：话题item点击
                        CommunityTopicTracker.publishHashtagButtonClick(item)
                    }
                }
            }
        }
    }
}


// Title input item of the publish screen.
@Composable
internal fun LazyItemScope.titleItemContent(
    modifier: Modifier,
    titleState: TextFieldState
) {
    // The column takes the modifier passed in, including the fade and the horizontal padding.
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Strips line breaks from every inserted or replaced range, keeping the title on one line.
        val removeNewlines = remember {
            InputTransformation {
                changes.forEachChange { range, _ ->
                    if (!range.collapsed) {
                        // Example: pasting "a\nb" inserts a 3-character range, which is rewritten
                        // to "ab". A deletion leaves a collapsed range and is skipped.
                        replace(range.min, range.max, asCharSequence().substring(range).replace("\n", ""))
                    }
                }
            }
        }
        // Warns the user once the title goes past 40 characters.
        val limitTitleLenTransform = remember {
            InputTransformation {
                // Runs after newline removal, so it sees the cleaned length. Example: at 40
                // characters, typing one more gives 41 and shows the toast; maxLength(40), which
                // comes next in the chain, then reverts the whole change and the title stays at
                // 40.
                if (length > 40) {
                    showToast(Res.string.publish_content_text_limit)
                }
            }
        }
        // The transformations apply in the order they are chained: newline removal, the toast,
        // then the length cap.
        KimiTextField2(
            titleState,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            inputTransformation = removeNewlines
                .then(limitTitleLenTransform)
                .then(InputTransformation.maxLength(40)),
            textStyle = KimiComposeTheme.typography.markdownH2Content.copy(
                color = KimiComposeTheme.colors.labelsPrimary
            ),
            decorator = titleItemDecorator(titleState)
        )
    }
}

/**
 * The hint is drawn only while the title is empty, stacked above the field; the field itself is
 * always composed below it.
 */
private fun titleItemDecorator(titleState: TextFieldState) = TextFieldDecorator { innerField ->
    val hintColor = KimiComposeTheme.colors.labelsTertiary
    Column {
        if (titleState.text.isEmpty()) {
            // Clipping the layer keeps the auto-sized hint inside its box.
            Box(Modifier.graphicsLayer { clip = true }) {
                // StepBased auto-size picks a font size that fits the space the hint is given.
                Text(
                    text = stringResource(Res.string.publish_title_hint),
                    color = hintColor,
                    style = KimiComposeTheme.typography.markdownH2Content.copy(),
                    modifier = Modifier.padding(horizontal = 2.dp),
                    autoSize = TextAutoSize.StepBased()
                )
            }
        }
        innerField()
    }
}

/**
 * The bar above the keyboard: "@AI助手" toggles the list of bots that can be mentioned; picking one
 * writes "@name " into the content, replacing a partly typed mention.
 */
@Composable
private fun AtBotBar(
    modifier: Modifier,
    contentTextFieldState: TextFieldState,
    atList: SnapshotStateList<MentionedUser>,
    showAtBotList: KimiMutableState<Boolean>,
    replaceAtIndex: KimiMutableState<Int>,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        // The candidate list slides up from its own bottom edge when opened and back down when
        // closed.
        AnimatedVisibility(
            visible = showAtBotList.value,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
            label = "at_bot_list_anim"
        ) {
            // Capped at 168dp; longer lists scroll inside. Only the top corners are rounded.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 168.dp)
                    .background(
                        KimiComposeTheme.colors.bgPrimary,
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    )
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                    ),
            ) {
                // One row per entry in atList, the filtered candidate list, not the full bot list.
                items(atList.size) { index ->
                    val user = atList[index]
                    // The first row gets an 8dp spacer above it, padding the top of the list under
                    // the rounded corners.
                    if (index == 0) {
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    AtBotItem(user.avatarUrl, user.name) {
                        // The remembered '@' offset is read before being reset to -1, so
                        // insertMention can replace the partly typed mention; the list then
                        // closes.
                        insertMention(contentTextFieldState, user, replaceAtIndex.value)
                        replaceAtIndex.value = -1
                        showAtBotList.value = false
                    }
                }
            }
        }
        // The separator is drawn only while the candidate list is collapsed.
        if (!showAtBotList.value) {
            // A 0.5dp line drawn only while the list is collapsed; the open list draws its own
            // border instead.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
        }
        // kimiClick comes before the padding, so the whole bar, padding included, is clickable. A
        // tap tracks the click and then toggles the list.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 42.dp)
                .kimiClick(onClick = {
                    PublishTracker.publishAtAssistantButtonClick(atAssistantTrackParams())
                    showAtBotList.value = !showAtBotList.value
                })
                .background(KimiComposeTheme.colors.bgPrimary)
                .padding(horizontal = 16.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The view event fires once each time the bar enters composition.
            DisposableEffect(Unit) {
                // has_guide is read when the bar enters composition, so it records whether the
                // helper text is shown alongside it.
                PublishTracker.publishAtAssistantButtonView(atAssistantTrackParams())
                // The dispose block is empty; the effect exists only for the entry-time tracking
                // call.
                onDispose { }
            }
            Icon(
                painter = painterResource(Res.drawable.icon_at),
                contentDescription = "at",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(20.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
            KimiText(
                text = stringResource(Res.string.ai_assistant),
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB2
            )
            // The helper text stays until the hint has been shown once; leaving composition marks
            // it shown.
            if (!KimiDataCenter.hasShownAtBotHint.value) {
                // The hint is marked shown when the helper text leaves composition: when the bar
                // hides with the keyboard or focus, or when hasShownAtBotHint turns true while the
                // bar is visible.
                DisposableEffect(Unit) {
                    onDispose { KimiDataCenter.markShowAtBotHint() }
                }
                KimiText(
                    text = "帮你快速分析和生成图片",
                    modifier = Modifier.padding(start = 4.dp),
                    color = KimiComposeTheme.colors.labelsQuaternary,
                    textAlign = TextAlign.Center,
                    style = KimiComposeTheme.typography.uiB2
                )
            }
        }
    }
}

/** has_guide is 1 while the hint has not been shown yet. */
private fun atAssistantTrackParams() = KimiJsonObject().apply {
    putString("button_name", "@AI助手")
    putInt("has_guide", if (KimiDataCenter.hasShownAtBotHint.value) 0 else 1)
}

/**
 * One bot in the mention list: avatar and name.
 */
@Composable
private fun AtBotItem(
    avatarUrl: String,
    name: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(KimiComposeTheme.colors.bgPrimary)
            .kimiClick(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 28dp avatar clipped to a circle, cropped to fill it, over a light grey background that
        // shows while the image loads or when none is drawn.
        AsyncImage(
            model = avatarUrl,
            contentDescription = "kimi bot头像",
            modifier = Modifier
                .clip(CircleShape)
                .background(Color(0xFFF5F5F5))
                .size(28.dp),
            contentScale = ContentScale.Crop
        )
        // The name sits 8dp to the right of the avatar.
        KimiText(
            text = name,
            modifier = Modifier.padding(start = 8.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

/**
 * Writes "@name " at the caret. With a collapsed caret and a remembered '@' before it, the partly
 * typed mention from that '@' is replaced (e.g. "hi @ki" becomes "hi @Kimi "); otherwise the text
 * is inserted at the caret or replaces the selection. The caret lands after the trailing space.
 */
private fun insertMention(contentFieldState: TextFieldState, user: MentionedUser, lastLikelyReplaceAtIndex: Int) {
    // The trailing space ends the mention, so text typed afterwards is kept apart from it.
    val atString = "@${user.name} "
    val currentContent = contentFieldState.text.toString()
    val oldSelection = contentFieldState.selection
    Log.d("Publish") { "oldSelection: $oldSelection, replaceAtIndex: $lastLikelyReplaceAtIndex" }
    // Worked example: text "hi @ki" with the caret at 6 and a remembered '@' at 3 gives start 3.
    // replaceRange(3, 6, "@Bot ") produces "hi @Bot ", and the caret goes to 3 + 5 = 8.
    val start = if (oldSelection.start == oldSelection.end &&
        lastLikelyReplaceAtIndex >= 0 &&
        lastLikelyReplaceAtIndex < oldSelection.end
    ) {
        lastLikelyReplaceAtIndex
    } else {
        // With a selection, the selected text is replaced. Example: "abc" with 1..3 selected
        // becomes "a@Bot " and the caret lands at 6.
        oldSelection.start
    }
    // Built on a String copy of the text, so offsets refer to the text as it was before this edit.
    val newContent = currentContent.replaceRange(start, oldSelection.end, atString)
    // The whole text and the caret are changed inside one edit block, so observers of the state
    // see both changes together.
    contentFieldState.edit {
        replace(0, length, newContent)
        selection = TextRange(start + atString.length)
    }
}
