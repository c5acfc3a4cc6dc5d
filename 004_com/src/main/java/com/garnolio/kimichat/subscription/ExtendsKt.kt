/*
 * Maps chat scenarios and slide types to subscription Feature values, returning null when nothing
 * matches. The Scenario and Type mappings are the base. The ChatTaskState and MessageItem versions
 * try the scenario mapping first. They fall back to slides-specific data only for SCENARIO_SLIDES:
 * the task's slides mode, or for a message, the slides type in its request and then in the chat's
 * last slides request.
 */
@file:JvmName("ExtendsKt")

package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.slides.v1.Type
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode

// Scenario 扩展
fun Scenario.getFeature(): Feature? {
    return when (this) {
        Scenario.SCENARIO_OK_COMPUTER -> Feature.FEATURE_OK_COMPUTER    // OK电脑
        Scenario.SCENARIO_DEEP_RESEARCH -> Feature.FEATURE_DEEP_RESEARCH // 研究
        else -> null
    }
}

// Type 扩展
fun Type.getFeature(): Feature? {
    return when (this) {
        Type.TYPE_BANANA_PPT -> Feature.FEATURE_BANANA_SLIDES // 生图 PPT
        Type.TYPE_AGENTIC_BANANA -> Feature.FEATURE_BANANA_SLIDES
        Type.TYPE_AGENTIC_HTML -> Feature.FEATURE_NORMAL_SLIDES // 智能 PPT
        Type.TYPE_JSON, Type.TYPE_HTML, Type.TYPE_OKC_PPT -> Feature.FEATURE_NORMAL_SLIDES // 创建 PPT
        else -> null
    }
}

fun ChatTaskState.getFeature(): Feature? {
    var result: Feature? = null
    // The lambda ends in an assignment, so let yields Unit when the scenario maps; the elvis
    // branch runs only when the mapping gives null.
    selectedTask.scenario.getFeature()?.let {
        result = it
    } ?: let {
        // 目前应该只有 slides 特殊，其他的scenario 可直接返回 Feature
        if (selectedTask.scenario == Scenario.SCENARIO_SLIDES) {
            // Example: SCENARIO_SLIDES in Visual mode gives FEATURE_BANANA_SLIDES, while Classic
            // or Adaptive gives FEATURE_NORMAL_SLIDES.
            result = when (slidesTaskState.mode) {
                SlidesMode.Classic -> Feature.FEATURE_NORMAL_SLIDES
                SlidesMode.Adaptive -> Feature.FEATURE_NORMAL_SLIDES
                SlidesMode.Visual -> Feature.FEATURE_BANANA_SLIDES
            }
        }
    }
    return result
}

// 带上下文的扩展，用于在 MessageItem 范围内调用
fun MessageItem.getFeatureWithContext(
    messages: List<MessageItem> = emptyList(),
    chat: Chat? = null
): Feature? {
    var result: Feature? = null
    
    data.scenario.getFeature()?.let {
        result = it
    } ?: let {
        if (data.scenario == Scenario.SCENARIO_SLIDES) {
            // 过渡方案，等后端优化后修改
            val msg = when {
                isUser() -> this
                // An assistant message without its own request borrows the latest user message
                // whose id equals its parentId; no match gives null.
                isAssistant() -> {
                    if (envData.request == null) {
                        messages.findLast { it.isUser() && it.data.id == this.data.parentId }
                    } else {
                        this
                    }
                }

                else -> null
            }
            // If the chosen message's slides type is missing or unmapped, the chat's last request
            // is tried instead.
            msg?.envData?.request?.context?.slidesOptions?.type?.getFeature()?.let {
                result = it
            } ?: let {
                // The last request counts only when its scenario is also slides; otherwise the
                // result stays null.
                chat?.lastRequest?.takeIf { it.scenario == Scenario.SCENARIO_SLIDES }?.let {
                    it.options?.slides?.type?.getFeature()?.let { featureTemp ->
                        result = featureTemp
                    }
                }
            }
        }
    }
    
    return result
}
