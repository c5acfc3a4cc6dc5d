/*
 * Keeps three composable lambdas as private values of a singleton and hands them out through
 * getters. Every caller therefore receives the same lambda instance instead of a fresh one per
 * call. One is a lazy-list item for an empty feed, one is a single-line banner meant for an
 * animated visibility scope, and one has an empty body.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.new_content_is_recommended
import kimi.shared.generated.resources.no_new_updates
import org.jetbrains.compose.resources.stringResource

object KimiCommunityTabScreenLambdas {
  /**
   * Empty-feed item: a 52dp spacer followed by the centered no_new_updates text. The text carries
   * a further 60dp of top padding inside its own bounds.
   */
  private val noNewUpdates: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(52.dp))
    val text = stringResource(Res.string.no_new_updates)
    val modifier = Modifier.fillMaxSize().padding(top = 60.dp)
    val color = KimiComposeTheme.colors.labelsTertiary
    val textAlign = TextAlign.Center
    val style = KimiComposeTheme.typography.uiB1
    KimiText(
      text = text,
      modifier = modifier,
      color = color,
      textAlign = textAlign,
      style = style
    )
  }

  /**
   * Background comes before fillMaxWidth and padding in the chain. It is therefore drawn across
   * the full width and the padded area. maxLines = 1 keeps the banner to a single line.
   */
  private val newContentRecommended: @Composable AnimatedVisibilityScope.() -> Unit = {
    KimiText(
      text = stringResource(Res.string.new_content_is_recommended),
      modifier = Modifier
        .background(KimiComposeTheme.colors.bgPrimary)
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 8.dp),
      color = KimiComposeTheme.colors.labelsSecondary,
      textAlign = TextAlign.Center,
      maxLines = 1,
      style = KimiComposeTheme.typography.uiB2
    )
  }

  /**
   * The body is empty, so a caller using this lambda composes nothing inside its visibility scope.
   */
  private val animatedVisibilityContent: @Composable AnimatedVisibilityScope.() -> Unit = {
  }

  /**
   * Each getter returns the stored value, so repeated calls yield the identical lambda object.
   */
  fun getNoNewUpdates(): @Composable LazyItemScope.() -> Unit {
    return noNewUpdates
  }

  fun getNewContentRecommended(): @Composable AnimatedVisibilityScope.() -> Unit {
    return newContentRecommended
  }

  fun getAnimatedVisibilityContent(): @Composable AnimatedVisibilityScope.() -> Unit {
    return animatedVisibilityContent
  }
}
