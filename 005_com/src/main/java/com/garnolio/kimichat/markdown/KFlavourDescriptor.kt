/*
 * Sets up the markdown flavour for chat text by extending the GFM flavour and replacing three of
 * its parts: the block marker processor factory, the inline lexer, and the ordered list of inline
 * parsers. Block structure comes from KimiMarkerProcessor.Factory. Inline text is tokenized by
 * KimiLexer and then run through the parser sequence below. The two constructor flags are handed
 * on to GFM unchanged.
 */
package com.garnolio.kimichat.markdown

import com.garnolio.kimichat.markdown.parser.KimiEmphStrongDelimiterParser
import com.garnolio.kimichat.markdown.parser.KimiFootNoteParser
import com.garnolio.kimichat.markdown.parser.KimiLexer
import com.garnolio.kimichat.markdown.parser.KimiMarkerProcessor
import com.garnolio.kimichat.markdown.parser.KimiMathParser
import com.garnolio.kimichat.markdown.parser.KimiQuoteParser
import com.garnolio.kimichat.markdown.parser.KimiXmlTagParser
import com.garnolio.kimichat.markdown.parser.MoonParser
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.flavours.gfm.StrikeThroughDelimiterParser
import org.intellij.markdown.lexer.MarkdownLexer
import org.intellij.markdown.parser.MarkerProcessorFactory
import org.intellij.markdown.parser.sequentialparsers.EmphasisLikeParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.SequentialParserManager
import org.intellij.markdown.parser.sequentialparsers.impl.AutolinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.BacktickParser
import org.intellij.markdown.parser.sequentialparsers.impl.ImageParser
import org.intellij.markdown.parser.sequentialparsers.impl.InlineLinkParser
import org.intellij.markdown.parser.sequentialparsers.impl.ReferenceLinkParser

class KFlavourDescriptor(
    useSafeLinks: Boolean = true,
    absolutizeAnchorLinks: Boolean = false,
) : GFMFlavourDescriptor(
    useSafeLinks = useSafeLinks,
    absolutizeAnchorLinks = absolutizeAnchorLinks
) {
    /**
     * Each access returns the same shared Factory object.
     */
    override val markerProcessorFactory: MarkerProcessorFactory
        get() = KimiMarkerProcessor.Factory

    /**
     * The manager is created once per descriptor, but each call to getParserSequence builds fresh
     * parser instances.
     */
    override val sequentialParserManager: SequentialParserManager =
        object : SequentialParserManager() {
            override fun getParserSequence(): List<SequentialParser> {
                // Both the CommonMark and the GFM autolink token types are passed in, so
                // AutolinkParser handles both kinds of autolink.
                val specialPoints: List<IElementType> = listOf(
                    MarkdownTokenTypes.AUTOLINK,
                    GFMTokenTypes.GFM_AUTOLINK
                )
                // Parsers run in list order, and each sees only the ranges earlier ones left for
                // further processing. So the first four custom parsers win over autolinks, code
                // spans and links. KimiMathParser comes after BacktickParser, so text inside code
                // spans is already taken.
                return listOf(
                    MoonParser(),
                    KimiXmlTagParser(),
                    KimiFootNoteParser(),
                    KimiQuoteParser(),
                    AutolinkParser(specialPoints),
                    BacktickParser(),
                    KimiMathParser(),
                    ImageParser(),
                    InlineLinkParser(),
                    ReferenceLinkParser(),
                    EmphasisLikeParser(
                        KimiEmphStrongDelimiterParser(),
                        StrikeThroughDelimiterParser()
                    )
                )
            }
        }

    /**
     * A new lexer wrapping KimiLexer is built on every call.
     */
    override fun createInlinesLexer(): MarkdownLexer = MarkdownLexer(KimiLexer())
}
