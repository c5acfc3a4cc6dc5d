/*
 * Declares the bridge through which common code asks the host platform for build configuration,
 * analytics events, A/B config, login handling, dates, theme, storage, audio playback, file
 * preview and upload, web pages, routing, copying, album saving and sharing. One implementation is
 * passed to ServiceManager.init, which stores it in appService for later calls.
 */
package com.garnolio.kimichat.common.service

import com.garnolio.kimichat.chat.database.IKimiDatabase
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatSessionHistory
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.tts.IPlayer
import com.garnolio.kimichat.chat.stream.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.lib.IShare
import kotlinx.coroutines.CoroutineScope

interface IAppService {
    fun apiHostFromBuildConfig(): String
    /**
     * params is a new KimiJsonObject on each call, so an event can be sent with only its name.
     */
    fun platformOnEventV3Wrapper(eventName: String, params: KimiJsonObject = KimiJsonObject())
    /**
     * Returns Any? rather than the type of defaultValue, so callers cast the result themselves.
     */
    fun getAbConfigImpl(key: String, defaultValue: Any): Any?
    fun platformPullAbTestConfigsImpl()
    fun getChannelImpl(): String
    fun onLogout()
    fun getDateUtilByPlatform(): IDateUtil
    fun updateChatSessionHistory(sessionId: String, history: ChatSessionHistory)
    /**
     * Suspending read that may return null, unlike updateChatSessionHistory, which is a plain
     * write.
     */
    suspend fun loadChatSessionHistory(sessionId: String): ChatSessionHistory?
    fun isDarkTheme(): Boolean
    fun onLoginSuccess()
    fun createAudioPlayerImpl(listener: TtsAudioPlayerListener): IPlayer
    fun getKimiDatabase(): IKimiDatabase
    /**
     * Suspends while the attachment is previewed and reports through the three callbacks.
     */
    suspend fun previewFileImpl(
        attachment: Attachment,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onProgress: (Float) -> Unit
    )
    fun openWebPageImpl(config: WebPageConfig)
    fun sendWeChatReqImpl(event: ChatEvents.GetFilesFromWechatMiniPro)
    suspend fun onCopy(text: String, markdown: String, message: MessageItem, showTip: Boolean)
    suspend fun getMarkdownPlainText(markdown: String): String
    fun uploadFileFromInternalImpl(context: UploadContext = UploadContext(), callback: FileCallback)
    fun routeInImpl(route: String)
    /**
     * callback and onResult both have defaults, so a caller may pass only the image path.
     */
    fun saveImageToAlbumImpl(path: String, callback: PermissionCallback?=null, onResult: (Boolean) -> Unit = { })
    fun getKimiChatShareServiceImpl(): BaseKimiChatShareService
    /**
     * Not suspending, so it takes the scope to work in, plus both a fixed index and an
     * indexProvider that can be read again later.
     */
    fun sendLocalImageSkipEditing(
        scope: CoroutineScope,
        state: ImageEditState,
        index: Int,
        indexProvider: () -> Int
    )

    fun createShareImpl(): IShare
}
