/*
 * Holds the parameters used when routing into a page, such as the target chat, prefilled text,
 * attachments, auto-send, and call, camera and task settings, and is decoded from or encoded to
 * JSON with kotlinx.serialization. Every field has a default, so keys missing from the input take
 * those defaults.
 */
package com.garnolio.kimichat.route.bean

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.task.model.TaskAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.model.WXFilesFromKimiMiniPro
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem
import com.garnolio.kimichat.route.model.NavRouteItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Snake_case keys are mapped through SerialName, while text, from, action, prompts and url use
 * their property names as keys. route and uploadInfo are Transient, so they never appear in the
 * JSON and always decode to their defaults. createNewToast, text and route are var and can be
 * changed after decoding.
 */
@Serializable
data class RouteInInfoBean(
    /**
     * 是否处于新建状态
     */
    @SerialName("create_new")
    val createNew: Boolean = false,

    /**
     * 切chat的时候是否显示toast
     */
    @SerialName("create_new_toast")
    var createNewToast: Boolean = true,

    /**
     * 是否自动弹出键盘
     */
    @SerialName("auto_keyboard")
    val autoKeyboard: Boolean = false,

    /**
     * 路由进入到的页面
     */
    @SerialName("route_in_page_type")
    val pageType: String = "",

    /**
     * 聊天id
     */
    @SerialName("chat_id")
    val chatId: String = "",

    /**
     * 指定kimiPlusId
     */
    @SerialName("kimiplus_id")
    val kimiPlusId: String = "",

    /**
     * 想预填的文本
     */
    var text: String = "",

    /**
     * 是否自动发送
     */
    @SerialName("auto_send")
    val autoSend: Boolean = false,

    /**
     * 携带的图片或文件
     */
    @SerialName("file_items")
    val fileItems: List<MediaResult> = emptyList(),

    /**
     * 从哪里来
     */
    val from: String = "",

    /**
     * kimi mini pro 相关
     */
    @SerialName("kimi_mini_pro")
    val kimiMiniPro: WXFilesFromKimiMiniPro = WXFilesFromKimiMiniPro(),

    /**
     * 动作
     */
    val action: String = "",

    /**
     * 预填的 message items
     */
    @SerialName("extra_message_items")
    val extraMessageItems: List<MessageItem> = emptyList(),

    /**
     * prompts
     */
    val prompts: List<String> = emptyList(),

    /**
     * 路由跳转的 url
     */
    val url: String = "",

    /**
     * 强制登录
     */
    @SerialName("force_login")
    val forceLogin: Boolean = false,

    /**
     * 路由内部参数
     */
    @SerialName("nav_route")
    val navRoute: NavRouteItem = NavRouteItem(),

    /**
     * 路由对象
     */
    @Transient
    var route: MainPages.BaseRoute = MainPages.BaseRoute(),

    /**
     * 电话参数
     */
    @SerialName("call_item")
    val callRouteItem: CallRouteItem? = null,

    /**
     * 拍照参数
     */
    @SerialName("camera_item")
    val cameraRouteItem: CameraRouteItem? = null,

    /**
     * 是否由桌面启动
     */
    @SerialName("by_launcher")
    val byLauncher: Boolean = false,

    /**
     * 附件上传信息
     */
    @Transient
    val uploadInfo: List<FileUploadInfo> = emptyList(),

    /**
     * 任务动作
     */
    @SerialName("task_action")
    val taskAction: TaskAction = TaskAction(),
) {
    /**
     * 非新建状态，或已指定聊天id或kimiPlusId
     */
    fun isEmpty(): Boolean {
        // The result is true when any one of the three conditions holds. A default instance
        // (createNew false) gives true. createNew true with an empty chatId and kimiPlusId gives
        // false. createNew true with chatId "a" gives true.
        return !createNew || chatId != "" || kimiPlusId != ""
    }
}
