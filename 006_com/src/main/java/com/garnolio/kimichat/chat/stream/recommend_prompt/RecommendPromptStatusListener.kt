/*
 * Defines the callback through which recommended-prompt status updates are delivered.
 */
package com.garnolio.kimichat.chat.stream.recommend_prompt

import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus

interface RecommendPromptStatusListener {
    fun onRecommendPromptStatus(status: RecommendPromptStatus)
}
