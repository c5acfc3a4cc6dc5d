package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

/**
 * Status of one AI PPT generation task: the deck info, with the address of the finished file once
 * the task is done. The task id is interpolated raw into the path.
 */
suspend fun ChatApiService.getChatAiPptStatus(taskId: String): KimiResponse<ChatAIPptInfo> {
    // A plain GET on the Kimi host with no query or body. Each status check needs a new call.
    return KimiNet2.apiGet<ChatAIPptInfo>(
        path = "/api/kimiplus/aippt/task/$taskId",
        host = Host.Kimi,
    )
}
