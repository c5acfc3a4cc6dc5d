/*
 * Block provider that never creates a block: each call only prints a line and returns an empty
 * list.
 */
package com.garnolio.kimichat.markdown2.parser

import org.intellij.markdown.parser.LookaheadText
import org.intellij.markdown.parser.MarkerProcessor
import org.intellij.markdown.parser.ProductionHolder
import org.intellij.markdown.parser.constraints.MarkdownConstraints
import org.intellij.markdown.parser.markerblocks.MarkerBlock
import org.intellij.markdown.parser.markerblocks.MarkerBlockProvider

//自定义的块解析器，并不创建任何块
class KimiMoonMarkerProvider : MarkerBlockProvider<MarkerProcessor.StateInfo> {

    override fun createMarkerBlocks(
        pos: LookaheadText.Position,
        productionHolder: ProductionHolder,
        stateInfo: MarkerProcessor.StateInfo
    ): List<MarkerBlock> {
        println("KimiMoonMarkerProvider createMarkerBlocks"); return listOf()
    }

    /**
     * Returning false means a line at this position never ends an open paragraph, so adding this
     * provider leaves paragraph breaks as they were.
     */
    override fun interruptsParagraph(pos: LookaheadText.Position, constraints: MarkdownConstraints): Boolean {
        return false
    }

}
