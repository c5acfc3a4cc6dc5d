/*
 * Supplies the pieces of the community publish screen: an @-mention list panel, a tracking effect
 * for the @ assistant button, a set of small state accessors, the close flow and the top bar.
 * PublishTopBar takes every value needed to close the screen and hands it to its navigation icon,
 * while the title and body field states, the model and the event callback go to its actions.
 * closePublish first clears focus and runs beforeClose. It then picks at most one of three
 * dialogs, or closes at once. The getter and setter pairs each read or write the value of one
 * KimiMutableState or State they are given.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_btn_continue
import kimi.shared.generated.resources.okc_btn_publish_to_community_cancel
import kimi.shared.generated.resources.okc_publish_to_community_cancel_title

/**
 * Adds one lazy item for each entry of list and passes that entry's index to the item content. The
 * count is list.size at the moment the scope is built, so an empty list adds no rows.
 */
private fun atListItems(
    list: SnapshotStateList<*>,
    state: TextFieldState,
    state1: KimiMutableState<Boolean>,
    scope: LazyListScope
) {
    scope.items(list.size) { index ->
        publishLambda28_0_12_2_0_0_0(list, state, state1, this, index)
    }
}

/**
 * Reports a view of the @ assistant button. has_guide is 1 while KimiDataCenter.hasShownAtBotHint
 * is still false, and 0 once it is true. The dispose callback does nothing, so the event is sent
 * only when the effect enters composition.
 */
private fun DisposableEffectScope.atAssistantButtonViewEffect(): DisposableEffectResult {
    val params = KimiJsonObject()
    params.putString("button_name", "@AI\u52a9\u624b")
    // Reports whether the @-bot hint still has to be shown.
    params.putInt("has_guide", if (KimiDataCenter.hasShownAtBotHint.value) 0 else 1)
    PublishTracker.publishAtAssistantButtonView(params)
    return onDispose { }
}

/**
 * An effect with no setup and a dispose step that does nothing.
 */
private fun DisposableEffectScope.emptyEffect(): DisposableEffectResult {
    return onDispose { }
}

@Composable
private fun AnimatedVisibilityScope.AtListPanel(
    state: TextFieldState,
    list: SnapshotStateList<*>,
    state1: KimiMutableState<Boolean>
) {
    // The lambda is remembered with state as its only key, so it is rebuilt only when a different
    // TextFieldState is passed in.
    val content: LazyListScope.() -> Unit = remember(state) {
        { atListItems(list, state, state1, this) }
    }
    // The height is capped at 168.dp, and rows beyond that scroll inside the column. The
    // background and the border use the same top-rounded shape, so their corners line up.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 168.dp)
            .background(
                KimiComposeTheme.colors.bgPrimary,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .border(
                0.5.dp,
                KimiComposeTheme.colors.separatorsS1,
                RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            ),
        content = content
    )
}

internal fun getContentFlag1(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

internal fun setContentFlag1(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getContentIndex(state: KimiMutableState<Int>): Int {
    return state.value
}

internal fun setContentIndex(state: KimiMutableState<Int>, i: Int) {
    state.value = i
}

private fun getContentFlag2(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

private fun setContentFlag2(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Clears the shown flag before asking params to close the sheet.
 */
private fun closeImageSheet(params: PublishImageParams, state: KimiMutableState<Boolean>) {
    setImageSheetShown(state, false)
    params.closeSheet()
}

private fun getPublishFlag1(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

private fun setPublishFlag1(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getImageSheetShown(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

private fun setImageSheetShown(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun getPublishFlag2(state: KimiMutableState<Boolean>): Boolean {
    return state.value
}

private fun setPublishFlag2(state: KimiMutableState<Boolean>, z: Boolean) {
    state.value = z
}

/**
 * Reads the current alpha so the top bar can fade with it.
 */
private fun getTopBarAlpha(state: State<Float>): Float {
    return state.value
}

/**
 * Both prompt checks are called lazily, in order: hasSecondPrompt runs only when hasFirstPrompt
 * returns false. The text check runs only when both return false. The texts are compared with
 * plain string equality, so an edit that restores the original text counts as no change. For
 * example, initialText "" and currentText "a" lead to the discard dialog.
 */
private fun closePublish(
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    beforeClose: () -> Unit,
    hasFirstPrompt: () -> Boolean,
    showDialog: (KimiDialogOptions) -> Unit,
    firstTitle: String,
    firstContent: String,
    firstConfirm: String,
    firstDismiss: String,
    hasSecondPrompt: () -> Boolean,
    secondTitle: String,
    secondContent: String,
    secondConfirm: String,
    secondDismiss: String,
    initialText: String,
    currentText: String,
    close: () -> Unit,
    onDialogConfirm: () -> Unit,
    onDialogDismiss: () -> Unit
) {
    // Focus is released and cleared before beforeClose and before any dialog, so no text field
    // keeps focus while a dialog shows or after the screen closes.
    focusRequester.freeFocus()
    focusManager.safeClearFocus(true)
    beforeClose()
    // Both buttons run their callback and then close the screen, so this dialog never leaves the
    // screen open. The confirm text uses the error color.
    if (hasFirstPrompt()) {
        showDialog(
            KimiDialogOptions(
                title = firstTitle,
                content = firstContent,
                confirm = firstConfirm,
                dismiss = firstDismiss,
                confirmTextColor = DialogColor.TextError,
                onConfirm = {
                    onDialogConfirm()
                    close()
                },
                onDismiss = {
                    onDialogDismiss()
                    close()
                }
            )
        )
    } else if (hasSecondPrompt()) {
        // Reached only when the first prompt does not apply. Only confirming closes the screen
        // here.
        showDialog(
            KimiDialogOptions(
                title = secondTitle,
                content = secondContent,
                confirm = secondConfirm,
                dismiss = secondDismiss,
                confirmTextColor = DialogColor.TextError,
                onConfirm = {
                    onDialogConfirm()
                    close()
                },
                // Dismissing keeps the publish screen open.
                onDismiss = {
                    onDialogDismiss()
                }
            )
        )
    } else if (initialText != currentText) {
        // Unsaved edits: ask before discarding them.
        showDialog(
            KimiDialogOptions(
                title = getStringResource(Res.string.okc_publish_to_community_cancel_title),
                confirm = getStringResource(Res.string.okc_btn_publish_to_community_cancel),
                dismiss = getStringResource(Res.string.okc_btn_continue),
                confirmTextColor = null,
                dismissTextColor = DialogColor.TextBrand,
                onConfirm = {
                    close()
                }
            )
        )
    } else {
        // Reached when neither prompt applies and the text is unchanged, so the screen closes with
        // no dialog.
        close()
    }
}

/**
 * Has no title. The whole bar's opacity follows alphaState. The navigation icon receives every
 * close-related argument, and the actions receive the model, the event callback, both field
 * states, the list and the focus requester.
 */
@Composable
private fun PublishTopBar(
    alphaState: State<Float>,
    focusManager: FocusManager,
    beforeClose: () -> Unit,
    hasFirstPrompt: () -> Boolean,
    showDialog: (KimiDialogOptions) -> Unit,
    firstTitle: String,
    firstContent: String,
    firstConfirm: String,
    firstDismiss: String,
    hasSecondPrompt: () -> Boolean,
    close: () -> Unit,
    onDialogConfirm: () -> Unit,
    onDialogDismiss: () -> Unit,
    secondTitle: String,
    secondContent: String,
    secondConfirm: String,
    secondDismiss: String,
    initialText: String,
    currentText: String,
    focusRequester: FocusRequester,
    model: PublishViewModel.PublishModel,
    onEvent: (Any?) -> Unit,
    titleState: TextFieldState,
    contentState: TextFieldState,
    list: List<*>
) {
    // The container and scrolled container colors are both bgPrimary, so the bar's color does not
    // change when content scrolls under it.
    CenterAlignedTopAppBar(
        title = {},
        modifier = Modifier.alpha(getTopBarAlpha(alphaState)),
        navigationIcon = {
            publishLambda27_0(
                focusManager, beforeClose, hasFirstPrompt, showDialog, firstTitle, firstContent,
                firstConfirm, firstDismiss, hasSecondPrompt, close, onDialogConfirm, onDialogDismiss,
                secondTitle, secondContent, secondConfirm, secondDismiss, initialText, currentText,
                focusRequester
            )
        },
        actions = {
            publishLambda27_1(focusManager, model, onEvent, titleState, contentState, list, focusRequester, this)
        },
        expandedHeight = KimiTopBarHeight(),
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = KimiComposeTheme.colors.bgPrimary,
            scrolledContainerColor = KimiComposeTheme.colors.bgPrimary
        )
    )
}
