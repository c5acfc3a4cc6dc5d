/*
 * Fetches ice-breaker popups with a single suspending POST of the requested ids and count to the
 * AppSupport host through KimiNet2, returning its wrapped response.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.growth.icebreak.IceBreakRequest
import com.garnolio.kimichat.growth.icebreak.IceBreakerPopups

object IceBreakApiService {
    /**
     * Called with no arguments, it sends an empty id list and a count of 4.
     */
    suspend fun queryIceBreakCase(ids: List<Int> = emptyList(), count: Int = 4): KimiResponse<IceBreakerPopups> {
        return KimiNet2.apiPost(
            path = "/api/popup/ice-breaker",
            body = IceBreakRequest(ids, count),
            host = Host.AppSupport,
        )
    }
}
