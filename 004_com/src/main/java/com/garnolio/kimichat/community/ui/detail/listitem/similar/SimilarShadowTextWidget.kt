/*
 * Lays out a piece of text whose height never exceeds the available width, fading out the bottom
 * of any text that is taller. The text box and a gradient box are tagged with layout ids, and a
 * custom measure policy finds each child by its id. The policy measures the text at full height
 * and caps the layout at the width. It then measures and places the gradient only when the text
 * had to be cut.
 */
package com.garnolio.kimichat.community.ui.detail.listitem.similar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The caller's modifier goes to the inner KimiText, not to the outer Layout, so it cannot resize
 * the capped container.
 */
@Composable
fun AdaptiveTextWidget(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color = Color.Unspecified,
    gradientColor: Color = Color.White,
    textAlign : TextAlign ?= null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines : Int = Int.MAX_VALUE
) {
    val textContainerId = 1
    val gradientId = 2

    // The policy is remembered without keys; it reads only the two constant ids, so nothing inside
    // it goes stale between recompositions.
    val policy = remember {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                val textMeasure = measurables.first { it.layoutId == textContainerId }
                val gradMeasure = measurables.first { it.layoutId == gradientId }
                val maxWidth = constraints.maxWidth

                // Unbounded height gives the text's full natural height, which is what the
                // overflow test below compares against the width.
                val textPlaceable = textMeasure.measure(
                    constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity)
                )
                // Height is capped at the available width; overflowing text gets a fading gradient at the bottom
                val realHeight = minOf(textPlaceable.height, maxWidth)
                var gradPlaceable : Placeable? = null
                // Example: with maxWidth 400 and text 600 tall, realHeight is 400, so the gradient
                // is 100 tall and is placed at y 300.
                if (textPlaceable.height > maxWidth){
                    gradPlaceable = gradMeasure.measure(constraints.copy(minHeight = realHeight/4, maxHeight = realHeight/4))
                }
                // The layout is always as wide as maxWidth, whatever width the text actually
                // measured.
                return layout(maxWidth, realHeight) {
                    textPlaceable.place(0, 0)
                    // When the text fits, the gradient was never measured and nothing is drawn
                    // over the text.
                    gradPlaceable?.let { it.place(0, realHeight - it.height) }
                }
            }
        }
    }

    // clipToBounds hides the part of the text placeable that extends below realHeight.
    Layout(
        modifier = Modifier.clipToBounds(),
        content = {
            Box(
                modifier = Modifier
                    .layoutId(textContainerId) // 关联到 ID 1
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                KimiText(
                    text = text,
                    modifier = modifier,
                    color = color,
                    textAlign = textAlign,
                    overflow = overflow,
                    maxLines = maxLines,
                    style = style,
                )
            }
            Box(
                modifier = Modifier
                    .layoutId(gradientId)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(Color.Transparent, gradientColor)
                        )
                    )
            )
        },
        measurePolicy = policy
    )
}
