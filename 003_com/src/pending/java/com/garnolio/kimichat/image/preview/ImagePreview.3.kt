/*
 * Draws the overlay controls on top of an image preview and routes each action back into the file
 * view model. The top and bottom bars fade in and out together, driven by the model's
 * hideImagePreviewBottomBar flag. A horizontal menu is built from previewState.bottomAction and
 * shown while showState is true. Most of its items close the menu through a shared callback that
 * also clears that flag. A completed edit stores the returned URL in local state, which opens a
 * vertical menu for saving, asking about or sharing the edited image.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.ui.LocalOnChatEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.ask
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.kimi_to
import kimi.shared.generated.resources.link
import kimi.shared.generated.resources.menu_detail
import kimi.shared.generated.resources.save
import kimi.shared.generated.resources.share
import kimi.shared.generated.resources.share_a
import org.jetbrains.compose.resources.stringResource
import kotlin.text.trim

// Decoration layer over the image preview: top and bottom bars, the horizontal
// action menu and the vertical menu shown after an image has been edited.
@Composable
fun BoxScope.ImagePreviewDecor(
    viewModel: ChatFileViewModel,
    pagerState: PagerState,
    showState: MutableState<Boolean>,
    previewDtoList: SnapshotStateList<MediaResult>,
    onClose: () -> Unit,
) {
    // Holds the URL returned by an edit. BottomVerticalMenu is shown only while this is non-empty,
    // so it starts hidden and opens once onEditResult writes a URL.
    val editImageUrl = remember { KimiMutableState("") }
    val onChatEvent = LocalOnChatEvent.current
    val chatModel = viewModel.fileModel
    val previewState = chatModel.imagePreviewState
    // Records the click, then hands the currently selected item to onEventEdit with a fixed
    // enterFrom. The resulting URL lands in editImageUrl, which reveals the vertical menu.
    val edit: () -> Unit = {
        KimiVTracker.clickPicEdit()
        onEventEdit(
            chatModel = chatModel,
            selectItem = previewState.selectItem,
            enterFrom = "msh_pic_pre_page_general",
            onEditResult = { url: String ->
                editImageUrl.value = url
                Unit
            },
        )
        Unit
    }
    // Opens the model's share panel for whichever item is selected at click time, not at
    // composition time.
    val share: () -> Unit = {
        KimiVTracker.clickPicShareOption()
        chatModel.showImgSharePanel(previewState.selectItem)
        Unit
    }
    val hideBottomBar = chatModel.hideImagePreviewBottomBar
    // zIndex(1f) draws the bars above siblings in this BoxScope that keep the default zIndex of 0.
    AnimatedVisibility(
        visible = !hideBottomBar,
        modifier = Modifier.zIndex(1f),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            val showTopTitle = chatModel.imagePreviewState.showTitle
            if (!showTopTitle) {
                // The top bar is drawn only when the preview state's showTitle is false.
                ImagePreviewDecorTopBar(close = onClose, pagerState = pagerState)
            }
            // Receives both the inner Box scope and the outer ImagePreviewDecor scope. onClose is
            // passed in as downloadSource.
            ImagePreviewDecorBottomBar(
                scope = this,
                previewState = previewState,
                chatModel = chatModel,
                edit = edit,
                share = share,
                onMessagesPreviewDecoration = this@ImagePreviewDecor,
                eventHandler = onChatEvent,
                downloadSource = onClose,
                imagePreviewViewModel = viewModel,
            )
        }
    }
    // Remembered per showState and chatModel, so recompositions reuse one lambda. It hides the
    // horizontal menu and brings the bars back by clearing hideImagePreviewBottomBar.
    val finishMenuActionCallback: () -> Unit = remember(showState, chatModel) {
        {
            showState.value = false
            chatModel.hideImagePreviewBottomBar = false
        }
    }
    // mapNotNull drops any action that falls to the else branch. For example, four actions of
    // which one is unmatched give three items. The menu's show check below still tests
    // bottomAction, not this list.
    val items = previewState.bottomAction.mapNotNull { action ->
        when (action) {
            // Edit closes the menu before starting the edit, while Share, Detail and Save run
            // their action first and close afterwards.
            PreviewBottomAction.EDIT -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.edit),
                    icon = Res.drawable.edit,
                    onClick = {
                        finishMenuActionCallback.invoke()
                        edit.invoke()
                    },
                )
            }

            PreviewBottomAction.SHARE -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.share),
                    icon = Res.drawable.share_a,
                    onClick = {
                        share.invoke()
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            PreviewBottomAction.ASK -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.ask),
                    icon = Res.drawable.addconversation,
                    onClick = {
                        finishMenuActionCallback.invoke()
                        onMessagePreviewAsk(
                            state = previewState,
                            scope = this@ImagePreviewDecor,
                            eventHandler = onChatEvent,
                        )
                    },
                )
            }

            PreviewBottomAction.DETAIL -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.menu_detail),
                    icon = Res.drawable.link,
                    onClick = {
                        previewState.onBottomActionClick.invoke(action, previewState)
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            // This item logs a tracker event and forwards the action to onBottomActionClick. It
            // then closes the whole preview via onClose instead of finishMenuActionCallback, so
            // showState and the bar flag are left untouched.
            PreviewBottomAction.COMMUNITY_ASK -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.kimi_to).trim(),
                    icon = Res.drawable.addconversation,
                    onClick = {
                        CommunityTracker.picPreviewButtonClick(
                            enterFrom = previewState.enterFrom,
                            buttonName = "kimi\u4e00\u4e0b",
                            clickType = "list",
                        )
                        previewState.onBottomActionClick.invoke(action, previewState)
                        onClose.invoke()
                    },
                )
            }

            // Saves through the view model with two empty string arguments. The save result is
            // forwarded to hideActionBarCallback only when that callback is set.
            PreviewBottomAction.SAVE -> {
                PreviewBottomItem(
                    text = stringResource(Res.string.save),
                    icon = Res.drawable.download,
                    onClick = {
                        onSaveImage(
                            viewModel,
                            { previewState.hideActionBarCallback?.invoke(it) },
                            "",
                            "",
                        )
                        finishMenuActionCallback.invoke()
                    },
                )
            }

            else -> {
                null
            }
        }
    }
    BottomHorizontalMenu(
        show = showState.value && previewState.bottomAction.isNotEmpty(),
        items = items,
        onDismiss = finishMenuActionCallback,
    )
    // A false result clears picEditInfo on every item in previewDtoList. A true result changes
    // nothing.
    val vMenuItemSelected: (Boolean) -> Unit = { isSuc ->
        if (!isSuc) {
            previewDtoList.forEach { it.picEditInfo = null }
        }
        Unit
    }
    // saveImage is remembered per viewModel and vMenuItemSelected. It reads editImageUrl at click
    // time, so it always saves the latest edited URL.
    BottomVerticalMenu(
        show = editImageUrl.value.isNotEmpty(),
        saveImage =
            remember(viewModel, vMenuItemSelected) {
                {
                    KimiVTracker.clickPicSaveOption("msh_pic_edit_page", "pic")
                    onSaveImage(viewModel, vMenuItemSelected, editImageUrl.value, "")
                }
            },
        askImage = {
            onMessagePreviewAsk(
                state = previewState,
                scope = this@ImagePreviewDecor,
                eventHandler = onChatEvent,
            )
        },
        submitPic = share,
        onItemSelected = vMenuItemSelected,
    )
    // Keyed on autoEdit, so the effect restarts whenever the flag changes. An edit starts only
    // when the flag is true, and it takes enterFrom from the preview state rather than the fixed
    // value used by the edit button.
    LaunchedEffect(chatModel.imagePreviewState.autoEdit) {
        if (chatModel.imagePreviewState.autoEdit) {
            onEventEdit(
                chatModel = chatModel,
                selectItem = chatModel.imagePreviewState.selectItem,
                enterFrom = chatModel.imagePreviewState.enterFrom,
                onEditResult = { url -> editImageUrl.value = url },
            )
        }
    }
}
