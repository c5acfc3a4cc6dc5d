package com.garnolio.kimichat.markdown.state

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed sizes of the markdown renderer, provided through `LocalMarkdownDimens` (built by
 * `markdownDimens()`).
 */
interface MarkdownDimens {
    /** Thickness of rules and table/code borders. */
    val dividerThickness: Dp
    /** Corner radius of code blocks and tables. */
    val codeBackgroundCornerSize: Dp
    /** Width of the block quote bar. */
    val blockQuoteThickness: Dp
    /** Padding inside table cells. */
    val tableCellPadding: PaddingValues
    /** Size of the copy icon in table and code headers. */
    val tableCopyIconSize: Dp
    /**
     * Left and right padding of the header bar, shared by code blocks and tables so both headers
     * line up.
     */
    val tableAndCodeHeaderHorizontalPadding: Dp
    /**
     * Top and bottom padding of the same header bar, shared in the same way by code blocks and
     * tables.
     */
    val tableAndCodeHeaderVerticalPadding: Dp
    /** Padding around the content of tables and code blocks. */
    val tableAndCodeContentPadding: Dp
    /** Height of a table row. */
    val tableCellHeight: Dp
}

/** The plain [MarkdownDimens]: every value as given. */
@Immutable
data class DefaultMarkdownDimens(
    override val dividerThickness: Dp,
    override val codeBackgroundCornerSize: Dp,
    override val blockQuoteThickness: Dp,
    override val tableCellPadding: PaddingValues,
    override val tableCopyIconSize: Dp,
    override val tableAndCodeHeaderHorizontalPadding: Dp,
    override val tableAndCodeHeaderVerticalPadding: Dp,
    override val tableAndCodeContentPadding: Dp,
    override val tableCellHeight: Dp = 40.dp,
) : MarkdownDimens
