/*
 * Builds a Compose click modifier for an image push bubble. The constructor only stores the flags,
 * model, keyboard controller and event callback. The invoke operator, called during composition,
 * turns them into a modifier chain: clickable first, with an ImagePushBubbleOuterClick made from
 * the last four values as its handler, then an optional hover icon.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel

/**
 * Wraps the modifier with a click handler that forwards taps to ImagePushBubbleOuterClick, without
 * ripple, and optionally shows a hand cursor on hover.
 */
class ImagePushBubbleClickable(


    private val interactionSource: MutableInteractionSource?,

    private val enabled: Boolean,

    private val showHoverIcon: Boolean,

    private val singleClick: Boolean,

    private val model: ChatModel,

    private val keyboardController: SoftwareKeyboardController?,
    private val onChatEvent: (Event) -> Unit
) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
         // When no source is passed in, the fallback is remembered so the same source is reused on
         // each recomposition instead of a new one being created each time.
         val source = interactionSource ?: remember { MutableInteractionSource() }
          // A new ImagePushBubbleOuterClick is built on every call. When showHoverIcon is false,
          // then(Modifier) adds nothing to the chain.
          return  modifier
          .clickable(
              interactionSource = source,
              indication = null,
              enabled = enabled,
              onClick = ImagePushBubbleOuterClick(
                          singleClick,
                          model,
                          keyboardController,
                          onChatEvent
                      )
                  )
              .then(if (showHoverIcon) Modifier.pointerHoverIcon(PointerIcon.Hand) else Modifier)
      }
}
