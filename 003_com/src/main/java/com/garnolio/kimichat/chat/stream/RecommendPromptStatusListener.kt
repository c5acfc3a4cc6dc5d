/*
 * Callback through which a caller receives each RecommendPromptStatus it reports.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus

interface RecommendPromptStatusListener {
    fun onRecommendPromptStatus(status: RecommendPromptStatus)
}
