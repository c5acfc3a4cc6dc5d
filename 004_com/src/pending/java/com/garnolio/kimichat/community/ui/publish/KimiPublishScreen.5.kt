/*
 * Provides helpers for the publish screen: a slide transition chosen by a Boolean target state,
 * handlers that turn user actions into CommunityEvents.PublishPage events sent through onEvent,
 * and navigation through a NavController. Click handlers first log to PublishTracker and then send
 * the event. Each log uses the same publishPath and route fields (fromPage, chatId,
 * fromSegmentIds), so tracking always happens before the event is handled. configurePublishImages
 * fills a PublishImageParams with callbacks, and those callbacks exist only after it has run.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.safePopBackStack
import kotlin.reflect.KFunction

// Picks the slide offsets by whether the target state is true or false.
private fun kimiPublishTransform(): AnimatedContentTransitionScope<Boolean>.() -> ContentTransform = {
    if (targetState) {
        // A true target state counts as moving forward. The new content enters from the offset
        // that forwardEnterOffset computes from the width passed as it, and the old content leaves
        // toward forwardExitOffset.
        slideInHorizontally(
            initialOffsetX = { forwardEnterOffset(it) },
        )
            .togetherWith(
                slideOutHorizontally(
                    targetOffsetX = { forwardExitOffset(it) },
                ),
            )
    } else {
        // A false target state mirrors the forward case with the backward offset functions, so
        // flipping the Boolean reverses the direction of the slide.
        slideInHorizontally(
            initialOffsetX = { backwardEnterOffset(it) },
        )
            .togetherWith(
                slideOutHorizontally(
                    targetOffsetX = { backwardExitOffset(it) },
                ),
            )
    }
}

/**
 * The tracker call runs before the Publish event is sent, so the click is logged whatever happens
 * to the request afterwards. The log also includes the share card from the model's
 * chatShareCardUIState.
 */
private fun onPublishClick(
    publishPath: String,
    route: MainPages.KimiPublishRoute,
    model: PublishViewModel.PublishModel,
    onEvent: KFunction<Any>,
    publishRequest: PublishRequest
) {
    PublishTracker.publishClick(
        publishPath = publishPath,
        fromPage = route.fromPage,
        fromChatId = route.chatId,
        fromSegmentIds = route.fromSegmentIds,
        fromShareCard = model.chatShareCardUIState.card,
    )
    (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.Publish(publishRequest = publishRequest))
}

private fun onShowDialog(model: PublishViewModel, options: KimiDialogOptions) {
    model.showDialog(options)
}

private fun onPopError(controller: NavController, t: Throwable?) {
    controller.safePopBackStack()
}

private fun navigateCommunityWeb(controller: NavController, url: String) {
    controller.safeNavigate(MainPages.CommunityWebRoute(url, url))
}

/**
 * Like every dispatch in this file, this casts the KFunction to a one-argument function returning
 * Unit, so the reference passed in must accept a single event argument.
 */
private fun onSelectTopic(onEvent: KFunction<Any>, hashtagItem: HashtagItem) {
    (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.SelectTopic(selectedTopic = hashtagItem))
}

private fun onFetchRecommendTopic(onEvent: KFunction<Any>, name: String, url: String) {
    (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.FetchRecommentTopic(name = name, url = url))
}

/**
 * from and to are the list positions of the dragged image and are passed on unchanged.
 * configurePublishImages routes its listChanged callback here.
 */
private fun onImageDrag(onEvent: KFunction<Any>, from: Int, to: Int) {
    (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.ImageDrag(from = from, to = to))
}

private fun onImageRemove(onEvent: KFunction<Any>, media: FileUploadInfo) {
    (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.ImageRemove(imageInfo = media))
}

private fun previewImage(controller: NavController, route: ImagePreviewRoute) {
    controller.safeNavigate(route)
}

private fun configurePublishImages(
    publishPath: String,
    route: MainPages.KimiPublishRoute,
    onEvent: KFunction<Any>,
    navController: NavController,
    params: PublishImageParams
) {
    // takePhoto and selectPhoto each log a picture-pop click with a label naming the chosen
    // option, then send the matching event. closeSheet logs the same kind of click with the cancel
    // label but sends no event.
    params.takePhoto = {
        PublishTracker.publishPicturePopClick(
            publishPath = publishPath,
            fromPage = route.fromPage,
            fromChatId = route.chatId,
            fromSegmentIds = route.fromSegmentIds,
            label = "拍照",
        )
        (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.TakePhoto())
    }
    params.selectPhoto = {
        PublishTracker.publishPicturePopClick(
            publishPath = publishPath,
            fromPage = route.fromPage,
            fromChatId = route.chatId,
            fromSegmentIds = route.fromSegmentIds,
            label = "从手机相册选择",
        )
        (onEvent as Function1<Any, Unit>)(CommunityEvents.PublishPage.SelectPhoto())
    }
    params.listChanged = { fromIndex, toIndex -> onImageDrag(onEvent, fromIndex, toIndex) }
    params.onRemove = { media -> onImageRemove(onEvent, media) }
    // A tap on the add-image button is only tracked here, and no CommunityEvents event is sent.
    params.addImage = {
        PublishTracker.publishPictureButtonClick(
            publishPath = publishPath,
            fromPage = route.fromPage,
            fromChatId = route.chatId,
            fromSegmentIds = route.fromSegmentIds,
        )
    }
    params.closeSheet = {
        PublishTracker.publishPicturePopClick(
            publishPath = publishPath,
            fromPage = route.fromPage,
            fromChatId = route.chatId,
            fromSegmentIds = route.fromSegmentIds,
            label = "取消",
        )
    }
    // Preview routes are pushed onto the given navController through safeNavigate, the same way
    // navigateCommunityWeb opens its route.
    params.previewImage = { previewRoute -> previewImage(navController, previewRoute) }
}
