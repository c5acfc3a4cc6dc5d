/*
 * Keeps shared, observable state for talking to one MCP server over SSE: an API key and server URL
 * that are persisted through KimiKV, a single MCP client, and the list of tools the server offers.
 * Changing the URL through saveMcpServer clears the tool list and starts an asynchronous reload.
 * toolsFromTransport connects the client through a fresh SSE transport and fills the list.
 */
package com.garnolio.kimichat.mcp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.httpClient
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import io.ktor.client.HttpClient
import io.ktor.client.plugins.sse.SSE
import io.modelcontextprotocol.kotlin.sdk.client.Client
import io.modelcontextprotocol.kotlin.sdk.client.SseClientTransport
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object McpManager {
    const val API_KEY = "apikey"
    const val MCP_SERVER_KEY = "mcpServerKey"
    const val DEFAULT_MCP_CLIENT_NAME = "mcp-client-cli"
    const val DEFAULT_MCP_CLIENT_VERSION = "1.0.0"

    val mcpModelName = "kimi-k2-turbo-preview"

    /**
     * SseClientTransport opens its event stream through this client, so the Ktor SSE plugin has to
     * be installed here.
     */
    val mcpHttpClient: HttpClient = httpClient {
        install(SSE)
    }

    var userTools by KimiMutableState(true)

    val tools = kimiMutableStateListOf<Tool>()

    /**
     * One Client instance is kept, so every reload connects this same instance again.
     */
    val mcpClient by KimiMutableState(
        Client(
            clientInfo = Implementation(
                name = DEFAULT_MCP_CLIENT_NAME, version = DEFAULT_MCP_CLIENT_VERSION
            )
        )
    )

    /**
     * Falls back to an empty string when no key has been saved.
     */
    var apikey by KimiMutableState(KimiKV.default.getString(API_KEY, ""))

    var mcpServerUrl by KimiMutableState(
        KimiKV.default.getString(
            MCP_SERVER_KEY, "http://localhost:6692/sse"
        )
    )

    fun saveApiKey(key: String) {
        apikey = key
        KimiKV.default.putString(API_KEY, apikey)
    }

    fun saveMcpServer(url: String) {
        mcpServerUrl = url
        // The reload skips fetching when tools is non-empty, so without this clear the previous
        // server's tools would stay.
        tools.clear()
        KimiKV.default.putString(MCP_SERVER_KEY, mcpServerUrl)
        // The reload runs asynchronously on mainScope, and toolsFromTransport moves its work onto
        // ioDispatcher.
        mainScope.launch {
            toolsFromTransport()
        }
    }

    fun kimiSseTransport(url: String = mcpServerUrl): SseClientTransport {
        return SseClientTransport(
            client = mcpHttpClient, urlString = url
        )
    }

    // Connects and lists the server's tools only when none are loaded yet.
    suspend fun toolsFromTransport(): Unit = withContext(ioDispatcher) {
        try {
            if (tools.isNotEmpty()) return@withContext
            mcpClient.connect(kimiSseTransport(mcpServerUrl))
            tools.addAll(mcpClient.listTools().tools)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
