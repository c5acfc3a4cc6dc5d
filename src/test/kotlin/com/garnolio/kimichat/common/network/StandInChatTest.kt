package com.garnolio.kimichat.common.network

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Operator
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.JvmDateUtils
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.common.service.IAppService
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.HistoryViewModel
import com.garnolio.kimichat.initKimiKV
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.MethodOrderer
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestMethodOrder
import stubs.server.StandInServer
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files

/**
 * Lazy, so the temporary home directory is made once per JVM. Its first access must come before
 * any code reads user.home for the login, KV or chat DB files.
 */
internal val freshHome: Unit by lazy { System.setProperty("user.home", Files.createTempDirectory("kimi-test-home").toString()); Unit }

/**
 * Runs [block] with the stand-in server on a free loopback port and the setting `kimi.api.url` pointing
 * at it. The app service answers the channel ("test") and the date util; [appService] may answer other
 * calls first. The rest of the shell is not needed here. Each test class runs in a JVM of its own (pom.xml), whose
 * program files (login, KV, chat DB) go to a new home directory, so no class sees what another one left.
 */
internal fun withStandIn(appService: (Method) -> Any? = { null }, block: suspend (port: Int) -> Unit): Unit = runBlocking {
    freshHome
    val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    StandInServer.pieceDelayMs = 0
    StandInServer.start(port)
    System.setProperty("kimi.api.url", StandInServer.baseUrl(port))
    try {
        // Every IAppService call asks appService first. A null answer falls back by return type:
        // String gives "test", IDateUtil gives JvmDateUtils, anything else gives null. A method
        // with a primitive return type must therefore be answered by appService, since a proxy
        // cannot unbox null.
        ServiceManager.init(Proxy.newProxyInstance(IAppService::class.java.classLoader, arrayOf(IAppService::class.java)) { _, m, _ ->
            appService(m) ?: when (m.returnType) {
                String::class.java -> "test"
                IDateUtil::class.java -> JvmDateUtils
                else -> null
            }
        } as IAppService)
        AppEnv.init(debug = false, buildCode = 40, versionName = "2.1.8")
        block(port)
    } finally {
        // Runs even when block fails, so a later test in the same JVM never reaches this server or
        // its URL.
        System.clearProperty("kimi.api.url")
        StandInServer.stop()
    }
}

/**
 * The program's own network code against the stand-in server, pointed at it by the one setting
 * `kimi.api.url`: the guest registration the start does, then a chat message whose reply streams back.
 */
// The guest test runs first, before the phone login leaves a signed-in user behind.
@TestMethodOrder(MethodOrderer.MethodName::class)
class StandInChatTest {
    private suspend fun sendChat(text: String) = ChatService().chat(ChatRequest(
        scenario = Scenario.SCENARIO_K2D5,
        _message = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text)))),
    ))

    @Test
    fun guestSendsChatMessageAndReadsStreamedReply() = withStandIn { port ->
            assertEquals(StandInServer.baseUrl(port), KimiNet2.apiBaseUrl(Host.AppSupport))

            assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
            val resp = sendChat("Hello stand-in, how are you?")
            assertTrue(resp.successful, "chat: ${resp.code} ${resp.message}")

            val reply = StringBuilder()
            var done = false
            withTimeout(20_000) {
                // The group that carries done is still emitted, then collection stops. The test
                // does not wait for the server to close the stream.
                resp.data!!.transformWhile { group -> emit(group); group.results.none { it.result?.hasDone == true } }
                    .collect { group ->
                        for (event in group.results.mapNotNull { it.result }) {
                            // A set operation replaces the text so far; every other block is
                            // appended.
                            if (event.hasBlock && event.op == Operator.set) reply.setLength(0)
                            if (event.hasBlock) reply.append(event.block.text.content)
                            if (event.hasDone) done = true
                        }
                    }
            }
            assertTrue(done, "the stream ends with done (reply so far: \"$reply\")")
            assertEquals("You wrote:\n\n> Hello stand-in, how are you?\n\nYour message has 5 words.", reply.toString())
    }

    /** Phone login with the code, a chat, then the sidebar's history model lists that chat. */
    @Test
    fun phoneLoginThenChatIsListedInHistory() = withStandIn {
        initKimiKV()
        val login = CompletableDeferred<Pair<Boolean, String>>()
        LoginHelper.verifyCodeForBindAndLogin("13800138000", "123456", "86") { ok, msg -> login.complete(ok to msg) }
        // A successful login reports true with an empty message.
        assertEquals(true to "", withTimeout(20_000) { login.await() })
        assertTrue(AccountManager.isLogin())

        // The whole stream is collected so the chat exists before the history is requested.
        sendChat("Where is my history?").data!!.collect { }
        val history = HistoryViewModel(ChatModel())
        assertTrue(history.onEventRefreshChatHistory(silent = true), "history request")
        assertEquals(listOf("Where is my history?"), history.model.historyItemsV2.chats.map { it.name })
    }
}
