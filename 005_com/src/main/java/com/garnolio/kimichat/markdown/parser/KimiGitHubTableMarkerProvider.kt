/*
 * Adds GFM table recognition to a marker processor by passing both provider calls, with their
 * arguments unchanged, to one GitHubTableMarkerProvider held per instance.
 */
package com.garnolio.kimichat.markdown.parser

import org.intellij.markdown.flavours.gfm.table.GitHubTableMarkerProvider
import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider

/**
 * GitHub-style table detection for [KimiMarkerProcessor]; the table blocks themselves come from the
 * GFM table provider.
 */
class KimiGitHubTableMarkerProvider : MarkerBlockProvider<MarkerProcessor.StateInfo> {
    /**
     * Every call goes to this one delegate; nothing is added, filtered or changed on the way.
     */
    private val delegate = GitHubTableMarkerProvider()

    /**
     * The blocks returned, and anything written to productionHolder, are exactly those of the GFM
     * provider.
     */
    override fun createMarkerBlocks(
        pos: LookaheadText.Position,
        productionHolder: ProductionHolder,
        stateInfo: MarkerProcessor.StateInfo
    ): List<MarkerBlock> = delegate.createMarkerBlocks(pos, productionHolder, stateInfo)

    /**
     * The GFM provider alone decides whether a table start ends an open paragraph.
     */
    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean =
        delegate.interruptsParagraph(pos, constraints)
}
