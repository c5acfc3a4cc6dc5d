package com.garnolio.kimichat.chat.ui.recommend

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.MutableFloatState
import com.garnolio.kimichat.chat.viewmodel.ChatModel

// 将列表向下滚动推荐问题区域的总高度再加 200
internal suspend fun scrollRecommendPromptsInner(model: ChatModel, totalHeight: MutableFloatState) {
    (model.listState as ScrollableState).animateScrollBy(totalHeight.floatValue + 200f, tween(500))
}
