/*
 * Keeps only blocks whose tool is the slides generator and not marked as an error, decodes them on
 * the IO dispatcher, and stores the decoded list in the given Compose state.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.ui.block.SlidesData
import com.garnolio.kimichat.chat.ui.block.decodeSlidesDataFromBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decodes the slides of successful slides-generator blocks off the main thread
internal suspend fun loadSlidesData(
    artifacts: List<Block>,
    slidesDataList: MutableState<List<SlidesData>>
) {
    withContext(Dispatchers.IO) {
        // Assignment replaces the previous list outright rather than appending to it.
        slidesDataList.value =
            decodeSlidesDataFromBlock(artifacts.filter {
                (it.tool.name == ToolDefine.SLIDES_GENERATOR.toolName && !it.tool.isError)
            })
    }
}
