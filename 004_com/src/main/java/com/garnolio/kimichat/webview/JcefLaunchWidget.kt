package com.garnolio.kimichat.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.log.Log
import dev.datlag.kcef.KCEF
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun JcefLaunchWidget() {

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

/**
 * Starts the embedded Chromium (KCEF) ahead of the first web page, so pages open without the
 * start-up delay. The Chromium bundle lives under the app's cache directory; failures (no bundle and
 * no network, say) are logged and the web pages later report that the engine is missing.
 */
internal suspend fun jcefLaunchWidgetTask() {
    try {
        KCEF.init(builder = {
            installDir(File(cacheDirectory, "kcef-bundle"))
            settings {
                cachePath = File(cacheDirectory, "kcef-cache").absolutePath
            }
        })
    } catch (e: Throwable) {
        Log.e("JcefLaunchWidget") { "KCEF init failed: ${e.message}" }
    }
}

/** Shuts the embedded Chromium down when the widget that started it leaves. */
internal fun disposeJcefLaunchWidget() {
    try {
        KCEF.disposeBlocking()
    } catch (e: Throwable) {
        Log.e("JcefLaunchWidget") { "KCEF dispose failed: ${e.message}" }
    }
}
