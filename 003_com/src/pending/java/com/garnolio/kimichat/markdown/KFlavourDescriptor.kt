/*
 * Extends the GitHub-flavoured Markdown descriptor so that only inline parsing changes, while
 * block parsing stays inherited. The custom manager puts four app parsers ahead of the library's
 * autolink, code, math, image, link and emphasis parsers, and returns a new list of new parser
 * objects on every call.
 */
package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.markdown.parser.FootNoteParser
import com.garnolio.kimichat.markdown.parser.KimiXmlTagParser
import com.garnolio.kimichat.markdown.parser.MoonParser
import com.garnolio.kimichat.markdown.parser.QuoteParser
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.flavours.gfm.StrikeThroughDelimiterParser
import org.intellij.markdown.parser.sequentialparsers.EmphasisLikeParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParserManager
import org.intellij.markdown.parser.sequentialparsers.impl.AutolinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.BacktickParser
import org.intellij.markdown.parser.sequentialparsers.impl.EmphStrongDelimiterParser
import org.intellij.markdown.parser.sequentialparsers.impl.ImageParser
import org.intellij.markdown.parser.sequentialparsers.impl.InlineLinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.MathParser
import org.intellij.markdown.parser.sequentialparsers.impl.ReferenceLinkParser

class KFlavourDescriptor(
    useSafeLinks: Boolean = true,
    absolutizeAnchorLinks: Boolean = false,
) : GFMFlavourDescriptor(useSafeLinks, absolutizeAnchorLinks) {
    /**
     * Reuses the GitHub-flavoured block-level marker processing unchanged, so only the inline
     * parser sequence differs from the parent.
     */
    override val markerProcessorFactory= super.markerProcessorFactory
    override val sequentialParserManager: SequentialParserManager = object : SequentialParserManager() {
        // App-specific inline parsers run ahead of the standard GFM ones
        override fun getParserSequence(): List<SequentialParser> {
            // Order matters, because each parser only works on the ranges that earlier parsers
            // left unclaimed, so moving an entry changes which syntax wins where two overlap.
            val parsers = arrayOf(
                MoonParser(),
                FootNoteParser(),
                KimiXmlTagParser(),
                QuoteParser(),
                AutolinkParser(
                    listOf(
                        MarkdownTokenTypes.AUTOLINK,
                        GFMTokenTypes.GFM_AUTOLINK
                    )
                ), BacktickParser(), MathParser(), ImageParser(), InlineLinkParser(), ReferenceLinkParser(),
                EmphasisLikeParser(EmphStrongDelimiterParser(), StrikeThroughDelimiterParser())
            )
            return parsers.toList()
        }

    }


}
