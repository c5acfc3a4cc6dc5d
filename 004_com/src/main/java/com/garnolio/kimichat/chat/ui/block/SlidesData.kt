/*
 * Turns tool blocks into one SlidesData per file path. Each block's JSON args are decoded, and
 * blocks with no path or no slides id are dropped. Within each path group, the first non-append
 * entry is kept, or the first entry if every entry appends.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.slidesId
import com.garnolio.kimichat.chat.model.ToolArgs
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.mutableEfficientListOf
import com.garnolio.kimichat.common.mutableEfficientMap

internal fun decodeSlidesDataFromBlock(blocks: List<Block>): List<SlidesData> {
    val slidesData = blocks
        .mapNotNull { block ->
            val args = KimiJson.decodeJson<ToolArgs>(block.tool.args) ?: return@mapNotNull null
            // An empty filePath falls back to slideTitle, so title-only tool calls still get a
            // grouping key.
            val filePath =
                args.filePath.ifEmpty { args.slideTitle }
            val append = args.append
            val slidesId = block.tool.slidesId
            if (filePath.isNotEmpty() && slidesId.isNotEmpty()) {
                val title =
                    filePath.substringAfterLast('/', args.slideTitle)
                SlidesData(slidesId, filePath, title, append)
            } else {
                null
            }
        }
    val grouped = mutableEfficientMap<String, MutableList<SlidesData>>()
    // Groups keep the order in which their paths first appear, and each group keeps block order.
    slidesData.forEach { grouped.getOrPut(it.filePath) { mutableEfficientListOf() }.add(it) }
    // 让append的卡片不显示文件
    return grouped.map { (_, group) ->
        group.find { sd -> !sd.append } ?: group.first()
    }
}
