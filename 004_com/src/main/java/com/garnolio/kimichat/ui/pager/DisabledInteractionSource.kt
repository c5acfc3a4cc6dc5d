/*
 * Swallows every interaction: the flow is empty and both emit paths discard their argument.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Custom implementation of the MutableInteractionSource that doesn't emit anything.
 */
class DisabledInteractionSource : MutableInteractionSource {
  override val interactions: Flow<Interaction> = emptyFlow()

  override suspend fun emit(interaction: Interaction) {}

  /**
   * Reports success so callers treat the dropped interaction as delivered.
   */
  override fun tryEmit(interaction: Interaction) = true
}
