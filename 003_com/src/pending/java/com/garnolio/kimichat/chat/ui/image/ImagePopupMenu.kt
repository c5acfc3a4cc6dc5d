/*
 * Shows a horizontal popup menu of image actions while the expanded state is true. Each item's
 * click records a tracker event and then emits a ChatEvents message on ChatViewModel.chatEventBus,
 * so whichever component collects that bus does the real editing, asking or sharing. The Ask and
 * Share actions first write fields on the passed MediaResult, so the receiver gets those values on
 * the emitted object. The item list is rebuilt on every recomposition while the menu is open.
 */
package com.garnolio.kimichat.chat.ui.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonSkippableComposable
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
@NonSkippableComposable
fun ImagePopupMenu(
    expanded: MutableState<Boolean>,
    position: Offset,
    enterFrom: String? = "",
    image: MediaResult,
    showImages: List<MediaResult>,
    loadedImage: Image? = null,
) {
    // When this is false nothing is composed, so the menu, its items and their string lookups only
    // exist while it is true.
    if (expanded.value) {
        // Items are added in a fixed order: Edit, then Ask, then Share. On desktop Edit is
        // skipped, leaving only two items.
        val options =
            buildList {
                if (!isDesktop()) {
                    add(
                        KimiMenuItem(
                            icon = Res.drawable.icon_edit,
                            text = stringResource(Res.string.edit),
                            onClick = {
                                KimiVTracker.clickPicEdit(enterFrom)
                                val enterFromImpl = enterFrom.takeUnless { it.isNullOrEmpty() } ?: "chat_detail"
                                val imageBundle =
                                    ImageBundle(
                                        showImages = showImages,
                                        image = image,
                                        enterFrom = enterFromImpl,
                                        pageType = "pic_tap_chat",
                                        from = "ImagePopupMenu",
                                    )
                                KimiEventBusCore.emit(
                                    ChatViewModel.chatEventBus,
                                    ChatEvents.PreviewImage(imageBundle, position, true),
                                )
                            },
                        ),
                    )
                }
                add(
                    KimiMenuItem(
                        icon = Res.drawable.icon_ask,
                        text = stringResource(Res.string.ask),
                        onClick = {
                            image.enterFrom = enterFrom
                            KimiVTracker.clickPicAsk(enterFrom, image.id, image.id)
                            KimiEventBusCore.emit(
                                ChatViewModel.chatEventBus,
                                ChatEvents.AskKimi(ChatEvents.AskKimi.StartAsk(image)),
                            )
                        },
                    ),
                )
                add(
                    KimiMenuItem(
                        icon = Res.drawable.share_a,
                        text = stringResource(Res.string.share),
                        onClick = {
                            image.loadedImage = loadedImage
                            KimiVTracker.clickPicShareOption(enterFrom)
                            KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.ShareImage(image))
                        },
                    ),
                )
            }
        HorizontalPopupMenu(
            expanded = expanded,
            options = options,
            offset = IntOffset(-UIUtils2.dpToPx(0.dp).toInt(), 0),
            fgColor = KimiComposeTheme.colors.labelsPrimary,
            bgColor =
                if (KimiThemeManager.isDarkTheme()) {
                    KimiComposeTheme.colors.bgTertiary
                } else {
                    KimiComposeTheme.colors.surfaceBgGray3DBubble
                },
        )
    }
}
