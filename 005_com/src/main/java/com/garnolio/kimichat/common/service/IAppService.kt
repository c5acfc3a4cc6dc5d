/*
 * Declares the native hooks each platform supplies so shared code can reach accounts, web pages,
 * caching, dates, theme, tracking, A/B config, payments, sharing, files, audio, clipboard, album
 * saving, chat history and speech recognition. Results come back as return values, suspend results
 * or callbacks. Several payment launchers both return a Boolean and invoke a callback, so two
 * separate results reach the caller.
 */
package com.garnolio.kimichat.common.service

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.asr.IAsrEngine
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tts.IPlayer
import com.garnolio.kimichat.chat.tts.TtsAudioPlayerListener
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.pay.model.WxPayParams
import com.garnolio.kimichat.service.PayParams
import com.garnolio.kimichat.service.PayStatus
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.web.WebPageConfig

import kotlinx.coroutines.CoroutineScope

/**
 * 各平台需要提供实现的 native 接口
 */
interface IAppService {

    // ====== 账号相关接口 ======
    /**
     * 登出时调用
     */
    fun onLogout()



    // ====== 第三方APP拉端 ====== 
    /**
     * 打开指定页面 
     */
    fun openWebPageImpl(webConfig: WebPageConfig)

    // ====== KV ======
    /**
     * 保存图片到缓存
     */
    fun saveImageToCache(key: String, path: String)

    // ====== Date ======
    /**
     * 根据各平台获取时间算法封装对象
     */
    fun getDateUtilByPlatform(): IDateUtil



    // ====== 主题切换相关接口 ======
    /**
     * 判断：各端自己判断的夜间模式
     */
    fun isDarkTheme():Boolean


    /**
     * 从构建配置获取 API host
     */
    fun apiHostFromBuildConfig(): String


    // ====== Track ======
    fun platformOnEventV3Wrapper(event: String, params: KimiJsonObject = KimiJsonObject())

    /**
     * 获取 AB 配置
     */
    fun getAbConfigImpl(key: String, defaultValue: Any): Any?

    /**
     * 主动拉取 AB 测试配置
     */
    fun platformPullAbTestConfigsImpl()


    // ====== 客户端配置（硬配置）======
    /**
     * 各渠道配置
     */
    fun getChannelImpl(): String

    // ====== billing ======

    fun preloadSubscription()

    /**
     * This is a plain synchronous Boolean check, unlike the suspending subscription launchers
     * below.
     */
    fun checkGooglePayAvailable(): Boolean

    /**
     * This check is synchronous, and launchWxPayFlow is also non-suspending, while
     * launchWxSubscriptionFlow suspends.
     */
    fun checkWxAvailable(): Boolean

    /**
     * It needs a prepayId besides the params. The callback receives a Boolean and a String,
     * independent of the Boolean returned here.
     */
    fun launchWxPayFlow(
        params: WxPayParams,
        prepayId: String,
        callback: (Boolean, String) -> Unit
    ): Boolean
    /**
     * 微信订阅
     * @param productId: 商品id
     * @param userId: 平台用户id
     */
    suspend fun launchWxSubscriptionFlow(
        productId: String,
        userId: String,
        onStart: (Boolean) -> Unit,
        callback: (Boolean, String) -> Unit
    ): Boolean

    /**
     * This synchronous check is paired with the suspending launchAlipaySubscriptionFlow.
     */
    fun checkAlipayAvailable(): Boolean

    /**
     * Unlike the WeChat subscription flow, it takes no userId and no onStart hook, only the
     * productId.
     */
    suspend fun launchAlipaySubscriptionFlow(
        productId: String,
        callback: (Boolean, String) -> Unit
    ): Boolean

    /**
     * It reports a PayStatus instead of a Boolean, so outcomes beyond two states can reach the
     * callback, and it takes a PayParams object rather than a product id.
     */
    suspend fun launchGooglePlayIapSubscriptionFlow(
        payParams: PayParams,
        callback: (PayStatus, String) -> Unit
    ): Boolean

    // ====== share ======
    /**
     * 创建分享对象
     */
    fun createShareImpl(): IShare
    /**
     * 按渠道类型分享
     */
    suspend fun shareByType(shareData: IShare.ShareData, shareType: ShareChannelType):Boolean
    /**
     * Returns the chat share service, which is separate from the IShare object built by
     * createShareImpl.
     */
    fun getKimiChatShareServiceImpl(): BaseKimiChatShareService
    /**
     * 跳过编辑直接发送本地图片
     */
    fun sendLocalImageSkipEditing(scope: CoroutineScope, state: ImageEditState, index: Int, getIndex: () -> Int)
    /**
     * 涂鸦：校验文件：checksum
     */
    fun verifyDoodleFile(filePath: String, expectedChecksum: String): Boolean
    /**
     * 首页活动：校验文件：checksum
     */
    fun verifyHomeBannerFile(filePath: String, expectedChecksum: String): Boolean


    // ====== 其他接口 ======
    /**
     * 添加 common 参数（K-V）
     */
    fun addCommonParams(key: String, value: String)
    /**
     * 调用系统API，拉起小程序
     */
    fun sendWeChatReqImpl(reqdata:ChatEvents.GetFilesFromWechatMiniPro)
    /**
     * 系统选择文件/照片 & 微信发送文件照片：回调结果
     */
    fun uploadFileFromInternalImpl(isFromPhotoPicker: Boolean,uploadContext: UploadContext=UploadContext(),callback: FileCallback)
    /**
     * 资源预览接口
     */
    suspend fun previewFileImpl(fileData: File, previewSource: () -> Unit, onFileLoadFinish: () -> Unit, onSwipeToDismiss: (dismissFraction: Float) -> Unit?)
    /*
      创建音频播放器对象
     */
     suspend fun createAudioPlayerImpl(listener: TtsAudioPlayerListener): IPlayer
    /*
   onCopy：点击复制按钮时将内容复制到粘贴板
   */
   suspend fun onCopy(text: String, message: MessageItem, source: Boolean)
   /**
    * This is suspending like onCopy, so it can only be called from a coroutine.
    */
   suspend fun getMarkdownPlainText(markdown: String): String
    /*
    原生保存图片到相册接口
    */
    fun saveImageToAlbumImpl(imageUrl:String,keepOriginalFileName:String?,permissionCallback: PermissionCallback?=null,onCallback: (Boolean) -> Unit={})
    
  
    
    
    fun getAfId(): String


    // 历史会话存储
    fun updateChatSessionHistory(
        sessionId: String,
        chatSessionHistory: ChatMessages
    )
     /**
      * Loading suspends and may yield null, while updateChatSessionHistory does not suspend, so
      * writes can be issued outside a coroutine but reads cannot.
      */
     suspend fun loadChatSessionHistory(
        sessionId: String
    ): ChatMessages?
    fun onLoginSuccess()
    // ====== chat 语音识别相关 ======
    fun newAsrEngine(onVolume: (Float) -> Unit, onResult: (String, Boolean) -> Unit): IAsrEngine

}
