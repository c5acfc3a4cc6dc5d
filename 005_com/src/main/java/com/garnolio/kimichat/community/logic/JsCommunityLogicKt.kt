package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.network.ErrorResponse
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.community.data.CommunityChat
import kotlinx.coroutines.launch

fun jsGotoContinueChat(moment: Feed, result: (KimiResponse<CommunityChat>) -> Unit) {
    mainScope.launch {
        val response = gotoContinueChat(moment)
        result(
            KimiResponse(
                code = response.code,
                message = response.message ?: "",
                data = response.data,
                errorResponse = ErrorResponse(
                    msg = response.message ?: "",
                    detail = response.message ?: ""
                )
            )
        )
    }
}
