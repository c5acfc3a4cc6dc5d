/*
 * Editable form of GetKimiPlusResponse that keeps the nested KimiPlus as its own builder, so it
 * can be changed in place before build rebuilds it.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBuilder
import com.garnolio.kimi.proto.newBuilder

class GetKimiPlusResponseBuilder(response: GetKimiPlusResponse = GetKimiPlusResponse()) {

    /**
     * This stays null when the source response had no kimiplus, so build leaves it absent too.
     */
    var _kimiplus: KimiPlusBuilder? = response._kimiplus?.newBuilder()

    fun build(): GetKimiPlusResponse {
        return GetKimiPlusResponse(
            _kimiplus = _kimiplus?.build()
        )
    }
}
