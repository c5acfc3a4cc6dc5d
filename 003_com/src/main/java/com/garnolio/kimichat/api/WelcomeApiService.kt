/*
 * Exposes the welcome screen's backend calls as suspend functions on a stateless object. Each one
 * forwards a fixed path on Host.Kimi to KimiNet2 and returns its nullable KimiResponse, typed by a
 * welcome model class. The greeting and popup reads use apiGet, and the show case list uses
 * submitForm with string fields. The detail, prompt and chat creation calls use apiPost with a
 * small request body. The object holds no state of its own, and no call here takes another call's
 * result as input.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

object WelcomeApiService {
    suspend
    fun
            /**
             * Both branches target the same path and host, so only the HTTP method and whether an
             * Extra body is sent differ.
             */
            queryHomeCaseList(body: Extra? = null): KimiResponse<com.garnolio.kimichat.chat.welcome.model.HomeCases>? {
        // With a body the recommendation list is posted, otherwise it is fetched via GET
        return if (body != null) {
            KimiNet2.apiPost<com.garnolio.kimichat.chat.welcome.model.HomeCases, Extra>(
                path = "/api/show_case/recommend",
                host = Host.Kimi,
                body = body
            )
        } else {
            KimiNet2.apiGet<com.garnolio.kimichat.chat.welcome.model.HomeCases>(
                path = "/api/show_case/recommend",
                host = Host.Kimi,
            )
        }
    }

    suspend
    fun
            queryChatPopupDialog(): KimiResponse<com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog>? {
        return KimiNet2.apiGet<com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog>(
            path = "/activities/api/open/v1/popup",
            host = Host.Kimi,
        )
    }

    suspend
    fun
            queryShowCaseList(
        enableCache: Boolean = true,
        offset: Int = 0,
        order: String = "asc",
        size: Int = 16,
    ): KimiResponse<com.garnolio.kimichat.chat.welcome.model.ShowCases>? {
        // Every field is sent as a string, so the defaults produce enableCache=true, offset=0,
        // order=asc and size=16, and order is passed through exactly as given.
        return KimiNet2.submitForm<com.garnolio.kimichat.chat.welcome.model.ShowCases>(
            path = "/api/show_case/list",
            map = mapOf(
                "enableCache" to enableCache.toString(),
                "offset" to offset.toString(),
                "order" to order,
                "size" to size.toString(),
            ),
            host = Host.Kimi,
        )
    }

    suspend
    fun
            getShowCaseDetail(
        caseId: String,
        index: Int,
        enableCache: Boolean,
    ): KimiResponse<com.garnolio.kimichat.chat.welcome.model.ShowCaseContent>? {
        // All three arguments are required and are passed positionally, so their order must match
        // the order of ShowcaseContentReq's constructor parameters.
        return KimiNet2.apiPost<com.garnolio.kimichat.chat.welcome.model.ShowCaseContent, ShowcaseContentReq>(
            path = "/api/show_case/content",
            host = Host.Kimi,
            body = ShowcaseContentReq(
                caseId,
                index,
                enableCache,
            )
        )
    }

    suspend
    fun
            /**
             * Sends the same request body type as getShowCaseDetail, but when only caseId is
             * given, index defaults to 0 and caching defaults to off, unlike queryShowCaseList.
             */
            getShowCaseRecommendPrompts(
        caseId: String,
        index: Int = 0,
        enableCache: Boolean = false,
    ): KimiResponse<com.garnolio.kimichat.chat.welcome.model.ShowCaseRecommendPrompts>? {
        return KimiNet2.apiPost<com.garnolio.kimichat.chat.welcome.model.ShowCaseRecommendPrompts, ShowcaseContentReq>(
            path = "/api/show_case/recommend_prompts",
            host = Host.Kimi,
            body = ShowcaseContentReq(
                caseId,
                index,
                enableCache,
            )
        )
    }

    suspend
    fun createShowCaseChat(caseId: String, index: Int): KimiResponse<ChatSession>? {
        // caseId and index go positionally into CreateCaseChat, and the reply is parsed as the
        // created ChatSession.
        return KimiNet2.apiPost<ChatSession, CreateCaseChat>(
            path = "/api/chat/create-chat-by-case",
            host = Host.Kimi,
            body = CreateCaseChat(
                caseId,
                index,
            )
        )
    }

    suspend
    fun
            queryGreetingInfo(): KimiResponse<com.garnolio.kimichat.chat.welcome.model.Greetings>? {

        return KimiNet2.apiGet<com.garnolio.kimichat.chat.welcome.model.Greetings>(
            path = "/api/home/greetings",
            host = Host.Kimi,
        )
    }

    suspend
    fun queryGreetingInfoById(id: String): KimiResponse<com.garnolio.kimichat.chat.welcome.model.Greetings.GreetingItem>? {

        // The id is interpolated as a single path segment, so an id of "42" requests
        // /api/greetings/42.
        return KimiNet2.apiGet<com.garnolio.kimichat.chat.welcome.model.Greetings.GreetingItem>(
            path = "/api/greetings/$id",
            host = Host.Kimi,
        )
    }
}
