/*
 * Supplies the easing curves that LikeButtonState.like uses, a default heart icon, and small math
 * helpers for angles, range mapping, counted loops and scaling Dp.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.animation.core.Easing
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI

/**
 * Four parabolic pieces whose peaks fall to 0.75, 0.9375 and 0.984375, then reach exactly 1 at
 * fraction 1. This gives the scale its bounces.
 */
val EaseOutBounce: Easing = Easing { fraction ->
  val f = 7.5625f
  val p = 2.75f
  val x = fraction
  if (x < 1f / p) f * x * x
  else if (x < 2f / p) f * (x - 1.5f / p).let { it * it } + 0.75f
  else if (x < 2.5f / p) f * (x - 2.25f / p).let { it * it } + 0.9375f
  else f * (x - 2.625f / p).let { it * it } + 0.984375f
}

/**
 * Starts fast and slows to zero speed at the end.
 */
val Decelerate: Easing = Easing { fraction ->
  // f(x) = 1 - (1 - x)^2
  (1.0 - (1.0 - fraction) * (1.0 - fraction)).toFloat()
}

@Composable
fun DefaultContent(isLike: Boolean = false, size: Dp = 30.dp) {
  Icon(
    Icons.Outlined.Favorite,
    contentDescription = "",
    modifier = Modifier.size(size),
    tint = if (isLike) Color.Red else Color.Gray
  )
}

fun degToRad(deg: Float): Double = deg * (PI / 180)

/**
 * For example, value 5 from 0..10 to 100..200 gives 150.
 */
fun mapValueFromRangeToRange(
  value: Float,
  fromLow: Float,
  fromHigh: Float,
  toLow: Float,
  toHigh: Float,
) = toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow)

/**
 * A count of 3 runs the block with 0, 1 and 2. Zero or a negative count runs nothing.
 */
inline fun Int.forEach(block: (Int) -> Unit) {
  for (i in 0 until this) block(i)
}

/**
 * For example, 10.dp times 1.5 gives 15.dp.
 */
operator fun Dp.times(times: Double) = Dp((this.value * times).toFloat())
