/*
 * Posts popup ids and a requested count to the ice-breaker endpoint on the AppSupport host, and
 * returns the parsed popups wrapped in a KimiResponse.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.icebreak.IceBreakRequest
import com.garnolio.kimichat.icebreak.IceBreakerPopups

object IceBreakApiService {

    /**
     * 冰破题目
     */
    suspend fun queryIceBreakCase(popup_ids: List<Int> = emptyList(), num: Int = 4): KimiResponse<IceBreakerPopups> {
        // Both arguments go into one IceBreakRequest body. With the defaults, it sends an empty id
        // list and num 4.
        return KimiNet2.apiPost(
            host = Host.AppSupport,
            path = "/api/popup/ice-breaker",
            body = IceBreakRequest(popup_ids, num),
        )
    }
}
