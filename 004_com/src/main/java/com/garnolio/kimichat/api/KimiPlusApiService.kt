/*
 * Wraps two KimiPlus endpoints as suspend functions that pass through to KimiNet2 and return the
 * typed reply inside KimiResponse. The id and tag values go into the request unchanged.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList
import com.garnolio.kimichat.chat.model.BodyEmpty
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.share.model.ShareScreenShot
import io.ktor.http.Parameters

object KimiPlusApiService {
    /**
     * 创建一个分享链接
     */
    suspend fun shareKimiPlus(id: String): KimiResponse<ShareScreenShot.Resp> =
        KimiNet2.apiPost(
            path = "/api/share/kimiplus/$id",
            body = BodyEmpty()
        )

    /**
     * Fetches the list for one tag with a GET that carries tag_id and a fixed info value of all.
     */
    suspend fun getKimiPlusListByTag(tagId: String): KimiResponse<KimiPlusList> =
        KimiNet2.apiGet(
            path = "/api/kimiplus/list_by_tag",
            parameters = Parameters.build {
                append("tag_id", tagId)
                append("info", "all")
            }
        )
}
