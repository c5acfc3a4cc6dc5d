/*
 * Turns a tap on one recommended prompt into a no-argument function, passing the item to the
 * callback unless another click came within 500ms.
 */
package com.garnolio.kimichat.chat.ui.recommend

import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

/**
 * 问题推荐 item 的点击事件处理类
 */
class RecommendPromptClickAction2(
    private val lastClickTime: Ref.LongRef,
    private val onRecommendPromptClick: (RecommendPromptItem) -> Unit,
    private val item: RecommendPromptItem
) : () -> Unit {

    // 距上次点击不足 500ms 时忽略本次点击
    fun onClick() {
        // Every action built with the same LongRef shares one debounce window.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onRecommendPromptClick(item)
        }
        // Because ignored taps also update this time, steady tapping every 400ms never fires
        // again.
        lastClickTime.element = currentTimeMillis()
    }

    override fun invoke() = onClick()
}
