/*
 * Gives an editable copy of an ExplorerResearchBlock: each step, and each step's web pages,
 * becomes its own builder, and build() walks that tree back into new immutable blocks.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.newBuilder

class ExplorerResearchBlockBuilder(block: ExplorerResearchBlock = ExplorerResearchBlock()) {
    var status: ExplorerResearchBlock.Status = block.status
    var steps: MutableList<StepBuilder> = block.steps.map { it.newBuilder() }.toMutableList()
    fun build(): ExplorerResearchBlock = ExplorerResearchBlock(
        status = status,
        steps = steps.map { it.build() }
    )
    class StepBuilder(step: ExplorerResearchBlock.Step = ExplorerResearchBlock.Step()) {
        // Accepts any CharSequence, such as a StringBuilder; build() turns it into a String with
        // toString().
        var title: CharSequence = step.title
        var status: ExplorerResearchBlock.Status = step.status
        // Copied on the way in and again by toList() in build(), so later edits to this list do
        // not reach an already built step.
        var keywords: MutableList<String> = step.keywords.toMutableList()
        var webPages: MutableList<SearchResultBaseBuilder> = step.webPages.map { it.newBuilder() }.toMutableList()
        fun build(): ExplorerResearchBlock.Step = ExplorerResearchBlock.Step(
            title = title.toString(),
            status = status,
            keywords = keywords.toList(),
            webPages = webPages.map { it.build() }
        )
    }
}
