/*
 * Runs tool calls that the chat backend requests, but only after the user confirms each one. A
 * dialog queue collects the user's choice. The named tool then runs on an in-process MCP server,
 * or on desktop on a remote MCP server, and the result is posted back as a reply to the
 * interaction. Control passes from enqueueInteraction through ToolInteractionQueue to
 * handleChatResponse, which launches executeToolAndReply. That method ends in sendSuccessReply or
 * sendErrorReply, and both build the request with createReplyInteractionRequest and send it
 * through sendReplyToBackend. Failures are caught and turned into error replies or log lines
 * rather than thrown to callers, and cancelDispatcher stops the last launched execution and closes
 * the remote connection.
 */
package com.garnolio.kimichat.mcp

import com.garnolio.kimi.proto.kimi.chatty.v1.GenericToolReply
import com.garnolio.kimi.proto.kimi.chatty.v1.Interaction
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionReply
import com.garnolio.kimi.proto.kimi.chatty.v1.InteractionType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ReplyInteractionRequest
import com.garnolio.kimichat.chat.viewmodel.ToolInteractionQueue
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequestParams
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import io.modelcontextprotocol.kotlin.sdk.shared.RequestOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The showDialogFunc callbacks are ordered accept, reject, always, which differs from the order
 * the queue hands them over, so the queue lambda below reorders them.
 */
class McpToolDispatcher(
    private val scope: CoroutineScope,
    private val toolList:List<IToolSet> = emptyList(),
    private val showDialogFunc: (item: ToolInteractionQueue.ToolInteractionItem,  acceptAction: () -> Unit, rejectAction: () -> Unit, alwaysAction: () -> Unit) -> Unit,
) {

    /**
     * Holds only the most recent execution launched by handleChatResponse. A newer launch
     * overwrites it, so an earlier job that is still running can no longer be cancelled through
     * cancelDispatcher. Cancel-reply jobs from userCancel are never stored here.
     */
    var currentJob: Job? = null

    companion object {
        const val TAG = "McpToolDispatcher"
        /**
         * One shared configuration is used both to parse incoming argument strings and to encode
         * CallToolResult replies.
         */
        private val json = Json {ignoreUnknownKeys = true}
    }

    // Tool interaction queue for managing sequential tool interactions
    // The queue hands over (allow once, always allow, cancel); this class's dialog takes (accept, reject, always).
    private val toolInteractionQueue = ToolInteractionQueue { item, allowOnce, alwaysAllow, cancel ->
        showDialogFunc(item, allowOnce, cancel, alwaysAllow)
    }

    // ChatService for sending backend replies
    private val chatService = ChatService()

    /**
     * Its tool list stays empty until the desktop-only coroutine in init has fetched it. Until
     * then supportedToolNames reports no remote tools and remote lookups in executeToolAndReply
     * find nothing.
     */
    private val remoteMcpServer = RemoteMcpServer()

    // Local MCP server for tool execution
    private val localMcpServer = Server(
        Implementation(
            name = "mcp-kotlin test server",
            version = "1.0.0"
        ),
        ServerOptions(
            capabilities = ServerCapabilities(
                prompts = ServerCapabilities.Prompts(listChanged = true),
                resources = ServerCapabilities.Resources(subscribe = true, listChanged = true),
                tools = ServerCapabilities.Tools(listChanged = true)
            )
        )
    )

    /**
     * Local tools are registered synchronously, so they can be found as soon as construction
     * returns. Remote tool discovery runs later in a launched coroutine.
     */
    init {
        toolList.forEach { tool ->
            localMcpServer.addTool(
                tool.registeredTool.tool,
                tool.registeredTool.handler
            )
        }
        // Register remote MCP tool display names (desktop only)
        scope.launch {
            // On non-desktop platforms the coroutine exits here without ever contacting the remote
            // server, so remote tools stay empty.
            if (!isDesktop()) return@launch
            remoteMcpServer.toolsFromTransport()
            // Each remote tool is registered with its raw name as display name, without the "pc_"
            // prefix that supportedToolNames adds.
            remoteMcpServer.tools.forEach { tool ->
                ToolFactory.registerToolDisplayName(tool.name, "${tool.name}")
            }
        }
    }

    /**
     * Local names come first, then remote names with a "pc_" prefix. For example, local "search"
     * and remote "read_file" give ["search", "pc_read_file"]. The remote part reflects whatever
     * the init coroutine has fetched so far.
     */
    fun supportedToolNames(): List<String> {
        return  toolList.map { it.name } + remoteMcpServer.tools.map {
            "pc_${it.name}"
        }
    }


    /**
     * Queue an incoming interaction in ToolInteractionQueue for sequential execution
     */
    fun enqueueInteraction(interaction: Interaction, chatId: String, messageId: String) {
        // Allow once and always allow both run the same execution here; any memory of the always
        // choice is kept by the queue. On cancel an error reply naming the tool is sent, so the
        // interaction still gets an answer.
        toolInteractionQueue.enqueueInteraction(interaction, chatId, messageId,
            onAllowOnce = {
            handleChatResponse(interaction, chatId, messageId)
        }, onAlwaysAllow = {
            handleChatResponse(interaction, chatId, messageId)
        }, onCancel = {
                userCancel(
                    chatId = chatId,
                    messageId = messageId,
                    interactionId = interaction.id,
                    errorMessage = "失败-用户拒绝执行tool:${interaction.genericTool.name}"
                )
            })
    }

    /**
     * Suspends while the remote connection closes. Only the job stored in currentJob is cancelled,
     * and cancel-reply coroutines launched by userCancel keep running.
     */
    suspend fun cancelDispatcher() {
        currentJob?.cancel()
        remoteMcpServer.close()
    }

    /**
     * Handle incoming ChatResponse (internal method - can be called after user confirmation)
     */
    private fun handleChatResponse(interaction: Interaction, chatId: String, messageId: String) {

        // Non-generic interactions and generic ones without tool data return after a log line
        // only, so no reply of any kind is sent for them.
        try {
            // Check if this is a generic tool interaction
            if (interaction.type != InteractionType.INTERACTION_TYPE_GENERIC_TOOL) {
                Log.d(TAG) { "Ignoring non-generic-tool interaction: ${interaction.type}" }
                return
            }

            if (!interaction.hasGenericTool) {
                Log.w(TAG) { "Generic tool interaction missing genericTool data" }
                return
            }

            val genericTool = interaction.genericTool
            val toolName = genericTool.name
            val toolArgsJson = genericTool.args
            val toolCallId = interaction.id

            Log.d(TAG) { "Processing generic tool request: name=$toolName, args=$toolArgsJson, id=$toolCallId" }

            // Launch tool execution in dispatcher's scope
            currentJob = scope.launch {
                executeToolAndReply(
                        chatId = chatId,
                        messageId = messageId,
                        interactionId = toolCallId,
                        toolName = toolName,
                        toolArgsJson = toolArgsJson
                    )
            }

        } catch (e: Exception) {
            Log.e(TAG, t = e) { "Error handling ChatResponse: ${e.message}" }
        }
    }

    /**
     * Sends the rejection as an ordinary error reply from a coroutine. That coroutine is not
     * tracked in currentJob.
     */
    private fun userCancel( chatId: String, messageId: String,
                            interactionId: String, errorMessage:String){
        scope.launch {
            sendErrorReply(
                chatId = chatId,
                messageId = messageId,
                interactionId = interactionId,
                errorMessage = errorMessage
            )
        }
    }

    /**
     * Execute the tool and send reply back to backend
     */
    private suspend fun executeToolAndReply(
        chatId: String,
        messageId: String,
        interactionId: String,
        toolName: String,
        toolArgsJson: String
    ) {
        // The outer try catches anything the inner branches do not, such as a failure while
        // building the request, and still answers with an "Internal error" reply.
        try {
            // Parse tool arguments from JSON string
            val toolArguments: JsonObject = try {
                val element = json.parseToJsonElement(toolArgsJson)
                // Valid JSON that is not an object, such as "[1,2]" or "5", becomes an empty
                // argument object instead of an error. Malformed text such as "{a" throws, lands
                // in the catch below, gets an error reply and returns.
                element as? JsonObject ?: JsonObject(emptyMap())
            } catch (e: Exception) {
                Log.w(TAG, t = e) { "Failed to parse tool arguments: $toolArgsJson" }
                // Send error reply back to backend
                sendErrorReply(
                    chatId = chatId,
                    messageId = messageId,
                    interactionId = interactionId,
                    errorMessage = "Invalid tool arguments: ${e.message}"
                )
                return
            }

            // Create MCP CallToolRequest
            val request = CallToolRequest(
                CallToolRequestParams(
                    name = toolName,
                    arguments = toolArguments
                )
            )

            // Look up tool in local MCP server
            val handler = localMcpServer.tools[toolName]
            // Lookup is by exact tool name in the local server's map. A local tool therefore wins
            // over a remote tool with the same name.
            if (handler != null) {
                Log.d(TAG) { "Executing local MCP tool: $toolName with arguments: $toolArguments" }

                try {
                    // Execute the tool handler
                    val result = handler.handler(request)

                    // Send success reply back to backend
                    sendSuccessReply(
                        chatId = chatId,
                        messageId = messageId,
                        interactionId = interactionId,
                        result = result
                    )

                } catch (e: Exception) {
                    Log.e(TAG, t = e) { "Local tool execution failed: ${e.message}" }

                    // Send error reply back to backend
                    sendErrorReply(
                        chatId = chatId,
                        messageId = messageId,
                        interactionId = interactionId,
                        errorMessage = "Local tool execution failed: ${e.message}"
                    )
                }
            } else {
                // 本地没有, 查找远程工具(desktop only)
                if (isDesktop()) { // Desktop only
                    // The remote search matches the exact name against the list fetched in init. A
                    // name that still carries the "pc_" prefix from supportedToolNames will not
                    // match here.
                    Log.d(TAG) { "Local tool not found: $toolName, searching in remote tools" }
                    val remoteTool = remoteMcpServer.tools.find { it.name == toolName }

                    if (remoteTool != null) {
                        Log.d(TAG) { "Executing remote MCP tool: $toolName with arguments: $toolArguments" }
                        try {
                            // The connection is checked before every remote call. If this throws,
                            // the catch below turns the exception into an error reply.
                            remoteMcpServer.ensureValidConnection()
                            // Execute the remote tool with timeout
                            val result = withTimeoutOrNull(15_000) {
                                remoteMcpServer.mcpClient.callTool(
                                    request,
                                    options = RequestOptions()
                                ) as? CallToolResult
                            }

                            if (result != null) {
                                // Send success reply back to backend
                                sendSuccessReply(
                                    chatId = chatId,
                                    messageId = messageId,
                                    interactionId = interactionId,
                                    result = result
                                )
                                Log.d(TAG) { "Remote tool result: $result" }
                            } else {
                                // Timeout occurred
                                sendErrorReply(
                                    chatId = chatId,
                                    messageId = messageId,
                                    interactionId = interactionId,
                                    errorMessage = "Remote tool execution timed out (15s)"
                                )
                            }
                        } catch (e: Exception) {
                            // The exception message is copied into the reply text, so the backend
                            // sees the remote failure reason.
                            Log.e(TAG) { "Remote tool execution failed: ${e.message}" }
                            // Send error reply back to backend
                            sendErrorReply(
                                chatId = chatId,
                                messageId = messageId,
                                interactionId = interactionId,
                                errorMessage = "Remote tool execution failed: ${e.message}"
                            )
                        }
                    } else {
                        // Reached only on desktop when neither server knows the name. The reply
                        // text matches the non-desktop branch, so the backend cannot tell the two
                        // cases apart.
                        Log.w(TAG) { "Tool not found in both local and remote servers: $toolName" }
                        // Send error reply back to backend
                        sendErrorReply(
                            chatId = chatId,
                            messageId = messageId,
                            interactionId = interactionId,
                            errorMessage = "Tool not found: $toolName"
                        )
                    }
                }else{
                    // Tool not found locally
                    Log.w(TAG) { "Tool not found in local servers: $toolName" }

                    // Send error reply back to backend
                    sendErrorReply(
                        chatId = chatId,
                        messageId = messageId,
                        interactionId = interactionId,
                        errorMessage = "Tool not found: $toolName"
                    )
                }
            }

        } catch (e: Exception) {
            // Catch-all for the whole execution. The reply text is prefixed "Internal error: " so
            // it differs from the parse, local and remote failure messages.
            Log.e(TAG, t = e) { "Error in executeToolAndReply: ${e.message}" }

            // Attempt to send error reply back to backend
            sendErrorReply(
                chatId = chatId,
                messageId = messageId,
                interactionId = interactionId,
                errorMessage = "Internal error: ${e.message}"
            )
        }
    }

    /**
     * Send success reply back to backend
     */
    private suspend fun sendSuccessReply(
        chatId: String,
        messageId: String,
        interactionId: String,
        result: CallToolResult
    ) {
        // If encoding or sending fails, the error is only logged. No fallback error reply follows,
        // so the backend gets no answer for that interaction.
        try {
            // Convert CallToolResult to JSON string

            val resultJson = json.encodeToString(CallToolResult.serializer(), result)

            Log.d(TAG) { "Tool execution result: $resultJson" }

            // Create ReplyInteractionRequest
            val replyRequest = createReplyInteractionRequest(
                chatId = chatId,
                messageId = messageId,
                interactionId = interactionId,
                replyJson = resultJson
            )

            // Send reply to backend
            sendReplyToBackend(replyRequest)

        } catch (e: Exception) {
            Log.e(TAG, t = e) { "Error sending success reply: ${e.message}" }
        }
    }

    /**
     * Send error reply back to backend
     */
    private suspend fun sendErrorReply(
        chatId: String,
        messageId: String,
        interactionId: String,
        errorMessage: String
    ) {
        try {
            // The message is wrapped as a single text item with isError set. For example, "Tool
            // not found: foo" becomes the text "Error: Tool not found: foo".
            val errorResult = CallToolResult(
                content = listOf(TextContent("Error: $errorMessage")),
                isError = true
            )
            // Convert error result to JSON string

            val errorJson = json.encodeToString(CallToolResult.serializer(), errorResult)

            Log.d(TAG) { "Sending error reply: $errorMessage" }

            // Create ReplyInteractionRequest
            val replyRequest = createReplyInteractionRequest(
                chatId = chatId,
                messageId = messageId,
                interactionId = interactionId,
                replyJson = errorJson
            )

            // Send reply to backend
            sendReplyToBackend(replyRequest)

        } catch (e: Exception) {
            Log.e(TAG, t = e) { "Error sending error reply: ${e.message}" }
        }
    }

    /**
     * Create ReplyInteractionRequest from tool execution result
     */
    private fun createReplyInteractionRequest(
        chatId: String,
        messageId: String,
        interactionId: String,
        replyJson: String
    ): ReplyInteractionRequest {

        // The whole serialized CallToolResult travels as one JSON string inside the generic tool
        // reply.
        val genericToolReply = GenericToolReply(
            result = replyJson
        )

        // The reply reuses the original interaction id and is always typed as a generic tool
        // reply, which is how the backend pairs it with its request.
        val interactionReply = InteractionReply(
            id = interactionId,
            type = InteractionType.INTERACTION_TYPE_GENERIC_TOOL,
            _genericTool = genericToolReply
        )

        // Chat and message ids pass through unchanged from the enqueued interaction.
        return ReplyInteractionRequest(
            chatId = chatId,
            messageId = messageId,
            _interaction = interactionReply
        )
    }

    /**
     * Send reply to backend via ChatService
     */
    private suspend fun sendReplyToBackend(request: ReplyInteractionRequest) {
        // Both kinds of failure, an unsuccessful response and a thrown exception, are only logged
        // and never retried. Because of this, the catch blocks in the callers do not see network
        // errors.
        try {
            Log.d(TAG) { "Sending reply to backend: chatId=${request.chatId}, messageId=${request.messageId}" }

            val response = chatService.replyInteraction(request)

            // An unsuccessful response is logged with its code and message, and the method then
            // returns normally like a success.
            if (response.successful) {
                Log.d(TAG) { "Successfully sent reply to backend" }
            } else {
                Log.w(TAG) { "Backend replied with error: ${response.code} - ${response.message}" }
            }

        } catch (e: Exception) {
            Log.e(TAG, e) { "Failed to send reply to backend: ${e.message}" }
        }
    }
}
