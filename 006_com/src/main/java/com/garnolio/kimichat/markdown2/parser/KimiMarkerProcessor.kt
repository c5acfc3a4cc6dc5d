/*
 * Extends the CommonMark block marker processor with one extra marker block provider and logs the
 * constraints at each constraints step. The Factory builds it with the GFM base constraints. The
 * provider list is built once per instance from the parent's list plus a KimiMoonMarkerProvider,
 * and the same list is returned on every call.
 */
package com.garnolio.kimichat.markdown2.parser

import org.intellij.markdown.flavours.commonmark.CommonMarkMarkerProcessor
import org.intellij.markdown.flavours.gfm.GFMConstraints
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.MarkerProcessorFactory
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.CommonMarkdownConstraints
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider

class KimiMarkerProcessor(productionHolder: ProductionHolder, constraints: CommonMarkdownConstraints) :
    CommonMarkMarkerProcessor(productionHolder, constraints) {

    object Factory : MarkerProcessorFactory {
        override fun createMarkerProcessor(productionHolder: ProductionHolder): MarkerProcessor<*> {
            return KimiMarkerProcessor(productionHolder, GFMConstraints.BASE)
        }
    }

    /**
     * Appended after the parent's providers and built once, so each call to
     * getMarkerBlockProviders returns the same list.
     */
    private val markerBlockProviders: List<MarkerBlockProvider<MarkerProcessor.StateInfo>> =
        super.getMarkerBlockProviders() + KimiMoonMarkerProvider()

    override fun getMarkerBlockProviders(): List<MarkerBlockProvider<MarkerProcessor.StateInfo>> {
        return markerBlockProviders
    }

    override fun populateConstraintsTokens(
        pos: LookaheadText.Position,
        constraints: MarkdownConstraints,
        productionHolder: ProductionHolder
    ) {
        // Prints to standard output, not to the app log, before the parent adds its tokens.
        println("KimiMarkerProcessor constraints: $constraints")
        super.populateConstraintsTokens(pos, constraints, productionHolder)
    }
}
