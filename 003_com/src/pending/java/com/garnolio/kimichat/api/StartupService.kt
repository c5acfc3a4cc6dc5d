/*
 * Exposes three backend endpoints as suspend calls that delegate to KimiNet2 and return a typed
 * KimiResponse. The object holds no state, so calls can run in any order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.model.FeedbackLabel
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.model.UserUsage

object StartupService {

    /**
     * Unlike the other two calls, this one targets the AppSupport host.
     */
    suspend fun startup(request: StartupConfig.Request): KimiResponse<StartupConfig> {
        return KimiNet2.apiPost(host = Host.AppSupport, path = "/api/startup", body = request)
    }

    suspend fun userUsage(request: UserUsage.Request): KimiResponse<UserUsage> {
        return KimiNet2.apiPost(host = Host.Kimi, path = "/api/user/usage", body = request)
    }

    /**
     * Sends a GET with no request body.
     */
    suspend fun feedbackLabels(): KimiResponse<FeedbackLabel> {
        return KimiNet2.apiGet(host = Host.Kimi, path = "/api/feedback/scene_labels")
    }
}
