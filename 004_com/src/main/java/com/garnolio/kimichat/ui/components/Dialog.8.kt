/*
 * Renders the body of an image dialog: a 180dp picture loaded from a URL, caller-supplied header
 * content, one primary button, and then either a one-line tappable hint or a spacer. The button
 * and the hint report clicks through the callbacks. They also write to the two MutableState flags
 * passed in, so the caller owns that state and sees each change. The isSecondary flag selects
 * which flag the button clears and whether the hint appears.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.SubcomposeAsyncImage
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloading
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun ImageDialogContent(
  url: String,
  resource: DrawableResource,
  header: @Composable () -> Unit,
  isDownloading: MutableState<Boolean>,
  progressText: String,
  isSecondary: Boolean,
  secondaryVisible: MutableState<Boolean>,
  onConfirm: () -> Unit,
  onCancelClick: () -> Unit,
  onDismissClick: () -> Unit,
  hint: String
) {
  // The dialog keeps a 24dp margin on each side and is never wider than 320dp. For example, a
  // 360dp window gives min(320, 312) = 312dp, while a 400dp window gives min(320, 352) = 320dp.
  val width = kimiWindowSize.widthDp - 48.dp
  val dialogWidth = 320.dp.coerceAtMost(width)
  Column(
    modifier = Modifier
      .width(dialogWidth)
      .clip(RoundedCornerShape(16.dp))
      .background(KimiComposeTheme.colors.bgTertiary)) {
    // The loading and error slots both draw the bundled drawable, stretched with FillBounds to the
    // same 180dp height. This keeps the layout from changing height while the URL loads or after
    // it fails.
    SubcomposeAsyncImage(
      model = imageBuilder.data(url).build(),
      contentDescription = "",
      modifier = Modifier
        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
        .height(180.dp),
      loading = {
        Image(
          painter = painterResource(resource),
          contentDescription = "",
          modifier = Modifier
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .height(180.dp)
            .fillMaxWidth(),
          contentScale = ContentScale.FillBounds
        )
      },
      error = {
        Image(
          painter = painterResource(resource),
          contentDescription = "",
          modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .height(180.dp),
          contentScale = ContentScale.FillBounds
        )
      },
      contentScale = ContentScale.FillBounds
    )

    Column(
      modifier = Modifier
        .padding(horizontal = 20.dp)
        .fillMaxWidth(),
    ) {
      header()

      // The button is enabled only while isDownloading is true, and then it shows progressText.
      // Otherwise it shows the downloading string resource.
      PrimaryButton(
        modifier = Modifier
          .align(Alignment.CenterHorizontally)
          .fillMaxWidth(),
        text = if (isDownloading.value) progressText else stringResource(resource = Res.string.downloading),
        style = ButtonSizeToken.MEDIUM,
        enabled = isDownloading.value,
        onClick = remember(isSecondary, secondaryVisible, isDownloading, onConfirm) {
          {
            // In secondary mode the click hides the secondary dialog; otherwise it sets
            // isDownloading to false. In both cases onConfirm runs after the state write.
            if (isSecondary) {
              secondaryVisible.value = false
            } else {
              isDownloading.value = false
            }
            onConfirm()
          }
        }
      )

      // The hint is limited to one line with an ellipsis. Its click area includes the 8dp
      // horizontal padding applied after kimiClick, but not the vertical padding applied before
      // it.
      if (isSecondary) {
        KimiText(
          text = hint,
          modifier = Modifier
            .padding(top = 16.dp, bottom = 16.dp)
            .align(Alignment.CenterHorizontally)
            .kimiClick(
              onClick = remember(secondaryVisible, onCancelClick, onDismissClick) {
                {
                  // Hides the secondary dialog first, then calls onCancelClick and onDismissClick
                  // in that order.
                  secondaryVisible.value = false
                  onCancelClick()
                  onDismissClick()
                }
              }
            )
            .padding(horizontal = 8.dp),
          color = KimiComposeTheme.colors.labelsTertiary,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = KimiComposeTheme.typography.uiB2
        )
      } else {
        // Without the hint, this spacer supplies the bottom gap below the button.
        Spacer(modifier = Modifier.height(16.dp))
      }
    }
  }
}
