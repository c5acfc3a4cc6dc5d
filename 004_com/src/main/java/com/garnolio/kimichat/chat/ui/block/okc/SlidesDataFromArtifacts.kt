/*
 * Refreshes a Compose state list with slides decoded from artifact blocks.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.ui.block.SlidesData
import com.garnolio.kimichat.chat.ui.block.decodeSlidesDataFromBlock

fun fillSlidesDataList(artifacts: List<Block>, slidesDataList: MutableState<List<SlidesData>>) {
    // Only blocks whose tool name maps to a slides generator and that are not flagged as errors
    // are kept, in their original order.
    val slidesBlockList = artifacts.filter {
        ToolDefine.fromToolName(it.tool.name).isSlidesGenerator() && !it.tool.isError
    }
    // Assigning value replaces the previous list outright.
    slidesDataList.value = decodeSlidesDataFromBlock(slidesBlockList)
}
