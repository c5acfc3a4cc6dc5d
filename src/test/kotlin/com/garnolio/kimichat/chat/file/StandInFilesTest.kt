package com.garnolio.kimichat.chat.file

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import coil3.toUri
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimi.proto.kimi.gateway.config.v1.ConfigService
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetConfigRequest
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.AppServiceImpl
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.refs.findNeighbors
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.LiveEventKey
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.common.uriToLocalFile
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.isDesktopPaste
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import javax.imageio.ImageIO
import kotlin.io.path.createFile
import kotlin.io.path.readText
import kotlin.io.path.writeText

/**
 * Files in a chat against the stand-in server: the desktop upload (the file picker's result), the
 * chat that carries the files, their preview, the config that lets reply images load, web-search
 * citations, and the input bar's search choice and paste key.
 */
class StandInFilesTest {
    /** Uploads [file] as the desktop picker does; returns its upload state once it is handled. */
    private suspend fun upload(file: Path): FileUploadInfo {
        // Completes on the first status for which fileHandleEnd() is true. Later calls to complete
        // on an already completed deferred return false and are ignored.
        val done = CompletableDeferred<FileUploadInfo>()
        DesktopFileManager.uploadFileWithFile(UploadContext(), listOf(file.toFile()), object : FileCallback {
            override fun onFileSelected(fileInfo: FileUploadInfo) = true
            override fun onStatusChanged(fileInfo: FileUploadInfo) {
                if (fileInfo.fileHandleEnd()) done.complete(fileInfo)
            }
        })
        // A stuck upload ends in TimeoutCancellationException after 20 s and fails the test.
        return withTimeout(20_000) { done.await() }
    }

    private suspend fun answer(text: String, files: List<File> = emptyList(), tools: List<Tool> = emptyList()): Pair<StreamServiceImpl, MessageItem> {
        val s = StreamServiceImpl(Chat())
        val question = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text))) + files.map { Block(_file = it) })
        val context = StreamRequest.SendContext(Scenario.SCENARIO_K2D5, tools, null, StreamRequest.VoiceConfig(), false, null, null)
        val accepted = CompletableDeferred<Boolean>()
        // The callback reports whether the send was accepted; a false fails the assert below.
        s.send(StreamRequest(StreamRequest.SendAction.Send(question, ChatTaskStateSnapshot()), context)) { accepted.complete(it) }
        assertTrue(withTimeout(20_000) { accepted.await() }, "sent")
        return s to withTimeout(20_000) {
            var last = s.messages.value.lastOrNull()
            // Polls every 50 ms until the last message is an assistant message that is no longer
            // generating. A user message last, or a reply still streaming, keeps the loop waiting.
            while (last == null || !last.isAssistant() || last.isGenerating()) { delay(50); last = s.messages.value.lastOrNull() }
            last
        }
    }

    /** Job "upload": two files of different kinds go up, are parsed, and the chat carries them; an empty file fails to parse. */
    @Test
    fun uploadedFilesReachTheChatAndAnEmptyOneFails() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val dir = Files.createTempDirectory("upload")
        // "milk\nbread and jam\n" has 2 lines and 4 words (milk, bread, and, jam), which is the
        // summary the reply must contain.
        val text = upload(dir.resolve("list.txt").also { it.writeText("milk\nbread and jam\n") })
        val png = dir.resolve("dot.png").also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", it.toFile()) }
        val image = upload(png)
        // Both statuses go into the failure message, so a failed parse shows which file broke.
        assertTrue(text.status is FileUploadInfo.ParseSuccess && image.status is FileUploadInfo.ParseSuccess, "${text.status} ${image.status}")
        assertTrue(image.attachment!!.isImage(), "image attachment")

        val (_, reply) = answer("what is in these", listOf(text.attachment!!, image.attachment!!))
        assertTrue("list.txt: 2 lines, 4 words" in reply.contentString(), reply.contentString())
        assertTrue("dot.png: an image of 30×20 pixels" in reply.contentString(), reply.contentString())
        // single() fails unless this guest has exactly one chat, the one created by the answer
        // above.
        val chat = ChatService().listChats(ListChatsRequest(pageSize = 10)).data!!.chats.single()
        assertEquals(listOf("list.txt", "dot.png"), chat.files.map { it.meta.name })

        // createFile leaves a 0-byte file, which must end in ParseFailure rather than success.
        val empty = upload(dir.resolve("none.txt").also { it.createFile() })
        assertEquals("The file none.txt is empty", (empty.status as FileUploadInfo.ParseFailure).errorMessage)
    }

    /** Job "upload": a picture named in capitals ("PEAK.JPG") goes up as an image. */
    @Test
    fun aPictureNamedInCapitalsUploadsAsAnImage() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val dir = Files.createTempDirectory("caps")
        val jpg = dir.resolve("PEAK.JPG").also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", it.toFile()) }
        // The extension is in capitals, and the upload must still be typed "image".
        assertEquals("image", upload(jpg).type)
    }

    /**
     * This requires content type image/png, so it only fits the PNG upload.
     */
    private fun File.isImage() = meta.contentType == "image/png" && blob.previewUrl.isNotEmpty()

    /** Job "preview": a sent text file opens by download into the downloads folder, with the loading ended when it is there. */
    @Test
    fun aSentFilesPreviewDownloadsIt() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val file = upload(Files.createTempDirectory("p").resolve("plan.md").also { it.writeText("# Plan\nwater the garden\n") }).attachment!!
        var started = 0
        var finished = 0
        // The start callback must never run: (0, 1) means only the finished callback fired.
        AppServiceImpl().previewFileImpl(file, { started++ }, { finished++ }) { }
        val saved = Path.of(System.getProperty("user.home"), "Downloads", "plan.md")
        assertEquals("# Plan\nwater the garden\n", saved.readText())
        assertEquals(0 to 1, started to finished, "the finished callback hides the loading")
    }

    /** Job "images": the config names the stand-in as a CDN host (so reply images load), and a sent image's preview is served scaled. */
    @Test
    fun imagesComeFromAConfiguredHostAndPreviewsAreScaled() = withStandIn { port ->
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val config = ConfigService().getConfig(GetConfigRequest()).data!!.config
        // The CDN host list must be exactly the loopback address the images are served from.
        assertEquals(listOf("127.0.0.1"), config.system.domains.cdnDomainsList)
        val big = Files.createTempDirectory("i").resolve("wide.png").also { ImageIO.write(BufferedImage(960, 240, BufferedImage.TYPE_INT_RGB), "png", it.toFile()) }
        val preview = ImageIO.read(URI(upload(big).attachment!!.blob.previewUrl).toURL())
        // The 960×240 upload is served at 480×120: both sides are halved and the 4:1 ratio is
        // kept.
        assertEquals(480 to 120, preview.width to preview.height)
    }

    /**
     * The chat screen makes its event key again each time it shows (to drop an old sticky event); an
     * image tap sent on the new key must reach the new collector (it opens the image preview).
     */
    @Test
    fun anEventSentOnARecreatedKeyReachesItsCollector() = withStandIn {
        val first = LiveEventKey<String>("chatEventBus")
        val got = CompletableDeferred<String>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { KimiEventBusCore.collect(first, isSticky = true) { } }
        // This gives the first collector time to subscribe before its key is replaced.
        delay(200)
        // The screen shows again (ChatViewModel.onVisibleChange, on the main thread): the old sticky
        // event is dropped, the key made anew and collected at once.
        withContext(Dispatchers.Main) {
            KimiEventBusCore.removeStickEvent(first)
            val again = LiveEventKey<String>("chatEventBus")
            // UNDISPATCHED runs collect on this thread up to its first suspension, so the
            // subscription exists before the delayed emit.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { KimiEventBusCore.collect(again, isSticky = true) { got.complete(it) } }
            launch { delay(200); KimiEventBusCore.emit(again, "preview image") }
        }
        assertEquals("preview image", withTimeout(5_000) { got.await() })
        // The scope is cancelled after the result arrives, so both collectors are cancelled with
        // it.
        scope.cancel()
    }

    /** Job "citations": with search on, the reply cites its results and a marker's citation is served. */
    @Test
    fun aSearchReplyCitesItsSources() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val (s, reply) = answer("tell me about lighthouse history", tools = listOf(Tool(type = ToolType.TOOL_TYPE_SEARCH)))
        // The keywords are compared in order: "lighthouse", "history", "about".
        assertEquals(listOf("lighthouse", "history", "about"), reply.data.blocks.first { it.hasSearch }.search.keywords)
        assertTrue("[^1^]" in reply.contentString(), reply.contentString())
        assertEquals(listOf("1", "2", "3"), reply.data.refs.searchChunks.map { it.id })
        // Marker 1 is among the three search chunks, so its citation exists.
        val citation = ChatService().getSearchCitation(GetSearchCitationRequest(s.chatStream.chat.id, reply.data.id, 1, 1, ""))
        assertEquals("Lighthouse - stand-in search", citation.data!!.page.title)
        // Marker 9 is beyond the three chunks, so the request must come back unsuccessful.
        val missing = ChatService().getSearchCitation(GetSearchCitationRequest(s.chatStream.chat.id, reply.data.id, 9, 1, ""))
        assertFalse(missing.successful, "an unknown marker has no citation")
    }

    /** A citation's panel fetches the tapped citation with its neighbours, also for one past the first. */
    @Test
    fun aCitationIsFetchedWithItsNeighbours() {
        // "b" sits at index 1, so it is returned with one neighbour each side: a, b, c.
        assertEquals(listOf("a", "b", "c"), listOf("a", "b", "c", "d").findNeighbors("b"))
        // "d" is last, so only the one before it comes back with it: c, d.
        assertEquals(listOf("c", "d"), listOf("a", "b", "c", "d").findNeighbors("d"))
    }

    /** Job "image edit": an image whose name its URL escapes (a pasted one is "粘贴图片_….png") is cached where the editor's loader reads it. */
    @Test
    fun aPastedImageIsCachedWhereTheEditorLoadsIt() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val png = Files.createTempDirectory("e").resolve("粘贴图片_1.png").also { ImageIO.write(BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB), "png", it.toFile()) }
        val local = MediaResult.fromAttachment(upload(png).attachment!!).toLocalFile()
        // toUri().path undoes the URL escaping of the Chinese file name, so the check looks at the
        // real path on disk.
        assertTrue(java.io.File(local.toUri().path!!).isFile, local)
    }

    /** A download that fails (nothing listens on the port) gives no local file, not the path of the deleted temp file. */
    @Test
    fun aFailedDownloadGivesNoLocalFile() = withStandIn {
        // use closes the socket once its port is read, so a connection to that port is expected to
        // be refused.
        val closed = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // An empty string is the result for a failed download.
        assertEquals("", uriToLocalFile("http://127.0.0.1:$closed/gone/photo1.png", key = "k1", fileName = "photo1.png"))
    }

    /** Job "search on/off": the user's choice survives a new chat. */
    @Test
    fun aNewChatKeepsTheSearchChoice() {
        initKimiKV()
        val model = ChatModel()
        // Search is switched off first, so the stored setting cannot decide the first assert.
        if (model.useSearch) model.onToggleUseSearch()
        model.onNewChatSession(com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest(Chat()))
        assertFalse(model.useSearch)
        model.onToggleUseSearch()
        model.onNewChatSession(com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest(Chat()))
        assertTrue(model.useSearch)
    }

    /** Ctrl+V pastes an image on Linux as on Windows. */
    @OptIn(InternalComposeUiApi::class)
    @Test
    fun ctrlVIsThePasteKeyOffMac() {
        val ctrlV = KeyEvent(Key.V, KeyEventType.KeyDown, isCtrlPressed = true)
        val plainV = KeyEvent(Key.V, KeyEventType.KeyDown)
        // On Mac, Ctrl+V is expected not to count as paste; everywhere else it must.
        assertEquals(!com.sun.jna.Platform.isMac(), ctrlV.isDesktopPaste())
        assertFalse(plainV.isDesktopPaste())
    }
}
