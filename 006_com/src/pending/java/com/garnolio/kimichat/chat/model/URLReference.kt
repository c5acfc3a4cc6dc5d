/*
 * Serializable URL entry with an id and a status string drawn from the nested Status constants.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class URLReference (
    var id : String,
    var status : String = Status.UNKNOWN,
    var url : String
){
    object Status{
        const val WAITING : String = "waiting"
        const val PARSING : String = "parsing"
        const val PARSED : String = "parsed"
        const val FAILED : String = "failed"
        const val UNKNOWN : String = "unknown"
    }
}
