/*
 * The typed text and an in-flight flag are local to the composable. The reply target, appended
 * presets, comment list and moment live in the page model, which other composables also write. The
 * model's list and moment, and the feed cache in CommunityDataCenter, are written only from the
 * CreateComment callback after a success. The send icon both submits and shows through its tint
 * whether a send is possible.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.placeCursorAtEnd
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.ui.detail.MomentDetailUIState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.comment_to
import kimi.shared.generated.resources.operation_failed_and_retry
import kimi.shared.generated.resources.reply
import kimi.shared.generated.resources.send
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Comment editor of a moment: one input row with a send button. It replies to
 * `state.model.selectedCommentState` (a comment with an empty id means the moment itself), takes
 * focus through the page's FocusHandler, and appends a picked preset comment
 * (`commentAppendText`) to what is typed.
 *
 * Sending dispatches [CommunityEvents.CreateComment]. When the server returns the new comment, the
 * page's comment list and moment are replaced with the updated ones, the field is cleared and
 * [onCommentComplete] gets the new comment, list and moment. A failure keeps the text and shows
 * the server's message.
 */
@Composable
fun EditComment(
    modifier: Modifier = Modifier,
    state: MomentDetailUIState,
    onCommentComplete: (Comment?, ListCommentsResponse?, Feed?) -> Unit = { _, _, _ -> },
) {
    val model = state.model
    // This is read during composition, so a new target set by replyTo recomposes the hint and
    // becomes the target of the next send.
    val target = model.selectedCommentState
    // The text state is remembered locally: it survives recompositions and reply-target changes
    // but is not stored in the model.
    val textState = rememberTextFieldState()
    // It is set when a send starts and cleared only in the after callback. While a request is in
    // flight, canSend is false, the icon is grey and further taps are ignored.
    var sending by remember { mutableStateOf(false) }

    // Each pick carries a fresh timestamp, so picking the same preset twice appends it twice.
    LaunchedEffect(model.commentAppendText) {
        // A null value, meaning nothing has been picked, leaves the field untouched. A pick is
        // appended after what was typed, and the cursor then moves past it.
        val preset = model.commentAppendText ?: return@LaunchedEffect
        textState.edit {
            append(preset.preset.content)
            placeCursorAtEnd()
        }
    }

    // Example: a target authored by user C gives the reply string followed by " @C". A target with
    // an empty id (the moment itself) or an empty author name falls back to the comment_to string.
    val hint = if (target.id.isNotEmpty() && target.author.name.isNotEmpty()) {
        stringResource(Res.string.reply) + " @" + target.author.name
    } else {
        stringResource(Res.string.comment_to)
    }
    // isNotBlank rejects empty and whitespace-only text, so a field holding only spaces keeps the
    // icon grey and a tap does nothing. The text that is sent is also trimmed.
    val canSend = !sending && textState.text.isNotBlank()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // heightIn lets the field grow from 36 dp up to 120 dp as lines are added. The Row's
        // bottom alignment keeps the send icon level with the field's bottom edge.
        KimiTextField2(
            state = textState,
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 36.dp, max = 120.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(KimiComposeTheme.colors.fillsF2)
                .focusRequester(state.focusHandler.focusRequester),
            textStyle = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
            cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
            decorator = { innerTextField ->
                Box(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint shows only while the field is completely empty. It is drawn in the
                    // same Box as the field, beneath innerTextField.
                    if (textState.text.isEmpty()) {
                        KimiText(
                            text = hint,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            style = KimiComposeTheme.typography.uiB2,
                            maxLines = 1,
                        )
                    }
                    innerTextField()
                }
            }
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            painter = painterResource(Res.drawable.send),
            contentDescription = "send comment",
            modifier = Modifier
                .padding(bottom = 6.dp)
                .size(24.dp)
                .kimiClick {
                    // canSend comes from the last composition, so this guard always agrees with
                    // the icon's tint.
                    if (!canSend) return@kimiClick
                    sending = true
                    val text = textState.text.toString().trim()
                    // The event takes the list, target and moment as they stood when this lambda
                    // was composed, plus the trimmed text.
                    state.onEvent(
                        CommunityEvents.CreateComment(
                            text = text,
                            comments = model.commentsState,
                            comment = target,
                            moment = model.momentState,
                            after = { newComment, comments, feed, message ->
                                sending = false
                                if (newComment != null) {
                                    // Either value may be null even on success; a null leaves the
                                    // model's current value in place.
                                    comments?.let { model.commentsState = it }
                                    feed?.let {
                                        model.momentState = it
                                        // The same moment also goes into CommunityDataCenter's
                                        // feed cache, so the cache holds what this page now shows.
                                        CommunityDataCenter.updateFeedCache(it)
                                    }
                                    textState.clearText()
                                    // Clearing focus on the shared handler undoes the requestFocus
                                    // made by replyTo.
                                    state.focusHandler.clearFocus()
                                    onCommentComplete(newComment, comments, feed)
                                } else {
                                    // A null or empty server message falls back to the generic
                                    // retry string.
                                    showToast(
                                        message?.takeIf { it.isNotEmpty() }
                                            ?: getStringResource(Res.string.operation_failed_and_retry)
                                    )
                                }
                            }
                        )
                    )
                },
            tint = if (canSend) KimiComposeTheme.colors.colorsKMBlue else KimiComposeTheme.colors.labelsTertiary
        )
    }
}
