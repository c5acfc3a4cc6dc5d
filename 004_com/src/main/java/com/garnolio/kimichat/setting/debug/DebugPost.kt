package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.content.TextContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Posts [params] (a @Serializable class) as JSON to [path] on the API host and reads the answer as
 * [T]. Any failure, a non-2xx status included, gives null. Used by the debug menu's test calls.
 */
@OptIn(InternalSerializationApi::class)
internal suspend inline fun <reified T> BaseViewModel<*>.post(path: String, params: Any): T? =
    withContext(Dispatchers.IO) {
        // runCatching also catches CancellationException. A cancelled call is logged and returns
        // null rather than rethrowing.
        runCatching {
            @Suppress("UNCHECKED_CAST")
            val serializer = params::class.serializer() as KSerializer<Any>
            val json = Json.encodeToString(serializer, params)
            val response = KimiNet2.kimiKtor.request(KimiNet2.apiBaseUrl(Host.Kimi) + path) {
                method = HttpMethod.Post
                headers(KimiNet2.addHeader(true))
                setBody(TextContent(json, ContentType.Application.Json))
            }
            // A non-2xx answer gives null without reading the body. A body that does not decode as
            // T throws and also gives null.
            if (response.status.isSuccess()) response.body<T>() else null
        }.onFailure { e ->
            Log.e("DebugPost", e) { "post $path failed" }
        }.getOrNull()
    }
