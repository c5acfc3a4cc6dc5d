/*
 * Posts the given usage request to the user usage endpoint through KimiNet2 and returns the typed
 * UserUsage reply in KimiResponse.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserUsage
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

object StartupService {
    /**
     * 用户使用情况接口
     */
    suspend fun userUsage(request: UserUsage.Request): KimiResponse<UserUsage> {
        return KimiNet2.apiPost(
            path = "/api/user/usage",
            body = request,
        )
    }
}
