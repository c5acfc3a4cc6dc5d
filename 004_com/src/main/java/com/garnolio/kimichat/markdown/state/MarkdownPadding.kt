package com.garnolio.kimichat.markdown.state

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Spacing of the markdown renderer, provided through `LocalMarkdownPadding` (built by
 * `markdownPadding()`).
 */
interface MarkdownPadding {
    /** Space between blocks. */
    val block: Dp
    /** Space between list items. */
    val list: Dp
    /** Space under each list item. */
    val listItemBottom: Dp
    /** Indent of nested lists (and width of the list marker column). */
    val indentList: Dp
    /** Padding inside fenced code blocks. */
    val codeBlock: PaddingValues
    /** Padding around block quotes. */
    val blockQuote: PaddingValues
    /** Padding of the text inside block quotes. */
    val blockQuoteText: PaddingValues
    /** Padding around the quote bar. */
    val blockQuoteBar: PaddingValues.Absolute
    /** Space above level 1 and 2 headings. */
    val bigTitleHeaderPadding: Dp
    /** Space above the other headings. */
    val titleHeaderPadding: Dp
    /** Space around horizontal rules. */
    val horizontalLinePadding: Dp
    /** Space above tables. */
    val tableHeaderPadding: Dp
    /** Space above most blocks (paragraphs, lists, code, formulas). */
    val commonTopPadding: Dp
    /** Space above images. */
    val commonImgTopPadding: Dp
}

/** The plain [MarkdownPadding]: every value as given. */
@Immutable
data class DefaultMarkdownPadding(
    override val block: Dp,
    override val list: Dp,
    override val listItemBottom: Dp,
    override val indentList: Dp,
    override val codeBlock: PaddingValues,
    override val blockQuote: PaddingValues,
    override val blockQuoteText: PaddingValues,
    override val blockQuoteBar: PaddingValues.Absolute,
    override val bigTitleHeaderPadding: Dp,
    override val titleHeaderPadding: Dp,
    override val horizontalLinePadding: Dp,
    override val tableHeaderPadding: Dp,
    override val commonTopPadding: Dp,
    override val commonImgTopPadding: Dp,
) : MarkdownPadding
