/*
 * Holds a ready-made error view for web pages: a full-size column on the theme's secondary
 * background that centers a tinted icon above a message, ignoring the page state it receives.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.page_error_and_wait
import kimi.shared.generated.resources.web_url_error
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The lambda lives in a field, so every caller shares one instance; theme colors and resources are
 * read only when it runs inside composition.
 */
internal object ComposableSingletonsWebPageKt {
  // Error content shown in place of a web page that failed to load.
  internal val webPageError: @Composable BoxScope.(WebPageState) -> Unit =
      { _ ->
        Column(modifier = Modifier.fillMaxSize().background(color =
            KimiComposeTheme.colors.bgGpSecondary), horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center) {
              // Icon and text share the caption color, so they read as one muted message.
              Icon(painterResource(Res.drawable.web_url_error), contentDescription =
                  "delete", Modifier.size(24.dp),
              tint = KimiComposeTheme.colors.textCaption)
              // The 16dp padding on every side also sets the gap below the icon, and centered
              // alignment keeps wrapped lines centered under it.
              KimiText(text = stringResource(Res.string.page_error_and_wait), modifier =
                  Modifier.padding(16.dp), color = KimiComposeTheme.colors.textCaption
              , fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
            }
      }
}
