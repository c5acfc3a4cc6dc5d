/*
 * Shows a tool block's contents in a scrollable, copyable column: text entries appear in a code
 * font, and image or resource-link entries appear as full-width images. The copy action copies the
 * joined text of the block. Tapping an image stores an ImagePreviewState in the shared
 * imagePreviewStateList under a fresh random id, then navigates to a preview route that carries
 * only that id and the URL. The preview's bottom actions depend on whether the tapped image has a
 * source site URL.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil3.compose.AsyncImage
import com.composeunstyled.Text
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.okcomputer.ScrollableCopyArea
import com.garnolio.kimichat.chat.ui.okcomputer.detail.model.ImageUiItem
import com.garnolio.kimichat.chat.ui.okcomputer.detail.model.getImageContent
import com.garnolio.kimichat.chat.ui.okcomputer.detail.model.getImageContents
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success

@Composable
fun ToolContentsDefaultUI(
    modifier: Modifier = Modifier,
    block: ToolBlock,
    title: String = "",
) {
    // Copyable text: all non-blank text contents joined by newlines
    val text = remember(block) {
        block.contents
            .filter { !it.text.isNullOrBlank() }
            .joinToString("\n") { it.text }
    }

    val contents = block.contents
    // Image items for the whole block are computed once per contents list, so every image's
    // preview can offer all of the block's images.
    val imageItems = remember(contents) {
        block.getImageContents()
    }

    // Copying is enabled only when at least one text entry is non-blank; a block holding only
    // images gives an empty string and a disabled copy button.
    val hasCopy = text.isNotEmpty()

    ScrollableCopyArea(
        modifier = modifier,
        title = title,
        copyEnable = hasCopy,
        onCopyClick = remember(text) {
            {
                copyToClipboard(text)
                showToast(Res.string.copy_success)
            }
        },
    ) {
        val navController = LocalNavHostController.current

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            for (item in block.contents) {
                // Images and resource links both resolve through getImageContent, and a null or
                // empty URL renders nothing. An entry is shown as text only when it has neither an
                // image nor a resource link.
                if (item.hasImage || item.hasResourceLink) {
                    val imageUrl = item.getImageContent()?.imageUrl
                    if (!imageUrl.isNullOrEmpty()) {
                        ImageContent(
                            imageUrl = imageUrl,
                            sourceSiteUrl = if (item.hasImage) item.image.sourceSiteUrl else "",
                            imageItems = imageItems,
                            navController = navController
                        )
                    }
                } else if (item.hasText) {
                    Text(
                        text = item.text,
                        style = KimiComposeTheme.typography.uiT2,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        fontFamily = codeSpanFontFamily()
                    )
                }
            }
        }
    }
}

@Composable
private fun ImageContent(
    imageUrl: String,
    sourceSiteUrl: String,
    imageItems: List<ImageUiItem>,
    navController: NavHostController,
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .kimiClick(onClick = remember(imageItems, imageUrl, navController, sourceSiteUrl) {
                {
                    showImagePreview(
                        imageUrl = imageUrl,
                        sourceSiteUrl = sourceSiteUrl,
                        mediaItems = imageItems.map { MediaResult.fromImageUrl(it.imageUrl) },
                        imageItems = imageItems,
                        navController = navController
                    )
                }
            }),
        contentScale = ContentScale.FillWidth
    )
}

private fun getBottomActions(sourceSiteUrl: String): List<PreviewBottomAction> {
    // For example, an image with a non-empty source site URL offers only DETAIL, while one with an
    // empty URL offers SHARE and SAVE.
    return if (sourceSiteUrl.isNotEmpty()) {
        listOf(PreviewBottomAction.DETAIL)
    } else {
        listOf(PreviewBottomAction.SHARE, PreviewBottomAction.SAVE)
    }
}

private fun showImagePreview(
    imageUrl: String,
    sourceSiteUrl: String,
    mediaItems: List<MediaResult>,
    imageItems: List<ImageUiItem>,
    navController: NavHostController,
) {
    val selectItem = MediaResult.fromImageUrl(imageUrl)
    val stateId = randomUUID()
    val bottomActions = getBottomActions(sourceSiteUrl)

    // The state must be stored before navigating below, because the preview route receives only
    // stateId and reads the state from this shared map.
    imagePreviewStateList[stateId] = ImagePreviewState(
        show = true,
        items = mediaItems,
        selectItem = selectItem,
        bottomAction = bottomActions,
        onBottomActionClick = { action: PreviewBottomAction, previewState: ImagePreviewState ->
            when (action) {
                PreviewBottomAction.DETAIL -> {
                    ChatTracker.toolImageUrlClick()
                    // The lookup matches the preview's current selection rather than the
                    // originally tapped image. If several items share a URL, the first match wins;
                    // if none matches or it has no source link, nothing happens.
                    val link = imageItems.firstOrNull {
                        it.imageUrl == previewState.selectItem.uri
                    }?.sourceLink
                    if (link != null){
                        navController.safeNavigate(MainPages.KimiCommonWebPageRoute(link))
                    }
                }

                else -> {}
            }
        },
    )

    // The random stateId keeps each preview's state separate in the shared map, even when the same
    // image is opened more than once.
    navController.safeNavigate(ImagePreviewRoute(stateId, imageUrl))
}
