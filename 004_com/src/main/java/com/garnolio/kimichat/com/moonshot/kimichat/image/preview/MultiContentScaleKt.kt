/*
 * Makes ContentScale values blendable: a blended scale is a ContentScale whose factor is a
 * weighted mix of the factors two scales compute for the same sizes. lerp keeps one such object
 * alive and feeds it the latest inputs. animate hands the receiver to an Interpolator and blends
 * that interpolator's previous and current values by its interpolation.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.image.preview

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

import com.garnolio.kimichat.image.preview.Interpolator

@Composable
fun ContentScale.animate(animationSpec: FiniteAnimationSpec<Float>? = spring()): ContentScale {
   var interpolator =
      Interpolator.rememberUpdatedInterpolator(
         value = this@animate,
         animationSpec = animationSpec,
         lerp = remember {
            { start: ContentScale, stop: ContentScale, fraction: Float ->
               lerpedContentScale({ start }, { stop }, { fraction })
            }
         },
      )

   return lerp(
         interpolator.previous,
         interpolator.current,
         interpolator.interpolation,
      )
}

@Composable
fun lerp(start: ContentScale, stop: ContentScale, fraction: Float): ContentScale {
   val currentStart by rememberUpdatedState(start)
   val currentStop by rememberUpdatedState(stop)
   val currentFraction by rememberUpdatedState(fraction)
   // The object is remembered once but reads the state-backed lambdas on each call, so layout sees
   // a new start, stop or fraction without a new ContentScale being built.
   return remember {
      lerpedContentScale({ currentStart }, { currentStop }, { currentFraction })
   }
}

// Blends the scale factors computed by two content scales by the given fraction.
private inline fun lerpedContentScale(
   crossinline start: () -> ContentScale,
   crossinline stop: () -> ContentScale,
   crossinline fraction: () -> Float,
): ContentScale =
   object : ContentScale {
      // Both scales get the same sizes. For a 200x100 source in a 100x100 box, Fit gives 0.5 and
      // Crop gives 1.0 on each axis, so a fraction of 0.5 yields 0.75.
      override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor =
         androidx.compose.ui.layout.lerp(
            start().computeScaleFactor(srcSize, dstSize),
            stop().computeScaleFactor(srcSize, dstSize),
            fraction(),
         )
   }
