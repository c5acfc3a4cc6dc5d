/*
 * Serializable request and response shapes for a pre-sign exchange, nested under one holder class.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PreSignUrl {
    @Serializable
    data class Req(val action:String,val name:String)
    @Serializable
    data class Resp(@SerialName("file_id")val fileId:String = "",@SerialName("object_name")val objectName:String = "",val url:String = "")

}
