/*
 * Adds a lazy-list item that holds the multiline text field for the post body. The field's focus
 * follows keyboard visibility. The layout result from each text layout is stored and turned into a
 * cursor position, which drives scroll-into-view requests when the field gains focus or the
 * mention list opens. Rendering goes through a syntax-highlighting decorator that is given the
 * mention candidates and the users mentioned so far.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiTextField2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Emits a single item. `currentMentionedUsers` and `atList` are handed unchanged to the decorator.
 * `onFocusChange` is reported on both gaining and losing focus.
 */
private fun LazyListScope.contentItem(
    modifier: Modifier,
    focusRequester: FocusRequester,
    showAtBotList: Boolean,
    contentTextFieldState: TextFieldState,
    currentMentionedUsers: MutableList<MentionedUser> = mutableListOf(),
    atList: List<MentionedUser> = emptyList(),
    onFocusChange: (hasFocus: Boolean) -> Unit = {}
) {
    item {
        val focusManager = LocalFocusManager.current
        val isImeVisible by imeVisible()
        // Restarts on every keyboard visibility change. Showing the keyboard focuses the field and
        // hiding it clears focus. On first composition this runs before the effect at the end of
        // the item, so a hidden keyboard clears focus just before focus is requested again.
        LaunchedEffect(isImeVisible) {
            if (isImeVisible) {
                focusRequester.requestFocus()
            } else {
                focusManager.clearFocus()
            }
        }
        // Keeps the cursor line in view when the field gains focus or the mention list opens
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val coroutineScope = rememberCoroutineScope()
        var textLayoutResult by remember {
            KimiMutableState<TextLayoutResult?>(
                null
            )
        }

        // Recomputed when the stored layout or the selection changes. Before the first layout, the
        // cursor position falls back to Offset.Zero.
        val cursorOffset by remember {
            derivedStateOf {
                textLayoutResult?.getCursorRect(contentTextFieldState.selection.end)?.topLeft
                    ?: Offset.Zero
            }
        }
        val bottomOffset = 42.dp.toPx()
        val detailScrollOffset = 168.dp.toPx()
        // Reacts only to the mention list opening; closing it requests nothing.
        LaunchedEffect(showAtBotList) {
            if (showAtBotList) {
                // The zero-width rectangle starts at the cursor top and spans 42.dp + 168.dp =
                // 210.dp below it. Bringing it into view makes the parent scroll until that space
                // under the cursor is visible.
                val top = Rect(
                    cursorOffset.x,
                    cursorOffset.y,
                    cursorOffset.x,
                    cursorOffset.y + bottomOffset + detailScrollOffset
                )
                bringIntoViewRequester.bringIntoView(top)
            }
        }

        KimiTextField2(
            state = contentTextFieldState,
            modifier = modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        Log.e("KimiPublishScreen") { "onFocusChanged: $focusState" }
                        // Scrolls so the cursor line plus 42.dp below it is visible. The same
                        // request is repeated 200 ms later so the cursor is scrolled into place
                        // again if the layout has moved in between.
                        coroutineScope.launch {
                            val rect = Rect(
                                cursorOffset.x,
                                cursorOffset.y,
                                cursorOffset.x,
                                cursorOffset.y + bottomOffset
                            )
                            bringIntoViewRequester.bringIntoView(rect)
                            delay(200)
                            bringIntoViewRequester.bringIntoView(rect)
                        }
                    }
                    onFocusChange(focusState.isFocused)
                },
            textStyle = KdcTextStyles.markdownB1Content.copy(
                color = Color.Transparent,
                lineBreak = LineBreak.Paragraph
            ),
            lineLimits = TextFieldLineLimits.MultiLine(minHeightInLines = 7),
            onTextLayout = {
                textLayoutResult = it()
            },
            decorator = TextFieldDecorator { innerTextField ->
                syntaxHighlightDecoratorState(
                    contentTextFieldState, atList, currentMentionedUsers
                ).Decoration(innerTextField)
            }
        )

        // Requests focus once, when the item first enters composition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
