package com.garnolio.kimichat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.pay.model.WxPayParams
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.downloaded_to
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource

/**
 * Language and country are fixed values on desktop, not read from the system locale.
 */
fun getOSLanguage(): String {
    return "zh"
}

fun getOSCountry(): String {
    return "CN"
}


/**
 * Payment and WeChat calls return false on desktop, so callers take their unsupported path.
 */
fun checkAlipayAvailable(): Boolean {
    // desktop not support
    return false
}

fun requestAlipaySubscription(orderInfo: String, block: (Boolean, String) -> Unit): Boolean {
    // desktop not support
    return false
}

fun requestWxSubscription(
    userName: String,
    path: String,
    onSendFinish: (Boolean) -> Unit,
    block: (Boolean, String) -> Unit
): Boolean {
    return false // not support
}

fun requestWxPay(
    wxPayParams: WxPayParams,
    tradeId: String,
    block: (Boolean, String) -> Unit
): Boolean {
    return false // not support
}

@Composable
fun getKimiWindowSize(): KimiWindowSize {
    // The window container size is in pixels and is converted to dp with the current density.
    val w = LocalDensity.current.run { LocalWindowInfo.current.containerSize.width.toDp() }
    val h = LocalDensity.current.run { LocalWindowInfo.current.containerSize.height.toDp() }
    return KimiWindowSize(w, h)
}

fun createAudioPlayer(listener: TtsAudioPlayerListener): IPlayer {
    return JavaAudioPlayer(listener)
}

@Composable
fun imeVisible(): State<Boolean> {
    return KimiMutableState(false)
}

fun showToast(
    msg: StringResource,
    fallbackToApplicationToast: Boolean = true,
    duration: ToastDuration = ToastDuration.Short
) {
    val text = getStringResource(msg)
    showToast(text, fallbackToApplicationToast, duration)
}

fun weChatLogin(weChatResult: (Boolean, String) -> Unit) {
    // nop
}

fun getAssetsString(name: String): String {
    val rootPath = System.getProperty("compose.application.resources.dir")
    val rootDir = File(rootPath)
    // Assets are read from the "lib" folder under the Compose resources directory; a missing file
    // is logged and yields an empty string.
    val assetsFile = rootDir.resolve("lib").resolve(name)
    if (assetsFile.exists()) {
        return assetsFile.readText()
    } else {
        Log.e("getAssetsString") { "${assetsFile.absolutePath}" }
        return ""
    }
}

fun getPinyin(msg: String, separator: String): String {
    return msg
}

suspend fun previewFile(
    attachment: com.garnolio.kimi.proto.kimi.gateway.file.v1.File,
    resultBlock: () -> Unit,
    startDownload: () -> Unit,
    progress: (Float) -> Unit, // 下载进度
) {
    val fileName = attachment.meta.name
    val downloadUrl = attachment.blob.signUrl
    // An attachment without a name cannot map to a local file, so the caller is released at once
    // and nothing is downloaded.
    if (fileName.isEmpty()) {
        resultBlock.invoke()
        return
    }

    // Directory creation, the download and file writes run on the IO dispatcher; only the
    // completion callback is switched to Main.
    withContext(Dispatchers.IO) {
        try {
            val userHome = System.getProperty("user.home")
            val downloadsDir = Paths.get(userHome, "Downloads")
            downloadsDir.toFile().mkdirs()
            val downloadFile = downloadsDir.resolve(sanitizeFileName(fileName)).toFile()
            // 检查文件是否已经本地下载，已下载则直接打开
            if (!downloadFile.exists()) {
                var failed = false
                FileOutputStream(downloadFile).use { outputStream ->
                    var receiveLength = 0L
                    // Each received chunk is appended in order; progress is the running byte count
                    // over the total, e.g. 512 of 2048 bytes reports 0.25.
                    KimiNet2.download(downloadUrl, configure = { method = HttpMethod.Get }, onData = { bytes, totalLength, _ ->
                        outputStream.write(bytes)
                        receiveLength += bytes.size
                        Log.e("downloadFile") { "receiveLength: $receiveLength，totalLength: $totalLength" }
                        progress(receiveLength.toFloat() / totalLength)
                    }, onError = { _ ->
                        failed = true
                        // 下载失败
                        showToast(Res.string.file_download_failure)
                        resultBlock.invoke()
                    })
                }
                if (failed) {
                    downloadFile.delete()
                    return@withContext
                }
                // The saved-path toast is shown only when the file was fetched in this call.
                showToast(getStringResource(Res.string.downloaded_to) + " " + downloadFile.absolutePath)
            }
            // resultBlock runs here once the file is available locally.
            withContext(Dispatchers.Main) {
                resultBlock.invoke()
            }
            openFileInDesktop(File(downloadFile.absolutePath))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
