/*
 * Renders a code block as syntax-highlighted text with optional horizontal scrolling. The raw
 * code, language name and dark-theme flag go to the Highlights library, and its color and bold
 * ranges become spans on an annotated string. That string is rebuilt only when one of those three
 * inputs changes. It is then shown with a scrollbar that shares the text's scroll state.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.KimiHorizontalScrollbar
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.components.KimiText

import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.BoldHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.SyntaxLanguage
import dev.snipme.highlights.model.SyntaxThemes

@Composable
fun DesktopMarkdownCode(
    modifier: Modifier = Modifier,
    code: String,
    codeLanguage: String? = "",
    textStyle: TextStyle,
    softWrap: Boolean = true,
    codeBlockPadding: PaddingValues = PaddingValues(2.dp)
) = Column(modifier = modifier) {
    val darkTheme = isDarkTheme()
    // Keyed on code, darkTheme and codeLanguage, so the highlight pass runs again only when one of
    // them changes, not on every recomposition.
    val updatedCode by remember(code, darkTheme, codeLanguage) {
        derivedStateOf {
            val theme = SyntaxThemes.atom(darkMode = darkTheme)
            // A null language becomes an empty name, and any name the library does not recognise
            // falls back to SyntaxLanguage.DEFAULT.
            val language = SyntaxLanguage.getByName(codeLanguage.orEmpty()) ?: SyntaxLanguage.DEFAULT
            val highlights = Highlights.Builder(code, language, theme).build()
            val codeSpan = buildAnnotatedString {
                // The text comes from highlights.getCode() rather than code, so the highlight
                // offsets refer to exactly this string.
                append(highlights.getCode())
                val codeLength = highlights.getCode().length
                // Highlights whose range lies outside the code are skipped
                highlights.getHighlights().filterIsInstance<ColorHighlight>().forEach {
                    // Ranges are bounds-checked before addStyle. For example, with a 10-character
                    // code, a range 8..12 is skipped, while 4..4 passes and adds an empty span.
                    if (it.location.start <= it.location.end && 0 <= it.location.start && it.location.end <= codeLength) {
                        addStyle(
                            SpanStyle(color = Color(it.rgb).copy(1.0f)),
                            it.location.start,
                            it.location.end
                        )
                    }
                }
                // Bold spans are added after color spans and may overlap them, combining color and
                // weight.
                highlights.getHighlights().filterIsInstance<BoldHighlight>().forEach {
                    if (it.location.start <= it.location.end && 0 <= it.location.start && it.location.end <= codeLength) {
                        addStyle(
                            SpanStyle(fontWeight = FontWeight.SemiBold),
                            it.location.start,
                            it.location.end
                        )
                    }
                }
            }
            codeSpan
        }
    }
    // This scroll state only takes effect when softWrap is false, but the scrollbar below always
    // receives it.
    val scrollState = rememberScrollState()
    Box {
        KimiText(
            text = updatedCode,
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (softWrap) Modifier else Modifier.horizontalScroll(scrollState)
                )
                .padding(codeBlockPadding),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = textStyle
        )
        // Drawn over the bottom-left of the text inside the Box, with its width capped at
        // kimiWindowSize.widthDp.
        KimiHorizontalScrollbar(
            scrollState,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .widthIn(max = kimiWindowSize.widthDp)
                .fillMaxWidth(),
        )
    }
}
