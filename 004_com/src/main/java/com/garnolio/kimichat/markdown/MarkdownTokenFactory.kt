/*
 * Builds the style, spacing, size, color and renderer sets that the markdown renderer reads, each
 * from a composable factory whose parameters can override every field. Most factories wrap
 * construction in remember keyed on all their parameters, so one object is reused across
 * recompositions until an argument stops comparing equal. The two pcLauncher typography factories
 * skip remember and build a new object on each call. Default values read KimiComposeTheme colors
 * and codeSpanFontFamily, so every factory must run inside a composition that provides that theme.
 * markdownElements supplies the table that links parser element types to the composables that draw
 * them.
 */
package com.garnolio.kimichat.markdown

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.markdown.compose.MarkdownComponents
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.parser.INSERT_IMAGE
import com.garnolio.kimichat.markdown.parser.KIMI_REF
import com.garnolio.kimichat.markdown.parser.KIMI_UNSUPPORTED
import com.garnolio.kimichat.markdown.state.DefaultMarkdownColors
import com.garnolio.kimichat.markdown.state.DefaultMarkdownDimens
import com.garnolio.kimichat.markdown.state.DefaultMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.state.DefaultMarkdownPadding
import com.garnolio.kimichat.markdown.state.DefaultMarkdownTypography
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
import org.intellij.markdown.flavours.gfm.GFMElementTypes

/**
 * Default typography, with every style coloured labelsPrimary except quote, which uses
 * othersKMBlue10. Headings h3 to h6 share the single H3_4_5_6 token, so only h1 and h2 look
 * different unless a caller overrides them. Ordered lists use the OrderedListNumber token rather
 * than Normal. tableText is never stored directly; it only seeds the two table-related fields
 * built in the remember block. All sixteen parameters are remember keys, including tableText.
 * Dropping one would leave a stale typography when only that argument changes.
 */
@Composable
fun markdownTypography(
    normal: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsPrimary),
    tableText: TextStyle = MarkdownTypographyTokensV2.TableText(KimiComposeTheme.colors.labelsPrimary),
    h1: TextStyle = MarkdownTypographyTokensV2.H1(KimiComposeTheme.colors.labelsPrimary),
    h2: TextStyle = MarkdownTypographyTokensV2.H2(KimiComposeTheme.colors.labelsPrimary),
    h3: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsPrimary),
    h4: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsPrimary),
    h5: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsPrimary),
    h6: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsPrimary),
    text: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsPrimary),
    code: TextStyle = MarkdownTypographyTokensV2.CodeText(codeSpanFontFamily(), KimiComposeTheme.colors.labelsPrimary),
    codeText: TextStyle = MarkdownTypographyTokensV2.CodeText(codeSpanFontFamily(), KimiComposeTheme.colors.labelsPrimary),
    quote: TextStyle = MarkdownTypographyTokensV2.Quote(KimiComposeTheme.colors.othersKMBlue10),
    paragraph: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsPrimary),
    ordered: TextStyle = MarkdownTypographyTokensV2.OrderedListNumber(KimiComposeTheme.colors.labelsPrimary),
    bullet: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsPrimary),
    list: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsPrimary)
): MarkdownTypography = remember(
    normal, tableText, h1, h2, h3, h4, h5, h6, text, code, codeText, quote, paragraph, ordered, bullet, list
) {
    // textStart and tableTextSemiBold are derived from tableText, not from text. For example, a
    // TableText style with centre alignment becomes textStart with Start alignment, and
    // tableTextSemiBold with Start alignment plus SemiBold weight. Every other field is passed
    // through unchanged, and named arguments keep the mapping independent of parameter order.
    DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = text,
        textStart = tableText.copy(textAlign = TextAlign.Start),
        tableTextSemiBold = tableText.copy(fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start),
        code = code,
        codeText = codeText,
        quote = quote,
        paragraph = paragraph,
        ordered = ordered,
        bullet = bullet,
        list = list,
        normal = normal
    )
}

/**
 * Launcher typography built from PCLauncherMarkdownTypographyTokens, which gives each heading
 * level its own token. Because there is no remember, each recomposition allocates a fresh
 * DefaultMarkdownTypography. There is no tableText parameter, so the table fields derive from
 * text. codeText is filled from normal, not from code, so a caller changing code alters only the
 * code field. ordered, bullet and list all share the normal token.
 */
@Composable
fun pcLauncherMarkdownTypography(
    normal: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary),
    h1: TextStyle = PCLauncherMarkdownTypographyTokens.h1(KimiComposeTheme.colors.labelsPrimary),
    h2: TextStyle = PCLauncherMarkdownTypographyTokens.h2(KimiComposeTheme.colors.labelsPrimary),
    h3: TextStyle = PCLauncherMarkdownTypographyTokens.h3(KimiComposeTheme.colors.labelsPrimary),
    h4: TextStyle = PCLauncherMarkdownTypographyTokens.h4(KimiComposeTheme.colors.labelsPrimary),
    h5: TextStyle = PCLauncherMarkdownTypographyTokens.h5(KimiComposeTheme.colors.labelsPrimary),
    h6: TextStyle = PCLauncherMarkdownTypographyTokens.h6(KimiComposeTheme.colors.labelsPrimary),
    text: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary),
    code: TextStyle = PCLauncherMarkdownTypographyTokens.codeText(codeSpanFontFamily(), KimiComposeTheme.colors.labelsPrimary),
    quote: TextStyle = PCLauncherMarkdownTypographyTokens.quote(KimiComposeTheme.colors.labelsPrimary),
    paragraph: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary),
    ordered: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary),
    bullet: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary),
    list: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.labelsPrimary)
): MarkdownTypography =
    DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = text,
        textStart = text.copy(textAlign = TextAlign.Start),
        tableTextSemiBold = text.copy(fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start),
        code = code,
        codeText = normal,
        quote = quote,
        paragraph = paragraph,
        ordered = ordered,
        bullet = bullet,
        list = list,
        normal = normal
    )

/**
 * Same field mapping and structure as pcLauncherMarkdownTypography, again without remember. The
 * defaults are recoloured to colorsKMBlue, except code, which uses textPrimary. As a result, code
 * spans keep the primary text colour while all surrounding text, headings and quotes turn blue.
 * codeText still takes normal, so code-block body text is blue here.
 */
@Composable
fun pcLauncherTransMarkdownTypography(
    normal: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue),
    h1: TextStyle = PCLauncherMarkdownTypographyTokens.h1(KimiComposeTheme.colors.colorsKMBlue),
    h2: TextStyle = PCLauncherMarkdownTypographyTokens.h2(KimiComposeTheme.colors.colorsKMBlue),
    h3: TextStyle = PCLauncherMarkdownTypographyTokens.h3(KimiComposeTheme.colors.colorsKMBlue),
    h4: TextStyle = PCLauncherMarkdownTypographyTokens.h4(KimiComposeTheme.colors.colorsKMBlue),
    h5: TextStyle = PCLauncherMarkdownTypographyTokens.h5(KimiComposeTheme.colors.colorsKMBlue),
    h6: TextStyle = PCLauncherMarkdownTypographyTokens.h6(KimiComposeTheme.colors.colorsKMBlue),
    text: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue),
    code: TextStyle = PCLauncherMarkdownTypographyTokens.codeText(codeSpanFontFamily(), KimiComposeTheme.colors.textPrimary),
    quote: TextStyle = PCLauncherMarkdownTypographyTokens.quote(KimiComposeTheme.colors.colorsKMBlue),
    paragraph: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue),
    ordered: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue),
    bullet: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue),
    list: TextStyle = PCLauncherMarkdownTypographyTokens.normal(KimiComposeTheme.colors.colorsKMBlue)
): MarkdownTypography =
    DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = text,
        textStart = text.copy(textAlign = TextAlign.Start),
        tableTextSemiBold = text.copy(fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start),
        code = code,
        codeText = normal,
        quote = quote,
        paragraph = paragraph,
        ordered = ordered,
        bullet = bullet,
        list = list,
        normal = normal
    )

/**
 * Default parameter expressions refer to earlier parameters. codeBlock uses commonTopPadding on
 * all four sides, 16dp each by default. blockQuote starts at indentList, 24dp by default.
 * tableHeaderPadding also defaults to commonTopPadding. Both commonTopPadding and indentList must
 * stay declared before the parameters that use them, or those defaults stop compiling. An override
 * of commonTopPadding alone moves codeBlock and tableHeaderPadding with it, unless they are passed
 * explicitly.
 */
@Composable
fun markdownPadding(
    commonTopPadding: Dp = 16.dp,
    block: Dp = 2.dp,
    list: Dp = 12.dp,
    listItemBottom: Dp = 0.dp,
    indentList: Dp = 24.dp,
    codeBlock: PaddingValues = PaddingValues(commonTopPadding),
    blockQuote: PaddingValues = PaddingValues(start = indentList, top = 0.dp, end = 0.dp, bottom = 0.dp),
    blockQuoteText: PaddingValues = PaddingValues(vertical = 0.dp),
    blockQuoteBar: PaddingValues.Absolute = PaddingValues.Absolute(left = 4.dp, top = 2.dp, right = 4.dp, bottom = 2.dp),
    bigTitleHeaderPadding: Dp = 28.dp,
    titleHeaderPadding: Dp = 24.dp,
    horizontalLinePadding: Dp = 32.dp,
    tableHeaderPadding: Dp = commonTopPadding,
    commonImgTopPadding: Dp = 12.dp
): MarkdownPadding = remember(
    commonTopPadding, block, list, listItemBottom, indentList, codeBlock, blockQuote,
    blockQuoteText, blockQuoteBar, bigTitleHeaderPadding, titleHeaderPadding,
    horizontalLinePadding, tableHeaderPadding, commonImgTopPadding
) {
    // One-to-one copy of the fourteen remember keys into DefaultMarkdownPadding. commonTopPadding
    // is stored as its own field as well as feeding the derived defaults above.
    DefaultMarkdownPadding(
        block = block,
        list = list,
        listItemBottom = listItemBottom,
        indentList = indentList,
        codeBlock = codeBlock,
        blockQuote = blockQuote,
        blockQuoteText = blockQuoteText,
        blockQuoteBar = blockQuoteBar,
        bigTitleHeaderPadding = bigTitleHeaderPadding,
        titleHeaderPadding = titleHeaderPadding,
        horizontalLinePadding = horizontalLinePadding,
        tableHeaderPadding = tableHeaderPadding,
        commonTopPadding = commonTopPadding,
        commonImgTopPadding = commonImgTopPadding
    )
}

/**
 * The nullable composable lambda is handed unchanged to DefaultMarkdownExtendedSpans, and null is
 * the default. The lambda reference is the only remember key. A caller that passes a new lambda
 * instance therefore gets a new DefaultMarkdownExtendedSpans.
 */
@Composable
fun markdownExtendedSpans(extendedSpans: (@Composable () -> ExtendedSpans)? = null): MarkdownExtendedSpans =
    remember(extendedSpans) { DefaultMarkdownExtendedSpans(extendedSpans) }

/**
 * Size defaults for dividers, code corners, quote bars and tables. tableCellPadding defaults to
 * 16dp horizontal and 10dp vertical, matching tableAndCodeHeaderHorizontalPadding and
 * tableAndCodeHeaderVerticalPadding, so header and cell insets line up unless one side is
 * overridden.
 */
@Composable
fun markdownDimens(
    dividerThickness: Dp = 0.5.dp,
    codeBackgroundCornerSize: Dp = 12.dp,
    blockQuoteThickness: Dp = 2.dp,
    tableCellPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
    tableCopyIconSize: Dp = 20.dp,
    tableAndCodeHeaderHorizontalPadding: Dp = 16.dp,
    tableAndCodeHeaderVerticalPadding: Dp = 10.dp,
    tableAndCodeContentPadding: Dp = 12.dp
): MarkdownDimens = remember(
    dividerThickness, codeBackgroundCornerSize, blockQuoteThickness,
    tableCellPadding, tableCopyIconSize, tableAndCodeHeaderHorizontalPadding,
    tableAndCodeHeaderVerticalPadding, tableAndCodeContentPadding
) {
    // Each of the eight remember keys maps straight to the field of the same name. Nothing is
    // derived.
    DefaultMarkdownDimens(
        dividerThickness = dividerThickness,
        codeBackgroundCornerSize = codeBackgroundCornerSize,
        blockQuoteThickness = blockQuoteThickness,
        tableCellPadding = tableCellPadding,
        tableCopyIconSize = tableCopyIconSize,
        tableAndCodeHeaderHorizontalPadding = tableAndCodeHeaderHorizontalPadding,
        tableAndCodeHeaderVerticalPadding = tableAndCodeHeaderVerticalPadding,
        tableAndCodeContentPadding = tableAndCodeContentPadding
    )
}

/**
 * All colors come from KimiComposeTheme. Odd and even table rows both default to bgTertiary, so
 * rows show no striping unless a caller passes two different colors. codeText and inlineCodeText
 * both default to labelsSecondary. The header row and code header share bgSecondary. All nineteen
 * parameters are remember keys.
 */
@Composable
fun markdownColor(
    text: Color = KimiComposeTheme.colors.labelsPrimary,
    blockQuoteColor: Color = KimiComposeTheme.colors.othersKMBlue10,
    listIndicatorColor: Color = KimiComposeTheme.colors.colorsKMBlue,
    codeText: Color = KimiComposeTheme.colors.labelsSecondary,
    codeHeaderText: Color = KimiComposeTheme.colors.labelsPrimary,
    inlineCodeText: Color = KimiComposeTheme.colors.labelsSecondary,
    linkText: Color = KimiComposeTheme.colors.colorsKMBlue,
    codeHeaderBackground: Color = KimiComposeTheme.colors.bgSecondary,
    codeBackground: Color = KimiComposeTheme.colors.bgTertiary,
    inlineCodeBackground: Color = KimiComposeTheme.colors.bgSecondary,
    dividerColor: Color = KimiComposeTheme.colors.separatorsS1,
    tableHeaderRowBackgroundColor: Color = KimiComposeTheme.colors.bgSecondary,
    tableOddRowBackgroundColor: Color = KimiComposeTheme.colors.bgTertiary,
    tableEvenRowBackgroundColor: Color = KimiComposeTheme.colors.bgTertiary,
    tableTextColor: Color = KimiComposeTheme.colors.labelsPrimary,
    latexBackgroundColor: Color = KimiComposeTheme.colors.bgPrimary,
    footNodeBackgroundColor: Color = KimiComposeTheme.colors.fillsF2,
    footNodeTintColor: Color = KimiComposeTheme.colors.labelsSecondary,
    ttsReadingBackgroundColor: Color = KimiComposeTheme.colors.ttsReadingBackgroundColor
): MarkdownColors = remember(
    text, blockQuoteColor, listIndicatorColor, codeText, codeHeaderText, inlineCodeText, linkText,
    codeHeaderBackground, codeBackground, inlineCodeBackground,
    dividerColor, tableHeaderRowBackgroundColor, tableOddRowBackgroundColor, tableEvenRowBackgroundColor,
    tableTextColor, latexBackgroundColor,
    footNodeBackgroundColor, footNodeTintColor, ttsReadingBackgroundColor
) {
    // Arguments are named, so the constructor receives them in a different order from the
    // parameter list without any mix-up. Every parameter is passed through unchanged.
    DefaultMarkdownColors(
        text = text,
        blockQuoteColor = blockQuoteColor,
        listIndicatorColor = listIndicatorColor,
        codeText = codeText,
        inlineCodeText = inlineCodeText,
        linkText = linkText,
        codeBackground = codeBackground,
        inlineCodeBackground = inlineCodeBackground,
        dividerColor = dividerColor,
        tableHeaderRowBackgroundColor = tableHeaderRowBackgroundColor,
        tableOddRowBackgroundColor = tableOddRowBackgroundColor,
        tableEvenRowBackgroundColor = tableEvenRowBackgroundColor,
        codeHeaderBackground = codeHeaderBackground,
        codeHeaderText = codeHeaderText,
        tableTextColor = tableTextColor,
        latexBackgroundColor = latexBackgroundColor,
        footNodeBackgroundColor = footNodeBackgroundColor,
        footNodeTintColor = footNodeTintColor,
        ttsReadingBackgroundColor = ttsReadingBackgroundColor
    )
}

/**
 * remember has no keys, so the map is built once per call site and kept for the life of that
 * composition. Being a SnapshotStateMap, it can have entries added or replaced later, and
 * composables that read an entry recompose when it changes. An element type missing from the map
 * gets no renderer from this table.
 */
@Composable
fun markdownElements(): SnapshotStateMap<IElementType, @Composable ((MarkdownTreeNode, Modifier) -> Unit)> =
    remember {
        // Several types share a renderer. EMPH is drawn by the paragraph composable, and
        // HTML_BLOCK falls back to the plain text composable. INSERT_IMAGE, KIMI_REF and
        // KIMI_UNSUPPORTED come from this project's parser, while the other keys come from the
        // intellij markdown token and element types, including the GFM table and block math types.
        // All keys are distinct, so no entry is silently overwritten at construction.
        mutableStateMapOf(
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
            MarkdownElementTypes.HTML_BLOCK to MarkdownComponents.text
        )
    }

/**
 * Typography variant coloured labelsSecondary throughout, quote included. Like the launcher
 * variants it has no tableText parameter, so the table fields derive from text. Unlike
 * markdownTypography, ordered uses the Normal token rather than OrderedListNumber. All fourteen
 * parameters are remember keys.
 */
@Composable
fun k1MarkdownTypography(
    normal: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary),
    h1: TextStyle = MarkdownTypographyTokensV2.H1(KimiComposeTheme.colors.labelsSecondary),
    h2: TextStyle = MarkdownTypographyTokensV2.H2(KimiComposeTheme.colors.labelsSecondary),
    h3: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsSecondary),
    h4: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsSecondary),
    h5: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsSecondary),
    h6: TextStyle = MarkdownTypographyTokensV2.H3_4_5_6(KimiComposeTheme.colors.labelsSecondary),
    text: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary),
    code: TextStyle = MarkdownTypographyTokensV2.CodeText(codeSpanFontFamily(), KimiComposeTheme.colors.labelsSecondary),
    quote: TextStyle = MarkdownTypographyTokensV2.Quote(KimiComposeTheme.colors.labelsSecondary),
    paragraph: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary),
    ordered: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary),
    bullet: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary),
    list: TextStyle = MarkdownTypographyTokensV2.Normal(KimiComposeTheme.colors.labelsSecondary)
): MarkdownTypography = remember(
    normal, h1, h2, h3, h4, h5, h6, text, code, quote, paragraph, ordered, bullet, list
) {
    // codeText reuses code, so code spans and code-block text share one style here. textStart and
    // tableTextSemiBold are copies of text with Start alignment, the latter also SemiBold.
    DefaultMarkdownTypography(
        h1 = h1,
        h2 = h2,
        h3 = h3,
        h4 = h4,
        h5 = h5,
        h6 = h6,
        text = text,
        textStart = text.copy(textAlign = TextAlign.Start),
        tableTextSemiBold = text.copy(fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start),
        code = code,
        codeText = code,
        quote = quote,
        paragraph = paragraph,
        ordered = ordered,
        bullet = bullet,
        list = list,
        normal = normal
    )
}
