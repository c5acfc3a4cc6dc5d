package com.garnolio.kimichat.chat.ui.message

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase

// Animated content of the assistant home cases: shows the showcase prompts and forwards
// the selected showcase to the click callback.
@Composable
private fun AssistantHomeCaseContent(
    onShowcaseClick: (MobileHomepageShowcase) -> Unit,
    state: State<List<MobileHomepageShowcase>>,
    scope: AnimatedVisibilityScope
) {
    // Reading state.value here subscribes this composable to the showcase list.
    val prompts = state.value
    // Keyed on onShowcaseClick so the adapter lambda stays the same instance across
    // recompositions, and HomeCasesPrompts is not handed a new onSelect each time; the index
    // argument is dropped.
    val onSelect = remember(onShowcaseClick) {
        { showcase: MobileHomepageShowcase, _: Int -> onShowcaseClick(showcase) }
    }
    HomeCasesPrompts(showcases = prompts, onSelect = onSelect)
}

// Default no-op callbacks of HomeCasesPrompts.
private fun HomeCasesPromptsNoClick(showcase: MobileHomepageShowcase) {
}

/**
 * The index parameter is accepted only to match the onSelect signature.
 */
private fun HomeCasesPromptsNoSelect(showcase: MobileHomepageShowcase, index: Int) {
}
