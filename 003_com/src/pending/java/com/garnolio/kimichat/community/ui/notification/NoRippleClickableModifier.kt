package com.garnolio.kimichat.community.ui.notification

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.community.notification.NotificationViewModel

/**
 * Clickable modifier without ripple whose click clears the reply feed.
 */
internal class NoRippleClickableModifier(private val enabled: Boolean, private val singleClick: Boolean, private val viewModel: NotificationViewModel) :
    Function3<Modifier, Composer, Int, Modifier> {
        override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
            composer.startReplaceGroup(-663869189)
            if (isTraceInProgress()) {
                traceEventStart(
                    -663869189,
                    changed,
                    -1,
                    "com.garnolio.kimichat.ui.noRippleClickable.<anonymous> (UIExtensions.kt:333)"
                )
            }
            // The interaction source is remembered with no key so the same instance survives
            // recomposition; a new one each time would reset press tracking.
            composer.startReplaceGroup(1849434622)
            val remembered = composer.rememberedValue()
            val interactionSource = if (remembered === Composer.Empty) {
                val value = MutableInteractionSource()
                composer.updateRememberedValue(value)
                value
            } else {
                remembered as MutableInteractionSource
            }
            composer.endReplaceGroup()
            // No indication, so the click shows no ripple
            val clickableModifier = modifier.clickable(
                interactionSource,
                null,
                this.enabled,
                null,
                null,
                SingleClickReplyFeedAction(this.singleClick, this.viewModel)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            composer.endReplaceGroup()
            return clickableModifier
        }

    }
