/*
 * Describes a decoded response listing chat models, plus a switch and a default-UI flag. Every
 * field has a default, so absent keys still decode.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatModelList(
    @SerialName("model_list")
    val modelList: List<ChatModelItem> = emptyList(),
    @SerialName("switch")
    val switch: ChatModelSwitch = ChatModelSwitch(),
    @SerialName("apply_default_ui")
    val applyDefaultUi: Boolean = true
): BaseResponse() {
    /**
     * Looks only at modelList and ignores switch and applyDefaultUi.
     */
    fun isEmpty(): Boolean = modelList.isEmpty()
}
