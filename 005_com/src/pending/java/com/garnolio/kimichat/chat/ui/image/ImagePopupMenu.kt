/*
 * Shows a horizontal popup menu of actions for one chat image, composed only while the shared
 * openPopupMenu state is true. Each item's click first logs a KimiVTracker event, then emits a
 * ChatEvents message on ChatViewModel.chatEventBus, leaving the actual editing, asking or sharing
 * to whoever listens on that bus.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.Image
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.menu.HorizontalPopupMenu
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ask
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.icon_ask
import kimi.shared.generated.resources.icon_edit
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.stringResource

@Composable
fun ImagePopupMenu(
    openPopupMenu: MutableState<Boolean>,
    position: Offset,
    enterFrom: String? = "",
    image: MediaResult,
    imageList: List<MediaResult>,
    loadedImage: Image? = null,

) {
    // Returning early skips building the items, so stringResource lookups and item creation happen
    // only while the menu is open.
    if (!openPopupMenu.value) {
        return
    }
    val stringList = mutableListOf<KimiMenuItem>()
    // Edit goes first and only off desktop, so desktop menus hold just ask and share.
    if (!isDesktop()) {
        // enterFrom falls back to "chat_detail" when null or empty; the default "" therefore
        // yields "chat_detail", while the tracker still gets the raw value.
        stringList.add(KimiMenuItem(
            iconResource = Res.drawable.icon_edit,
            text = stringResource(Res.string.edit),
            onClicked = {
                KimiVTracker.clickPicEdit(enterFrom)
                KimiEventBusCore.emit(ChatViewModel.chatEventBus,
                    ChatEvents.PreviewImage(
                        ImageBundle(
                            imageList = imageList,
                            curImage = image,
                            enterFrom = enterFrom.takeIf { !it.isNullOrEmpty() } ?: "chat_detail",
                            showArea = "pic_tap_chat",
                            from_chat = "ImagePopupMenu"
                        ), editingImage = true
                    )
                )
            }
        ))
    }
    // Ask writes enterFrom onto the shared MediaResult before emitting, so listeners read it from
    // the image itself; image.id fills both tracker id arguments.
    stringList.add(
        KimiMenuItem(
            iconResource = Res.drawable.icon_ask,
            text = stringResource(Res.string.ask),
            onClicked = {
                image.enterFrom = enterFrom
                KimiVTracker.clickPicAsk(enterFrom, image.id, image.id)
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.AskKimi(ChatEvents.AskKimi.StartAsk(image)))
            }
        )
    )
    // Share copies loadedImage onto the image at click time, so the null default overwrites any
    // value set earlier.
    stringList.add(
        KimiMenuItem(
            iconResource = Res.drawable.share_a,
            text = stringResource(Res.string.share),
            onClicked = {
                image.loadedImage = loadedImage
                KimiVTracker.clickPicShareOption(enterFrom)
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.ShareImage(image))
            }
        )
    )

    // x is the negated pixel value of 0.dp, and y stays 0; this IntOffset is what
    // HorizontalPopupMenu receives as its position.
    val x = -UIUtils2.dpToPx(0.dp).toInt()
    val y = 0
    val offsetNew = IntOffset(x, y)
    // Item backgrounds follow the theme: bgTertiary when dark, surfaceBgGray3DBubble otherwise.
    HorizontalPopupMenu(openPopupMenu, stringList,
        position = offsetNew,
        textColor = KimiComposeTheme.colors.labelsPrimary,
        itemBgColor = if (KimiThemeManager.isDarkTheme()) {
            KimiComposeTheme.colors.bgTertiary
        } else {
            KimiComposeTheme.colors.surfaceBgGray3DBubble
        },
    )
}
