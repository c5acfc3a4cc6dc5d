/*
 * Composable factories that build the typography, padding, dimension, colour, span, annotator and
 * element-renderer objects that the Markdown renderer consumes. Each typography factory takes one
 * TextStyle per role from a token set, tinted with a KimiComposeTheme colour, and passes it into a
 * DefaultMarkdownTypography slot. The slot a parameter fills is often not the one its name
 * suggests, so the mapping in each return statement is the real contract. The other factories
 * forward their arguments to Default* implementations. Parameter defaults are evaluated on every
 * call, so they read the theme colours at that call site.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.MarkdownComponents
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import com.garnolio.kimichat.markdown.state.DefaultMarkdownAnnotator
import com.garnolio.kimichat.markdown.state.DefaultMarkdownColors
import com.garnolio.kimichat.markdown.state.DefaultMarkdownDimens
import com.garnolio.kimichat.markdown.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.DefaultMarkdownPadding
import com.garnolio.kimichat.markdown.state.DefaultMarkdownTypography
import com.garnolio.kimichat.markdown.state.MarkdownAnnotator
import com.garnolio.kimichat.markdown.state.MarkdownColors
import com.garnolio.kimichat.markdown.state.MarkdownDimens
import com.garnolio.kimichat.markdown.state.MarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.MarkdownPadding
import com.garnolio.kimichat.markdown.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.codeSpanFontFamily

import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes

/**
 * Default chat typography built from the V2 tokens. Parameters reach the slots crosswise:
 * tableText, Start-aligned, becomes paragraph; tableSmallText becomes ordered; codeBlockText
 * becomes codeSpan; orderedListNumber becomes list; footnote becomes table; normal becomes math.
 * h3 to h6 share one token, so they look identical unless a caller overrides them. A caller who
 * wants to restyle paragraphs must pass tableText, because no parameter here is named paragraph.
 */
@Composable
fun markdownTypography(
    normal: TextStyle = MarkdownTypographyTokensV2.normal(color = KimiComposeTheme.colors.labelsPrimary),
    tableText: TextStyle = MarkdownTypographyTokensV2.tableText(color = KimiComposeTheme.colors.labelsPrimary),
    tableSmallText: TextStyle = MarkdownTypographyTokensV2.tableSmallText(color = KimiComposeTheme.colors.labelsSecondary),
    h1: TextStyle = MarkdownTypographyTokensV2.h1(color = KimiComposeTheme.colors.labelsPrimary),
    h2: TextStyle = MarkdownTypographyTokensV2.h2(color = KimiComposeTheme.colors.labelsPrimary),
    h3: TextStyle = MarkdownTypographyTokensV2.h3_4_5_6(color = KimiComposeTheme.colors.labelsPrimary),
    h4: TextStyle = MarkdownTypographyTokensV2.h3_4_5_6(color = KimiComposeTheme.colors.labelsPrimary),
    h5: TextStyle = MarkdownTypographyTokensV2.h3_4_5_6(color = KimiComposeTheme.colors.labelsPrimary),
    h6: TextStyle = MarkdownTypographyTokensV2.h3_4_5_6(color = KimiComposeTheme.colors.labelsPrimary),
    text: TextStyle = MarkdownTypographyTokensV2.normal(color = KimiComposeTheme.colors.labelsPrimary),
    codeText: TextStyle = MarkdownTypographyTokensV2.codeText(
        fontFamily = codeSpanFontFamily(),
        color = KimiComposeTheme.colors.labelsPrimary,
    ),
    codeBlockText: TextStyle = MarkdownTypographyTokensV2.codeText(
        fontFamily = codeSpanFontFamily(),
        color = KimiComposeTheme.colors.labelsPrimary,
    ),
    quote: TextStyle = MarkdownTypographyTokensV2.quote(color = KimiComposeTheme.colors.othersKMBlue10),
    listText: TextStyle = MarkdownTypographyTokensV2.normal(color = KimiComposeTheme.colors.labelsPrimary),
    orderedListNumber: TextStyle = MarkdownTypographyTokensV2.orderedListNumber(color = KimiComposeTheme.colors.labelsPrimary),
    linkText: TextStyle = MarkdownTypographyTokensV2.normal(color = KimiComposeTheme.colors.labelsPrimary),
    footnote: TextStyle = MarkdownTypographyTokensV2.normal(color = KimiComposeTheme.colors.labelsPrimary),
): MarkdownTypography {
    // Only the paragraph slot gets this copy, and its alignment is forced to Start. A caller
    // passing tableText with TextAlign.Center still gets Start-aligned paragraphs, and no other
    // slot receives tableText.
    val tableTextStart = tableText.copy(textAlign = TextAlign.Start)
    // Named arguments keep this independent of the constructor's parameter order. What matters is
    // the slot each style lands in: codeText goes to code and codeBlockText to codeSpan, so inline
    // code and fenced code are styled from opposite parameter names.
    return DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = text,
        paragraph = tableTextStart,
        ordered = tableSmallText,
        code = codeText,
        codeSpan = codeBlockText,
        quote = quote,
        bullet = listText,
        list = orderedListNumber,
        link = linkText,
        table = footnote,
        math = normal,
    )
}

/**
 * Typography built from the PC launcher tokens in labelsPrimary. Here the text parameter only
 * feeds the codeSpan and math slots. The paragraph parameter fills three slots: text, paragraph
 * and ordered. tableText becomes list, tableSmallText becomes link, and footnote becomes table.
 * Unlike markdownTypography, no alignment is forced, so paragraph keeps whatever alignment the
 * caller's style has.
 */
@Composable
fun pcLauncherMarkdownTypography(
    text: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
    h1: TextStyle = PCLauncherMarkdownTypographyTokens.h1(color = KimiComposeTheme.colors.labelsPrimary),
    h2: TextStyle = PCLauncherMarkdownTypographyTokens.h2(color = KimiComposeTheme.colors.labelsPrimary),
    h3: TextStyle = PCLauncherMarkdownTypographyTokens.h3(color = KimiComposeTheme.colors.labelsPrimary),
    h4: TextStyle = PCLauncherMarkdownTypographyTokens.h4(color = KimiComposeTheme.colors.labelsPrimary),
    h5: TextStyle = PCLauncherMarkdownTypographyTokens.h5(color = KimiComposeTheme.colors.labelsPrimary),
    h6: TextStyle = PCLauncherMarkdownTypographyTokens.h6(color = KimiComposeTheme.colors.labelsPrimary),
    paragraph: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
    codeText: TextStyle = PCLauncherMarkdownTypographyTokens.codeText(
        fontFamily = codeSpanFontFamily(),
        color = KimiComposeTheme.colors.labelsPrimary,
    ),
    quote: TextStyle = PCLauncherMarkdownTypographyTokens.quote(color = KimiComposeTheme.colors.labelsPrimary),
    listText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
    tableText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
    tableSmallText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
    footnote: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsPrimary),
): MarkdownTypography {
    // Because paragraph is reused for text, paragraph and ordered, changing it changes all three
    // at once. Overriding text alone changes only inline code spans and math.
    return DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = paragraph,
        paragraph = paragraph,
        ordered = paragraph,
        code = codeText,
        codeSpan = text,
        quote = quote,
        bullet = listText,
        list = tableText,
        link = tableSmallText,
        table = footnote,
        math = text,
    )
}

/**
 * Same token set and the same slot mapping as pcLauncherMarkdownTypography, but every default is
 * tinted colorsKMBlue. The one exception is codeText, which uses textPrimary, so code keeps a
 * neutral colour while the surrounding text is blue.
 */
@Composable
fun pcLauncherTransMarkdownTypography(
    text: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
    h1: TextStyle = PCLauncherMarkdownTypographyTokens.h1(color = KimiComposeTheme.colors.colorsKMBlue),
    h2: TextStyle = PCLauncherMarkdownTypographyTokens.h2(color = KimiComposeTheme.colors.colorsKMBlue),
    h3: TextStyle = PCLauncherMarkdownTypographyTokens.h3(color = KimiComposeTheme.colors.colorsKMBlue),
    h4: TextStyle = PCLauncherMarkdownTypographyTokens.h4(color = KimiComposeTheme.colors.colorsKMBlue),
    h5: TextStyle = PCLauncherMarkdownTypographyTokens.h5(color = KimiComposeTheme.colors.colorsKMBlue),
    h6: TextStyle = PCLauncherMarkdownTypographyTokens.h6(color = KimiComposeTheme.colors.colorsKMBlue),
    paragraph: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
    codeText: TextStyle = PCLauncherMarkdownTypographyTokens.codeText(
        fontFamily = codeSpanFontFamily(),
        color = KimiComposeTheme.colors.textPrimary,
    ),
    quote: TextStyle = PCLauncherMarkdownTypographyTokens.quote(color = KimiComposeTheme.colors.colorsKMBlue),
    listText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
    tableText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
    tableSmallText: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
    footnote: TextStyle = PCLauncherMarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.colorsKMBlue),
): MarkdownTypography {
    // Kept identical to the mapping in pcLauncherMarkdownTypography, so a style passed under a
    // given name lands in the same slot in both variants.
    return DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = paragraph,
        paragraph = paragraph,
        ordered = paragraph,
        code = codeText,
        codeSpan = text,
        quote = quote,
        bullet = listText,
        list = tableText,
        link = tableSmallText,
        table = footnote,
        math = text,
    )
}

/**
 * Spacing defaults for rendered Markdown. paragraph is 12dp on every side, while codeBlock only
 * indents the start by 16dp. listItem sets vertical padding to 0, and its horizontal padding also
 * takes the PaddingValues default of 0. codeSpan uses PaddingValues.Absolute, so its 4dp left and
 * right stay on those physical sides in right-to-left layouts instead of following start and end.
 */
@Composable
fun markdownPadding(
    top: Dp = 2.dp,
    bottom: Dp = 12.dp,
    start: Dp = 0.dp,
    end: Dp = 12.dp,
    paragraph: PaddingValues = PaddingValues(12.dp),
    codeBlock: PaddingValues = PaddingValues(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
    listItem: PaddingValues = PaddingValues(vertical = 0.dp),
    codeSpan: PaddingValues.Absolute = PaddingValues.Absolute(left = 4.dp, top = 2.dp, right = 4.dp, bottom = 2.dp),
    codeTop: Dp = 12.dp,
    codeBottom: Dp = 12.dp,
    tableTop: Dp = 12.dp,
    tableBottom: Dp = 12.dp,
): MarkdownPadding {
    // Arguments are positional, so their order must match the DefaultMarkdownPadding constructor
    // exactly. Most of them are Dp, so a reordering, for example swapping codeTop and tableTop,
    // would still compile and silently move values between slots.
    return DefaultMarkdownPadding(
        top,
        bottom,
        start,
        end,
        paragraph,
        codeBlock,
        listItem,
        codeSpan,
        codeTop,
        codeBottom,
        tableTop,
        tableBottom,
    )
}

@Composable
fun markdownExtendedSpans(
    extendedSpans: (@Composable () -> ExtendedSpans)? = null,
): MarkdownExtendedSpans {
    return DefaultMarkdownExtendedSpans(extendedSpans)
}

/**
 * Size constants for rules, quotes, lists, images, tables and code, forwarded by name. These are
 * separate from the PaddingValues in markdownPadding. For example, codeBlockPadding here and the
 * 16dp start inset of markdownPadding's codeBlock are two independent values that happen to share
 * a default.
 */
@Composable
fun markdownDimens(
    horizontalRuleHeight: Dp = 0.5.dp,
    blockQuoteBgIndent: Dp = 12.dp,
    blockQuoteLineWidth: Dp = 2.dp,
    listIndentSize: Dp = 12.dp,
    markdownImageSize: Dp = 38.dp,
    tableCellPadding: Dp = 14.dp,
    codeBlockPadding: Dp = 16.dp,
    codeSpanHorizontalPadding: Dp = 12.dp,
): MarkdownDimens {
    // Named arguments make this pass-through insensitive to the order of the constructor's
    // parameters.
    return DefaultMarkdownDimens(
        horizontalRuleHeight = horizontalRuleHeight,
        blockQuoteBgIndent = blockQuoteBgIndent,
        blockQuoteLineWidth = blockQuoteLineWidth,
        listIndentSize = listIndentSize,
        markdownImageSize = markdownImageSize,
        tableCellPadding = tableCellPadding,
        codeBlockPadding = codeBlockPadding,
        codeSpanHorizontalPadding = codeSpanHorizontalPadding,
    )
}

/**
 * Colour palette for the renderer, with every default taken from KimiComposeTheme. Body text
 * defaults to labelsPrimary while paragraph and ordered default to labelsSecondary. Inline code
 * uses colorsKMBlue on bgTertiary. Table header, cell and striped rows each get their own
 * background so a caller can restyle them separately.
 */
@Composable
fun markdownColor(
    text: Color = KimiComposeTheme.colors.labelsPrimary,
    quote: Color = KimiComposeTheme.colors.othersKMBlue10,
    codeSpan: Color = KimiComposeTheme.colors.colorsKMBlue,
    paragraph: Color = KimiComposeTheme.colors.labelsSecondary,
    codeText: Color = KimiComposeTheme.colors.labelsPrimary,
    ordered: Color = KimiComposeTheme.colors.labelsSecondary,
    generalLink: Color = KimiComposeTheme.colors.colorsKMBlue,
    codeBackground: Color = KimiComposeTheme.colors.bgSecondary,
    codeSpanBackground: Color = KimiComposeTheme.colors.bgTertiary,
    tableHeaderBackground: Color = KimiComposeTheme.colors.bgSecondary,
    tableContentBackground: Color = KimiComposeTheme.colors.separatorsS1,
    tableCellBackground: Color = KimiComposeTheme.colors.bgSecondary,
    tableStripBackground: Color = KimiComposeTheme.colors.bgTertiary,
    blockQuoteBackground: Color = KimiComposeTheme.colors.bgTertiary,
    textButton: Color = KimiComposeTheme.colors.labelsPrimary,
    bg: Color = KimiComposeTheme.colors.bgPrimary,
    control: Color = KimiComposeTheme.colors.fillsF2,
    soleThird: Color = KimiComposeTheme.colors.labelsSecondary,
    ttsReadingBackgroundColor: Color = KimiComposeTheme.colors.ttsReadingBackgroundColor,
): MarkdownColors {
    // The named arguments are listed in a different order from the parameters, with codeBackground
    // and codeText moved near the end. This is harmless only because each is passed by name.
    return DefaultMarkdownColors(
        text = text,
        quote = quote,
        codeSpan = codeSpan,
        paragraph = paragraph,
        ordered = ordered,
        generalLink = generalLink,
        codeSpanBackground = codeSpanBackground,
        tableHeaderBackground = tableHeaderBackground,
        tableContentBackground = tableContentBackground,
        tableCellBackground = tableCellBackground,
        tableStripBackground = tableStripBackground,
        blockQuoteBackground = blockQuoteBackground,
        codeBackground = codeBackground,
        codeText = codeText,
        textButton = textButton,
        bg = bg,
        control = control,
        soleThird = soleThird,
        ttsReadingBackgroundColor = ttsReadingBackgroundColor,
    )
}

/**
 * Wraps an optional hook that receives the AnnotatedString builder being filled, a text string and
 * the AST node it belongs to, and returns a Boolean. The meaning of that Boolean is defined by
 * DefaultMarkdownAnnotator, which receives the lambda, or null, unchanged.
 */
@Composable
fun markdownAnnotator(
    annotate: ((builder: AnnotatedString.Builder, text: String, node: ASTNode) -> Boolean)? = null,
): MarkdownAnnotator {
    return DefaultMarkdownAnnotator(annotate)
}

/**
 * Dispatch table from parser element types to the composable that renders them. Several types
 * share a renderer: EMPH uses paragraph, and HTML_BLOCK uses the plain text renderer. ATX and
 * Setext headings have separate entries, so "# Title" reaches heading1 while "Title" underlined
 * with "===" reaches setTextHeading1. Any type without a key, such as LIST_ITEM or STRONG, yields
 * null from a plain Map.get.
 */
@Composable
fun markdownElements(): Map<IElementType, @Composable (MarkdownComponentModel) -> Unit> {
    // remember has no keys, so the map is built on first composition at this call site and the
    // same instance is returned on every recomposition. The MarkdownComponents values are read
    // only once, when the map is first built.
    return remember {
        mapOf(
            MarkdownTokenTypes.TEXT to MarkdownComponents.text,
            MarkdownTokenTypes.EOL to MarkdownComponents.eol,
            MarkdownElementTypes.CODE_FENCE to MarkdownComponents.codeFence,
            MarkdownElementTypes.CODE_BLOCK to MarkdownComponents.codeBlock,
            MarkdownElementTypes.ATX_1 to MarkdownComponents.heading1,
            MarkdownElementTypes.ATX_2 to MarkdownComponents.heading2,
            MarkdownElementTypes.ATX_3 to MarkdownComponents.heading3,
            MarkdownElementTypes.ATX_4 to MarkdownComponents.heading4,
            MarkdownElementTypes.ATX_5 to MarkdownComponents.heading5,
            MarkdownElementTypes.ATX_6 to MarkdownComponents.heading6,
            MarkdownElementTypes.SETEXT_1 to MarkdownComponents.setTextHeading1,
            MarkdownElementTypes.SETEXT_2 to MarkdownComponents.setTextHeading2,
            MarkdownElementTypes.BLOCK_QUOTE to MarkdownComponents.blockQuote,
            MarkdownElementTypes.PARAGRAPH to MarkdownComponents.paragraph,
            MarkdownElementTypes.EMPH to MarkdownComponents.paragraph,
            MarkdownElementTypes.ORDERED_LIST to MarkdownComponents.orderedList,
            MarkdownElementTypes.UNORDERED_LIST to MarkdownComponents.unorderedList,
            MarkdownElementTypes.IMAGE to MarkdownComponents.image,
            INSERT_IMAGE to MarkdownComponents.insertImage,
            KIMI_REF to MarkdownComponents.kimiRef,
            KIMI_UNSUPPORTED to MarkdownComponents.kimiUnsupport,
            MarkdownElementTypes.LINK_DEFINITION to MarkdownComponents.linkDefinition,
            MarkdownTokenTypes.HORIZONTAL_RULE to MarkdownComponents.horizontalRule,
            GFMElementTypes.BLOCK_MATH to MarkdownComponents.math,
            GFMElementTypes.TABLE to MarkdownComponents.table,
            MarkdownElementTypes.HTML_BLOCK to MarkdownComponents.text,
        )
    }
}

/**
 * Typography built from the older MarkdownTypographyTokens, with every default tinted
 * labelsSecondary. The paragraph parameter fills the text and ordered slots, and a Start-aligned
 * copy fills paragraph. codeText serves both code and codeSpan, tableText becomes list, footnote
 * becomes link, the text parameter becomes table, and math maps directly to math.
 */
@Composable
fun k1MarkdownTypography(
    math: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
    h1: TextStyle = MarkdownTypographyTokens.h1(color = KimiComposeTheme.colors.labelsSecondary),
    h2: TextStyle = MarkdownTypographyTokens.h2(color = KimiComposeTheme.colors.labelsSecondary),
    h3: TextStyle = MarkdownTypographyTokens.h3(color = KimiComposeTheme.colors.labelsSecondary),
    h4: TextStyle = MarkdownTypographyTokens.h4(color = KimiComposeTheme.colors.labelsSecondary),
    h5: TextStyle = MarkdownTypographyTokens.h5(color = KimiComposeTheme.colors.labelsSecondary),
    h6: TextStyle = MarkdownTypographyTokens.h6(color = KimiComposeTheme.colors.labelsSecondary),
    paragraph: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
    codeText: TextStyle = MarkdownTypographyTokens.codeText(fontFamily = codeSpanFontFamily(), color = KimiComposeTheme.colors.labelsSecondary),
    quote: TextStyle = MarkdownTypographyTokens.quote(color = KimiComposeTheme.colors.labelsSecondary),
    listText: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
    tableText: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
    footnote: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
    text: TextStyle = MarkdownTypographyTokens.normal(color = KimiComposeTheme.colors.labelsSecondary),
): MarkdownTypography {
    // Only the paragraph slot gets forced Start alignment. The text and ordered slots receive the
    // caller's paragraph style unmodified, so a centred paragraph argument stays centred in those
    // two slots.
    val paragraphStart = paragraph.copy(textAlign = TextAlign.Start)
    return DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = paragraph,
        paragraph = paragraphStart,
        ordered = paragraph,
        code = codeText,
        codeSpan = codeText,
        quote = quote,
        bullet = listText,
        list = tableText,
        link = footnote,
        table = text,
        math = math,
    )
}
