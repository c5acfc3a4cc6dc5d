/*
 * Wraps the welcome and home-screen endpoints as suspend calls on KimiNet2, and each call returns
 * a KimiResponse typed to its model. Reads use GET, calls with a request body use POST with a
 * request object, and the showcase list is sent as a form. The object holds no state, so its calls
 * need no particular order.
 */
package com.garnolio.kimichat.api

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.welcome.model.ChatPopupDialog
import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.chat.welcome.model.HomeCases
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.KimiResponse

object WelcomeApiService {

    // With extra data the recommendation list is posted, otherwise it is fetched with GET.
    suspend fun queryHomeCaseList(extra: Extra? = null) : KimiResponse<HomeCases> {
        return if (extra != null) {
            KimiNet2.apiPost("/api/show_case/recommend", extra)
        } else {
            KimiNet2.apiGet("/api/show_case/recommend")
        }
    }

    suspend fun queryChatPopupDialog(): KimiResponse<ChatPopupDialog> {
        return KimiNet2.apiGet("/activities/api/open/v1/popup")
    }

    suspend fun queryShowCaseList(
        enableCache: Boolean = true,
        offset: Int = 0,
        order: String = "asc",
        size: Int = 16
    ): KimiResponse<ShowCases> {
        // Every value is sent as a string, so the defaults give enableCache=true, offset=0,
        // order=asc and size=16.
        val formBody: MutableMap<String, String> = mutableMapOf()
        formBody["enableCache"] = enableCache.toString()
        formBody["offset"] = offset.toString()
        formBody["order"] = order
        formBody["size"] = size.toString()
        return KimiNet2.submitForm("/api/show_case/list", formBody)
    }

    suspend fun getShowCaseDetail(
        contentId: String,
        version: Int,
        isPreview: Boolean
    ): KimiResponse<ShowCaseContent> {
        return KimiNet2.apiPost(
            "/api/show_case/content",
            ShowcaseContentReq(
                contentId,
                version,
                isPreview
            )
        )
    }

    suspend fun createShowCaseChat(caseId: String, version: Int): KimiResponse<ChatSession> {
        return KimiNet2.apiPost(
            "/api/chat/create-chat-by-case",
            CreateCaseChat(caseId, version)
        )
    }

    suspend fun queryGreetingInfo(): KimiResponse<Greetings> {
        return KimiNet2.apiGet("/api/home/greetings")
    }

    suspend fun queryGreetingInfoById(id: String): KimiResponse<Greetings.GreetingItem> {
        // The id is interpolated into the path here without any escaping.
        return KimiNet2.apiGet("/api/greetings/${id}")
    }
}
