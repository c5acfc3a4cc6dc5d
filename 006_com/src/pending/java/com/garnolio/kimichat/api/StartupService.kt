/*
 * Wraps three backend calls as suspend functions: startup config and user usage are sent as POST
 * requests with a body, and feedback scene labels are fetched with GET. Each function returns
 * KimiNet2's KimiResponse as is, adding no handling of its own.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.model.FeedbackLabel
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.model.UserUsage

object StartupService {

    /**
     * The environment is read on every call, so the path follows AppEnv at request time.
     */
    suspend fun startup(
        request: StartupConfig.Request,
    ): KimiResponse<StartupConfig> {
        return KimiNet2.apiPost(
            host = Host.AppSupport,
            // Only the production app-support host serves this under the /api prefix
            path = if (AppEnv.env() == Env.Prod) "/api/startup" else "/startup",
            body = request
        )
    }

    suspend fun userUsage(
        request: UserUsage.Request,
    ): KimiResponse<UserUsage> {
        return KimiNet2.apiPost(
            host = Host.Kimi,
            path = "/api/user/usage",
            body = request
        )
    }

    /**
     * Takes no arguments and sends no body.
     */
    suspend fun feedbackLabels(): KimiResponse<FeedbackLabel> {
        return KimiNet2.apiGet(
            host = Host.Kimi,
            path = "/api/feedback/scene_labels"
        )
    }
}
