/*
 * Holds the input parameters for routing into a page, as a kotlinx.serialization data class whose
 * JSON keys are the snake_case SerialName values. Every property has a default, so a payload that
 * leaves out any key still decodes to that default. uploadInfo is Transient, so it is neither
 * encoded nor decoded and starts empty after decoding. Only createNewToast and text are var and
 * can be changed after construction.
 */
package com.garnolio.kimichat.route.bean

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.model.WXFilesFromKimiMiniPro
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.NavRouteItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 页面跳转入参结构体
 */
@Serializable
data class RouteInInfoBean(
    // 是否创建新聊天
    @SerialName("create_new")
    val createNew: Boolean = false,
    // 是否提示创建新会话
    @SerialName("create_new_toast")
    var createNewToast: Boolean = true,
    // 是否拉起键盘
    @SerialName("auto_keyboard")
    val autoKeyboard: Boolean = false,
    // 页面类型
    @SerialName("route_in_page_type")
    val pageType: String = "",
    // 拉起对应会话
    @SerialName("chat_id")
    val chatId: String = "",
    // 拉起对应assistant
    @SerialName("kimiplus_id")
    val kimiPlusId: String = "",
    // 消息内容
    @SerialName("text")
    var text: String = "",
    // 是否自动发送
    @SerialName("auto_send")
    val autoSend: Boolean = false,
    // 文件列表
    @SerialName("file_items")
    val fileItems: List<String> = emptyList(),
    // 跳转来源
    @SerialName("from")
    val from: String = "",
    @SerialName("kimi_mini_pro")
    val kimiMiniPro: WXFilesFromKimiMiniPro = WXFilesFromKimiMiniPro(),
    // 跳转动作
    @SerialName("action")
    val action: String = "",
    // 额外的消息数据
    @SerialName("extra_message_items")
    val extraMessageItems: List<MessageItem> = emptyList(),
    // 动态提示语
    @SerialName("prompts")
    val prompts: List<String> = emptyList(),
    // 是否显示加载页
    @SerialName("show_loading_page")
    val showLoadingPage: Boolean = true,
    // 跳转url
    @SerialName("url")
    val url: String = "",
    // 是否强制登录
    @SerialName("force_login")
    val forceLogin: Boolean = false,
    // 路由跳转参数
    @SerialName("nav_route")
    val navRoute: NavRouteItem = NavRouteItem(),
    // 回调路由
    @SerialName("call_item")
    val callRouteItem: CallRouteItem? = null,
    // 是否由launcher发起
    @SerialName("by_launcher")
    val byLauncher: Boolean = false,
    // 上传文件信息，不参与序列化
    @Transient
    val uploadInfo: List<FileUploadInfo> = emptyList(),
) {
    /**
     * Returns false only when a new chat is requested with neither a chat id nor a kimiplus id
     * set; any other combination returns true, including the all-defaults instance, because
     * createNew defaults to false.
     */
    fun isEmpty(): Boolean {
        // Example: createNew=true with chatId="abc" returns true, and createNew=true with both ids
        // empty returns false.
        return !(createNew && chatId == "" && kimiPlusId == "")
    }
}
