/*
 * Starts slides status polling on the owning SlidesViewModel in response to chat stream events.
 * After a history load that succeeded and was not served from cache, it passes every slides view
 * block in the loaded messages to refreshSlidesState. It then collects the slides id and
 * first-image cover URL from the tool of each block in slides-scenario messages and passes them to
 * refreshSlidesStateById. When a stream finishes on a slides-scenario message, it does the same
 * id-and-cover collection for that message alone. All other events are ignored.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimichat.chat.extensions.getSlidesId
import com.garnolio.kimichat.chat.stream.service.StreamEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 流事件收集器：加载历史或流结束时刷新slides状态
 */
internal class SlidesStreamEventCollector(
    private val viewModel: SlidesViewModel
) : FlowCollector<StreamEvent> {

    override suspend fun emit(event: StreamEvent) {
        when (event) {
            is StreamEvent.LoadHistory.Result -> {
                // Cached history results are skipped, so polling starts only after a fresh load.
                if (!event.byCache) {
                    if (event.result) {
                        //轮询更新slides状态
                        val list = viewModel.chatModel.chatMessages.list
                        val slides = list.flatMap { item ->
                            item.data.blocks.mapNotNull { block ->
                                if (block.hasSlidesView) {
                                    block.slidesView
                                } else null
                            }
                        }
                        viewModel.refreshSlidesState(slides)
                        val slidesList = mutableListOf<SlidesViewModel.Companion.SlidesTempData>()
                        list.filter { it.data.scenario == Scenario.SCENARIO_SLIDES }.forEach {
                            slidesList.addAll(
                                it.data.blocks.map { block ->
                                    val slidesId = block.tool.getSlidesId()
                                    // The cover is an empty string when the tool has no contents
                                    // or its first content has no image. An empty cover never
                                    // replaces a polled one.
                                    val coverUrl = block.tool.contents.firstOrNull()?._image?.url ?: ""
                                    SlidesViewModel.Companion.SlidesTempData(slidesId, coverUrl)
                                }.filter { it.id.isNotEmpty() }
                             )
                        }
                        viewModel.refreshSlidesStateById(slidesList)
                    }
                }
            }

            is StreamEvent.StreamOpt.DoneEvent -> {
                // A null streamMessage makes the safe-call chain yield null, so the comparison
                // fails and nothing is polled.
                if (event.streamMessage?.data?.scenario == Scenario.SCENARIO_SLIDES) {
                    //轮询更新slides状态
                    val slidesIds = event.streamMessage.data.blocks.map { block ->
                        val id = block.tool.getSlidesId()
                        val coverUrl = block.tool.contents.firstOrNull()?._image?.url ?: ""
                        SlidesViewModel.Companion.SlidesTempData(id, coverUrl)
                    }
                    viewModel.refreshSlidesStateById(slidesIds.filter { it.id.isNotEmpty() })
                }
            }
            else -> {}
        }
    }
}
