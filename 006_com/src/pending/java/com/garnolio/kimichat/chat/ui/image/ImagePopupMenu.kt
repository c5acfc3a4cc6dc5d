/*
 * Shows a horizontal popup of actions for an image in a chat message while an expanded flag is
 * set. Each item's click handler makes a tracking call and then emits a ChatEvents value on the
 * shared chat event bus, so the edit, ask and share work happens wherever that bus is collected.
 * On desktop the edit item is left out.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.Image
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ask
import kimi.composeapp.generated.resources.edit
import kimi.composeapp.generated.resources.icon_ask
import kimi.composeapp.generated.resources.icon_edit
import kimi.composeapp.generated.resources.share
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImagePopupMenu(
    expanded: MutableState<Boolean>,
    offsetState: MutableState<Offset>,
    enterFrom:String = "",
    result: MediaResult,
    mediaList: MutableList<MediaResult>,
    loadedImage: Image? = null,
) {
    // The item list is rebuilt on each recomposition while expanded is true, and
    // HorizontalPopupMenu gets the same expanded state it is gated on.
    if (expanded.value) {
        val items = mutableListOf<KimiMenuItem>()
        if (!isDesktop()) {
            items.add(
                KimiMenuItem(
                    image = Res.drawable.icon_edit,
                    title = stringResource(Res.string.edit),
                ) {
                    KimiVTracker.clickPicEdit(enterFrom)
                    // An empty enterFrom falls back to "chat_detail" for the bundle source, though
                    // the tracker call above still gets the empty string.
                    val source = enterFrom.ifEmpty { "chat_detail" }
                    val imageBundle = ImageBundle(
                        mediaList = mediaList,
                        entry = result,
                        source = source,
                        msgId = "pic_tap_chat"
                    )
                    // The offset is read when the item is clicked, not when the menu was built.
                    KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.PreviewImage(imageBundle, offsetState.value, true))
                }
            )
        }
        items.add(
            KimiMenuItem(
                image = Res.drawable.icon_ask,
                title = stringResource(Res.string.ask),
            ) {
                // Ask and share write onto the shared result object before emitting it, so the
                // event handler reads enterFrom and loadedImage from the result itself.
                result.enterFrom = enterFrom
                KimiVTracker.clickPicAsk(enterFrom, result.id, result.id)
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.AskKimi(ChatEvents.AskKimi.StartAsk(result)))
            }
        )
        items.add(
            KimiMenuItem(
                image = Res.drawable.share,
                title = stringResource(Res.string.share),
            ) {
                // A null loadedImage still overwrites any earlier value on result.
                result.loadedImage = loadedImage
                KimiVTracker.clickPicShareOption(enterFrom)
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.ShareImage(result))
            }
        )
        // Items appear in the order added: edit when present, then ask, then share.
        HorizontalPopupMenu(expanded, items, offset = IntOffset(-UIUtils2.dpToPx(0.dp).toInt(), 0))
    }
}
