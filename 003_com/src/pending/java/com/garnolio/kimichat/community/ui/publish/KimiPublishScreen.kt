/*
 * Shows the community publish page for one route and connects its controls to a PublishViewModel
 * and to PublishTracker. User actions from KimiPublishContent become CommunityEvents.PublishPage
 * events passed to the view model's take, and most of them also send a tracking call tagged with
 * the route's share, page, chat and segment ids. The four image pages share the view model's
 * fileViewModel, so photos taken, edited or clipped there go through the same object the publish
 * content reads. The screen leaves by popping the back stack, either after the draft flow closes
 * or when the model's screenEffect becomes true.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.image.capture.ImageCapturePage
import com.garnolio.kimichat.image.edit.ImageEditPage
import com.garnolio.kimichat.image.edit.clip.ImageClipPage
import com.garnolio.kimichat.image.preview.ImageEditPreviewPage
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safePopBackStack
import kotlinx.coroutines.launch

const val WordsLimit = 5000

@Composable
fun KimiPublishScreen(route: MainPages.KimiPublishRoute, navController: NavController) {
    val shareId = route.shareId
    // The factory lambda runs only when the owner has no PublishViewModel yet, so the route is
    // read once at creation and later recompositions reuse that instance.
    val viewModel: PublishViewModel = viewModel {
        createPublishViewModel(route, shareId, this)
    }

    val rootUiState = rememberRootUiState(viewModel.collectAndroidModel())
    // A bound reference to the view model's take, so each call below sends one event to this same
    // instance.
    val onEvent = viewModel::take


    KimiPageRoot(
        rootUiState = rootUiState,
        pageInfo = PageInfo("KimiPublishScreen"),
        titleUiState = rememberTitleUiState()
    ) {
        val coroutineScope = rememberCoroutineScope()
        KimiPublishContent(
            viewModel.model,
            viewModel.publishUploadFiles,
            onPublish = {
                PublishTracker.publishClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
                onEvent.invoke(CommunityEvents.PublishPage.Publish(it))
            },
            onShowDialog = {
                viewModel.showDialog(it)
            },
            handleDraft = {
                KimiDataCenter.hasShownAtBotHint.value = true
                coroutineScope.launch { ClosePublishPage() }.invokeOnCompletion {
                    // invokeOnCompletion also fires if the launched job is cancelled, so the pop
                    // happens once ClosePublishPage ends in either way.
                    navController.safePopBackStack()
                }
            },
            handleEdit = {
                PublishTracker.close(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
            },
            handleContinue = {
                if (!viewModel.model.isSharePublishType) {
                    onEvent?.invoke(CommunityEvents.PublishPage.SaveDraft())
                }
                PublishTracker.dialogContinue(shareId, route.fromPage, route.chatId, route.fromSegmentIds, if (viewModel.model.isSharePublishType) "继续编辑" else "保留")
            }, handleNoDraft = {
                onEvent?.invoke(CommunityEvents.PublishPage.ClearDraft())
                PublishTracker.dialogClose(shareId, route.fromPage, route.chatId, route.fromSegmentIds, if (viewModel.model.isSharePublishType) "退出" else "不保留")
            },
            canSaveDraft = {
                viewModel.canSaveDraft()
            }, canShowDialog = {
                viewModel.canShowExitDialog()
            }) {
            // This trailing lambda sets the image callbacks on its receiver; the photo-sheet
            // callbacks both track the chosen option and send the matching event.
            this.takePhoto = {
                PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "拍照")
                onEvent.invoke(CommunityEvents.PublishPage.TakePhoto())
            }
            this.selectPhoto = {
                PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "从手机相册选择")
                onEvent.invoke(CommunityEvents.PublishPage.SelectPhoto())
            }
            listChanged = { from, to ->
                onEvent?.invoke(CommunityEvents.PublishPage.ImageDrag(from, to))
            }
            onRemove = {
                onEvent?.invoke(CommunityEvents.PublishPage.ImageRemove(it))
            }
            addImage = {
                PublishTracker.publishPictureButtonClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
            }
            closeSheet = {
                PublishTracker.publishPicturePopClick(shareId, route.fromPage, route.chatId, route.fromSegmentIds, "取消")
            }

        }
    }
    // These pages sit outside KimiPageRoot but share fileViewModel, so their results reach the
    // publish content through it.
    ImageEditPreviewPage(viewModel.fileViewModel)
    ImageEditPage(viewModel.fileViewModel)
    ImageCapturePage(viewModel.fileViewModel)
    ImageClipPage(viewModel.fileViewModel)
    ScreenDisposableEffect(
        onViewEffect = {
            PublishTracker.pageView(shareId, route.fromPage, route.chatId, route.fromSegmentIds)
        },
        onStay = {
            onPageStay(shareId, route, it)
        },
        onLeave = {
            onPageLeave(shareId, route, it)
        }
    )
    // The flow's value is cast to Boolean, so a non-Boolean value would throw here during
    // composition.
    val effect = viewModel.model.screenEffect.collectAsState().value as Boolean
    // Keyed on the flag, the effect restarts each time it changes, and only a change to true
    // leaves the screen.
    LaunchedEffect(effect) {
        if (effect) {
            // 隐藏Bot的引导气泡
            KimiDataCenter.hasShownAtBotHint.value = true
            navController.safePopBackStack()
        }
    }

}
