/*
 * Builds parts of the publish screen: a publish button whose enabled state is derived from the
 * draft, the lazy list rows for the title, the content, a shared chat or images, and topics, and
 * the click handler that inserts a picked mention candidate into the content text. The list
 * builder reads and writes caller-owned KimiMutableState holders, so child callbacks report back
 * which area the user touched. Mention insertion relies on a stored index of a likely "@" typed in
 * the content field. When that index lies before a collapsed cursor, the typed fragment is
 * replaced; otherwise the current selection is.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_button_text
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.PublishButton(
    focusManager: FocusManager,
    model: PublishViewModel.PublishModel,
    onEvent: (Any?) -> Unit,
    contentFieldState: TextFieldState,
    titleFieldState: TextFieldState,
    imageList: List<FileUploadInfo>,
    focusRequester: FocusRequester,
) {
    // The draft counts as empty only when the content is blank, no chat share is attached and no
    // image is picked, so a title alone does not enable the button.
    val isDraftEmpty by remember {
        derivedStateOf {
            contentFieldState.text.isBlank() && model.shareId.isEmpty() && imageList.isEmpty()
        }
    }
    // Kept as a State object rather than delegated, and not part of disabled: content over 5000
    // characters leaves the button enabled and is handed to onPublishClick instead.
    val tooLongState = remember {
        derivedStateOf { contentFieldState.text.length > 5000 }
    }
    // An attached share whose card state is invalid disables publishing; with no share attached
    // the card state is ignored.
    val isShareInvalid by remember {
        derivedStateOf { model.shareId.isNotEmpty() && !model.chatShareCardUIState.isValid }
    }
    // An image that is still uploading or failed blocks publishing
    val isImageUploading by remember {
        derivedStateOf {
            imageList.isNotEmpty() && imageList.any {
                it.status is FileUploadInfo.Uploading || it.isHandlerFailed
            }
        }
    }
    // Any one of the three conditions disables the button; the inverse is passed as the button's
    // enabled argument.
    val disabled = isDraftEmpty || isShareInvalid || isImageUploading
    SimpleKimiButtonV2(
        stringResource(Res.string.publish_button_text),
        {
            onPublishClick(
                focusRequester,
                focusManager,
                onEvent,
                contentFieldState,
                titleFieldState,
                model,
                tooLongState
            )
        },
        Modifier.padding(end = 12.dp),
        !disabled
    )
}

private fun LazyListScope.publishContentItems(
    titleFieldState: TextFieldState,
    focusRequester: FocusRequester,
    model: PublishViewModel.PublishModel,
    contentFieldState: TextFieldState,
    onEvent: (Any?) -> Unit,
    onShareChatClick: () -> Unit,
    shareChatText: String,
    shareChatSubText: String,
    imageParams: PublishImageParams,
    imageList: List<FileUploadInfo>,
    addTopic: () -> Unit,
    selectedTopicClick: () -> Unit,
    recommentTopicClick: (HashtagItem) -> Unit,
    alphaState: State<Float>,
    mentionFlagState: KimiMutableState<Boolean>,
    contentFlagState: KimiMutableState<Boolean>,
    shareFlagState: KimiMutableState<Boolean>,
    addImageFlagState: KimiMutableState<Boolean>,
    imagePickerFlagState: KimiMutableState<Boolean>,
) {
    // The alpha is applied only to the title and content rows, not to the share, image or topic
    // rows.
    val alpha by alphaState
    val mentionFlag by mentionFlagState
    // These flags are var delegates because child callbacks assign them, which writes through to
    // the caller's state holders.
    var contentFlag by contentFlagState
    var shareFlag by shareFlagState
    var addImageFlag by addImageFlagState
    var imagePickerFlag by imagePickerFlagState

    titleItem(
        Modifier.alpha(alpha).padding(start = 16.dp, end = 16.dp),
        titleFieldState
    )
    contentItem(
        Modifier.alpha(alpha).padding(start = 16.dp, end = 16.dp),
        focusRequester,
        mentionFlag,
        model.shareId.isNotEmpty(),
        contentFieldState,
        model.currentMentionedUsers,
        CommunityDataCenter.mentionableAgentBots,
        { contentFlag = it }
    )
    // The share card and the image row are exclusive: a non-empty shareId shows the shared chat,
    // otherwise the image grid is shown.
    if (model.shareId.isNotEmpty()) {
        shareChatItem(
            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
            model,
            onEvent,
            onShareChatClick,
            shareChatText,
            shareChatSubText,
            { shareFlag = it },
            imageParams.previewImage
        )
    } else {
        imageItem(
            Modifier.padding(bottom = 12.dp),
            imageList,
            imageParams.listChanged,
            {
                // The flag is set before addImage runs, so the caller sees the add request even if
                // addImage changes state itself.
                addImageFlag = true
                imageParams.addImage()
            },
            { imagePickerFlag = true },
            { imagePickerFlag = false },
            imageParams.onRemove
        )
    }
    // Topic rows come last, followed by a fixed 16dp spacer item that closes the list.
    topicItem(model, addTopic, selectedTopicClick, recommentTopicClick)
    item {
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun mentionedUserItem(
    mentionUserCandidateList: SnapshotStateList<MentionedUser>,
    contentFieldState: TextFieldState,
    lastLikelyReplaceAtIndexState: KimiMutableState<Int>,
    itemScope: LazyItemScope,
    index: Int,
) {
    val lastLikelyReplaceAtIndex by lastLikelyReplaceAtIndexState
    // The index comes from the lazy list, so it addresses the current snapshot of the candidate
    // list.
    val user = mentionUserCandidateList[index]
    // Only the first candidate gets the 8dp top gap, which separates the list from what is above
    // it.
    if (index == 0) {
        Spacer(modifier = Modifier.height(8.dp))
    }
    AtBotItem(
        avatarUrl = user.avatarUrl,
        name = user.name,
        onClick = {
            val atString = "@${user.name} "
            val currentContent = contentFieldState.text.toString()
            val oldSelection = contentFieldState.selection
            Log.d("Publish") {
                "oldSelection: $oldSelection, replaceAtIndex: $lastLikelyReplaceAtIndex"
            }
            // 前置符合输入@时的替换
            if (oldSelection.start == oldSelection.end &&
                lastLikelyReplaceAtIndex >= 0 &&
                lastLikelyReplaceAtIndex < oldSelection.end
            ) {
                // The typed fragment from the "@" up to the cursor is replaced. For example, with
                // "hi @jo", the cursor at 6, the index at 3 and a user named Ann, "@Ann " replaces
                // 3..6, giving "hi @Ann " with the cursor at 8.
                val newContent = currentContent.replaceRange(
                    startIndex = lastLikelyReplaceAtIndex,
                    endIndex = oldSelection.end,
                    replacement = atString
                )

                val newSelection = TextRange(
                    index = lastLikelyReplaceAtIndex + atString.length
                )

                // The whole text is replaced in one edit block, so the new content and the cursor
                // position are applied together.
                contentFieldState.edit {
                    replace(
                        startIndex = 0,
                        endIndex = contentFieldState.text.length,
                        text = newContent
                    )
                    selection = newSelection
                }
            } else {
                // Used when there is no usable "@" index or a range is selected. Any selected text
                // is replaced. For example, selecting 2..5 in "abcdefg" gives "ab@Ann fg" with the
                // cursor at 7.
                val newContent = currentContent.replaceRange(
                    startIndex = oldSelection.start,
                    endIndex = oldSelection.end,
                    replacement = atString
                )

                val newSelection = TextRange(
                    index = oldSelection.start + atString.length
                )

                contentFieldState.edit {
                    replace(
                        startIndex = 0,
                        endIndex = contentFieldState.text.length,
                        text = newContent
                    )
                    selection = newSelection
                }
            }
        }
    )
}
