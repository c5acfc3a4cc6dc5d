/*
 * Adds one lazy-list item holding a multiline post-content text field that keeps focus and
 * scrolling in step with the keyboard and cursor. Each text layout is stored and feeds a derived
 * cursor position. That position drives bring-into-view requests when scrolling is asked for and
 * when the field gains focus. Focus is dropped whenever the keyboard hides.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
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
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.imeVisible
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.toPx
import kotlinx.coroutines.launch

private fun LazyListScope.contentItem(
    focusRequester: FocusRequester,
    textFieldState: TextFieldState,
    scrollToCursor: Boolean,
    modifier: Modifier = Modifier,
    onFocusChanged: (Boolean) -> Unit = {},
    requestFocus: Boolean,
    mentions: List<Any>,
    topics: List<Any>,
) {
    item {
        val focusManager = LocalFocusManager.current
        val imeVisible = imeVisible().value
        // Keyed on keyboard visibility, so a hidden keyboard also clears focus and the field never
        // stays focused without it; this runs on first composition too.
        LaunchedEffect(imeVisible) {
            if (!imeVisible) {
                focusRequester.freeFocus()
                focusManager.clearFocus()
            }
        }
        LaunchedEffect(textFieldState.text) {
        }
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scope = rememberCoroutineScope()
        // Held in state so the derived cursor offset below recomputes whenever a new layout
        // arrives.
        var layoutResult by remember { KimiMutableState<TextLayoutResult?>(null) }
        // Top-left corner of the cursor in the current text layout
        val cursorOffsetState = remember {
            // Recomputes when either the layout or selection.end changes; before the first layout
            // it yields Offset.Zero.
            derivedStateOf {
                layoutResult?.getCursorRect(textFieldState.selection.end)?.topLeft ?: Offset.Zero
            }
        }
        // Density-dependent margins: at density 2, a cursor at y=500px gives a target spanning
        // 416px to 836px.
        val topPx = 42.dp.toPx()
        val bottomPx = 168.dp.toPx()
        // Reruns only when scrollToCursor changes, so it reads the cursor offset at that moment;
        // later cursor moves do not scroll again until the flag flips.
        LaunchedEffect(scrollToCursor) {
            if (scrollToCursor) {
                val cursorOffset = cursorOffsetState.value
                // A zero-width rectangle around the cursor asks the parent to scroll so there is
                // room above and below it.
                bringIntoViewRequester.bringIntoView(
                    Rect(cursorOffset.x, cursorOffset.y - topPx, cursorOffset.x, cursorOffset.y + bottomPx)
                )
            }
        }
        KimiTextField2(
            state = textFieldState,
            modifier = modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        Log.e("KimiPublishScreen") { "onFocusChanged: $focusState" }
                        // bringIntoView suspends, so it runs in the item's composition scope; that
                        // scope is cancelled if the item leaves composition.
                        scope.launch {
                            val cursorOffset = cursorOffsetState.value
                            // On focus the request spans only from the cursor down by the smaller
                            // margin.
                            bringIntoViewRequester.bringIntoView(
                                Rect(cursorOffset.x, cursorOffset.y, cursorOffset.x, cursorOffset.y + topPx)
                            )
                        }
                    }
                    // Reported on both gaining and losing focus, after any scroll has been
                    // launched.
                    onFocusChanged(focusState.isFocused)
                },
            // 控制文本的输入样式
            textStyle = KimiComposeTheme.typography.markdownB1Content.copy(
                color = Color.Transparent,
                lineBreak = LineBreak.Paragraph,
            ),
            lineLimits = TextFieldLineLimits.MultiLine(
                minHeightInLines = 4
            ),
            onTextLayout = { getResult ->
                layoutResult = getResult()
            },
            decorator = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    innerTextField()
                }
            },
        )
        // Keyed on Unit, so this runs each time the item enters composition, including when it
        // scrolls back into the list.
        LaunchedEffect(Unit) {
            if (requestFocus) {
                focusRequester.requestFocus()
            }
        }
    }
}
