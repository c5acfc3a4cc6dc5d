/*
 * Keeps the connection settings for a remote MCP server in key-value storage and mirrors the
 * server's tool list in observable state. Saving a new URL clears the list and launches a fetch on
 * the main scope. That fetch connects over a streamable HTTP transport on the IO dispatcher and
 * fills the list. ensureValidConnection probes the server with a tool listing and falls back to
 * connectServer, which reconnects and replaces the list. All transports share one Ktor client with
 * SSE installed.
 */
package com.garnolio.kimichat.mcp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.httpClient
import com.garnolio.kimichat.common.ioDispatcher
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import io.ktor.client.plugins.sse.SSE
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import io.modelcontextprotocol.kotlin.sdk.client.Client
import io.modelcontextprotocol.kotlin.sdk.client.SseClientTransport
import io.modelcontextprotocol.kotlin.sdk.client.StreamableHttpClientTransport
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteMcpServer {

    val mcpClient by KimiMutableState(Client(Implementation(DEFAULT_MCP_CLIENT_NAME, DEFAULT_MCP_CLIENT_VERSION)))
    /**
     * The key is loaded from storage once, at construction, and saveApiKey updates the state and
     * storage together.
     */
    var apikey by KimiMutableState(KimiKV.default.getString(API_KEY, ""))
    var mcpServerUrl by KimiMutableState(KimiKV.default.getString(MCP_SERVER_KEY, "http://localhost:8931/mcp"))
    val tools = kimiMutableStateListOf<Tool>()

    val mcpHttpClient = httpClient {
        install(SSE)
    }

    companion object {
        const val API_KEY = "apikey"
        const val MCP_SERVER_KEY = "mcpServerKey"
        const val DEFAULT_MCP_CLIENT_NAME = "mcp-client-cli"
        const val DEFAULT_MCP_CLIENT_VERSION = "1.0.0"
    }

    /**
     * The default argument is evaluated at each call, so it uses whatever server URL was saved
     * most recently.
     */
    fun kimiSseTransport(url: String = mcpServerUrl): SseClientTransport {
        return SseClientTransport(mcpHttpClient, url)
    }

    private fun kimiStreamableHttpClientTransport(url: String = mcpServerUrl): StreamableHttpClientTransport {
        return StreamableHttpClientTransport(
            client = mcpHttpClient,
            url = url,
        )
    }

    fun saveApiKey(apiKey: String) {
        apikey = apiKey
        KimiKV.default.putString(API_KEY, apikey)
    }

    fun saveMcpServer(url: String) {
        mcpServerUrl = url
        // The list must be cleared here because toolsFromTransport skips fetching when it is
        // non-empty; without this step the previous server's tools would remain.
        tools.clear()
        KimiKV.default.putString(MCP_SERVER_KEY, mcpServerUrl)
        mainScope.launch {
            toolsFromTransport()
        }
    }

    suspend fun toolsFromTransport() {
        withContext(ioDispatcher) {
            try {
                // Once tools are loaded, repeated calls neither reconnect nor duplicate entries. A
                // server that returns no tools leaves the list empty, so the next call tries
                // again.
                if (tools.isEmpty()) {
                    Log.i("RemoteMcpServer") { "toolsFromTransport: $mcpServerUrl" }
                    val transport = kimiStreamableHttpClientTransport(mcpServerUrl)
                    //传输协议转换为实际网络请求
                    mcpClient.connect(transport)

                    tools.addAll(mcpClient.listTools()?.tools ?: emptyList())
                    Log.i("RemoteMcpServer") { "准备打印工具------------" }
                    tools.forEach {
                        println(KimiJson.encode(it))
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, so callers, including saveMcpServer's launch, never
                // see them.
                e.printStackTrace()
            }
        }
    }

    // 检查连接状态并在必要时重新连接
    suspend fun ensureValidConnection(): Int {
        return withContext(ioDispatcher) {
            try {
                // 尝试一个简单的操作来检查连接是否有效
                mcpClient.listTools()?.let {} ?: connectServer()
                Log.d("RemoteMcpServer") { "Connection is valid" }
            } catch (e: Exception) {
                Log.w("RemoteMcpServer") { "Connection invalid, reconnecting: ${e.message}" }
                // 重新连接
                connectServer()
            }
        }
    }

    private suspend fun connectServer(): Int {
        return try {
            val transport = kimiStreamableHttpClientTransport(mcpServerUrl)
            mcpClient.connect(transport)

            // 重新获取工具
            tools.clear()
            // The list was cleared just before, so a reconnect replaces the tools rather than
            // appending duplicates.
            tools.addAll(mcpClient.listTools()?.tools ?: emptyList())

            Log.i("RemoteMcpServer") { "Reconnected successfully" }
        } catch (e: Exception) {
            Log.e("RemoteMcpServer") { "Failed to reconnect: ${e.message}" }
            // The exception is rethrown after logging, so a failed reconnect from
            // ensureValidConnection's catch branch reaches its caller.
            throw e
        }
    }

    suspend fun close() {
        mcpClient.close()
    }
}
