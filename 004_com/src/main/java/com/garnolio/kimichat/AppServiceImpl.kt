/*
 * Implements IAppService by forwarding each call to a package-level function of this module or to
 * a singleton such as ChatDBManager, KimiThemeManager, KimiDatabase or a service from
 * ServiceFactory. Callers reach platform features, payment, storage, sharing and media through
 * this one interface. The class keeps no state of its own, and most members are pure
 * pass-throughs. The members with more logic are onLoginSuccess, which runs a fixed sequence of
 * login steps; the Google Play flow, which adapts a nullable message; and
 * sendLocalImageSkipEditing, which sends images through a short-lived preview model instead of the
 * editor.
 */
package com.garnolio.kimichat

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.chat.database.ChatDBManager
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.chat.viewmodel.ChatUtils
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.IAppService
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.image.preview.ImageEditPreviewViewModel
import com.garnolio.kimichat.image.preview.sendImage
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.pay.model.WxPayParams
import com.garnolio.kimichat.service.AppsFlyerService
import com.garnolio.kimichat.service.PayParams
import com.garnolio.kimichat.service.PayService
import com.garnolio.kimichat.service.PayStatus
import com.garnolio.kimichat.service.ServiceFactory
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiThemeManager
import com.garnolio.kimichat.web.WebPageConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppServiceImpl : IAppService {
    override fun apiHostFromBuildConfig(): String {
        return CommonBuildConfig.API_HOST
    }

    override fun platformOnEventV3Wrapper(eventId: String, properties: KimiJsonObject) {
        platformOnEventV3(eventId, properties)
    }

    override fun getAbConfigImpl(key: String, default: Any): Any? {
        return getAbConfig(key, default)
    }

    override fun platformPullAbTestConfigsImpl() {
        platformPullAbTestConfigs()
    }

    override fun getChannelImpl(): String {
        return getChannel()
    }

    /**
     * Only KimiDatabase.logout is called here, so any other per-user cleanup has to happen
     * elsewhere.
     */
    override fun onLogout() {
        KimiDatabase.logout()
    }

    override fun getDateUtilByPlatform(): IDateUtil {
        return dateUtil
    }

    override fun preloadSubscription() {
        com.garnolio.kimichat.preloadSubscription()
    }

    override fun checkWxAvailable(): Boolean {
        return com.garnolio.kimichat.checkWxAvailable()
    }

    override fun launchWxPayFlow(
        params: WxPayParams,
        method: String,
        onResult: (Boolean, String) -> Unit
    ): Boolean {
        // Returns whatever requestWxPay returns, unchanged; the payment outcome itself arrives
        // later through onResult.
        return requestWxPay(params, method, onResult)
    }

    override suspend fun launchWxSubscriptionFlow(
        signature: String,
        productType: String,
        onStart: (Boolean) -> Unit,
        onError: (errCode: Boolean, errMsg: String) -> Unit,
    ): Boolean {
        return requestWxSubscription(signature, productType, onStart, onError)
    }

    override fun checkAlipayAvailable(): Boolean {
        return com.garnolio.kimichat.checkAlipayAvailable()
    }

    override suspend fun launchAlipaySubscriptionFlow(
        signedString: String,
        callback: (Boolean, String) -> Unit
    ): Boolean {
        return requestAlipaySubscription(signedString, callback)
    }

    override fun checkGooglePayAvailable(): Boolean {
        // PayService is resolved from ServiceFactory on every call rather than cached, so the
        // answer reflects whichever implementation the factory holds at that moment.
        return ServiceFactory.getService(PayService::class).isSupported()
    }

    override suspend fun launchGooglePlayIapSubscriptionFlow(
        params: PayParams,
        callback: (status: PayStatus, message: String) -> Unit
    ): Boolean {
        // launchBillingFlow reports a nullable message, and null is mapped to an empty string so
        // the callback always gets a non-null String; for example, a null message arrives as "".
        return ServiceFactory.getService(PayService::class).launchBillingFlow(params) { status, message ->
            callback(status, message ?: "")
        }
    }

    override fun updateChatSessionHistory(sessionId: String, messages: ChatMessages) {
        ChatDBManager.updateChatSessionHistory(sessionId, messages)
    }

    override suspend fun loadChatSessionHistory(sessionId: String): ChatMessages? {
        return ChatDBManager.loadChatSessionHistory(sessionId)
    }

    /**
     * Not part of IAppService, so it can only be reached through this concrete class; the whole
     * response is handed to ChatDBManager.
     */
    fun saveChats(payload: ListChatsResponse) {
        ChatDBManager.saveChats(payload)
    }

    /**
     * Returns null whenever ChatDBManager.loadChats does, so callers must handle a missing cache.
     */
    suspend fun loadChats(): ListChatsResponse? {
        return ChatDBManager.loadChats()
    }

    override fun isDarkTheme(): Boolean {
        return KimiThemeManager.isDarkTheme()
    }

    /**
     * The order is fixed: re-pull A/B test configs, initialize the welcome service, mark the
     * cold-start send flag, tag the user ID, and finally notify KimiABConfigs.
     */
    override fun onLoginSuccess() {
        platformPullAbTestConfigs()
        WelcomeServiceManager.init()
        // This is set right after init, so any init code that reads isColdStartSend still sees its
        // earlier value.
        WelcomeServiceManager.isColdStartSend.value = true

        mainScope.launch(context = Dispatchers.Default) {
            delay(500)
        }
        // AccountManager.currentUser is read at this point, so the current user must already be
        // set before onLoginSuccess is called.
        setUserUniqueID(AccountManager.currentUser.id)
        KimiABConfigs.onLoginSuccess()
    }

    override suspend fun createAudioPlayerImpl(urlListener: TtsAudioPlayerListener): IPlayer {
        return createAudioPlayer(urlListener)
    }

    override fun newAsrEngine(onVolume: (Float) -> Unit, onResult: (String, Boolean) -> Unit): IAsrEngine {
        return com.garnolio.kimichat.newAsrEngine(onVolume, onResult)
    }

    /**
     * Maps the three caller callbacks onto previewFile's named parameters. Progress goes through a
     * lambda, so each Float value is forwarded as it arrives.
     */
    override suspend fun previewFileImpl(
        file: File, onExport: () -> Unit, onExportComplete: () -> Unit, onUpdateProcess: (Float) -> Unit?
    ) {
        // The caller's callbacks are: download started, download finished, progress.
        previewFile(file, resultBlock = onExportComplete, startDownload = onExport) { onUpdateProcess(it) }
    }

    override fun openWebPageImpl(webPageConfig: WebPageConfig) {
        openWebPage(webPageConfig)
    }

    fun openFilePreviewPage(fileUrl: String, fileName: String) {
        filePreviewPage(fileUrl, fileName)
    }

    override fun sendWeChatReqImpl(data: ChatEvents.GetFilesFromWechatMiniPro) {
        sendWeChatReq(data)
    }

    override suspend fun onCopy(msg: String, item: MessageItem, insert: Boolean) {
        ChatUtils.onCopy(msg, item, insert)
    }

    override suspend fun getMarkdownPlainText(markdown: String): String {
        return CopyMarkdown.getMarkdownPlainText(markdown)
    }

    override fun uploadFileFromInternalImpl(filePath: Boolean, fileInfo: UploadContext, callback: FileCallback) {
        uploadFileFromInternal(filePath, fileInfo, callback)
    }

    override fun saveImageToAlbumImpl(
        imageUrl: String, folderName: String?, permission: PermissionCallback?, onComplete: (Boolean) -> Unit
    ) {
        saveImageToAlbum(imageUrl, folderName, permission, onComplete)
    }

    override fun getKimiChatShareServiceImpl(): BaseKimiChatShareService {
        return getKimiChatShareService()
    }

    override fun sendLocalImageSkipEditing(
        coroutineScope: CoroutineScope,
        editState: ImageEditState,
        index: Int,
        getState: () -> Int
    ) {
        // imageCountLimit receives the getState function itself, not a number, so the model can
        // read the current limit again whenever it needs it.
        val previewViewModel = ImageEditPreviewViewModel.ImageEditPreviewModel(imageCountLimit = getState)
        // The state is applied as shown (a hidden state would be stored without adding its
        // images); getState() is read here once and passed with the index.
        previewViewModel.updateImageState(editState.copy(show = true), getState(), index)
        // toList hands sendImage its own copy of the images, so clearing the model on the next
        // line does not empty what is being sent. A fresh ImageState is passed alongside the
        // model's edit state.
        sendImage(coroutineScope, previewViewModel.images.toList(), previewViewModel.editState, ImageState())
        // Empties the temporary model once the send has been started; the model is not used after
        // this method returns.
        previewViewModel.clearImages()
    }

    override suspend fun shareByType(data: IShare.ShareData, shareType: ShareChannelType): Boolean {
        return false
    }

    override fun createShareImpl(): IShare {

        return com.garnolio.kimichat.createShareImpl()
    }

    /**
     * The cached copy is stored under identifier, which the caller must reuse to find it again.
     */
    override fun saveImageToCache(imageUrl: String, identifier: String) {
        com.garnolio.kimichat.saveImageToCache(imageUrl, identifier)
    }

    /**
     * Returns the ID reported by the AppsFlyerService obtained from ServiceFactory, unchanged.
     */
    override fun getAfId(): String {
        return ServiceFactory.getService(AppsFlyerService::class).getAfId()
    }

    /**
     * Validation is entirely up to isDoodleFileValid, which receives the path and the expected
     * checksum as given.
     */
    override fun verifyDoodleFile(filePath: String, checksum: String): Boolean {
        return isDoodleFileValid(filePath, checksum)
    }

    /**
     * Works like verifyDoodleFile but goes through isHomeBannerFileValid, so banner and doodle
     * checks can differ.
     */
    override fun verifyHomeBannerFile(filePath: String, checksum: String): Boolean {
        return isHomeBannerFileValid(filePath, checksum)
    }

    /**
     * Forwards the name/value pair to addCommonParameter without checking either value.
     */
    override fun addCommonParams(paramName: String, value: String) {
        addCommonParameter(paramName, value)
    }
}
