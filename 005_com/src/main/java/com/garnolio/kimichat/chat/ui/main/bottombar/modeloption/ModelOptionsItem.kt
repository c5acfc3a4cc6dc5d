/*
 * Holds one option entry: an optional icon, text, optional subtitle and label, a disabled flag, a
 * click callback, and an interaction that is either a switch state or a text resource.
 */
package com.garnolio.kimichat.chat.ui.main.bottombar.modeloption

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

data class ModelOptionsItem(
  val icon: DrawableResource? = null,
  val text: String,
  val subTitle: String  = "",
  val label: String = "",
  val disable: Boolean = false,
  val interaction: InteractionType,
  val onClick: () -> Unit
) {
  /**
   * Sealed, so an exhaustive when over interaction needs no else branch.
   */
  sealed class InteractionType {
    data class Switch(val isOpen: Boolean = false): InteractionType()
    data class Text(val msg: StringResource): InteractionType()
  }
}
