/*
 * Holds reusable composable lambdas for the chat history list: an image-load failure fallback, a
 * "current chat" label, an empty-history placeholder and a content slot that draws nothing. Each
 * is a value on a singleton object, so callers share one lambda instance instead of building a new
 * one at each call site. The receiver types match the slots they fill: the error slot of a Coil
 * subcompose image, the content of an animated visibility block, and an item of a lazy list.
 */
package com.garnolio.kimichat.chat.ui.history

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.current_chat
import kimi.shared.generated.resources.icon_image_load_failed
import kimi.shared.generated.resources.no_chat_history
import kimi.shared.generated.resources.profile_default
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shared composable lambdas used by the chat history list.
 */
object ChatHistoryListLambdas {
  // Shown when an image fails to load: default profile picture plus a centred failure icon.
  internal val imageError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { errorState ->
    androidx.compose.foundation.Image(
      painter = painterResource(Res.drawable.profile_default),
      contentDescription = "Error image",
    )
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(KimiComposeTheme.colors.surfaceBGGreyGenerate)
        .clip(RoundedCornerShape(12.dp))
    ) {
      // The icon keeps a fixed 24 dp size and is centred through the Box scope. Its position stays
      // the same however large the image slot makes the box.
      Icon(
        painter = painterResource(Res.drawable.icon_image_load_failed),
        contentDescription = "close",
        modifier = Modifier.size(size = 24.dp).align(alignment = Alignment.Center),
        tint = KimiComposeTheme.colors.iconDisable
      )
    }
  }

  /**
   * The label is limited to one line and centred. The AnimatedVisibilityScope receiver lets it be
   * passed directly as animated visibility content.
   */
  internal val currentChatLabel: @Composable AnimatedVisibilityScope.() -> Unit = {
    KimiText(
        text = stringResource(Res.string.current_chat),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = KimiComposeTheme.typography.uiB2
      )
  }

  // Empty-state placeholder shown when there is no chat history.
  internal val emptyHistoryItem: @Composable LazyItemScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
      // The Column fills the lazy item and centres this text on both axes. Font size and line
      // height are set here directly, while the other label takes its style from theme typography.
      KimiText(
        text = stringResource(Res.string.no_chat_history),
        color = KimiComposeTheme.colors.textCaption,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
      )
    }
  }

  /**
   * This lambda emits nothing, so it can fill a required composable slot that should stay blank.
   */
  internal val emptyContent: @Composable () -> Unit = {
  }
}
