/*
 * Fades in characters newly appended to a streaming AnnotatedString. Each composition compares the
 * text, minus a trailing SUFFIX2, with the last text it stored. Every extra character gets an
 * AnimatableItem, animated from 0 to 1 in a remembered coroutine scope. The returned string
 * recolours those characters with that alpha, and each item is dropped once its animation ends.
 */
package com.garnolio.kimichat.markdown.compose.utils

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimichat.chat.viewmodel.state.alphaRenderEnable
import com.garnolio.kimichat.chat.viewmodel.state.currentRenderDelayMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.markdown.compose.elements.AnimatableItem
import com.garnolio.kimichat.markdown.utils.SUFFIX2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object TextAlphaRender {
    @Composable
    fun buildWithAlpha(
        color: Color,
        animate: Boolean,
        text: AnnotatedString,
        duration: Int = 600,
    ): AnnotatedString = if (animate) {
        val anime = rememberCoroutineScope()
        val items = remember { mutableListOf<AnimatableItem>() }
        val curPersonalText = remember { KimiMutableState(AnnotatedString("")) }
        // Keyed on the stored text, so oldIndex is the length of the previously committed text.
        val cur = remember(curPersonalText.value.text) { derivedStateOf { curPersonalText.value.text.removeSuffix(SUFFIX2) } }
        val src = remember(text.text) { derivedStateOf { text.text.removeSuffix(SUFFIX2) } }
        val oldIndex = cur.value.length
        val newIndex = src.value.length
        // Only growth starts animations; equal or shorter text leaves the stored text unchanged.
        if (newIndex > oldIndex) {
            if (alphaRenderEnable) {
                // Stagger the fade-in of the new characters across a 300 ms window
                val speed = 300 / (newIndex - oldIndex)
                repeat(newIndex - oldIndex) {
                    val item = AnimatableItem(Animatable(0f), oldIndex + it, oldIndex + it + 1)
                    anime.launch {
                        // When currentRenderDelayMillis exceeds 300, every new character starts
                        // fading immediately.
                        if (currentRenderDelayMillis <= 300) {
                            delay(it * speed.toLong())
                        }
                        item.anim.animateTo(1f, tween(duration))
                        items.remove(item)
                    }
                    items.add(item)
                }
            }
            // Stored even when alphaRenderEnable is off, so the next comparison starts from the
            // current length.
            curPersonalText.value = text
        }
        buildAnnotatedString {
            append(text)
            items.forEach {
                // Skips finished items and ranges past the current text's end.
                if (it.anim.value < 1 && it.startIndex < it.endIndex && it.endIndex <= text.text.length) {
                    (it.startIndex until it.endIndex).forEach { index ->
                        val last = text.spanStyles.findLast { style ->
                            style.start <= index && style.end >= index + 1
                        }
                        // Uses the last span covering this character, so its own colour fades;
                        // with span alpha 0.8 at animation 0.5, the drawn alpha is 0.4.
                        addStyle(
                            SpanStyle(color = (last?.item?.color ?: color).copy(alpha = it.anim.value * (last?.item?.color?.alpha ?: color.alpha))),
                            index,
                            index + 1
                        )
                    }
                }
            }
        }
    } else text
}
