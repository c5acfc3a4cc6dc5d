/*
 * Pairs the selected writing type with option results, each option matched to a String, both empty
 * by default.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import kotlin.Pair

data class WritingTaskState(
    val selectedType: WritingPreferences.Type = WritingPreferences.Type(),
    val optionsResult: List<Pair<WritingPreferences.Option, String>> = emptyList(),
)
