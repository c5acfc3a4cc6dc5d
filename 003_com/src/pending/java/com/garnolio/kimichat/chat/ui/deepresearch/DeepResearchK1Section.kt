/*
 * Renders one deep-research section as a status icon row followed by the section's k1 text, drawn
 * as Markdown and indented under the icon, and draws nothing when that text is empty.
 * DeepResearchK1Section builds remembered provider data from the message item and section index
 * and passes the text to the private Markdown. That function standardizes the text, parses it into
 * a tree with a reused parser, wraps both in a MarkdownComponentModel and hands it, with theme
 * colors and typography, to the shared Markdown renderer. The processing flag picks the icon and
 * decides whether standardization runs its remend step.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

import com.composables.core.Icon
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.defaultTextStyle
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.k1MarkdownTypography
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.utils.standardizeMarkdown2
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.checkboxempty
import kimi.shared.generated.resources.loadingright

import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.painterResource

/**
 * While processing is true the loading icon is shown and the text is standardized with remend
 * turned off. Once it turns false, the checkbox icon is shown and remend runs.
 */
@Composable
fun DeepResearchK1Section(
    modifier: Modifier,
    item: MessageItem,
    section: Segment.Zone.Section,
    processing: Boolean = false
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        if (section.k1.text.isNotEmpty()) {
            // This value starts at 0f, which stands for "not measured yet". It survives
            // recomposition but is reset if this branch leaves composition.
            val heightY = remember { KimiMutableState(0f) }
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(
                        if (processing) Res.drawable.loadingright
                        else Res.drawable.checkboxempty
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp).padding(2.dp),
                    tint = KimiComposeTheme.colors.labelsSecondary
                )
                // Invisible placeholder text, only used to record its top offset once laid out
                KimiText(
                    "你好", modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned {
                            // Only a non-zero top offset is stored, and only the first one. A
                            // measured top of exactly 0 leaves the value at 0f, so it is tried
                            // again on the next layout pass.
                            if (heightY.value == 0f) {
                                heightY.value = it.boundsInParent().top
                            }
                        }, style = defaultTextStyle.copy(color = Color.Transparent)
                )
            }
            // remember has no keys here. The data keeps the index and item captured on first
            // composition even if section or item change later, and zone is fixed at 0.
            val data = remember {
                MarkdownProviderData(
                    "cacheKey",
                    zone = 0,
                    index = section.index,
                    item,
                    tag = "DeepResearchK1Section"
                )
            }
            
            // The 32.dp start padding is the 24.dp icon width plus an 8.dp gap, so the text starts
            // past the icon.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Markdown(section.k1.text, processing, data)
            }
        }
    }
}

@Composable
private fun Markdown(
    markdown: String,
    processing: Boolean,
    data: MarkdownProviderData
) {
    // The parser is created once per composition and reused for every re-parse below.
    val parser = remember { MarkdownParser(flavour) }
    // The text is recomputed when either a new chunk arrives or processing flips. For example,
    // processing=true gives remend=false.
    val standardized by remember(markdown, processing) {
        derivedStateOf {
            standardizeMarkdown2(markdown, remend = !processing)
        }
    }
    // The text is parsed again only when the standardized string changes, not on every
    // recomposition.
    val astTree by remember(standardized) {
        derivedStateOf {
            parser.buildMarkdownTreeFromString(standardized)
        }
    }
    // A fresh model is built for each new tree, pairing it with the exact string it was parsed
    // from.
    val model = remember(astTree) { KimiMutableState(MarkdownComponentModel(standardized, astTree)) }
    
    val colors = markdownColor(
        text = KimiComposeTheme.colors.labelsSecondary,
        codeBackground = KimiComposeTheme.colors.bgPrimary,
        inlineCodeBackground = KimiComposeTheme.colors.fillsF1,
        dividerColor = KimiComposeTheme.colors.labelsTertiary
    )
    
    Markdown(
        model = model.value,
        data = data,
        isRight = false,
        colors = colors,
        typography = k1MarkdownTypography(),
        extendedSpans = markdownExtendedSpans {
            // remember inside the lambda keeps a single ExtendedSpans instance across
            // recompositions at this call site.
            remember {
                ExtendedSpans(
                    RoundedCornerSpanPainter()
                )
            }
        }
    )
}
