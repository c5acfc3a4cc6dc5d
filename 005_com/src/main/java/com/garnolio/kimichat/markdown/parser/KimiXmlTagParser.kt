/*
 * Claims self-closing XML-like tags in an inline token stream as nodes. A first pass delegates
 * every token and records candidate ranges from an LT to a GT whose preceding TEXT token ends with
 * "/". Each candidate's text is then parsed with parseXmlTagWithAutoEscaped. Names listed in
 * SUPPORTED_TOKENS become XmlElementType nodes carrying the parsed tag, and KIMI_-prefixed ones
 * become KIMI_UNSUPPORTED. The accepted ranges are finally cut out of the delegated ranges.
 */
package com.garnolio.kimichat.markdown.parser

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.xml.parseXmlTagWithAutoEscaped
import kotlin.ranges.IntRange
import org.intellij.markdown.IElementType
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class KimiXmlTagParser : SequentialParser {

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val delegateIndices = RangesListBuilder()

        var i: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)
        // Holds the index of the most recent LT, or -1. It is cleared only once a candidate is
        // recorded, so a GT without a slash before it leaves the same LT as the start of a later
        // candidate.
        var ltIndex = -1
        val xmlTokenRange = mutableListOf<IntRange>()
        while (i.type != null) {
            when (i.type) {
                MarkdownTokenTypes.GT -> {
                    if (ltIndex >= 0) {
                        val r = i.rollback()
                        // Only a tag whose text just before the GT ends with "/" becomes a
                        // candidate, so self-closing forms count and paired open and close tags do
                        // not.
                        if (r.type == MarkdownTokenTypes.TEXT) {
                            val token = tokens.filteredTokens[r.index]
                            val isSelfSlash = tokens.originalText.subSequence(
                                startIndex = token.tokenStart,
                                endIndex = token.tokenEnd
                            ).endsWith("/")
                            if (isSelfSlash) {
                                // The end is exclusive, one past the GT. Candidates are appended
                                // in increasing, non-overlapping order, which
                                // processDelegateIndices relies on.
                                xmlTokenRange += ltIndex..(i.index + 1)
                                ltIndex = -1
                            }
                        }
                    }
                }

                MarkdownTokenTypes.LT -> {
                    ltIndex = i.index
                }
            }
            // Every token is delegated during the scan; accepted tag ranges are removed from the
            // delegate ranges afterwards.
            delegateIndices.put(i.index)
            i = i.advance()
        }

        val delegateRanges = delegateIndices.get()

        // Keeps only the ranges that became nodes. Rejected candidates stay among the delegated
        // tokens as ordinary text.
        val validXmlTokenRange = xmlTokenRange.mapNotNull {
            // it.last is one past the GT, so it.last - 1 is the GT itself and the content runs
            // from '<' through '>'.
            val content = tokens.originalText.subSequence(
                startIndex = tokens.filteredTokens[it.first].tokenStart,
                endIndex = tokens.filteredTokens[it.last - 1].tokenEnd
            )
            val pair = parseXmlTagWithAutoEscaped(content)
            when {
                pair != null -> {
                    // Names are looked up in SUPPORTED_TOKENS exactly as written, while the KIMI_
                    // prefix checks below ignore case.
                    val finalType = SUPPORTED_TOKENS[pair.name]
                    if (finalType != null) {
                        result.withNode(SequentialParser.Node(it, XmlElementType(finalType, pair)))
                        Log.d(TAG) { "parsed xml tag[${it}]: $content" }
                        it
                    } else if (pair.name.startsWith(KIMI_UNSUPPROT_PREFIX, true)) {
                        result.withNode(SequentialParser.Node(it, KIMI_UNSUPPORTED))
                        Log.d(TAG) { "版本不支持的自定义xml tag[${it}]: $content" }
                        it
                    } else {
                        Log.d(TAG) { "unsupported xml tag[${it}]: $content" }
                        null
                    }
                }

                // Content that fails to parse but begins with "<KIMI_" is also claimed as
                // KIMI_UNSUPPORTED. Any other failure is dropped here and remains text.
                content.startsWith("<$KIMI_UNSUPPROT_PREFIX", true) -> {
                    result.withNode(SequentialParser.Node(it, KIMI_UNSUPPORTED))
                    Log.d(TAG) { "版本不支持的自定义 wrong xml tag[${it}]: $content" }
                    it
                }

                else -> {
                    Log.d(TAG) { "wrong xml tag[${it}]: $content" }
                    null
                }
            }
        }

        // processDelegateIndices removes the accepted tag ranges from the delegate ranges, so
        // those tokens are not handed on for further processing.
        return result.withFurtherProcessing(processDelegateIndices(delegateRanges, validXmlTokenRange))
    }

    companion object {
        const val TAG = "KimiXmlTagParser"

        val SUPPORTED_TOKENS = mapOf<String, IElementType>(
            "KIMI_REF" to KIMI_REF,
            "INSERT_IMAGE" to INSERT_IMAGE,
        )

        val KIMI_UNSUPPROT_PREFIX = "KIMI_"
    }
}
