package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_top_bar_text
import org.jetbrains.compose.resources.stringResource

/**
 * A collection of singleton composable lambdas
 */
object ComposableSingletonsKimiPublishScreen {
  
  /**
   * Composable: publish top bar title text
   */
  internal val publishTopBarTitle: @Composable () -> Unit = {
      val text = stringResource(Res.string.publish_top_bar_text)
      KimiText(
        text,
        style = KimiComposeTheme.typography.uiPageTitle,
        color = KimiComposeTheme.colors.labelsPrimary,
      )
  }
  
  /**
   * Composable: 12.dp spacer item in a lazy list
   */
  internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
      Spacer(modifier = Modifier.height(12.dp))
  }
}
