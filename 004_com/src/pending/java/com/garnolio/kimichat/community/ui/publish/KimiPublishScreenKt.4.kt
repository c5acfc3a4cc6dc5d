/*
 * Builds the publish screen's title input: a column holding a KimiTextField2 bound to a
 * TextFieldState owned by the caller. Each edit passes through three input transformations in
 * order: line-break removal, a toast check, then a hard 40-character cap. The decorator reads the
 * same state to decide whether to draw a hint next to the inner field.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.forEachChange
import androidx.compose.foundation.text.input.maxLength
import androidx.compose.foundation.text.input.then
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.substring
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTextField2
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_content_text_limit
import kimi.shared.generated.resources.publish_title_hint
import org.jetbrains.compose.resources.stringResource

// Title input item of the publish screen.
@Composable
private fun LazyItemScope.titleItemContent(
    modifier: Modifier,
    titleState: TextFieldState
) {
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Strips line breaks from every inserted or replaced range, keeping the title on one line.
        val removeNewlines = remember {
            InputTransformation {
                // Each range is in the edited text; a collapsed range is a pure deletion with
                // nothing inserted, so it is skipped.
                changes.forEachChange { range, _ ->
                    if (!range.collapsed) {
                        // Pasting "a\nb" gives a three-character range that is rewritten to "ab",
                        // so the length check after it sees 2 rather than 3 characters.
                        replace(range.min, range.max, asCharSequence().substring(range).replace("\n", ""))
                    }
                }
            }
        }
        // Warns the user once the title goes past 40 characters.
        val limitTitleLenTransform = remember {
            InputTransformation {
                // This runs after line-break removal but before maxLength, so it sees the uncapped
                // length; a 45-character paste shows the toast, then the cap applies.
                if (length > 40) {
                    showToast(Res.string.publish_content_text_limit)
                }
            }
        }
        // Transformations chained with then run left to right, which gives the order the length
        // checks rely on.
        KimiTextField2(
            titleState,
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            inputTransformation = removeNewlines
                .then(limitTitleLenTransform)
                .then(InputTransformation.maxLength(40)),
            textStyle = KimiComposeTheme.typography.markdownH2Content.copy(
                color = KimiComposeTheme.colors.labelsPrimary
            ),
            decorator = titleItemDecorator(titleState)
        )
    }
}

private fun titleItemDecorator(titleState: TextFieldState) = TextFieldDecorator { innerField ->
    val hintColor = KimiComposeTheme.colors.labelsTertiary
    Column {
        // The hint shows only while the title is empty, and it disappears once any character is
        // kept.
        if (titleState.text.isEmpty()) {
            Box(Modifier.graphicsLayer { clip = true }) {
                // Step-based auto-sizing shrinks the hint font so it fits, and the clipping layer
                // keeps it inside its box.
                Text(
                    text = stringResource(Res.string.publish_title_hint),
                    color = hintColor,
                    style = KimiComposeTheme.typography.markdownH2Content.copy(),
                    modifier = Modifier.padding(horizontal = 2.dp),
                    autoSize = TextAutoSize.StepBased()
                )
            }
        }
        // The inner field comes after the hint inside the Column, so the hint sits above the field
        // rather than over it.
        innerField()
    }
}
