package com.garnolio.kimichat.community.ui.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * State of a LikeButton: whether it is liked, and the four animations of the like burst, each
 * running from its rest value. duration is the length of the whole burst in milliseconds.
 */
@Stable
class LikeButtonState(
  initIsLiked: Boolean = false,
  val duration: Int = 1500,
) {
  val isLiked: MutableState<Boolean> = mutableStateOf(initIsLiked)

  /** Size factor of the content: shrinks at the start of a like and bounces back to 1. */
  val scaleAnimation = Animatable(1f)

  /** Outer edge of the expanding ring, 0..1 of the circle radius. */
  val outerCircleAnimation = Animatable(0f)

  /** Inner edge of the ring; it follows the outer edge, so the ring thins out and vanishes. */
  val innerCircleAnimation = Animatable(0f)

  /** Progress of the dots bursting out around the button, 0..1. */
  val bubblesAnimation = Animatable(0f)

  /**
   * Marks the button liked and plays the burst. The four animations run side by side in scope;
   * this returns when all of them have finished.
   */
  suspend fun like(scope: CoroutineScope) {
    isLiked.value = true
    val total = duration
    scaleAnimation.snapTo(0.2f)
    outerCircleAnimation.snapTo(0f)
    innerCircleAnimation.snapTo(0f)
    bubblesAnimation.snapTo(0f)
    listOf(
      scope.launch {
        outerCircleAnimation.animateTo(1f, tween(durationMillis = total * 3 / 10, easing = Decelerate))
      },
      scope.launch {
        innerCircleAnimation.animateTo(
          1f,
          tween(durationMillis = total * 2 / 10, delayMillis = total * 2 / 10, easing = Decelerate)
        )
      },
      scope.launch {
        scaleAnimation.animateTo(
          1f,
          tween(durationMillis = total * 4 / 10, delayMillis = total * 25 / 100, easing = EaseOutBounce)
        )
      },
      scope.launch {
        bubblesAnimation.animateTo(
          1f,
          tween(durationMillis = total * 7 / 10, delayMillis = total * 25 / 100, easing = LinearEasing)
        )
      },
    ).joinAll()
  }

  /** Marks the button not liked and puts every animation back to rest at once. */
  suspend fun unlike() {
    isLiked.value = false
    scaleAnimation.snapTo(1f)
    outerCircleAnimation.snapTo(0f)
    innerCircleAnimation.snapTo(0f)
    bubblesAnimation.snapTo(0f)
  }
}

/**
 * A tap on LikeButton: toggles the like, playing the burst when it becomes liked. onTap runs after
 * the toggle, so it sees the new state.
 */
internal suspend fun likeButtonTap(
  state: LikeButtonState,
  scope: CoroutineScope,
  onTap: (suspend () -> Unit)?,
) {
  if (state.isLiked.value) {
    state.unlike()
  } else {
    state.like(scope)
  }
  onTap?.invoke()
}

@Composable
fun rememberLikeButtonState(
  initIsLiked: Boolean = false,
  duration: Int = 1500,
): LikeButtonState {
  // No keys, so later initIsLiked or duration changes are ignored.
  return remember {
    LikeButtonState(
      initIsLiked = initIsLiked,
      duration = duration
    )
  }
}
