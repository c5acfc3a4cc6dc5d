/*
 * Renders one lazy-list row for a slides entry, looking up its Slides in the model by the entry's
 * id and drawing a SlidesItem only when that lookup finds something.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.chat.viewmodel.ChatModel

private class IndexedSlidesItemContent(
    private val items: List<SlidesData>,
    private val model: ChatModel,
    private val chatId: String,
    private val segmentId: String,
    private val slidesDataList: MutableState<List<SlidesData>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val slidesData = items[index]
        val slides: Slides? = model.latestSlides[slidesData.id]
        if (null != slides) {
            // Numbers rows counting down from the list size, so with three entries index 0 gets 3
            // and index 2 gets 1; a single entry always gets 0.
            val slidesIndex = if (slidesDataList.value.size > 1) slidesDataList.value.size - index else 0
            SlidesItem(model, chatId, segmentId, slides, slidesIndex)
        }
    }
}
