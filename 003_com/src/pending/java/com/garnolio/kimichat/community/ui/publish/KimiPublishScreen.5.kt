/*
 * Helpers for a publish screen. A lazy-list title item holds a one-line text field of at most 40
 * characters. A view-model factory builds a PublishViewModel with a session-keyed DraftManager. A
 * close routine clears focus, saves the draft and then closes at once or through one of two
 * confirmation dialogs. Tracking calls report page leaves and views and clicks of the at-assistant
 * item, with the assistant name sent as JSON.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.forEachChange
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.then
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.substring
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.CreationExtras
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.track.PublishTracker
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.KimiTextField2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_content_text_limit

private fun LazyListScope.titleItem(
    modifier: Modifier,
    titleTextFieldState: TextFieldState,
) = item {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Strips line breaks from every inserted or replaced range so the title stays on one line.
        val inputTransformation = remember {
            InputTransformation {
                // Each change gives its range in the new text. A collapsed range inserted nothing,
                // as with a plain deletion, so only ranges that hold new text are rewritten.
                changes.forEachChange { textRange, _ ->
                    if (!textRange.collapsed) {
                        // Pasting "ab\ncd" is replaced in place by "abcd". A newline typed alone
                        // becomes an empty replacement, so it never reaches the field.
                        val replacement = asCharSequence().substring(textRange).replace("\n", "")
                        this.replace(
                            start = textRange.min,
                            end = textRange.max,
                            text = replacement
                        )
                    }
                }
            }
        }
        // Runs after the line-break filter, so length is the proposed text without newlines.
        // Typing a 41st character gives length 41, which shows the toast just before maxLength(40)
        // rejects the change.
        val countTransformation = remember {
            InputTransformation {
                if (length > 40) {
                    showToast(Res.string.publish_content_text_limit)
                }
            }
        }
        // The order of the chain matters: stripping newlines first means they never count toward
        // the 40-character check or the cap.
        KimiTextField2(
            state = titleTextFieldState,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            inputTransformation = inputTransformation
                .then(countTransformation)
                .then(InputTransformation.maxLength(40)),
            textStyle = KdcTextStyles.markdownH2Content.copy(color = KimiComposeTheme.colors.labelsPrimary),
            decorator = object : TextFieldDecorator {
                // Draws only the bare input, with no border, label or placeholder around it.
                @Composable
                override fun Decoration(innerTextField: @Composable () -> Unit) {
                    innerTextField()
                }
            }
        )
    }
}

private fun CreationExtras.createPublishViewModel(
    kimiPublishRoute: MainPages.KimiPublishRoute,
    sessionId: String,
): PublishViewModel {
    // The DraftManager is keyed by sessionId over the shared database instance, so drafts are kept
    // per session.
    return PublishViewModel(
        args = kimiPublishRoute,
        draftManager = DraftManager(sessionId, KimiDatabase.instance()),
    )
}

private fun trackPageLeaveFirst(
    stayTime: Long,
    kimiPublishRoute: MainPages.KimiPublishRoute,
    page: String,
) {
    // Reports how long the page was open, along with the origin page, chat id and segment ids
    // carried by the route.
    PublishTracker.pageLeave(
        page = page,
        fromPage = kimiPublishRoute.fromPage,
        chatId = kimiPublishRoute.chatId,
        fromSegmentIds = kimiPublishRoute.fromSegmentIds,
        stayTime = stayTime
    )
}

private fun trackPageLeaveSecond(
    stayTime: Long,
    kimiPublishRoute: MainPages.KimiPublishRoute,
    page: String,
) {
    // Sends the same page-leave event as trackPageLeaveFirst, built from the same route fields.
    PublishTracker.pageLeave(
        page = page,
        fromPage = kimiPublishRoute.fromPage,
        chatId = kimiPublishRoute.chatId,
        fromSegmentIds = kimiPublishRoute.fromSegmentIds,
        stayTime = stayTime
    )
}

// No-op handler for publish requests.
private fun handlePublishRequest(request: PublishRequest) {}

// No-op handler for dialog requests.
private fun handleDialogOptions(options: KimiDialogOptions) {}

private fun closePublish(
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    saveLocalDraft: () -> Unit,
    hasPublishContent: () -> Boolean,
    displaySimpleDialog: (KimiDialogOptions) -> Unit,
    cancelDialogTitle: String,
    cancelDialogMessage: String,
    cancelDialogConfirmText: String,
    cancelDialogCancelText: String,
    hasPublishDraft: () -> Boolean,
    draftDialogTitle: String,
    draftDialogMessage: String,
    draftDialogConfirmText: String,
    draftDialogCancelText: String,
    close: () -> Unit,
    onDialogConfirm: () -> Unit,
    onDialogCancel: () -> Unit,
) {
    // Focus is released and cleared before any dialog opens, so the keyboard and field focus do
    // not stay over it.
    focusRequester.freeFocus()
    focusManager.safeClearFocus(true)
    // The draft is saved before any branch is chosen, so it is stored whatever the user picks in a
    // dialog.
    saveLocalDraft()
    // Unsent content takes priority over an existing draft. In that dialog both buttons run their
    // callback and then close the page.
    if (hasPublishContent()) {
        displaySimpleDialog(
            KimiDialogOptions(
                title = cancelDialogTitle,
                message = cancelDialogMessage,
                confirmButtonText = cancelDialogConfirmText,
                cancelButtonText = cancelDialogCancelText,
                confirmButtonColor = DialogColor.TextError,
                confirmListener = {
                    onDialogConfirm()
                    close()
                },
                cancelListener = {
                    onDialogCancel()
                    close()
                }
            )
        )
    } else if (hasPublishDraft()) {
        // Cancelling this dialog keeps the user on the page to continue editing.
        displaySimpleDialog(
            KimiDialogOptions(
                title = draftDialogTitle,
                message = draftDialogMessage,
                confirmButtonText = draftDialogConfirmText,
                cancelButtonText = draftDialogCancelText,
                confirmButtonColor = DialogColor.TextError,
                confirmListener = {
                    onDialogConfirm()
                    close()
                },
                cancelListener = {
                    onDialogCancel()
                }
            )
        )
    } else {
        // With no content and no draft there is nothing to confirm, so the page closes at once.
        close()
    }
}

/**
 * Logs one view event each time the effect enters composition. The dispose block is empty because
 * nothing is held open.
 */
private fun DisposableEffectScope.trackAtBotItemView(name: String): DisposableEffectResult {
    PublishTracker.publishAtAssistantButtonView(
        KimiJsonObject().apply {
            putString("ai_assistant_name", name)
        }
    )
    return onDispose { }
}

private fun onAtBotItemClick(onClick: () -> Unit, name: String) {
    // The click is logged before onClick runs, so the event is recorded even if onClick navigates
    // away.
    PublishTracker.publishAtAssistantButtonClick(
        KimiJsonObject().apply {
            putString("ai_assistant_name", name)
        }
    )
    onClick()
}

private fun onImageItemEvent(type: Int, res: Int) {}

private fun onContentItemEvent(isDelete: Boolean) {}
