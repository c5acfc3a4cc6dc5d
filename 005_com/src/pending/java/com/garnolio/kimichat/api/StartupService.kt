/*
 * Posts a usage request to the Kimi host and returns the reply as KimiResponse<UserUsage>,
 * suspending the caller until the call completes.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.account.model.UserUsage
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

object StartupService {


    // 用户用量信息
    suspend fun userUsage(usageRequest: UserUsage.Request): KimiResponse<UserUsage> {
        // Path and host are fixed here, so callers only supply the request body.
        return KimiNet2.apiPost(path = "/api/user/usage",
            host = Host.Kimi,
            body = usageRequest)
    }

}
