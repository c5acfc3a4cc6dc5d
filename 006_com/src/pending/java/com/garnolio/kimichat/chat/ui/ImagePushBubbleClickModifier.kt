/*
 * Builds the clickable modifier for the screenshot-push image bubble. A click shows a toast when
 * 20 or more upload files are already held; otherwise it resets the insert-image state, logs the
 * push click, hides the keyboard and emits EditPreviewImage for the last inserted image. The same
 * body runs through singleClickAction or directly, depending on singleClick, draws no click
 * indication and does nothing while enabled is false.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.singleClickAction

/**
 * lastInsertImageUriState is read inside the click lambda, so the URI used is the one current at
 * click time, not when the modifier was built.
 */
internal class ImagePushBubbleClickModifier(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val model: ChatModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val onEvent: (ChatEvents) -> Unit,
    private val lastInsertImageUriState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source across recompositions, which works because invoke
        // is composable.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = {
                if (singleClick) {
                    singleClickAction {
                        // The check is >= 20, so with exactly 20 files the click only shows the
                        // toast; with 19 it proceeds.
                        if (model.uploadFiles.size >= 20) {
                            showToast("最多只能选择 20 张图片")
                        } else {
                            // Cleared before tracking and the preview event; this is the same
                            // reset resetInsertImageAfterDelay performs after ten seconds.
                            model.resetInsertImageState()
                            KimiVTracker.screenshotPushClick(
                                from = "chat_detail",
                                pageId = model.defaultKimiPlusInfo.value.id,
                                pageName = model.defaultKimiPlusInfo.value.name,
                                tagId = model.getKimiPlusTagId(),
                            )
                            // With a null controller the hide step is skipped.
                            keyboardController?.hide()
                            val mediaResult = MediaResult(
                                lastInsertImageUriState.value,
                                "",
                                "",
                                "",
                                "image/*",
                                0L,
                                "KIMI${System.currentTimeMillis()}.jpeg",
                                "msh_screenshot_push",
                            )
                            // The single MediaResult is both the only list entry and the current
                            // item.
                            val imageBundle = ImageBundle(
                                resultLs = listOf(mediaResult),
                                mediaResult = mediaResult,
                                showControlFrom = "chat_detail",
                                sendFrom = "msh_screenshot_push_click",
                            )
                            onEvent(
                                ChatEvents.EditPreviewImage(
                                    imageBundle = imageBundle,
                                    isFromSheet = false,
                                    showControlFrom = "chat_detail",
                                    sendFrom = "msh_screenshot_push_click",
                                )
                            )
                        }
                    }
                } else {
                    // Mirrors the singleClick branch step for step without singleClickAction; a
                    // change to one branch must be copied to the other.
                    if (model.uploadFiles.size >= 20) {
                        showToast("最多只能选择 20 张图片")
                    } else {
                        model.resetInsertImageState()
                        KimiVTracker.screenshotPushClick(
                            from = "chat_detail",
                            pageId = model.defaultKimiPlusInfo.value.id,
                            pageName = model.defaultKimiPlusInfo.value.name,
                            tagId = model.getKimiPlusTagId(),
                        )
                        keyboardController?.hide()
                        val mediaResult = MediaResult(
                            lastInsertImageUriState.value,
                            "",
                            "",
                            "",
                            "image/*",
                            0L,
                            "KIMI${System.currentTimeMillis()}.jpeg",
                            "msh_screenshot_push",
                        )
                        val imageBundle = ImageBundle(
                            resultLs = listOf(mediaResult),
                            mediaResult = mediaResult,
                            showControlFrom = "chat_detail",
                            sendFrom = "msh_screenshot_push_click",
                        )
                        onEvent(
                            ChatEvents.EditPreviewImage(
                                imageBundle = imageBundle,
                                isFromSheet = false,
                                showControlFrom = "chat_detail",
                                sendFrom = "msh_screenshot_push_click",
                            )
                        )
                    }
                }
            }
        )
    }
}
