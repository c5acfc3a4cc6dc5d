/*
 * Renders a permission notice as a rounded card 90 dp below the top, with the state's title above
 * its content, both centered in white. The default state lets the preview draw without caller
 * data.
 */
package com.garnolio.kimichat.ui.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.KimiPageRootUiState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun ShowPermissionPopup(state: KimiPageRootUiState.PermissionPopupState = KimiPageRootUiState.PermissionPopupState()) {
  // Modifier order matters: the outer padding sets the margins first, clip then rounds the
  // background, and the inner padding insets the text 40 dp sideways and 24 dp vertically.
  Column(
    modifier = Modifier
      .padding(start = 16.dp, end = 16.dp, top = 90.dp)
      .fillMaxWidth()
      .clip(RoundedCornerShape(16.dp))
      .background(KimiComposeTheme.colors.maskBgToastAndroid)
      .padding(horizontal = 40.dp, vertical = 24.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Bottom padding keeps 12 dp between title and content.
    KimiText(
      text = state.title,
      style = KimiComposeTheme.typography.uiT2Emphasized,
      color = KimiComposeTheme.colors.alwaysWhite,
      textAlign = TextAlign.Center,
      modifier = Modifier.padding(bottom = 12.dp)
    )
    KimiText(
      text = state.content,
      style = KimiComposeTheme.typography.uiB2,
      color = KimiComposeTheme.colors.alwaysWhite,
      textAlign = TextAlign.Center,
    )
  }
}
