package com.garnolio.kimichat.setting.memory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import com.garnolio.kimichat.chat.memory.MemorySettingViewModel

// Row content of the memory list, one MemorySpaceItem per indexed entry.
class MemorySpaceItemContent(val items: List<SemanticMemory>, val viewModel: MemorySettingViewModel) {
    /**
     * Renders row i; the LazyItemScope receiver is unused, and i must be a valid index into items.
     */
    @Composable
    fun invoke(item: LazyItemScope, i: Int) {
        val memory_onDelete = items[i]
        MemorySpaceItem(i, memory_onDelete, viewModel)
    }
}
