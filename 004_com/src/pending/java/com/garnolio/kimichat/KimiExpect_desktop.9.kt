package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.unit.IntRect
import com.garnolio.kimi.proto.kimi.config.v1.UpgradeConfig
import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.chat.markdowncode.MarkDownCodeSegment
import com.garnolio.kimichat.com.moonshot.PlatformConfig
import com.garnolio.kimichat.common.asr.DesktopAsrEngine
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

val config: PlatformConfig = PlatformConfig()

val platformConfig: PlatformConfig get() = config

/**
 * This platform returns no segments, so code blocks get no highlighting here.
 */
actual fun highlightCode(content: String, darkTheme: Boolean, codeLanguage: String): List<MarkDownCodeSegment> {
    return emptyList()
}

/**
 * One-click login is unavailable here: auto login is off and start never invokes its callback.
 */
actual fun getOneClickLoginImpl(): IOneClickLogin = object : IOneClickLogin {
    override fun enableAutoLogin(): Boolean {
        return false
    }

    override fun start(callback: () -> Unit) {
    }

    override fun stop() {
    }
}

actual fun isGooglePlayServicesAvailable(): Boolean {
    return false
}

@Composable
actual fun SetStatusBarIconDark(useDarkIcons: Boolean) {
}

actual fun setAppLogDevToolsEnable(enabled: Boolean) {
}

actual suspend fun decodeBitmapFromFile(
    imagePath: String,
    rect: IntRect,
    sampleSize: Int,
): ImageBitmap? {
    var stream: ImageInputStream? = null
    var reader: ImageReader? = null
    return try {
        stream = ImageIO.createImageInputStream(File(imagePath))
        val readers: MutableIterator<ImageReader> = ImageIO.getImageReaders(stream)
        // No registered reader recognises the format, so there is nothing to decode; the finally
        // block still closes the stream.
        if (!readers.hasNext()) return null
        reader = readers.next()
        reader.setInput(stream)
        val param = reader.defaultReadParam
        // The region is in source pixel coordinates; sampleSize is not applied, so the image is
        // read at full resolution within that region.
        param.sourceRegion = Rectangle(rect.left, rect.top, rect.width, rect.height)
        reader.read(0, param).toComposeImageBitmap()
    } catch (e: Throwable) {
        Log.e("decodeBitmapFromFile", e) { null }
        null
    } finally {
        // Release failures are ignored
        runCatching {
            reader?.dispose()
            stream?.close()
        }
    }
}

actual fun newAsrEngine(
    onAmplitudeChange: (Float) -> Unit,
    onTextChange: (String, Boolean) -> Unit,
): IAsrEngine {
    return DesktopAsrEngine(onAmplitudeChange, onTextChange)
}

actual fun saveImageToCache(localPath: String, remoteUrl: String) {
}

actual fun handleUpgrade(config: UpgradeConfig, isFromSetting: Boolean) {
    Log.d("upgrade") { "handleUpgrade: $config" }
    UpgradeManager.handle(
        upgrade = config,
        isFromSetting = isFromSetting,
        onShowUpgradeDialog = {
            IUpgradeDialog.showUpgradeDialog(
                appName = AppCon.getAppName(),
                upgradeStyle = config.upgrade_style ?: UpgradeUpgradeStyle.UPGRADE_STYLE_UNSPECIFIED,
                latestVersion = config.latest_version_name ?: "",
                openStoreUrl = config.open_store_url ?: "",
                openDownloadUrl = config.open_download_url ?: "",
                toastMessage = config.toast_message ?: "",
                upgradeWindowTitle = config.upgrade_window_title ?: "",
                upgradeDescription = config.upgrade_description ?: "",
                forceSeconds = config.force_seconds ?: 0,
                canUpgrade = true,
                onClose = {
                    it.onClose()
                },
                onDownload = { url ->
                    if (!it.isForceUpgrade) {
                        it.onClose()
                    }
                },
                onAutoDownload = {},
                onMarketJump = {
                },
                clickObserver = {}
            )
        },
        onCheckPendingUpgrade = {
        }
    )
}

actual fun shareToSystem(text: String) {

}

actual fun isMac(): Boolean {
    return Platform.isMac()
}

/**
 * Always reporting invalid means cached doodle files are never used on this platform.
 */
actual fun isDoodleFileValid(id: String, filePath: String): Boolean {
    return false
}

actual fun isHomeBannerFileValid(id: String, filePath: String): Boolean {
    return false
}

actual fun addCommonParameter(key: String, value: String) {
    // When no native log instance exists, the header is silently dropped.
    KimiAppThirdNativeLauncher.logInstance?.let {
        it.AppLog_setHeader(key, value)
    }
}

@Composable
actual fun YIDunDetectWidget(captchaResult: (String) -> Unit) {
    YIDunDetect(captchaResult)
}
