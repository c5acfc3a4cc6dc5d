/*
 * Supplies desktop versions of app-wide helper functions, most of which return fixed values or do
 * nothing, while a few forward to real services. Image loading uses Java ImageIO to decode only a
 * requested rectangle of a file into a Compose bitmap, and returns null on any failure. Upgrade
 * handling passes the config to UpgradeManager along with a rule for closing the dialog.
 */
package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.IntRect
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfig
import com.garnolio.kimichat.chat.markdowncode.MarkDownCodeSegment
import com.garnolio.kimichat.com.moonshot.PlatformConfig
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.login.yidun.YIDunDetect
import com.garnolio.kimichat.route.IOneClickLogin
import com.garnolio.kimichat.setting.upgrade.UpgradeManager
import com.sun.jna.Platform
import java.awt.Rectangle
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream

/**
 * Created once when the file loads; platformConfig returns this same instance on every read.
 */
val config: PlatformConfig = PlatformConfig()

val platformConfig: PlatformConfig get() = config

fun highlightCode(content: String, darkTheme: Boolean, codeLanguage: String): List<MarkDownCodeSegment> {
    return emptyList()
}

fun getOneClickLoginImpl(): IOneClickLogin = object : IOneClickLogin {
    override fun enableAutoLogin(): Boolean {
        return false
    }

    override fun start(callback: () -> Unit) {
    }

    override fun stop() {
    }
}

fun isGooglePlayServicesAvailable(): Boolean {
    return false
}

@Composable
fun SetStatusBarIconDark(useDarkIcons: Boolean) {
}

fun setAppLogDevToolsEnable(enabled: Boolean) {
}

suspend fun decodeBitmapFromFile(
    imagePath: String,
    rect: IntRect,
    sampleSize: Int,
): ImageBitmap? {
    // Declared outside the try block so the finally block can release whichever of the stream and
    // reader were created before a failure.
    var stream: ImageInputStream? = null
    var reader: ImageReader? = null
    return try {
        stream = ImageIO.createImageInputStream(File(imagePath))
        val readers: MutableIterator<ImageReader> = ImageIO.getImageReaders(stream)
        // An unrecognised format returns null without logging, but the finally block still closes
        // the stream.
        if (!readers.hasNext()) return null
        reader = readers.next()
        reader.setInput(stream)
        val param = reader.defaultReadParam
        // The region is an origin plus a size: left 10, top 20, width 100, height 50 reads pixels
        // x 10..109 and y 20..69 of image 0.
        param.sourceRegion = Rectangle(rect.left, rect.top, rect.width, rect.height)
        reader.read(0, param).toComposeImageBitmap()
    } catch (e: Throwable) {
        Log.e("decodeBitmapFromFile", e) { e.message ?: "" }
        null
    } finally {
        // Release failures are ignored
        runCatching {
            reader?.dispose()
            stream?.close()
        }
    }
}

fun saveImageToCache(localPath: String, remoteUrl: String) {
}

fun handleUpgrade(config: UpgradeConfig, isFromSetting: Boolean) {
    Log.d("upgrade") { "handleUpgrade: $config" }
    UpgradeManager.handle(
        config = config,
        fromSettings = isFromSetting,
        onPrimaryAction = { state ->
            // The dialog closes after the primary action unless the upgrade is forced.
            if (!state.forceUpgrade.value) {
                state.showDialog.value = false
            }
        },
    )
}

fun shareToSystem(text: String) {

}

fun isMac(): Boolean {
    return Platform.isMac()
}

fun isDoodleFileValid(id: String, filePath: String): Boolean {
    return false
}

fun isHomeBannerFileValid(id: String, filePath: String): Boolean {
    return false
}

fun addCommonParameter(key: String, value: String) {
    // When no native log instance exists, the parameter is dropped silently.
    KimiAppThirdNativeLauncher.logInstance?.let {
        it.AppLog_setHeader(key, value)
    }
}

@Composable
fun YIDunDetectWidget(captchaResult: (String) -> Unit) {
    YIDunDetect(captchaResult)
}
