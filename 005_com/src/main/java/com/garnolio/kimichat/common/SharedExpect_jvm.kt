/*
 * Supplies the desktop JVM side of the shared platform functions: networking, files, images, XML,
 * JSON, clipboard, locale and Compose state helpers. HTTP traffic goes through one lazily built
 * OkHttpClient. initOkHttpClient configures it, and httpClient reuses it as the preconfigured
 * engine of each Ktor client, so all clients share its timeouts, redirects, retries and
 * DesktopTrackInterceptor. Many functions return fixed answers for this platform, such as
 * isAndroid false and isDesktop true. String resources are loaded with runBlocking, so callers
 * wait until the lookup ends. Many helpers log or print a failure and return an empty, null or
 * zero result instead of throwing; bodyFromFile and readByteArrayFromFile do throw.
 */
package com.garnolio.kimichat.common

import androidx.compose.runtime.DefaultMonotonicFrameClock
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toAwtImage
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.file.ReadByteArrayFromFileException
import com.garnolio.kimichat.chat.file.SimpleHttpResponse
import com.garnolio.kimichat.chat.file.SimpleHttpResponseOld
import com.garnolio.kimichat.chat.model.LbsParams
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.image.ImageSize
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.json.toKimiJsonElement
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.DesktopTrackInterceptor
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.common.permission.IPermissionCheck
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.common.utils.IOSVersionTool
import com.garnolio.kimichat.common.utils.MultiEncodingTransferable
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.common.utils.openFileInDesktopSilence
import com.garnolio.kimichat.common.xml.XmlTag
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.platform.ShareJava
import com.garnolio.kimichat.platform.getFileNameFromUrl
import com.garnolio.kimichat.route.model.WXFilesFromKimiMiniPro
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.setting.i18n.Language
import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.DelicateCryptographyApi
import dev.whyoleg.cryptography.algorithms.MD5
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.defaultForFilePath
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import java.awt.Toolkit
import java.awt.event.KeyEvent
import java.io.File
import java.io.FileInputStream
import java.io.StringReader
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.stream.ImageInputStream
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.encodeToJsonElement
import okhttp3.OkHttpClient
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer
import org.jetbrains.compose.resources.StringResource
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Built on first access and then shared. Every Ktor client from httpClient gets this same
 * instance, so the connection pool and settings are common to all of them.
 */
val okHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder().apply {
        initOkHttpClient(this)
    }.build()
}

fun currentTimeMillis(): Long {
    return System.currentTimeMillis()
}

fun getPlatform(): Platform {
    return JVMPlatform()
}

/**
 * The engine block is added after the caller's block, so preconfigured ends up as the shared
 * okHttpClient. Every client built here therefore reuses its timeouts and interceptor.
 */
fun httpClient(block: HttpClientConfig<*>.() -> Unit): HttpClient {
    return HttpClient(OkHttp) {
        block()
        engine {
            preconfigured = okHttpClient
        }
    }
}

/**
 * Applied to the builder of okHttpClient. Connect, read and write timeouts are each 15 seconds, so
 * a connection that sends no data for 15 seconds fails instead of hanging.
 */
fun initOkHttpClient(builder: OkHttpClient.Builder) {
    builder.apply {
        followRedirects(true) // 允许重定向
        readTimeout(15, TimeUnit.SECONDS)
        writeTimeout(15, TimeUnit.SECONDS)
        connectTimeout(15, TimeUnit.SECONDS)
        retryOnConnectionFailure(true) // 重连
        // Added as an application interceptor, so OkHttp calls it once per call, even when the
        // call follows redirects or retries.
        addInterceptor(DesktopTrackInterceptor)
    }
}

fun isAndroid(): Boolean {
    return false
}

fun currentTimeZone(): String {
    return TimeZone.getDefault().id
}

fun copyFromClipboard(): String {
    return ""
}

/**
 * Returns a new object on each call. Every has-check returns false, and no check method prompts or
 * invokes its callback, so a caller waiting on the callback gets no answer.
 */
fun getPermissionCheck(): IPermissionCheck {
    return object : IPermissionCheck {
        override fun hasPermission(permission: String): Boolean {
            return false
        }

        override fun hasPermissions(permissions: Array<String>): Boolean {
            return false
        }

        override fun check(
            tag: String?,
            message: String?,
            permissions: Array<String>,
            callback: PermissionCallback
        ) {
            // do nothing
        }

        override fun checkStorage(tag: String?, message: String?, callback: PermissionCallback) {
            // do nothing
        }

        override fun checkReadStorage(tag: String?, message: String?, callback: PermissionCallback) {
            // do nothing
        }

        override fun checkWriteStorage(tag: String?, message: String?, callback: PermissionCallback) {
            // do nothing
        }

        override fun hasAudioRecordPermission(): Boolean {
            return false
        }

        override fun hasCameraPermission(): Boolean {
            return false
        }

        override fun hasStoragePermission(): Boolean {
            return false
        }

        override fun hasImagePermission(): Boolean {
            return false
        }

        override fun checkAudioRecord(tag: String?, message: String?, callback: PermissionCallback) {
            // do nothing
        }

        override fun checkCamera(tag: String?, message: String?, callback: PermissionCallback) {
            // do nothing
        }
    }
}

/**
 * Thread-safe map. Unlike a plain HashMap, it throws NullPointerException for null keys or values.
 */
fun <K, V> getConcurrentHashMap(): MutableMap<K, V> {
    return ConcurrentHashMap<K, V>();
}

/**
 * The argument is used as a plain local path, not a URI with a scheme. A missing file gives 0, not
 * null.
 */
suspend fun getFileSizeWithUri(uri: String): Long? {
    val file = File(uri)
    return if (file.exists()) {
        file.length()
    } else {
        0L
    }
}

fun base64ToBitmap(base64: String): ImageBitmap? {
    return ImageBitmap(0, 0)
}

fun onCatchFailure(tag: String, throwable: Throwable) {
    // do nothing
}

fun isDesktop(): Boolean {
    return true
}

fun isHarmony(): Boolean {
    return false
}

fun osVersionTool(): IOSVersionTool {
    return IOSVersionTool
}

fun getVolcanoDeviceId(): String {
    // Empty when no desktop service is registered or the service returns null.
    return ServiceManager.desktopService?.getVolcanoDeviceId() ?: ""
}

fun getVolcanoSsid(): String {
    return ServiceManager.desktopService?.getVolcanoSsid() ?: ""
}

fun getAndroidVersion(): String {
    return ""
}

fun getJPushRegistrationID(): String {
    return ""
}

/**
 * runBlocking blocks whichever thread calls this until the resource is read. Any Exception is
 * printed and yields an empty string.
 */
fun getStringResource(res: StringResource): String {
    return runBlocking {
        try {
            org.jetbrains.compose.resources.getString(res)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

/**
 * Only HTTP URLs are downloaded. A local path is returned unchanged when the file exists and as an
 * empty string when it doesn't. Download errors are logged and give an empty string.
 */
suspend fun uriToLocalFile(uri: String, key: String, fileName: String): String? {
    return try {
        // The return inside try ends the whole function, so the download steps below run only for
        // HTTP URLs.
        if (!uri.isHttpUrl()) {
            val file = File(uri)
            return if (file.exists()) {
                val path = file.path
                path
            } else {
                ""
            }
        }

        val oldFileName = getFileNameFromUrl(uri)
        // The name taken from the URL wins. key is used when no name can be extracted, and the
        // chosen name is what downloadFileWithCache caches under.
        val newFileName = oldFileName ?: key
        val file = downloadFileWithCache(uri, newFileName) { loadProgress ->

        }
        val path = file?.path ?: ""
        path
    } catch (e: Throwable) {
        Log.e("uriToLocalFile") { "uriToLocalFile error: $e" }
        ""
    }
}

fun randomUUID(): String {
    return java.util.UUID.randomUUID().toString()
}

/**
 * Created once and shared. Namespace awareness makes parser.name the local name without its
 * prefix.
 */
private val xmlPullParserFactory: XmlPullParserFactory by lazy {
    XmlPullParserFactory.newInstance().apply {
        isNamespaceAware = true
    }
}

/**
 * Reads only up to the first end tag. Attributes from every start tag seen so far merge into one
 * map, and the last text event is kept. For <a x="1"><b y="2"/></a> the result is name b,
 * attributes x=1 and y=2, and empty text. Malformed input and any other error give null.
 */
fun parseXmlTag(xml: String): XmlTag? {
    try {
        val factory = xmlPullParserFactory
        val parser = factory.newPullParser().apply {
            setInput(StringReader(xml))
        }

        var kmTag: String? = null
        val map = mutableMapOf<String, String>()
        var text: String? = null

        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    kmTag = parser.name

                    // 解析所有属性
                    val attrCount = parser.attributeCount
                    // A later attribute with the same name overwrites an earlier one in map.
                    for (i in 0 until attrCount) {
                        map[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                }

                XmlPullParser.TEXT -> {
                    // Only the latest text event is kept, so with nested tags any text before the
                    // inner tag is replaced.
                    text = parser.text
                }

                XmlPullParser.END_TAG -> {
                    val currentTag = kmTag
                    return if (currentTag != null) {
                        XmlTag(
                            name = currentTag,
                            attributeMap = map.toMap(),
                            text = text ?: ""
                        )
                    } else {
                        null
                    }
                }
            }
            eventType = parser.next()
        }
    } catch (e: XmlPullParserException) {
        Log.d("KimiXmlParser", e) { "parseXml error" }
    } catch (t: Throwable) {
        Log.d("KimiXmlParser", t) { "parseXml error" }
    }
    return null
}

@Suppress("DEPRECATION")
fun getMoleculeScope(context: CoroutineContext): CoroutineScope {
    // Later elements of a plus replace earlier ones with the same key. So any dispatcher in
    // context gives way to Dispatchers.Swing, and any frame clock gives way to
    // DefaultMonotonicFrameClock. Work therefore runs on the Swing event thread with a clock that
    // composition can await.
    return CoroutineScope(context + Dispatchers.Swing + DefaultMonotonicFrameClock)
}

fun showToast(message: String, anchorView: Boolean = true, duration: ToastDuration = ToastDuration.Short) {
    // Shown by whatever subscribes to DESKTOP_TOAST_KEY on the event bus.
    KimiEventBusCore.emit(KimiEventKeys.DESKTOP_TOAST_KEY, message)
}

/**
 * Formats with the default locale. A bad pattern or missing argument makes String.format throw,
 * and the unformatted pattern is returned; the trace is printed only in debug builds. For example,
 * "%s of %s" with one param returns "%s of %s".
 */
fun String.safeStringFormat(vararg params: String): String {
    return runCatching {
        String.format(this, *params)
    }.getOrElse {
        if (AppEnv.isDebug) {
            it.printStackTrace()
        }
        this
    }
}

fun platformPlayVibrate(visible: Boolean) {
    // do nothing
}

fun netConnected() = true

fun hasAudioRecordPermission(): Boolean {
    return false
}

fun hasCameraPermission(): Boolean {
    return false
}

fun hasStoragePermission(): Boolean {
    return true
}

fun hasImagePermission(): Boolean {
    return true
}

fun gotoAppDetailSetting() {
    // do nothing
}

fun getScreenHeight(): Int {
    return KimiDataCenter.globalWindowSize.height
}

fun getScreenWidth(): Int {
    return KimiDataCenter.globalWindowSize.width
}

/**
 * Only the first image (index 0) is measured, and only its header is read. An unreadable or
 * unsupported file gives ImageSize.Zero.
 */
fun readImageSize(path: String): ImageSize {
    // Declared outside try so that finally can release whatever was opened.
    var stream: ImageInputStream? = null
    var reader: ImageReader? = null
    return try {
        stream = ImageIO.createImageInputStream(File(path)) ?: return ImageSize.Zero
        // Uses the first reader that claims the format. No reader means the format is unsupported.
        reader = ImageIO.getImageReaders(stream).takeIf { it.hasNext() }?.next() ?: return ImageSize.Zero
        reader.setInput(stream)
        // Width and height of image 0 come from the header after setInput, without decoding
        // pixels.
        ImageSize(reader.getWidth(0), reader.getHeight(0))
    } catch (t: Throwable) {
        Log.e("readImageSize", t) { "readImageSize failed: $path" }
        ImageSize.Zero
    } finally {
        // The reader is disposed before its stream is closed. Errors while releasing are
        // swallowed, so they can't replace the size already chosen.
        try {
            reader?.dispose()
            stream?.close()
        } catch (t: Throwable) {
        }
    }
}

/**
 * The content type is guessed from the extension, so a.png gives image/png. The file is opened
 * only in readFrom, when the body is sent. A file missing by then makes sending fail with
 * IllegalArgumentException.
 */
suspend fun bodyFromFile(fileUri: String): OutgoingContent? {
    return object : OutgoingContent.ReadChannelContent() {
        override val contentType = ContentType.defaultForFilePath(fileUri)
        override fun readFrom(): ByteReadChannel {
            val file = File(fileUri)
            Log.i("KimiFile") { "contentType: $contentType fileUri: $fileUri, file: $file" }
            return if (file.exists()) {
                val fis = FileInputStream(file)
                fis.toByteReadChannel()
            } else {
                throw IllegalArgumentException("Cannot open input stream for URI: $fileUri")
            }
        }
    }
}

fun renameFile(oldPath: String, newName: String): Boolean {
    return ShareJava.renameFile(oldPath, newName)
}

suspend fun onFileParsed(attachmentId: String?, filePath: String) {
    withContext(Dispatchers.IO) {
        val file = File(filePath)
        val id = attachmentId ?: return@withContext
        val parsedFilePath = file.name
        if (id.isEmpty() || parsedFilePath.isEmpty()) {
            return@withContext
        }
    }
}

/**
 * When name is empty, falls back to the last segment of localPath, e.g. /tmp/a/photo.jpg gives
 * photo.jpg.
 */
fun getMediaResultName(result: MediaResult): String {
    val name = result.name
    return name.ifEmpty {
        File(result.localPath).name
    }
}

fun isConnectedMobile(): Boolean {
    return false
}

/**
 * Same blocking lookup as the overload above, with args substituted into the resource. Errors
 * again yield an empty string.
 */
fun getStringResource(res: StringResource, vararg args: Any): String {
    return runBlocking {
        try {
            org.jetbrains.compose.resources.getString(res, *args)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}

@TODO(Coder.HOUZHENDONG, "pc端支持 video 上传功能待测试")
fun selectMediaFromAlbum(mediaType: Int, multiple: Boolean, context: UploadContext, onSuccess: (ImageBundle) -> Unit, callback: FileCallback) {
    // Delegates to the desktop file manager with only the upload context and callback.
    DesktopFileManager.uploadImageFromInternal(context, callback)
}

fun uploadFileFromSystem(context: UploadContext, callback: FileCallback, results: List<MediaResult>) {
    // do nothing
    // pc 不需要文件上传
}

fun uploadFileFromKimiMiniPro(callback: FileCallback, result: WXFilesFromKimiMiniPro) {
    //// do nothing
    //pc 待实现
}

/**
 * Written as PNG in the cache directory, named by the current time in milliseconds. A failed write
 * gives an empty string, not null.
 */
suspend fun saveImageToCache(imageBitmap: ImageBitmap, background: Color? = null): String? {
    val file = File(File(getCacheDirectory()), "${currentTimeMillis()}.png")
    return if (saveImageBitmapToFile(imageBitmap, file)) {
        file.absolutePath
    } else {
        ""
    }
}

suspend fun saveImageWithAILabel(
    imageBitmap: ImageBitmap,
    copyBitmap :ImageBitmap,
    bitmapSmall: ImageBitmap,
    shareWortsTitle :String,
    shareWortsDes :String,
    isParseApi :Boolean,
    background: Color?
): String? {
    // Writes only imageBitmap, in the same way as saveImageToCache.
    val file = File(File(getCacheDirectory()), "${currentTimeMillis()}.png")
    return if (saveImageBitmapToFile(imageBitmap, file)) {
        file.absolutePath
    } else {
        ""
    }
}

/**
 * ImageIO.write returns false when no writer exists for format. Thrown errors are printed and also
 * give false.
 */
fun saveImageBitmapToFile(imageBitmap: ImageBitmap, file: File, format: String = "png"): Boolean {
    return try {
        ImageIO.write(imageBitmap.toAwtImage(), format, file)
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun isNotificationEnabled(): Boolean {
    return false
}

fun gotoAppNotificationSetting() {
    //do nothing
}

fun kimiGetKeyText(keyCode: Int): String {
    // Returns the AWT display name of the key, e.g. VK_ENTER gives Enter on an English system.
    return KeyEvent.getKeyText(keyCode)
}

suspend fun putFileRequestOld(
    putUrl: String,
    localPath: String,
    size: Long,
    onUploadProgress: (Int) -> Unit
): SimpleHttpResponseOld? {
    return FileUploader.doUploadFileRequestOld(
        putUrl,
        localPath,
        size,
        onUploadProgress
    )
}

suspend fun putFileRequest(
    url: String,
    mediaType: String,
    filename: String,
    localPath: String,
    size: Long,
    onUploadProgress: (Int) -> Unit
): SimpleHttpResponse? {
    return FileUploader.doUploadFileRequest(
        url,
        mediaType,
        filename,
        localPath,
        size,
        true,
        onUploadProgress
    )
}

@OptIn(DelicateCryptographyApi::class)
suspend fun md5(data: ByteArray): ByteArray? {
    // MD5 is marked a delicate API in this library, so the opt-in is needed. The digest is 16
    // bytes.
    return CryptographyProvider.Default.get(MD5).hasher().hash(data)
}

fun <R : Any> kimiNet2ApiPostEnqueue(
    scope: CoroutineScope,
    path: String,
    request: Any?,
    responseClass: KClass<R>,
    onSuccess: suspend (KimiSuccessResponse<R>) -> Unit,
    onError: suspend (KimiFailureResponse) -> Unit
): Job {
    // Parameter names are mapped: path to url, request to body and onError to onFailure. The
    // returned Job lets the caller cancel the request.
    return KimiNet2.apiPostEnqueue(
        scope = scope,
        url = path,
        body = request,
        kclass = responseClass,
        onSuccess = onSuccess,
        onFailure = onError
    )
}

fun <T : Any> T.unWrap(): T {
    return this
}

fun <T : Any> T.jsMakeObserved(): T {
    return this
}


/**
 * Only the JVM default locale changes, so code that read the locale earlier keeps the old value.
 * Anything other than Chinese maps to English.
 */
fun updateAppLanguage() {
    try {
        val isChinese = I18NSwitch.isChinese()
        val targetLocale = if (isChinese) Locale.SIMPLIFIED_CHINESE else Locale.ENGLISH
        Locale.setDefault(targetLocale)
        Log.i("I18N") { "Desktop updateAppLanguage: isChinese=$isChinese, targetLocale=$targetLocale" }
    } catch (e: Exception) {
        Log.d("I18N", e) { "Desktop updateAppLanguage error" }
    }
}

fun <T> kimiMutableStateListOf(): MutableList<T> {
    // A snapshot-state list, so Compose readers recompose when it changes.
    return mutableStateListOf<T>().apply { }
}

fun <T> kimiMutableStateListOf(vararg elements: T): MutableList<T> {
    return mutableStateListOf(*elements)
}

fun copyToClipboard(text: String): Boolean {
    try {
        val sysClip = Toolkit.getDefaultToolkit().systemClipboard
        // The null owner means no notice is sent when another application later replaces the
        // clipboard. Errors such as a headless environment return false.
        sysClip.setContents(MultiEncodingTransferable(text), null)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun isSystemChinese(): Boolean {
    // Compares only the language of the default locale, ignoring region, so it follows what
    // updateAppLanguage set.
    return java.util.Locale.getDefault().language == Language.CHINESE.tag
}

fun getIoDispatcher(): CoroutineDispatcher {
    return Dispatchers.IO
}

/**
 * Counts user-perceived characters rather than UTF-16 units. For example, an emoji stored as a
 * surrogate pair counts 1 here while length gives 2, and empty text gives 0.
 */
fun getCharacterCount(text: String): Int {
    val iterator = java.text.BreakIterator.getCharacterInstance()
    iterator.setText(text)
    var count = 0

    while (iterator.next() != java.text.BreakIterator.DONE) {
        count++
    }
    return count
}

fun getLbsParams(): LbsParams? {
    return null
}

/**
 * The callback runs at once, on the calling thread, with false.
 */
fun initLbs(callback: (Boolean) -> Unit) {
    //do nothing
    callback(false)
}

fun isLocationEnabled(): Boolean {
    return false
}

fun <K, V> kimiMutableStateMapOf(): MutableMap<K, V> {
    // A snapshot-state map, so Compose readers recompose when entries change.
    return mutableStateMapOf()
}

fun <K, V> mutableEfficientMap(): MutableMap<K, V> {
    return mutableMapOf()
}

fun <E> mutableEfficientSet(): MutableSet<E> {
    return mutableSetOf()
}

fun String.toIntOrNullEfficient(): Int? {
    return toIntOrNull()
}

/**
 * Parsing runs on the given dispatcher. Valid JSON that isn't an object, such as [1,2], gives an
 * empty KimiJsonObject.
 */
suspend fun parseToKimiJsonObjectImpl(jsonString: String, dispatcher: CoroutineDispatcher): KimiJsonObject {
    return withContext(dispatcher) {
        val jsonElement = KimiJson.parseToJsonElement(jsonString).toKimiJsonElement()
        if (jsonElement is KimiJsonObject) {
            jsonElement
        } else {
            KimiJsonObject()
        }
    }
}

fun <E> arrayListOfFast(size: Int): MutableList<E> {
    // size only sets the initial capacity; the returned list is empty.
    return ArrayList(size)
}

fun fileExists(path: String): Boolean {
    return File(path).exists()
}

inline fun <reified T> decodeFromString(data: String): T {
    return KimiJson.json.decodeFromString(data)
}

inline fun <reified T> encodeToString(data: T): String {
    // A KimiJsonElement encodes itself. Any other value is turned into a JsonElement by the
    // serializer for T, then into text.
    return when (data) {
        is KimiJsonElement -> data.encodeString()
        else -> KimiJson.json.encodeToJsonElement(data).toString()
    }
}

/**
 * Null or empty input gives null without parsing. A decode error is logged with the input and also
 * gives null.
 */
inline fun <reified T : Number> decodeIntOrDoubleOrFloatOrByteListEfficient(data: String?): List<T>? {
    return try {
        if (data.isNullOrEmpty()) {
            null
        } else {
            KimiJson.json.decodeFromString<List<T>>(data)
        }
    } catch (throwable: Throwable) {
        Log.e("KimiJson") { "decode error: $data, $throwable" }
        null
    }
}

inline fun <reified T> decodeListEfficient(data: String?): List<T>? {
    return try {
        if (data.isNullOrEmpty()) {
            null
        } else {
            // Decoded as a nullable list, so the JSON literal null also gives null.
            KimiJson.json.decodeFromString<List<T>?>(data)
        }
    } catch (throwable: Throwable) {
        Log.e("KimiJson") { "decode error: $data, $throwable" }
        null
    }
}

inline fun <reified T> encodeListEfficient(data: List<T>): String {
    return try {
        // An encoding failure is logged and gives an empty string.
        when (data) {
            is KimiJsonElement -> data.encodeString()
            else -> KimiJson.json.encodeToJsonElement(data).toString()
        }
    } catch (throwable: Throwable) {
        Log.e("KimiJson") { "encode error: $throwable" }
        ""
    }
}

fun decodeUrl(url: String, charset: String = ""): String {
    return try {
        // An empty charset means UTF-8. Plus signs decode to spaces. An unknown charset or a bad
        // escape such as "%zz" throws, and the input is returned unchanged.
        URLDecoder.decode(url, charset.ifEmpty { StandardCharsets.UTF_8.name() })
    } catch (e: Exception) {
        e.printStackTrace()
        url
    }
}

fun encodeUrl(url: String, charset: String = ""): String {
    return try {
        // Uses form encoding, so "a b" gives "a+b". An empty charset means UTF-8, and an unknown
        // charset returns the input unchanged.
        URLEncoder.encode(url, charset.ifEmpty { StandardCharsets.UTF_8.name() })
    } catch (e: Exception) {
        e.printStackTrace()
        url
    }
}

fun isTablet(): Boolean {
    return false
}

fun <E> efficientListOf(vararg elements: E): List<E> {
    return listOf(*elements)
}

fun <E> mutableEfficientListOf(): MutableList<E> {
    return mutableListOf()
}

fun getDateUtil(): IDateUtil {
    return JvmDateUtils
}

suspend fun downloadFile(
    method: HttpMethod = HttpMethod.Get,
    url: String,
    fileName: String,
    cacheKey: String = "",
    onComplete: (String) -> Unit = {},
    onDownloadProgress: (bytesSentTotal: Long, contentLength: Long) -> Unit = { _, _ -> }
): String? {
    // Downloads url through downloadFileCommon and returns the file path, or an empty string when
    // no file is produced.
    return downloadFileCommon(url, fileName, method) { progress ->

    }?.path ?: ""
}

suspend fun saveContentToFile(content: String, fileName: String): String? {
    return ""
}

fun previewFileWithSystem(filePath: String, fileName: String = "") {
    // Opens the file with the desktop's default application for its type.
    openFileInDesktopSilence(File(filePath))
}

suspend fun readByteArrayFromFile(filePath: String): ByteArray {
    // The source opens before try, so a missing file throws the open error itself rather than
    // ReadByteArrayFromFileException. Errors while reading become ReadByteArrayFromFileException,
    // and the buffer is closed either way.
    val buffer = FileSystem.SYSTEM.source(filePath.toPath()).buffer()
    try {
        return buffer.readByteArray()
    } catch (e: Exception) {
        throw ReadByteArrayFromFileException()
    } finally {
        buffer.close()
    }
}

fun getCacheFilePath(fileName: String): String {
    return ""
}

fun getFilePath(fileName: String, kimiFileType: KimiFileDirs = KimiFileDirs.LRU_CACHE): String {
    return ""
}

suspend fun downloadFile(url: String, savePath: String): Boolean {
    return false
}
