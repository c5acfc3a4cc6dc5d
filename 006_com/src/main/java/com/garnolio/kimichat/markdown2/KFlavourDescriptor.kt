/*
 * Extends the GitHub-flavoured markdown flavour so inline text goes through extra custom parsers
 * before the standard ones. Block structure still comes from the parent's marker processor
 * factory, and only the inline sequential parser list is replaced. The parser manager runs the
 * returned parsers in list order, so the custom ones see the text first.
 */
package com.garnolio.kimichat.markdown2

import com.garnolio.kimichat.markdown2.parser.FootNoteParser
import com.garnolio.kimichat.markdown2.parser.InsertImageParser
import com.garnolio.kimichat.markdown2.parser.MoonParser
import com.garnolio.kimichat.markdown2.parser.QuoteParser
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.gfm.GFMFlavourDescriptor
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.flavours.gfm.StrikeThroughDelimiterParser
import org.intellij.markdown.parser.MarkerProcessorFactory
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

/**
 * useSafeMode and useSmartLinks are passed straight through to the GFM parent.
 */
class KFlavourDescriptor(useSafeMode: Boolean = true, useSmartLinks: Boolean = false) :GFMFlavourDescriptor(useSafeMode, useSmartLinks){
  /**
   * Reuses the parent's block-level processor factory unchanged.
   */
  override val markerProcessorFactory: MarkerProcessorFactory = super.markerProcessorFactory

  override val sequentialParserManager = object : SequentialParserManager() {
    // Builds a fresh list of new parser instances on each call.
    override fun getParserSequence(): List<SequentialParser> {
      // Order matters: the four custom parsers run ahead of autolinks, code spans, math, images,
      // links and emphasis. GFM strikethrough is handled in the same emphasis-like pass as
      // emphasis and strong.
      return listOf(
        // 自定义解析
        MoonParser(),
        FootNoteParser(),
        InsertImageParser(),
        QuoteParser(),


        AutolinkParser(listOf(MarkdownTokenTypes.AUTOLINK, GFMTokenTypes.GFM_AUTOLINK)), BacktickParser(),
        MathParser(),

        ImageParser(), InlineLinkParser(), ReferenceLinkParser(),
        EmphasisLikeParser(
          EmphStrongDelimiterParser(),
          StrikeThroughDelimiterParser()
        )
      )
    }
  }
}
