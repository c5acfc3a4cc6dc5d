/*
 * Exposes an MCP tool that runs caller-supplied AppleScript on the local machine and returns its
 * text output. The tool handler reads the script from the "state" argument and hands it to run,
 * which launches osascript on the IO dispatcher with a 30-second limit. run reports a success flag
 * plus text, but the handler passes on only the text.
 */
package com.garnolio.kimichat.mcptool

import com.garnolio.kimichat.mcp.IToolSet
import io.modelcontextprotocol.kotlin.sdk.server.RegisteredTool
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class AppleScriptExecutor : IToolSet {
    override val name: String = "AppleScript"

    override val displayName: String = "AppleScript执行器"

    /**
     * Because this is a getter, every read calls createTool again and builds a fresh tool object.
     */
    override val registeredTool: RegisteredTool
        get() = createTool(
            name = "AppleScript",
            description = """
                在本地 macOS 执行 AppleScript 脚本并返回结果。可用于：
                - 控制 App（启动、退出、点击菜单、模拟快捷键）
                - 读写剪贴板、文件、Finder 选中项
                - 创建日历事件、提醒事项、通讯录、邮件、信息
                - 调系统功能（音量、通知、深色模式、锁屏、截屏）
                注意：
                1. 仅支持官方 AppleScript 语法，不支持 JavaScript for Automation 扩展。
                2. 返回结果仅包含脚本的标准输出/错误文本；若脚本无输出则返回空字符串。
                3. 勿用于长时间阻塞操作（>30 s），否则可能触发超时。
                4. 如需用户交互（dialog、file chooser），请提前告知用户。
            """.trimIndent(),
            inputSchema = ToolSchema(
                properties = buildJsonObject {
                    // This key must match the argument name read in the handler and the entry in
                    // the required list.
                    putJsonObject("state") {
                        put("type", "string")
                        put(
                            "description",
                            "完整、可编译的 AppleScript 源码，UTF-8 编码。示例：\n" +
                                "tell application \"Finder\"\n" +
                                "\tset theSelection to selection\n" +
                                "\tif theSelection is not {} then\n" +
                                "\t\tget name of item 1 of theSelection\n" +
                                "\tend if\n" +
                                "end tell"
                        )
                    }
                },
                required = listOf("state")
            )
        ) {
            // Null arguments or an absent key both give null here and lead to the error message
            // below.
            val state = it.arguments?.get("state")?.jsonPrimitive?.content
            if (state == null) {
                CallToolResult(listOf(TextContent("The 'state' parameter is required.")))

            } else {
                // The success flag is discarded, so failures, timeouts and the non-macOS message
                // all reach the caller as ordinary text.
                val (_, output) = run(state)
                CallToolResult(listOf(TextContent(output)))
            }
        }

    private suspend fun run(script: String, timeoutMillis: Long = 30_000): Pair<Boolean, String> = withContext(Dispatchers.IO) {
            // 检查是否在 macOS 上运行
            val os = System.getProperty("os.name").lowercase()
            // The OS name is lowercased first, so "Mac OS X" becomes "mac os x" and passes.
            // Returning here skips the try block, so nothing is printed.
            if (!os.contains("mac")) {
                return@withContext false to "AppleScript is only supported on macOS (detected: $os)"
            }

            try {
                // The script goes to osascript as one -e argument without any shell, so it needs
                // no quoting. Error output is merged into the same stream.
                val process = ProcessBuilder("osascript", "-e", script)
                    .redirectErrorStream(true)
                    .start()

                //读取输出
                val outputFuture = CompletableFuture.supplyAsync { process.inputStream.bufferedReader().readText() }

                if (process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                    val output = outputFuture.get()
                    process.exitValue().let { exitCode ->
                        if (exitCode == 0) {
                            // trimEnd removes trailing whitespace, such as the final newline.
                            true to output.trimEnd()
                        } else {
                            false to "AppleScript exited with code $exitCode: ${output.trimEnd()}"
                        }
                    }
                } else {
                    process.destroyForcibly()
                    false to "AppleScript execution timed out after ${timeoutMillis}ms"
                }
            } catch (e: Exception) {
                // This catch covers a failed process start and errors thrown by outputFuture.get.
                false to "AppleScript execution failed: ${e.message}"
            } finally {
                println("AppleScript execution finished")
            }
        }

}
