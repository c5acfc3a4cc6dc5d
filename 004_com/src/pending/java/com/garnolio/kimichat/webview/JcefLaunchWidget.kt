package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
actual fun JcefLaunchWidget() {

    // Keyed on Unit, so the launch task runs once when the widget enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(Unit){
        // The task runs on the IO dispatcher so it does not block the UI thread.
        withContext(Dispatchers.IO) {
            jcefLaunchWidgetTask()
        }
    }

    // Disposal runs when the widget leaves composition.
    DisposableEffect(Unit) {
        onDispose {
           disposeJcefLaunchWidget()
        }
    }
}
