package com.garnolio.kimichat

import androidx.compose.ui.Modifier
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.markdown.KFlavourDescriptor
import com.garnolio.kimichat.common.JVMPlatform
import com.garnolio.kimichat.common.Platform
import com.garnolio.kimichat.web.WebPageConfig

import java.awt.Desktop
import java.net.URI
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_browser_error

import kotlinx.coroutines.launch


fun KimiExpect(
    context: Any?
) : KimiExpect {
    return object : KimiExpect {}
}

fun platformOnEventV3(event: String, params: KimiJsonObject) {
    KimiAppThirdNativeLauncher.onEventV3(event, params.toString())
}

fun platformPullAbTestConfigs() {
    KimiAppThirdNativeLauncher.getAbTestConfigs()
}

fun setUserUniqueID(id: String?) {
    Log.e("expect_desktop") {
        "setUserUniqueID: $id"
    }
    // A null id is sent as an empty string, the same value logout sets.
    KimiAppThirdNativeLauncher.setCurrentUniqueId(id ?: "")
}

fun getVideoPlayer(model: Any?, measureListener: ((Int, Int) -> Unit)?, onLoadStop: (() -> Unit)?): ((Modifier) -> Unit)? {
    return null
}

val applicationPlatformImpl: Platform
    get() = JVMPlatform()

val application: Any?
    get() = null

fun isSamSungFold(): Boolean = false

fun setDrawerDefaultSheetWidth(widthDp: Float) {

}
val flavour = KFlavourDescriptor()

private val kvCache = mutableMapOf<String, OtherMMKVWrapper>()
fun getOtherKvStore(): OtherMMKVWrapper {
    // Every call gets the same "utils" store; the map keeps a single instance for the life of the
    // process.
    return kvCache.getOrPut("utils") {
        OtherMMKVWrapper("utils")
    }
}

internal val riveFileNoTintList = listOf(
    "files/kimiavator_topbar.riv",
    "files/kimiavator_homepage.riv"
)

/**
 * True only for the two listed rive files, matched on the exact path string.
 */
fun applyFileMask(filePath: String): Boolean {
    return filePath in riveFileNoTintList
}
val omsModel: String = "test"
val omsModelMd5: String  = "test"
fun preloadSubscription() = Unit

fun showToast(msg: String, fallbackToApplicationToast: Boolean = true, duration: ToastDuration = ToastDuration.Short) {
    // The launcher window listens on its own toast key, so a toast is routed to whichever window
    // type is active.
    if (KimiDataCenter.activeWindowType == WindowType.Launcher) {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY, msg)
    } else {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_TOAST_KEY, msg)
    }
}

val supportThreeDotsMenu: Boolean = true

/**
 * No A/B lookup on this platform; the caller's default is always returned.
 */
fun getAbConfig(key: String, value: Any): Any? {
    return value
}
val inKimi: Boolean = false

fun checkWxAvailable(): Boolean {
    return false
}
fun platformLogout(onLogoutFinish: () -> Unit)  {
    // Clears the native unique id before the callback, so events sent from the callback are no
    // longer tied to the user.
    KimiAppThirdNativeLauncher.setCurrentUniqueId("")
    onLogoutFinish()
}

fun initCaptchaSDK(resultListener: (String) -> Unit) {}

fun destroyCaptchaSDK() = Unit

fun validateCaptcha() = Unit

fun isOPPO() = false

fun openVideoWebPage(url: String, urlList: List<String>) {
   // The list of URLs is ignored; only the first URL is opened in the system browser.
   openWebPage(WebPageConfig(url = url))
}

fun openWebPage(
    webPageConfig: WebPageConfig
) {
    // Runs on the main scope so the error toast is emitted from there; browse can throw for a
    // malformed URL or a missing handler.
    mainScope.launch {
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(URI(webPageConfig.url))
            } catch (e: Exception) {
                showToast(Res.string.deep_research_tool_browser_error)
                Log.d("openWebPage") {
                    "openWebPage 失败: ${webPageConfig.url}"
                }
                e.printStackTrace()
            }
        } else {
            println("Desktop is not supported")
        }
    }
}

val checkDesktopSupported: Boolean = true
