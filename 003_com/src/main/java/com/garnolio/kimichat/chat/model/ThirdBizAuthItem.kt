/*
 * Describes one third-party client's authorization as a serializable record, mapping snake_case
 * JSON keys through SerialName. Every field defaults to empty, so missing keys still decode. Its
 * helpers turn scope codes into localized text through getStringResource.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.third_biz_phone_number_use
import kimi.shared.generated.resources.third_biz_use_info_phone_kimi
import kimi.shared.generated.resources.third_biz_use_info_profile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthItem(
    @SerialName("client_id")
    val clientId: String = "",

    val scopes: List<String> = listOf(),

    @SerialName("authorized_time")
    val authorizedTime: String = "",

    @SerialName("client_icon")
    val clientIcon: String = "",

    @SerialName("client_name")
    val clientName: String = ""
){

    fun isElemeAuth():Boolean{
        return clientId == "eleme"
    }

    /**
     * The default for clientId is "", so an item decoded without client_id counts as invalid.
     */
    fun isValid(): Boolean{
        return clientId.isNotEmpty()
    }

    // The joined summary uses the phone-number wording, not the one from scopeToString
    fun scopesJoinToString(): String {
        // An unknown scope maps to "" but keeps its slot, so ["phone","x"] gives the phone text
        // followed by a trailing comma, and an empty list gives "".
        return scopes.joinToString(","){
            when(it){
                "phone" -> getStringResource(Res.string.third_biz_phone_number_use)
                "profile" -> getStringResource(Res.string.third_biz_use_info_profile)
                else -> ""
            }
        }
    }
    /**
     * Returns "" for any scope other than "profile" or "phone".
     */
    fun scopeToString(scope: String):String{
        return when(scope){
            "profile" -> getStringResource(Res.string.third_biz_use_info_profile)
            "phone" -> getStringResource(Res.string.third_biz_use_info_phone_kimi)
            else -> ""
        }
    }
}
