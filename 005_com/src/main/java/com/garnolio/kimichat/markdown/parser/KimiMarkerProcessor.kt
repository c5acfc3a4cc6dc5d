/*
 * Extends the CommonMark marker processor with GFM constraints, one extra table provider and
 * special handling of task-list checkboxes. Factory builds the processor with GFMConstraints.BASE.
 * getMarkerBlockProviders builds its list once and reuses it. populateConstraintsTokens splits a
 * checkbox line's prefix into a marker token and a CHECK_BOX token, and otherwise leaves the work
 * to the superclass.
 */
package com.garnolio.kimichat.markdown.parser

import kotlin.math.min
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.flavours.commonmark.CommonMarkMarkerProcessor
import org.intellij.markdown.flavours.gfm.GFMConstraints
import org.intellij.markdown.flavours.gfm.GFMTokenTypes
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.MarkerProcessorFactory
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.CommonMarkdownConstraints
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.constraints.getCharsEaten
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider
import org.intellij.markdown.parser.sequentialparsers.SequentialParser

class KimiMarkerProcessor(
    productionHolder: ProductionHolder,
    constraints: CommonMarkdownConstraints
) : CommonMarkMarkerProcessor(productionHolder, constraints) {

    /**
     * Provider list cache; it stays null until the first getMarkerBlockProviders call fills it.
     */
    private var kimiMarkerBlockProviders: List<MarkerBlockProvider<MarkerProcessor.StateInfo>>? = null

    /**
     * Appends KimiGitHubTableMarkerProvider after the inherited providers and stores the result,
     * so later calls return the same list.
     */
    override fun getMarkerBlockProviders(): List<MarkerBlockProvider<MarkerProcessor.StateInfo>> =
        kimiMarkerBlockProviders ?: (super.getMarkerBlockProviders() + listOf(
            KimiGitHubTableMarkerProvider()
        )).also { kimiMarkerBlockProviders = it }


    override fun populateConstraintsTokens(
        pos: LookaheadText.Position,
        constraints: MarkdownConstraints,
        productionHolder: ProductionHolder
    ) {
        // Non-GFM constraints, or lines without a checkbox, get the default token production.
        if (constraints !is GFMConstraints || !constraints.hasCheckbox()) {
            super.populateConstraintsTokens(pos, constraints, productionHolder)
            return
        }
        val currentLine = pos.currentLine
        var index = pos.offsetInCurrentLine
        // Scans from the current position to the first '['. For "- [x] task" read from offset 0,
        // index stops at 2.
        while (index < currentLine.length && currentLine[index] != '[') {
            index++
        }
        // A line with no '[' falls back to the default handling.
        if (index == currentLine.length) {
            super.populateConstraintsTokens(pos, constraints, productionHolder)
            return
        }
        // The innermost constraint type picks the marker token: '>' gives a block quote, '.' or
        // ')' gives an ordered-list number, and anything else gives a bullet.
        val markerNodeType = when (constraints.types.lastOrNull()) {
            '>' -> MarkdownTokenTypes.BLOCK_QUOTE
            '.', ')' -> MarkdownTokenTypes.LIST_NUMBER
            else -> MarkdownTokenTypes.LIST_BULLET
        }
        // Split the line prefix into the list/quote marker and the checkbox that follows it.
        val markerEnd =
            pos.offset - pos.offsetInCurrentLine + index
        // Line start plus the characters the constraints consume, capped at the next line. With
        // the line at offset 100, '[' at index 2 and 6 characters eaten, the marker spans 100..102
        // and the checkbox spans 102..106.
        val checkBoxEnd = min(
            pos.offset - pos.offsetInCurrentLine + constraints.getCharsEaten(pos.currentLine),
            pos.nextLineOrEofOffset
        )

        // The two nodes share the markerEnd boundary. The superclass is not called here, so these
        // nodes replace its production for this prefix.
        productionHolder.addProduction(
            listOf(
                SequentialParser.Node(
                    pos.offset..markerEnd,
                    markerNodeType
                ),
                SequentialParser.Node(
                    markerEnd..checkBoxEnd,
                    GFMTokenTypes.CHECK_BOX
                )
            )
        )

    }


    /**
     * Hands the parser a KimiMarkerProcessor built with the base GFM constraints.
     */
    object Factory : MarkerProcessorFactory {
        override fun createMarkerProcessor(productionHolder: ProductionHolder): MarkerProcessor<*> =
            KimiMarkerProcessor(productionHolder, GFMConstraints.BASE)
    }
}
