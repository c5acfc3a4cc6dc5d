/*
 * Shows a chat block's resource link either as an image thumbnail or as a file card, choosing by
 * the extension taken from the link's title. Image links render as a cropped tile that opens the
 * image preview route with that single URL. Other links render through OkcFiles with an icon for
 * the extension, the title and a size label, and a click raises a PreviewAttachment event. That
 * event carries a File assembled from the link's title, extension, size and download URL.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.file.v1.ProcessStatus
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.chat.ui.block.okc.OkcFiles
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.route.navigationToImagePreview
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_preview_file

@Composable
fun ResourceLinkBlock(model: ChatModel, block: Block) {
    val onChatEvent = LocalOnChatEvent.current
    val resourceLink = block.resourceLink
    // Takes the text after the last dot, so "report.pdf" gives "pdf". A title with no dot gives
    // the whole title back as the extension.
    val extension = resourceLink.title.substringAfterLast(".")
    val isImgFile = CommonFileUtils.isImageExtension(extension)
    val navController = LocalNavHostController.current
    // Caps the block at two thirds of the window width and never more than 400dp. A 480dp window
    // gives 320dp, while a 900dp window gives 600dp, which is capped to 400dp.
    Box(modifier = Modifier.widthIn(max = (getKimiWindowSize().widthDp * 2f / 3).coerceAtMost(400.dp)), contentAlignment = Alignment.TopStart) {
        if (isImgFile) {
            // The image fills the capped width at a 4:3 ratio and is cropped to fit. The fill
            // colour painted behind it shows through until the image loads.
            AsyncImage(
                model = resourceLink.downloadUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(4 / 3f)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.separatorsS1,
                        RoundedCornerShape(8.dp)
                    )
                    .background(KimiComposeTheme.colors.fillsF1)
                    .noRippleClickable {
                        // The preview receives a one-element list of URLs, so index 0 selects this
                        // image.
                        navController.navigationToImagePreview(listOf(resourceLink.downloadUrl), 0)
                    },
                contentScale = ContentScale.Crop
            )
        } else {
            // The label is keyed on the byte size, so it is recomputed only when that size
            // changes.
            val size = remember(resourceLink.sizeBytes) {
                // A size of zero or less shows the preview-file string in place of a formatted
                // size.
                if (resourceLink.sizeBytes > 0) {
                    CommonFileUtils.getFileDisplaySize(resourceLink.sizeBytes.toLong())
                } else {
                    getStringResource(Res.string.okc_preview_file)
                }
            }
            // The click handler is remembered against the event sink, the link and the extension,
            // so recompositions reuse one lambda until one of those changes.
            OkcFiles(UIUtils2.getFileIconByType(extension),
                resourceLink.title,
                size,
                remember(onChatEvent, resourceLink, extension) {
                    {
                        // The attachment reuses the link's own fields: size goes in as a string
                        // and the download URL as the blob's signed URL. Status is set to success,
                        // and the event is tagged as coming from "chat_detail".
                        onChatEvent(
                            ChatEvents.PreviewAttachment(
                                attachment =
                                    File(
                                        _meta =
                                            FileMeta(
                                                name = resourceLink.title,
                                                ext = extension,
                                                _sizeBytes = resourceLink.sizeBytes.toString()
                                            ),
                                        _blob = FileBlob(
                                            _signUrl = resourceLink.downloadUrl
                                        ),
                                        status = ProcessStatus.PROCESS_STATUS_SUCCESS
                                    ),
                                enterFrom = "chat_detail",
                            )
                        )
                    }
                })
        }
    }
}
