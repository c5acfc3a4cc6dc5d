/*
 * Adds one lazy-list item that renders the expanded body of a moment on its detail screen. It
 * picks a layout by content type: an image grid, an external-link card, a chat transcript, or an
 * empty spacer. All data comes from the detail model's moment state. Image clicks log a tracking
 * event and then navigate with the screen's nav controller, and preview actions are handed to
 * onBottomActionClick. Chat continue taps call gotoChat with a click type that tells the item tap
 * apart from the button tap.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.MomentType
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.computeRatio
import com.garnolio.kimichat.community.data.CommunityChat.Companion.ChatClickType
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.onBottomActionClick
import com.garnolio.kimichat.community.parse.parseChatInfo
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.common.ImageInfo
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentChat
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentImages
import com.garnolio.kimichat.community.ui.common.widget.KimiMomentLinks
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.route.safeNavigate
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_detail_chat_more
import kimi.shared.generated.resources.continue_chat
import org.jetbrains.compose.resources.stringResource

fun LazyListScope.listItemMomentExpand(
    uiState: MomentDetailUIState,
    model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    gotoChat: (ChatClickType) -> Unit,
) {
    // The key is the feed id with "-expand" appended, so it differs from any key that is the bare
    // feed id. The feed type is passed as the content type, so the lazy list only reuses this
    // composition for items with the same feed type.
    item(model.momentState.feedId + "-expand", model.momentState.feedType) {
        when (model.momentState.moment.content.type) {
            MomentType.MOMENT_TYPE_IMAGE -> {
                val momentInfo = model.momentState.moment
                // The image view list is rebuilt only when the moment value changes, not on every
                // recomposition. A null media or image list gives an empty list through orEmpty.
                val imageViewList = remember(momentInfo) {
                    // This is true only when the image list exists and has exactly one entry. Both
                    // a null list and an empty list give false.
                    val isSolo = model.momentState.moment.content.media?.images?.let { it.size == 1 } == true

                    model.momentState.moment.content.media?.images?.map { imageInfo ->
                        val enableThumbnail = imageInfo.thumbnailExtra.width > 0 && imageInfo.thumbnailExtra.height > 0
                        // Thumbnail dimensions are used only when both are positive. Otherwise
                        // width and height both fall back to the original extra dimensions, so a
                        // 0x300 thumbnail uses the extra size.
                        val width = if (enableThumbnail) {
                            imageInfo.thumbnailExtra.width.toFloat()
                        } else {
                            imageInfo.extra.width.toFloat()
                        }
                        val height = if (enableThumbnail) {
                            imageInfo.thumbnailExtra.height.toFloat()
                        } else {
                            imageInfo.extra.height.toFloat()
                        }
                        // previewRatio is always computed with the last flag set to true.
                        // detailRatio is null for a single image, and for several images it is
                        // computed with isSolo, which is false on that path.
                        ImageInfo(
                            fileId = imageInfo.fileId,
                            thumbnailUrl = imageInfo.thumbnailUrl,
                            originUrl = imageInfo.originUrl,
                            downloadUrl = imageInfo.downloadUrl,
                            originWidth = width,
                            originHeight = height,
                            previewRatio = computeRatio(
                                width,
                                height,
                                1f,
                                true,
                            ),
                            detailRatio = if (isSolo) {
                                null
                            } else {
                                computeRatio(
                                    width,
                                    height,
                                    1f,
                                    isSolo,
                                )
                            },
                            isPureImage = isSolo,
                            isFolder = false,
                            imagePage = "moment-detail",
                        )
                    }
                }.orEmpty()
                // Each non-fallback branch puts the same 12dp gap above its content.
                Spacer(modifier = Modifier.height(12.dp))
                // Both callbacks are remembered on model and uiState, so they are recreated
                // whenever either changes and never hold a stale moment or nav controller.
                KimiMomentImages(
                    images = imageViewList,
                    sources = true,
                    onItemClick = remember(model, uiState) {
                        { imageId, route ->
                            val extraJson = KimiJsonObject().apply {
                                // The extra JSON carries the moment id and the numeric value of
                                // the proto enum for the content type. The event object carries
                                // only the clicked image's file id.
                                putString("moment_id", model.momentState.feedId)
                                putInt("moment_type", model.momentState.moment.content.type.number)
                            }.toString()
                            val json = KimiJsonObject().apply {
                                putString("image_file_id", imageId)
                            }
                            CommunityTracker.trackCommon(
                                elementType = "image",
                                event = "click",
                                eventName = "moment_detail_image_click",
                                page = "moment_detail",
                                extraJson = extraJson,
                                eventObj = json,
                                momentState = model.momentState,
                            )
                            // Navigation runs after the tracking call and goes to the route that
                            // KimiMomentImages supplies for the clicked image.
                            uiState.navController.safeNavigate(route)
                        }
                    },
                    onPreviewAction = remember(model, uiState) {
                        { action, previewState ->
                            onBottomActionClick(
                                model.momentState,
                                action,
                                previewState.selectItem,
                                uiState.navController,
                            )
                        }
                    },
                )
            }

            MomentType.MOMENT_TYPE_EXTERNAL_LINK -> {
                Spacer(modifier = Modifier.height(12.dp))
                // Title, description and cover thumbnail each fall back to an empty string when
                // externalLink or the field itself is null.
                KimiMomentLinks(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    title = model.momentState.moment.content.externalLink?.title.orEmpty(),
                    content = model.momentState.moment.content.externalLink?.description.orEmpty(),
                    image = model.momentState.moment.content.externalLink?.coverImage?.thumbnailUrl.orEmpty(),
                )
            }

            MomentType.MOMENT_TYPE_CHAT -> {
                Spacer(modifier = Modifier.height(12.dp))
                // The raw message is parsed on every composition of this item, because the call is
                // not remembered.
                val chatMessages = parseChatInfo(model.momentState.moment.content.chatInfo.rawMessage)
                val itemTotal = chatMessages.total
                // Every parsed message is copied with isRetained set to true. Null items give an
                // empty list.
                val items = chatMessages.items?.map { it.copy(isRetained = true) }.orEmpty()
                // Both continue callbacks are remembered on gotoChat and differ only in the
                // ChatClickType they pass.
                KimiMomentChat(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    continueText = if (items.size < itemTotal) {
                        // The "more" label is shown when fewer messages were parsed than the
                        // reported total, for example 5 items out of 12.
                        stringResource(Res.string.community_detail_chat_more)
                    } else {
                        // The continue label is shown when the item count reaches or exceeds the
                        // total, for example 12 of 12, or any count when the total is 0.
                        stringResource(Res.string.continue_chat)
                    },
                    showContinueButton = true,
                    isChatDeleted = model.momentState.moment.content.chatInfo?.isDeleted == true,
                    chatMessages = items,
                    chatModel = ChatModel(),
                    eventPage = "MomentDetailListItemExpand",
                    onContinueItem = remember(gotoChat) {
                        { gotoChat(ChatClickType.ChatContinueItem) }
                    },
                    onContinueButton = remember(gotoChat) {
                        { gotoChat(ChatClickType.ChatContinueButton) }
                    },
                )
            }

            else -> {
                // Any other moment type, including an unrecognized one, emits a zero-size spacer,
                // so the item still has content.
                Spacer(modifier = Modifier)
            }
        }
    }
}
