/*
 * Draws one lazy-list row of slides. It takes the SlidesData at the row index, looks up the latest
 * block for its id in the model, and passes that block with a version number to SlidesItem.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.chat.viewmodel.ChatModel

class SlidesToolItemContent(
    private val items: List<Any>,
    private val model: ChatModel,
    private val chatId: String,
    private val segmentId: String,
    private val slidesDataList: List<SlidesData>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast requires every entry in items to be SlidesData, and a row whose id is missing
        // from latestSlides draws nothing.
        val itemData = items[index] as SlidesData
        val blockData = model.latestSlides[itemData.id]
        if (blockData == null) {
            return@invoke
        }
        val dataList = slidesDataList
        // dataList的索引index数字越大，表示是越早的版本
        val version = if (dataList.size > 1) {
            (dataList.size - index)
        } else {
            0
        }
        SlidesItem(model, chatId, segmentId, blockData, version)
    }

}
