/*
 * Builds a ripple-free Compose click modifier for an inline latex image, used by invoking an
 * instance inside composition on an existing modifier. Each click launches a coroutine in the
 * supplied scope on Dispatchers.IO that passes the callback, bitmap and position state to
 * markdownLatexInlineClick, either directly or through singleClickAction.
 */
package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click modifier without ripple that forwards a latex image click on the IO dispatcher,
 * optionally debounced through [singleClickAction].
 */
class NoRippleClickable(
    private val enabled: Boolean,
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((ImageBundle) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val position: MutableState<Offset>
) {

    /**
     * Must be called from composition, because the interaction source below relies on remember.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Remembered so recompositions at this call site reuse one interaction source instead of
        // handing clickable a new one each time.
        val interactionSource = remember {
            MutableInteractionSource()
        }

        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                if (!singleClick) {
                    // The MutableState itself is passed, so the callee sees the position current
                    // when it runs, not a copy taken at click time.
                    scope.launch(Dispatchers.IO) {
                        markdownLatexInlineClick(latexImageClick, bitmap, position)
                    }
                } else {
                    // Here the launch is only handed over as a lambda, so whether and when it runs
                    // depends on singleClickAction.
                    singleClickAction {
                        scope.launch(Dispatchers.IO) {
                            markdownLatexInlineClick(latexImageClick, bitmap, position)
                        }
                    }
                }
            }
        )
    }

}
