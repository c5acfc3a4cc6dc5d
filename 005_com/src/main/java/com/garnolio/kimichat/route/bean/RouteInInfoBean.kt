/*
 * Holds the parameters for routing into a page, decoded from JSON keyed by the @SerialName names.
 * Every property has a default, so a partial JSON object still decodes. The @Transient properties
 * are skipped by kotlinx.serialization, so they are only set when the bean is built in code.
 */
package com.garnolio.kimichat.route.bean

import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TaskAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.CallRouteItem
import com.garnolio.kimichat.route.model.CameraRouteItem
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.model.NavRouteItem
import com.garnolio.kimichat.route.model.WXFilesFromKimiMiniPro
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * After decoding, route, uploadInfo and extraMessageItems always hold their defaults.
 * callRouteItem and cameraRouteItem stay null when their keys are absent.
 */
@Serializable
data class RouteInInfoBean(
    @SerialName("create_new")
    val createNew: Boolean = false,

    //是否要提示: "AI正在回答中, 已新开聊天"
    @SerialName("create_new_toast")
    var createNewToast: Boolean = true,

    //是否自动弹出软键盘
    @SerialName("auto_keyboard")
    val autoKeyboard:Boolean = false,

    @SerialName("route_in_page_type")
    val pageType: String = "",

    @SerialName("chat_id")
    val chatId: String = "",

    @SerialName("kimiplus_id")
    val kimiPlusId: String = "",

    @SerialName("text")
    var text: String = "",

    @SerialName("auto_send")
    val autoSend: Boolean = false,

    @SerialName("file_items")
    val fileItems: List<MediaResult> = listOf(),

    @SerialName("from")
    val from: String = "",

    @SerialName("kimi_mini_pro")
    val kimiMiniPro: WXFilesFromKimiMiniPro = WXFilesFromKimiMiniPro(),

    @SerialName("action")
    val action: String = "",

    @SerialName("prompts")
    val prompts: List<String> = listOf(),

    @SerialName("url")
    val url: String = "",

    @SerialName("force_login")
    val forceLogin: Boolean = false,

    @SerialName("nav_route")
    val navRoute: NavRouteItem = NavRouteItem(),

    @Transient
    var route: MainPages.BaseRoute = MainPages.BaseRoute(),
    //语音聊天的 Route 注入
    @SerialName("call_item")
    val callRouteItem: CallRouteItem? = null,

    @SerialName("camera_item")
    val cameraRouteItem: CameraRouteItem? = null,

    @SerialName("by_launcher")
    val byLauncher: Boolean = false,

    @Transient
    val uploadInfo: List<FileUploadInfo> = listOf(),

    @SerialName("task_action")
    val taskAction: TaskAction = TaskAction(),

    // 是否显示加载页 (while the routed chat's messages load)
    @SerialName("show_loading_page")
    val showLoadingPage: Boolean = true,

    // 额外的消息数据 (pre-filled message items, e.g. a greeting, appended once the chat has
    // loaded); MessageItem is not serializable, so they are set in code only
    @Transient
    val extraMessageItems: List<MessageItem> = emptyList(),
) {
    // Returns false only when createNew is true and both chatId and kimiPlusId are empty. For
    // example, a default bean gives true because createNew is false. createNew = true with both
    // ids "" gives false. createNew = true with chatId "abc" gives true.
    fun isEmpty(): Boolean {
        return !createNew || chatId != "" || kimiPlusId != ""
    }
}
