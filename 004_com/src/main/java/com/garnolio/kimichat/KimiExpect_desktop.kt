/*
 * Supplies the desktop (JVM) side of the platform hooks that shared code calls. Many hooks return
 * fixed defaults or do nothing, while analytics events and the user id are handed to
 * KimiAppThirdNativeLauncher. Toasts go out on the event bus, with a key chosen by the active
 * window. Web pages open in the system browser, attachments are downloaded to the user's Downloads
 * folder and then opened, and feedback images are uploaded through KimiNet2. GIFs load
 * asynchronously into Compose state, and Rive animations are replaced by static drawables.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.pay.model.WxPayParams
import io.ktor.http.HttpMethod
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import kimi.shared.generated.resources.downloaded_to
import kimi.shared.generated.resources.file_download_failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.StringResource
import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import coil3.PlatformContext
import coil3.request.ImageRequest
import com.garnolio.kimichat.chat.share.DesktopKimiChatShareService
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.ui.components.GifImageState
import org.jetbrains.compose.animatedimage.animate
import org.jetbrains.compose.animatedimage.blank
import org.jetbrains.compose.animatedimage.loadAnimatedImage
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.ui.unit.Dp
import coil3.ImageLoader
import com.garnolio.kimichat.chat.file.UploadCallback
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.feedback.model.FeedbackUploadImage
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.animate.rive.RiveState
import kimi.shared.generated.resources.allselected
import kimi.shared.generated.resources.browser
import kimi.shared.generated.resources.data
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.icon_default_seach_list
import kimi.shared.generated.resources.imagecreate
import kimi.shared.generated.resources.k15
import kimi.shared.generated.resources.k15_b
import kimi.shared.generated.resources.kforkimi_f
import kimi.shared.generated.resources.kimi_model_avatar
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.locate
import kimi.shared.generated.resources.mcp
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.sounds

/**
 * Ignores context and returns a new anonymous object on each call, adding nothing beyond the
 * KimiExpect interface's own members.
 */
fun KimiExpect(
    context: Any?
) : KimiExpect {
    return object : KimiExpect {}
}

/**
 * Sends the event name and the params serialized with toString to the native launcher.
 */
fun platformOnEventV3(event: String, params: KimiJsonObject) {
    KimiAppThirdNativeLauncher.onEventV3(event, params.toString())
}

fun platformPullAbTestConfigs() {
    KimiAppThirdNativeLauncher.getAbTestConfigs()
}

/**
 * A null id is sent as an empty string, which is the same value platformLogout sends, so the
 * launcher cannot tell a null id from a logged-out state.
 */
fun setUserUniqueID(id: String?) {
    Log.e("expect_desktop") {
        "setUserUniqueID: $id"
    }
    KimiAppThirdNativeLauncher.setCurrentUniqueId(id ?: "")
}

/**
 * Desktop has no video player, so this always returns null and neither listener is ever invoked;
 * callers must handle the null.
 */
fun getVideoPlayer(model: Any?, measureListener: ((Int, Int) -> Unit)?, onLoadStop: (() -> Unit)?): ((Modifier) -> Unit)? {
    return null
}

/**
 * The getter builds a new JVMPlatform on every access.
 */
val applicationPlatformImpl: Platform
    get() = JVMPlatform()

val application: Any?
    get() = null

fun isSamSungFold(): Boolean = false

fun setDrawerDefaultSheetWidth(widthDp: Float) {

}
val flavour = KFlavourDescriptor()

/**
 * Caches wrappers by store name. getOtherKvStore only uses the key "utils", so the map holds at
 * most one entry: the first call creates it and later calls return that same instance.
 */
private val kvCache = mutableMapOf<String, OtherMMKVWrapper>()
fun getOtherKvStore(): OtherMMKVWrapper {
    return kvCache.getOrPut("utils") {
        OtherMMKVWrapper("utils")
    }
}

/**
 * Rive paths that are drawn untinted; read by applyFileMask and ComposeRiveAnimation.
 */
internal val riveFileNoTintList = listOf(
    "files/kimiavator_topbar.riv",
    "files/kimiavator_homepage.riv"
)

/**
 * Exact string match only: "files/kimiavator_topbar.riv" returns true, while
 * "kimiavator_topbar.riv" without the folder returns false.
 */
fun applyFileMask(filePath: String): Boolean {
    return filePath in riveFileNoTintList
}
val omsModel: String = "test"
val omsModelMd5: String  = "test"
fun preloadSubscription() = Unit

/**
 * fallbackToApplicationToast and duration are ignored. A Launcher window gets the launcher toast
 * key and every other window type gets the general desktop toast key, so the message shows in
 * whichever window listens for that key.
 */
fun showToast(msg: String, fallbackToApplicationToast: Boolean = true, duration: ToastDuration = ToastDuration.Short) {
    if (KimiDataCenter.activeWindowType == WindowType.Launcher) {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY, msg)
    } else {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_TOAST_KEY, msg)
    }
}

val supportThreeDotsMenu: Boolean = true

/**
 * Ignores key and returns the caller's default value unchanged, so every A/B lookup resolves to
 * its fallback.
 */
fun getAbConfig(key: String, value: Any): Any? {
    return value
}
val inKimi: Boolean = false

fun checkWxAvailable(): Boolean {
    return false
}
/**
 * Clears the unique id first, then calls onLogoutFinish synchronously on the caller's thread.
 */
fun platformLogout(onLogoutFinish: () -> Unit)  {
    KimiAppThirdNativeLauncher.setCurrentUniqueId("")
    onLogoutFinish()
}

fun initCaptchaSDK(resultListener: (String) -> Unit) {}

fun destroyCaptchaSDK() = Unit

fun validateCaptcha() = Unit

fun isOPPO() = false

/**
 * urlList is ignored; only url is opened, through the same path as openWebPage.
 */
fun openVideoWebPage(url: String, urlList: List<String>) {
   openWebPage(WebPageConfig(url = url))
}

/**
 * Launches on mainScope, so it returns at once and any failure surfaces later as a toast. Only the
 * url field of the config is used.
 */
fun openWebPage(
    webPageConfig: WebPageConfig
) {
    mainScope.launch {
        if (Desktop.isDesktopSupported()) {
            try {
                // A malformed url makes the URI constructor throw, and that lands in the same
                // catch as a failed browse.
                Desktop.getDesktop().browse(URI(webPageConfig.url))
            } catch (e: Exception) {
                showToast(Res.string.deep_research_tool_browser_error)
                Log.d("openWebPage") {
                    "openWebPage 失败: ${webPageConfig.url}"
                }
                e.printStackTrace()
            }
        } else {
            // When Desktop is unsupported, the message is only printed and no toast is shown.
            println("Desktop is not supported")
        }
    }
}

val checkDesktopSupported: Boolean = true

/**
 * Fixed value; the system locale is not consulted, and the same holds for getOSCountry.
 */
fun getOSLanguage(): String {
    return "zh"
}

fun getOSCountry(): String {
    return "CN"
}


fun checkAlipayAvailable(): Boolean {
    // desktop not support
    return false
}

/**
 * Payment hooks on desktop return false without invoking block; the WeChat subscription and pay
 * functions below behave the same way.
 */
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
    // Converts the window container's pixel width to dp with the current density; for example,
    // 1920 px at density 2 gives 960.dp.
    val w = LocalDensity.current.run { LocalWindowInfo.current.containerSize.width.toDp() }
    val h = LocalDensity.current.run { LocalWindowInfo.current.containerSize.height.toDp() }
    return KimiWindowSize(w, h)
}

fun createAudioPlayer(listener: TtsAudioPlayerListener): IPlayer {
    return JavaAudioPlayer(listener)
}

@Composable
fun imeVisible(): State<Boolean> {
    // Always reports false, because keyboard visibility is not tracked on desktop.
    return KimiMutableState(false)
}

fun showToast(
    msg: StringResource,
    fallbackToApplicationToast: Boolean = true,
    duration: ToastDuration = ToastDuration.Short
) {
    // Resolves the resource to text, then delegates to the String overload, which decides the
    // toast key.
    val text = getStringResource(msg)
    showToast(text, fallbackToApplicationToast, duration)
}

fun weChatLogin(weChatResult: (Boolean, String) -> Unit) {
    // nop
}

fun getAssetsString(name: String): String {
    // The root is the resources directory that Compose Desktop exposes as a system property;
    // assets are read from its lib subfolder.
    val rootPath = System.getProperty("compose.application.resources.dir")
    val rootDir = File(rootPath)
    val assetsFile = rootDir.resolve("lib").resolve(name)
    if (assetsFile.exists()) {
        return assetsFile.readText()
    } else {
        Log.e("getAssetsString") { "${assetsFile.absolutePath}" }
        // A missing file logs its absolute path and returns an empty string instead of throwing.
        return ""
    }
}

fun getPinyin(msg: String, separator: String): String {
    // Returns msg unchanged and ignores separator, so pinyin sorting falls back to the raw text.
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
    // With no file name there is nothing to save under, so only resultBlock runs and no download
    // starts.
    if (fileName.isEmpty()) {
        resultBlock.invoke()
        return
    }

    withContext(Dispatchers.IO) {
        try {
            val userHome = System.getProperty("user.home")
            val downloadsDir = Paths.get(userHome, "Downloads")
            // mkdirs creates the Downloads folder if needed and is harmless when it already
            // exists.
            downloadsDir.toFile().mkdirs()
            // The file is named from the attachment's sanitized name, so an attachment with the
            // same name that is already present is reused rather than downloaded again.
            val downloadFile = downloadsDir.resolve(sanitizeFileName(fileName)).toFile()
            // 检查文件是否已经本地下载，已下载则直接打开
            if (!downloadFile.exists()) {
                // Set from inside the onError callback and checked only after use has closed the
                // stream.
                var failed = false
                FileOutputStream(downloadFile).use { outputStream ->
                    var receiveLength = 0L
                    // Each chunk is appended and progress is received over total bytes; for
                    // example, 512 of 2048 bytes reports 0.25.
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
                // The partial file is deleted after the stream closes. If it were kept, the
                // existence check would treat it as a finished download next time and open a
                // broken file.
                if (failed) {
                    downloadFile.delete()
                    return@withContext
                }
                // The success toast shows only after a fresh download, not when an existing file
                // is reused.
                showToast(getStringResource(Res.string.downloaded_to) + " " + downloadFile.absolutePath)
            }
            // resultBlock runs here once the file is available locally.
            withContext(Dispatchers.Main) {
                // resultBlock runs on the main dispatcher before the file is opened, for both new
                // and existing files.
                resultBlock.invoke()
            }
            // Opens the file whether it was just downloaded or already present.
            openFileInDesktop(File(downloadFile.absolutePath))
        } catch (e: Exception) {
            // Any exception here is only printed, and if it is thrown before the main-thread
            // switch, resultBlock never runs.
            e.printStackTrace()
        }
    }
}

/**
 * Returns a new share service instance on every call.
 */
fun getKimiChatShareService(): BaseKimiChatShareService {
    return DesktopKimiChatShareService()
}

@Composable
fun getImageBuilder(): ImageRequest.Builder {
    return ImageRequest.Builder(PlatformContext.INSTANCE)
}

@Composable
fun GifImage(modifier: Modifier, state: GifImageState) {
    // Animate when enabled with a gif resource, or when there is no static fallback image
    if (state.animateEnable && state.gifResId.isNotEmpty() || state.staticImage == null) {
        // An Unspecified tint yields no filter, so the GIF keeps its own colors.
        val colorFilter = remember(state.tint) {
            if (state.tint != Color.Unspecified) ColorFilter.tint(state.tint) else null
        }
        // Keyed on the whole state, so a changed gifResId gives a new action and reloads the
        // image.
        val action = remember(state) {
            // Because && binds tighter than ||, a null staticImage reaches this branch even when
            // gifResId is empty, and the load is attempted with that empty id.
            suspend { loadAnimatedImage(state.gifResId) }
        }
        val gifImage = loadOrNull(action)
        // Until loading finishes, loadOrNull returns null and a blank bitmap is drawn in its
        // place.
        val imageBitmap = gifImage?.animate() ?: ImageBitmap.blank
        Image(
            bitmap = imageBitmap,
            contentDescription = null,
            modifier = modifier,
            colorFilter = colorFilter
        )
    } else {
        // Reaching this branch requires staticImage to be non-null, because a null value would
        // have chosen the animated branch.
        Icon(
            painter = painterResource(state.staticImage),
            contentDescription = null,
            modifier = modifier,
            tint = state.tint
        )
    }
}

@Composable
private fun <T> loadOrNull(action: suspend () -> T): T? {
    // Remembered, so the loaded value survives recompositions; it stays null until the action
    // completes.
    var result by remember {
        KimiMutableState<T?>(null)
    }
    // Keyed on the action, so a new action passed later runs again and replaces the result.
    LaunchedEffect(action) {
        Log.e("KimiLog") { "desktop 加载 gif 图片" }
        // Assigning the state triggers recomposition, which lets the caller switch from the blank
        // bitmap to the loaded image.
        result = action()
    }
    return result
}

/**
 * allowHardware is ignored; the builder gets only the shared platform context.
 */
fun getImageLoader(allowHardware: Boolean): ImageLoader.Builder = ImageLoader.Builder(PlatformContext.INSTANCE)

@Composable
fun CommonAvatarCropperPage(viewModel: AccountProfileViewModel, onBack: () -> Unit) {

}

@Composable
fun topBarWindowInsets(): WindowInsets {
    // Limited to the top and horizontal sides, so the bottom inset never pads the top bar.
    return WindowInsets.statusBars.only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
}

fun getImageFromSystem(callback: MediaCallback, maxImageCount: Int){
    // maxImageCount is not passed on; only the callback goes to DesktopImgManager.
    DesktopImgManager.uploadImgFromInternal(callback)
}

fun androidClearFocus(){

}

fun androidResetBatchDepth(){

}

fun customTabRowDefaultSize(minimumTabWidth: Dp,horizontalTextPadding: Dp): Unit{

}

@Composable
fun HasKeyboardShow(isShow: (Boolean) -> Unit) {

}

fun sendWeChatReq(event: ChatEvents.GetFilesFromWechatMiniPro) {

}

fun jumpToAppStore() {

}

suspend fun uploadFeedbackImages(
    mediaResult: MediaResult,
    callback: UploadCallback<FeedbackUploadImage.Resp>
) {
    // Started is reported before the file is opened, so a failure to open it still follows a
    // started event.
    callback.onUploadStarted()
    mediaResult.apply {
        // Copies the source path into localPath on the same MediaResult before uploading.
        localPath = mediaResult.path
    }
    // use closes the file source once uploadFile returns.
    FileSystem.SYSTEM.source(mediaResult.path.toPath()).use {
        // Sends the file as the multipart field "file" to the simple upload endpoint. Progress is
        // converted to a percentage, so 256 of 1024 bytes reports 25.
        KimiNet2.uploadFile<FeedbackUploadImage.Resp>(
            path = "/api/file/upload_simple",
            name = "file",
            fileName = mediaResult.name,
            source = it.buffer(),
            kclass = FeedbackUploadImage.Resp::class,
            onSuccess = {
                Log.e("kimi-upload") { "Upload Success: $data" }
                withContext(Dispatchers.Main) {
                    // Every callback is switched to the main dispatcher before it reaches the
                    // caller.
                    callback.onUploadSuccess(data)
                }
            },
            onFailure = {
                Log.e("kimi-upload") { "Upload Failure: $message" }
                withContext(Dispatchers.Main) {
                    callback.onUploadFailure(message)
                }
            },
            onProgress = { progress, total ->
                Log.e("kimi-upload") { "uploadTotal: $total, length: $progress" }
                withContext(Dispatchers.Main) {
                    // Reported as a percentage; an unknown total (0 or less) reports 0.
                    callback.onUploadProgress(if (total > 0) (progress * 100 / total).toInt() else 0)
                }
            },
        )
    }
}

@Composable
fun ComposeRiveAnimation(
    modifier: Modifier,
    tintColor: Color = KimiComposeTheme.colors.labelsSecondary,
    resourcePath: String,
    riveState: RiveState,
    alignment: Alignment? = Alignment.Center,
    intercept: Boolean = false,
) {
    // No Rive playback on desktop: each animation path becomes a static image, and riveState,
    // alignment and intercept do not affect the result.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Paths in riveFileNoTintList get the avatar drawable with no tint. The inner else runs
        // only for list entries other than these two paths.
        if (riveFileNoTintList.contains(resourcePath)) {
            if (resourcePath == "files/kimiavator_topbar.riv" || resourcePath == "files/kimiavator_homepage.riv") {
                Image(
                    painter = painterResource(Res.drawable.kimi_model_avatar),
                    "",
                    Modifier
                )
            } else {
                Log.d("hzd") {
                    "ComposeRiveAnimation: 未支持的rive：$resourcePath"
                }
            }
        } else {
            // Maps each known path to a static drawable, and several paths share one. For example,
            // "files/tool-web.riv" gives icon_default_seach_list, and any unlisted path falls back
            // to kforkimi_f.
            when (resourcePath) {
                "files/icon-k2thinking.riv",
                "files/icon-lightbulb-loading.riv",
                -> painterResource(Res.drawable.k15)

                "files/icon-browser.riv",
                "files/icon-code.riv",
                -> painterResource(Res.drawable.browser)

                "files/searchloading.riv",
                "files/icon-searchloading2.riv",
                -> painterResource(Res.drawable.search)

                "files/k1loading.riv" -> painterResource(Res.drawable.k15_b)
                "files/likeanimation.riv" -> painterResource(Res.drawable.like)
                "files/likeanimationred.riv" -> painterResource(Res.drawable.like)
                "files/tool-locate.riv" -> painterResource(Res.drawable.locate)
                "files/tool-image.riv" -> painterResource(Res.drawable.imagecreate)
                "files/tool-data.riv" -> painterResource(Res.drawable.data)
                "files/tool-memory.riv" -> painterResource(Res.drawable.memory)
                "files/tool-ppt.riv" -> painterResource(Res.drawable.ppt)
                "files/tool-todo.riv" -> painterResource(Res.drawable.allselected)
                "files/tool-mcp.riv" -> painterResource(Res.drawable.mcp)
                "files/tool-web.riv" -> painterResource(Res.drawable.icon_default_seach_list)
                "files/tool-sounds.riv" -> painterResource(Res.drawable.sounds)
                "files/tool-doc.riv" -> painterResource(Res.drawable.document)
                else -> painterResource(Res.drawable.kforkimi_f)
            }.let {
                // These icons are tinted with tintColor, unlike the avatar branch.
                Icon(
                    painter = it,
                    contentDescription = "",
                    modifier = Modifier,
                    tint = tintColor,
                )
            }
        }
    }

}


@Composable
fun ShakeDetector(onShake: () -> Unit) {}


/**
 * Does nothing on desktop, so resultCallback is never invoked.
 */
fun googleLogin(
    viewModel: BaseViewModel<*>,
    bind: Boolean = false,
    resultCallback: (Boolean, String) -> Unit = { _, _ -> },
) {
}
