/*
 * Runs startup initialization in one coroutine launched into the given scope, so the caller
 * returns at once.
 */
package unnamed

import com.garnolio.kimichat.JavaAudioPlayer
import com.garnolio.kimichat.initializeSentry
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun launchAppInit(scope: CoroutineScope) {
    // Dispatchers.Default keeps this work off the UI thread, and each call starts only after the
    // previous one returns.
    scope.launch(Dispatchers.Default) {
        initializeSentry()
        KimiAppThirdNativeLauncher.initParfait()
        KimiAppThirdNativeLauncher.initAppLog()
        JavaAudioPlayer.init()
    }
}
