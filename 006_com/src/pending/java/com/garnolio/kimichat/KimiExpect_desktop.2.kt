/*
 * Supplies the desktop versions of functions that the shared code declares as expected: it opens
 * links through the AWT Desktop API, fetches the startup configuration, measures the window,
 * builds coroutine scopes and creates JVM audio players and recorders. fetchRemoteConfig is the
 * main flow. It calls StartupService on kimiScope, then saves the welcome text, caches the config
 * as JSON, emits an event and passes the upgrade part to UpgradeManager. Several functions return
 * fixed values, for example netConnected always returns true and isOPPO always returns false.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DefaultMonotonicFrameClock
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import com.garnolio.kimichat.api.StartupService
import com.garnolio.kimichat.asr.JavaAudioRecorder
import com.garnolio.kimichat.chat.stream.asr.AudioSegment
import com.garnolio.kimichat.chat.stream.asr.IAudioRecorder
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.pay.model.WxPayParams
import com.garnolio.kimichat.upgrade.UpgradeManager
import java.awt.Desktop
import java.net.URI
import java.util.UUID
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.check_upgrade_newest
import kimi.composeapp.generated.resources.welcome_text
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.swing.Swing
import org.jetbrains.compose.resources.getString

actual fun openWebPage(url: String) {
    // The launch lets the call return at once, and an exception from URI parsing or browsing is
    // caught, so it shows a toast and prints a stack trace instead of reaching the caller.
    kimiScope.launch {
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(URI(url))
            } catch (e: Exception) {
                showToast("打开失败")
                e.printStackTrace()
            }
        } else {
            println("Desktop is not supported")
        }
    }
}

actual fun openVideoWebPage(url: String, urlList: List<String>) {
    // urlList is ignored, and only url is opened.
    openWebPage(url)
}

actual fun isOPPO(): Boolean {
    return false
}

actual fun requestWxPay(wxPayParams: WxPayParams, tradeId: String, block: (Boolean, String) -> Unit): Boolean {
    return false
}

actual fun netConnected(): Boolean {
    return true
}

actual fun fetchRemoteConfig(force: Boolean, isFromSetting: Boolean, consumePushId: Boolean) {
    kimiScope.launch {
        // The request carries an empty apkVersion and an empty userId, and the force and
        // consumePushId parameters are not used.
        val startupResult = StartupService.startup(
            body = StartupConfig.Request(
                apkVersion = "",
                userId = "",
            )
        )
        val config = startupResult.data
        // A null data field counts as failure, and the toast appears only when isFromSetting is
        // true, so any other failed fetch is only logged.
        if (config == null) {
            Log.error("startup onFailure")
            if (isFromSetting) {
                showToast(getString(Res.string.check_upgrade_newest))
            }
            return@launch
        }
        Log.error(message = "startup onSuccess: $config")
        // When the server's welcome content is empty, the localized welcome_text resource is used
        // instead.
        val welcomeText = config.config.welcome.content.ifEmpty {
            getString(Res.string.welcome_text)
        }
        KimiDataCenter.saveWelcomeText(welcomeText)
        // The JSON copy is written under the "StartupConfig" key before the fetched event is
        // emitted.
        KimiKV.user.putString(
            key = "StartupConfig",
            value = KimiJson.encodeString(config)
        )
        KimiEventBusCore.emit(KimiDataCenter.STARTUP_CONFIG_REMOTE_FETCHED, config)

        // On desktop, starting the upgrade opens config.upgrade.apkUrl in the browser, and
        // showToastIfLatest follows isFromSetting.
        UpgradeManager.handle(
            config = config.upgrade,
            showToastIfLatest = isFromSetting,
            startDownload = {
                Log.error("升级点击")
                openWebPage(config.upgrade.apkUrl)
            },
            cancelDownloadOrInstall = {

            }
        )
    }
}

actual fun getStartupConfig(): StartupConfig {
    return StartupConfig()
}

actual fun randomUUID(): String {
    return UUID.randomUUID().toString()
}

@Composable
actual fun getKimiWindowSize(): KimiWindowSize {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // containerSize is in pixels, so each side is converted to dp through LocalDensity; for
    // example, 1600 px at density 2.0 becomes 800.dp.
    return KimiWindowSize(
        with(density) {
            windowInfo.containerSize.width.toDp()
        },
        with(density) {
            windowInfo.containerSize.height.toDp()
        },
    )
}

actual fun getMoleculeScope(coroutineContext: CoroutineContext): CoroutineScope {
    // Dispatchers.Swing is added after coroutineContext, so it replaces any dispatcher the caller
    // passed, and DefaultMonotonicFrameClock supplies a frame clock to the scope.
    return CoroutineScope(coroutineContext + Dispatchers.Swing + DefaultMonotonicFrameClock)
}

@Composable
actual fun KimiKonfettiView(
    modifier: Modifier,
    enabled: Boolean,
    onCount: (Int) -> Unit
) {
    // do nothing
}

actual fun createAudioPlayer(listener: TtsAudioPlayerListener): IPlayer {
    return JavaAudioPlayer(listener)
}

actual fun createAudioRecorder(
    recordId: String,
    onFrameBlock: (AudioSegment) -> Unit,
    onAmplitudeChange: (Float) -> Unit,
    sampleRate: Int
): IAudioRecorder {
    // sampleRate and both callbacks are passed to JavaAudioRecorder unchanged.
    return JavaAudioRecorder(
        recordId, onFrameBlock = onFrameBlock,
        onAmplitudeChange = onAmplitudeChange,
        sampleRate=sampleRate
    )
}

@Composable
actual fun imeVisible(): State<Boolean> {
    // A new state holding false is created on each call and is never changed, so callers always
    // read false.
    return mutableStateOf(false)
}
