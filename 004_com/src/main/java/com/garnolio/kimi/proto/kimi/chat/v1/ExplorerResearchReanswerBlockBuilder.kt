/*
 * Editable copy of an ExplorerResearchReanswerBlock: the three counts are copied in, can be
 * changed freely, and build() returns a new block holding them.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class ExplorerResearchReanswerBlockBuilder(block: ExplorerResearchReanswerBlock = ExplorerResearchReanswerBlock()) {
    var usedTargetCount: Int = block.usedTargetCount
    var usedUrlCount: Int = block.usedUrlCount
    var readUrlCount: Int = block.readUrlCount
    fun build(): ExplorerResearchReanswerBlock = ExplorerResearchReanswerBlock(
        usedTargetCount = usedTargetCount,
        usedUrlCount = usedUrlCount,
        readUrlCount = readUrlCount
    )
}
