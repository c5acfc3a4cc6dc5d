/*
 * Shows a horizontal popup of image actions while the shared boolean state is true, and turns each
 * choice into an event emitted on the chat event bus. The item list is rebuilt on every
 * recomposition in a fixed order: ask, then edit (only off desktop), then share. Each click lambda
 * is remembered against the inputs it reads, so it is reused until one of them changes. The ask
 * and share handlers first write a field onto the passed MediaResult and then emit it, so the
 * event carries that value on the same object.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.Image
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.ask
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.icon_edit
import kimi.shared.generated.resources.message_footer_search_source
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImagePopupMenu(openPopupMenu: MutableState<Boolean>,
                   position: Offset,
                   enterFrom: String = "",
                   image: MediaResult,
                   imageList: List<MediaResult>,
                   loadedImage: Image? = null,
                   source: String = "") {
    // When the state is false nothing is composed. The same MutableState is passed to
    // HorizontalPopupMenu as its popup state.
    if (openPopupMenu.value) {
        val menuItems = ArrayList<KimiMenuItem>()
        // The label depends on source. "user" gets the search-source string, and any other value,
        // including the empty default, gets "ask". The same test sets the boolean passed to
        // AppendMediaInfo.
        menuItems.add(
            KimiMenuItem(
                Res.drawable.addconversation,
                stringResource(if (source != "user") Res.string.ask else Res.string.message_footer_search_source),
                onClick = remember(image, enterFrom, source) {
                    {
                        // This mutates the caller's MediaResult, so the entry point stays on that
                        // object after the event is sent.
                        image.enterFrom = enterFrom
                        KimiEventBusCore.emit(
                            ChatViewModel.chatEventBus,
                            ChatEvents.AppendMediaInfo(image, source != "user")
                        )
                    }
                }
            )
        )
        // Edit is only added when isDesktop() is false, so desktop menus have two items.
        if (!isDesktop()) {
            menuItems.add(
                KimiMenuItem(
                    Res.drawable.icon_edit,
                    stringResource(Res.string.edit),
                    onClick = remember(enterFrom, imageList, image) {
                        {
                            KimiVTracker.clickPicEdit(enterFrom)
                            // An empty enterFrom falls back to "chat_detail" for the bundle only.
                            // The tracker call above still receives the raw value, so "" is
                            // tracked while "chat_detail" is sent.
                            val editFrom = if (enterFrom.isEmpty()) "chat_detail" else enterFrom
                            val imageBundle = ImageBundle(
                                items = imageList,
                                selectItem = image,
                                enterFrom = editFrom,
                                enterMethod = "pic_tap_chat"
                            )
                            // The preview event carries the whole list with the tapped image as
                            // selectItem, and autoEditing is set to true.
                            KimiEventBusCore.emit(
                                ChatViewModel.chatEventBus,
                                ChatEvents.PreviewImage(imageBundle, autoEditing = true)
                            )
                        }
                    }
                )
            )
        }
        menuItems.add(
            KimiMenuItem(
                Res.drawable.share_a,
                stringResource(Res.string.share),
                onClick = remember(image, loadedImage, enterFrom) {
                    {
                        // The loaded image may be null; it is attached to the MediaResult so
                        // ShareImage carries it.
                        image.loadedImage = loadedImage
                        KimiVTracker.clickPicShareOption(enterFrom)
                        KimiEventBusCore.emit(
                            ChatViewModel.chatEventBus,
                            ChatEvents.ShareImage(image)
                        )
                    }
                }
            )
        )
        // The background follows the theme manager's dark flag: bgTertiary when dark,
        // surfaceBgGray3DBubble otherwise.
        HorizontalPopupMenu(
            popup = openPopupMenu,
            menuItems = menuItems,
            offset = IntOffset(-UIUtils2.dpToPx(0.dp).toInt(), 0),
            iconTintColor = KimiComposeTheme.colors.labelsPrimary,
            background =
                if (KimiThemeManager.isDarkTheme()) KimiComposeTheme.colors.bgTertiary
                else KimiComposeTheme.colors.surfaceBgGray3DBubble,
        )
    }
}
