/*
 * Reads an image id from the node, looks up that id's images in the current message zone, and
 * shows at most 20 of them through ImageList. Tapping an image records a tracker event and sends
 * the zone's image list with the tapped image on the event bus.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.Image
import com.garnolio.kimichat.chat.viewmodel.ImageDetailData
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageItem
import com.garnolio.kimichat.markdown2.compose.LocalMarkdownMessageZoneIndex
import com.garnolio.kimichat.markdown2.compose.elements.image.ImageList
import com.garnolio.kimichat.markdown2.parser.INSERT_IMAGE_ID

import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode

@Composable
fun MarkdownInsertImage(s: String, node: ASTNode) {
    val id = node.findChildOfType(INSERT_IMAGE_ID)
    // A node with no id child gives an empty uuid, which is still passed to getImageList.
    val uuid = id?.getTextInNode(s)?.toString() ?: ""
    // Both casts throw if the composition locals hold null or another type.
    val messageItem = LocalMarkdownMessageItem.current as MessageItem
    val zoneIndex = LocalMarkdownMessageZoneIndex.current as Int

    // remember has no keys, so the list is read once and does not change later while this call
    // stays in the composition.
    val lists = remember {
        messageItem.contents.getZone(zoneIndex)?.getImageList(uuid)?.take(20) ?: arrayListOf()
    }

    if (lists.isNotEmpty()) {
        // SideEffect runs after each successful recomposition, so the size is logged each time.
        SideEffect {
            Log.e("MarkdownInsertImage", "lists size: ${lists.size}")
        }
        // For example, a 400dp wide window gives images of 240dp by 148.8dp.
        val imageWidth = kimiWindowSize.widthDp * 0.6f
        val imageHeight = imageWidth * 0.62f
        ImageList(
            messageItem.isStreamingOrCancelingMessage(),
            lists,
            DpSize(imageWidth, imageHeight),
            6.dp,
            6.dp,
            0.dp,
        ) {
            ChatTracker.clickPhotoInText(messageItem)
            // The detail view gets the list from getImageList() with no argument, not the
            // uuid-filtered list capped at 20 that is shown.
            val imageList = messageItem.contents.getZone(zoneIndex)?.getImageList() ?: arrayListOf()
            val imageListActual = imageList.map { Image(it.url, it.description) }
            val imageActual = Image(it.url, it.description)
            val data = ImageDetailData(imageListActual, imageActual)
            KimiEventBusCore.emit(ChatViewModel.imageDetailClick, data)
        }
    }
}
