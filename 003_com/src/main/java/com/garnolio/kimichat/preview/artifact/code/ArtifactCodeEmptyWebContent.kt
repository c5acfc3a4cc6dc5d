package com.garnolio.kimichat.preview.artifact.code

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.webview.WebPageState

// Web page slot that renders nothing.
internal val artifactCodeEmptyWebContent: @Composable (WebPageState) -> Unit = { _ -> }
