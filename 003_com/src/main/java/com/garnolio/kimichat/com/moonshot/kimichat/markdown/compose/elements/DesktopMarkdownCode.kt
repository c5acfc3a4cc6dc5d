/*
 * Renders a code snippet as syntax-highlighted, horizontally scrollable text for the markdown
 * view. The Highlights library tokenizes the code with a light or dark Atom theme, and the results
 * become color and semibold spans on an AnnotatedString. That string is cached until the code,
 * theme mode or language changes. The styled text and a scrollbar overlaid on its bottom edge
 * share one scroll state, so the thumb tracks the text's offset.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.markdown.compose.elements

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.garnolio.kimichat.KimiHorizontalScrollbar
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.LocalMarkdownTypography
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiText
import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.BoldHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.SyntaxLanguage
import dev.snipme.highlights.model.SyntaxThemes

@Composable
fun DesktopMarkdownCode(
    code: String,
    language: String = "",
) {
    val isDark = isDarkTheme()
    // The remember keys make the highlighting rebuild only when the code, the dark-mode flag or
    // the language changes; other recompositions reuse the cached string.
    val highlightedCode by remember(code, isDark, language) {
        derivedStateOf {
            val syntaxTheme = SyntaxThemes.atom(isDark)
            // When getByName returns null, the default language is used instead, so highlighting
            // still runs.
            val codeLang = SyntaxLanguage.getByName(language) ?: SyntaxLanguage.DEFAULT

            val highlights = Highlights.Builder(
                code = code,
                language = codeLang,
                theme = syntaxTheme
            ).build()

            buildAnnotatedString {
                // Ranges are checked against highlights.getCode() rather than the input code, since
                // this text is what gets styled.
                append(highlights.getCode())
                // Spans outside this length are skipped rather than passed to addStyle. For
                // example, with codeLen 10 a range of 8..12 is dropped, while 3..7 is applied.
                val codeLen = highlights.getCode().length
                // Only apply highlight ranges that lie within the code text
                highlights.getHighlights()
                    .filterIsInstance<ColorHighlight>()
                    .forEach { highlight ->
                        if (highlight.location.start <= highlight.location.end &&
                            highlight.location.start >= 0 &&
                            highlight.location.end <= codeLen
                        ) {
                            // The alpha is forced to 1f so token colors always draw fully opaque,
                            // whatever alpha bits the rgb value carries.
                            addStyle(
                                style = SpanStyle(
                                    color = Color(highlight.rgb).copy(alpha = 1f)
                                ),
                                start = highlight.location.start,
                                end = highlight.location.end
                            )
                        }
                    }
                // This second pass runs after the color pass and stacks on it, so a range can end
                // up both colored and semibold.
                highlights.getHighlights()
                    .filterIsInstance<BoldHighlight>()
                    .forEach { highlight ->
                        if (highlight.location.start <= highlight.location.end &&
                            highlight.location.start >= 0 &&
                            highlight.location.end <= codeLen
                        ) {
                            addStyle(
                                style = SpanStyle(fontWeight = FontWeight.SemiBold),
                                start = highlight.location.start,
                                end = highlight.location.end
                            )
                        }
                    }
            }
        }
    }

    // This one state drives both the text's horizontalScroll and the scrollbar, which keeps them
    // in step.
    val scrollState = rememberScrollState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val paddingValues = LocalMarkdownPadding.current.codeBlock
        // Padding comes after horizontalScroll, so it applies inside the scrolled content and
        // moves with the text.
        val codeModifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .padding(paddingValues)
        Box(contentAlignment = Alignment.TopStart) {
            KimiText(
                text = highlightedCode,
                modifier = codeModifier,
                style = LocalMarkdownTypography.current.code
            )
            // Aligning to BottomStart inside the Box lays the scrollbar over the text's bottom
            // edge instead of adding a row to the Column.
            KimiHorizontalScrollbar(
                state = scrollState,
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()
            )
        }
    }
}
