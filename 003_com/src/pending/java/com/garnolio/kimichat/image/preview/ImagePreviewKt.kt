/*
 * Builds the image preview's bottom action bar and the small handlers behind its actions: asking,
 * saving, opening the edit page and applying an edit. ImagePreviewState supplies the actions to
 * show, the selected item and the click handler. ChatFileModel holds state that these helpers
 * share: hideImagePreviewBottomBar, imagePreviewState and editingImageState. Opening the edit page
 * stores a callback in editingImageState. When an edit ends with a path, that callback passes the
 * path on and hides the bar. The EDIT item clears that flag again before it reopens the page.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFilter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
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

/**
 * Draws one button for each entry in state.bottomAction, in that order, inside a gradient strip
 * pinned to the bottom of the enclosing box; action values with no matching branch produce no
 * button.
 */
@Composable
private fun BoxScope.ImagePreviewDecorBottomBar(
    state: ImagePreviewState,
    model: ChatFileModel,
    openEditPage: () -> Unit,
    onShare: () -> Unit,
    askScope: BoxScope,
    onEvent: (Event) -> Unit,
    closePreview: () -> Unit,
    fileVm: ChatFileViewModel
) {
    // The strip is 194dp tall and fades from transparent at the top to half-opaque black at the
    // bottom; the navigation bar padding keeps the buttons above the system bar, and the buttons
    // sit at the strip's bottom edge.
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(194.dp)
            .background(
                brush = Brush.verticalGradient(
                    0f to Color.Black.copy(alpha = 0f),
                    0.4f to Color.Black.copy(alpha = 0.3f),
                    1f to Color.Black.copy(alpha = 0.5f)
                )
            )
            .navigationBarsPadding()
            .padding(16.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Actions without a branch map to null here and are filtered out below, so every item
        // passed on is non-null.
        PreviewBottomBar(
            state.bottomAction.map { action ->
                when (action) {
                    PreviewBottomAction.EDIT -> {
                        // Only this click handler is remembered, keyed on model and openEditPage,
                        // so it stays the same object across recompositions; the other items build
                        // new lambdas each time.
                        PreviewBottomItem(
                            stringResource(Res.string.edit),
                            Res.drawable.edit,
                            remember(model, openEditPage) {
                                {
                                    // Clears the hidden-bar flag that onEventEditOpenEditImagePage
                                    // sets after a saved edit, so the bar can show again while
                                    // editing.
                                    model.hideImagePreviewBottomBar = false
                                    openEditPage()
                                }
                            })
                    }

                    PreviewBottomAction.ASK -> {
                        PreviewBottomItem(
                            stringResource(Res.string.ask),
                            Res.drawable.addconversation,
                            {
                                // Tags the ask with the general preview page name; the edit page
                                // uses its own name in imagePreviewDecorAskFromEdit.
                                imagePreviewDecorOnAsk(state, askScope, onEvent, "msh_pic_pre_page_general")
                            })
                    }

                    PreviewBottomAction.COMMUNITY_ASK -> {
                        // The label is trimmed because the resource text may carry surrounding
                        // whitespace.
                        PreviewBottomItem(
                            stringResource(Res.string.kimi_to).trim(),
                            Res.drawable.addconversation,
                            {
                                CommunityTracker.picPreviewButtonClick(state.enterFrom, "kimi一下", "icon")
                                // The shared handler receives the action and state before the
                                // preview is closed on the next line.
                                state.onBottomActionClick.invoke(action, state)
                                closePreview()
                            })
                    }

                    PreviewBottomAction.SHARE -> {
                        PreviewBottomItem(
                            stringResource(Res.string.share),
                            Res.drawable.share_a,
                            onShare)
                    }

                    PreviewBottomAction.SAVE -> {
                        PreviewBottomItem(
                            stringResource(Res.string.save),
                            Res.drawable.download,
                            {
                                // Saves from downloadUrl, falling back to uri when downloadUrl is
                                // empty; there is no dialog to close here, so the close callback
                                // does nothing.
                                onSaveImage(fileVm, { }, state.selectItem.downloadUrl.ifEmpty { state.selectItem.uri }, "icon")
                            })
                    }

                    PreviewBottomAction.DETAIL -> {
                        PreviewBottomItem(
                            stringResource(Res.string.menu_detail),
                            Res.drawable.link,
                            {
                                state.onBottomActionClick.invoke(action, state)
                            })
                    }

                    else -> null
                }
            }.fastFilter { it != null }.map { it!! }
        )
    }
}

private fun imagePreviewDecorAskAndClose(
    close: () -> Unit,
    state: ImagePreviewState,
    scope: BoxScope,
    onEvent: (Event) -> Unit
) {
    // The ask is sent before the preview closes, so it reads the state while the preview is still
    // open.
    imagePreviewDecorOnAsk(state, scope, onEvent, "msh_pic_pre_page_general")
    close()
}

private fun imagePreviewDecorSaveFromList(
    viewModel: ChatFileViewModel,
    state: ImagePreviewState,
    close: () -> Unit
) {
    // Saving from the list uses the local uri only, and close runs only through the save result,
    // which calls it on success.
    onSaveImage(viewModel, { close() }, state.selectItem.uri, "list")
}

// Puts the edited image in place of the selected one unless the edit sheet was cancelled.
private fun imagePreviewDecorOnEditFinished(
    list: SnapshotStateList<MediaResult>,
    state: ImagePreviewState,
    editedUri: KimiMutableState<String>,
    model: ChatFileModel,
    cancelled: Boolean
) {
    if (!cancelled) {
        // Looks up the item by equality; if it is no longer in the list, nothing is replaced, but
        // the edited value is still reset below.
        val indexOf = list.indexOf(state.selectItem)
        if (indexOf >= 0) {
            // The copy takes the edited value as its first constructor property and keeps every
            // other field.
            list[indexOf] = state.selectItem.copy(editedUri.value)
            // Points the selection at the new entry so that later equality lookups find the edited
            // item.
            state.selectItem = list[indexOf]
        }
    } else {
        // On cancel, the id for tracking comes from the model's preview state, not the state
        // passed in.
        KimiVTracker.clickEditSheetCancel(id = model.imagePreviewState.selectItem.id)
    }
    // Reset in both branches so a later edit never reuses a stale result.
    editedUri.value = ""
}

private fun imagePreviewDecorAskFromEdit(
    state: ImagePreviewState,
    scope: BoxScope,
    onEvent: (Event) -> Unit,
    edited: Boolean
) {
    imagePreviewDecorOnAsk(state, scope, onEvent, "msh_pic_edit_page", edited)
}

private fun onSaveImageResult(
    closeDialog: (Boolean) -> Unit,
    viewModel: ChatFileViewModel,
    success: Boolean
) {
    // On success the dialog closes with false, and the editing state is replaced with a fresh
    // default; on failure the dialog stays open and only a toast is shown.
    if (success) {
        closeDialog(false)
        showToast("图片保存成功")
        viewModel.fileModel.editingImageState = EditingImageState()
    } else {
        showToast("图片保存失败")
    }
}

private fun onEventEditOpenEditImagePage(
    model: ChatFileModel,
    source: String,
    onEdited: (String) -> Unit,
    result: MediaResult
) {
    // The menu is hidden even when the preview has already closed; in that case the function
    // returns before any tracking or edit state is set.
    model.imagePreviewState = model.imagePreviewState.copy(showMenu = false)
    if (!model.imagePreviewState.show) {
        return
    }
    KimiVTracker.clickEditPic(source, "msh_pic_edit_click", result.id)
    // Stores a new editing session for this result; its callback tracks a done or cancel event,
    // then returns true only when a path arrived.
    model.editingImageState = EditingImageState(true, false, ImageState().apply { image = result }) { path, _, _ ->
        KimiVTracker.enterPreviewPage(
            "msh_pic_edit_page",
            if (path != null) "msh_pic_edit_done" else "msh_pic_edit_cancel",
            result.id,
            result.id,
            result.type
        )
        // A null path means the edit page was left without saving.
        if (path != null) {
            // Passes the new path to the caller, then hides the preview bar.
            onEdited(path)
            model.hideImagePreviewBottomBar = true
            true
        } else {
            false
        }
    }
}
