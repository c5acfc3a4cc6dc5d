package com.garnolio.kimichat.chat.share

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.CreateChatShareRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListMessagesRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatRequest
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.chat.extensions.UiMessageFilterType
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.stream.StreamServiceImpl
import com.garnolio.kimichat.chat.stream.api.HistoryLoader
import com.garnolio.kimichat.chat.stream.api.LoadHistoryMode
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.viewmodel.ChatViewModel
import com.garnolio.kimichat.chat.viewmodel.HistoryViewModel
import com.garnolio.kimichat.chat.viewmodel.state.MediaShareState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.image.share.ImageTableShareModel
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.share.BaseKimiChatShareService
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.image.BufferedImage
import java.io.File
import java.util.zip.ZipFile
import javax.imageio.ImageIO

/**
 * The sidebar history and chat sharing against the stand-in server, through the program's own
 * classes: a chat opened from history loads its messages, rename / pin / delete, a chat share copied
 * as a link and exported as Word, a table exported from the chat screen, a chat image saved from its
 * share panel, a shared chat opened from its link and continued.
 */
class StandInHistoryShareTest {
    /**
     * One ChatService serves every helper call and direct request in this class.
     */
    private val chatService = ChatService()
    /**
     * A getter, so the Downloads path is rebuilt from user.home on each use.
     */
    private val downloads get() = File(System.getProperty("user.home"), "Downloads")

    /**
     * The key-value store is initialised before logging in. The callback's boolean completes the
     * deferred. A false result, or no callback within 20 s, fails the test.
     */
    private suspend fun login() {
        initKimiKV()
        val login = CompletableDeferred<Boolean>()
        LoginHelper.verifyCodeForBindAndLogin("13900139000", "123456", "86") { ok, _ -> login.complete(ok) }
        assertTrue(withTimeout(20_000) { login.await() }, "phone login")
    }

    /** Sends [text] (to [chatId], or a new chat) and waits for the reply; returns the chat id. */
    private suspend fun send(text: String, chatId: String = ""): String {
        // Starts as the given id. For a new chat (empty id) it becomes the id of the last stream
        // result that carries a chat.
        var id = chatId
        // collect consumes the whole stream, so send returns only after the reply is finished.
        chatService.chat(ChatRequest(
            chatId = chatId, scenario = Scenario.SCENARIO_K2D5,
            _message = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text)))),
        )).data!!.collect { group -> group.results.mapNotNull { it.result }.forEach { if (it.hasChat) id = it.chat.id } }
        return id
    }

    /** The chat's messages, newest first, as the share panel holds them. */
    private suspend fun messages(chatId: String) =
        chatService.listMessages(ListMessagesRequest(chatId)).data!!.messages.map { MessageItem(it) }

    /**
     * Joins every block's text content with no separator; user messages are compared by this text.
     */
    private fun MessageItem.text() = data.blocks.joinToString("") { it.text.content }

    @Test
    fun chatOpenedFromHistoryShowsItsMessages() = withStandIn {
        login()
        val chatId = send("Rivers run to the sea")
        send("Which rivers are longest", chatId)
        // A fresh ChatModel gives the history view model an empty list, so any chat found comes
        // from the refresh.
        val history = HistoryViewModel(ChatModel())
        // The silent refresh returns true when the history list was loaded.
        assertTrue(history.onEventRefreshChatHistory(silent = true))
        val chat = history.model.historyItemsV2.chats.first { it.id == chatId }

        // What opening the chat does: a stream service for it loads its history.
        val service = StreamServiceImpl(chat)
        // Loads the full history (LoadHistoryMode.All) into the service's messages flow.
        service.streamApiImpl.loadHistory(LoadHistoryMode.All, false)
        // Four messages means two questions and their two replies, so the wait ends only when the
        // whole chat is loaded.
        withTimeout(20_000) { while (service.messages.value.size < 4) delay(50) }
        assertEquals(listOf("Rivers run to the sea", "Which rivers are longest"),
            service.messages.value.filter { it.isUser() }.map { it.text() })
    }

    @Test
    fun renamePinAndDeleteChatsInHistory() = withStandIn {
        login()
        val first = send("Oak trees grow slowly")
        val second = send("Pine trees stay green")
        val history = HistoryViewModel(ChatModel())
        // Fills historyItemsV2 so the first chat can be picked out for renaming.
        history.onEventRefreshChatHistory(silent = true)
        val firstChat = history.model.historyItemsV2.chats.first { it.id == first }

        // The rename is applied asynchronously, so the next line polls until the new name appears
        // in the list.
        history.onEditHistoryTitleOpt(ChatEvents.EditHistoryTitle.SubmitEdit(firstChat, "Oak notes"))
        withTimeout(20_000) { while (history.model.historyItemsV2.chats.none { it.name == "Oak notes" }) delay(50) }

        // The older chat pinned comes first in the list the sidebar shows.
        assertTrue(chatService.pinChat(PinChatRequest(first)).successful)
        // The pin is made directly on the server, so the list is refreshed before the pinned state
        // is checked.
        history.onEventRefreshChatHistory(silent = true)
        assertTrue(history.model.isPinnedChat(first))
        // Pinned chats are placed ahead of the rest. The first chat was created earlier, so it
        // leads only because it is pinned.
        assertEquals(first, (history.model.historyItemsV2.pinnedChats + history.model.historyItemsV2.chats).first().id)

        // Deletion acts on the model's selection, so the second chat is selected before the delete
        // is confirmed.
        history.model.selectDeleteItems.add(history.model.historyItemsV2.chats.first { it.id == second })
        assertTrue(history.delete(ChatEvents.DeleteHistoryChatOpt.ConfirmDelete(false)))
        // Refreshing after the delete shows the server's state: the deleted chat is gone, and the
        // renamed one keeps its new name.
        history.onEventRefreshChatHistory(silent = true)
        val left = history.model.historyItemsV2.chats
        assertTrue(left.none { it.id == second } && left.any { it.id == first && it.name == "Oak notes" }, left.toString())
    }

    @Test
    fun sharedChatIsCopiedAsLinkAndExportedAsWord() = withStandIn {
        login()
        val chatId = send("Bees make honey")
        val shared = messages(chatId)
        val service = DesktopKimiChatShareService()

        // Runs one share of the given type and waits up to 20 s for the callback, which supplies
        // the success flag and the result (the share id for a copied link).
        suspend fun share(type: ChatShareType): Pair<Boolean, String> {
            val done = CompletableDeferred<Pair<Boolean, String>>()
            service.shareByType(type, false, object : BaseKimiChatShareService.ResultCallback {
                override fun onShareResult(type: ChatShareType, result: String, success: Boolean, errorMessage: String) {
                    done.complete(success to result)
                }
            })
            return withTimeout(20_000) { done.await() }
        }

        // Nothing chosen: no share is made.
        service.start(Chat(id = chatId), false, emptyList())
        assertFalse(share(ChatShareType.CopyLink).first)

        // This time start is given the chat's messages, so there is something to share.
        service.start(Chat(id = chatId), false, shared)
        val (copied, shareId) = share(ChatShareType.CopyLink)
        assertTrue(copied)
        // The copied link is read back from the system clipboard.
        val link = Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) as String
        assertTrue(link.endsWith("/share/$shareId"), link)

        assertTrue(share(ChatShareType.ExportWord).first)
        // The Word export is named after the share id, so the file can be found without listing
        // the folder.
        val docxFile = File(downloads, "kimi_share_$shareId.docx")
        // A .docx is a zip archive, and its text body lives in word/document.xml.
        ZipFile(docxFile).use { docx ->
            val body = docx.getInputStream(docx.getEntry("word/document.xml")).readBytes().decodeToString()
            assertTrue("Bees make honey" in body && "Your message has 3 words." in body, body)
        }
        docxFile.delete()
    }

    @Test
    fun tableExportOpensThePanelAndSavesCsv() = withStandIn {
        login()
        val model = ChatModel()
        // Only the chat part of the screen view model is needed for the table and image events.
        val chat = ChatScreenViewModel(model).chat
        // The chat screen becomes visible more than once; each time it collects the table events anew.
        chat.onVisibleChange(true)
        chat.onVisibleChange(true)
        // Gives the collectors started by onVisibleChange time to subscribe before the event is
        // emitted.
        delay(300)
        // The trailing commas are part of the data, and the saved file must match it byte for
        // byte.
        val csv = "Fruit,Count,\napple,3,\n"
        KimiEventBusCore.emit(ChatViewModel.tableShareClick, MediaShareState.ShowTablePanel(csv))
        // The table event reaches the model asynchronously, so this polls until the share state
        // leaves None.
        withTimeout(10_000) { while (model.fileModel.imageTableShareState == MediaShareState.None) delay(50) }
        assertEquals(MediaShareState.ShowTablePanel(csv), model.fileModel.imageTableShareState)

        val before = downloads.listFiles().orEmpty().toSet()
        // join waits for the save to finish before the folder is listed again.
        DesktopShareImpl().shareByType(ImageTableShareModel(), IShare.ShareData.Text(csv), ShareChannelType.SaveTableToFile).join()
        // single fails if no new .csv file appeared, or if more than one did.
        val saved = downloads.listFiles().orEmpty().single { it !in before && it.name.endsWith(".csv") }
        assertEquals(csv, saved.readText())
        saved.delete()
    }

    @Test
    fun imageSharedFromTheChatIsSavedAsPng() = withStandIn {
        login()
        val model = ChatModel()
        ChatScreenViewModel(model).chat.onVisibleChange(true)
        delay(300)
        val png = File.createTempFile("garden", ".png").apply { deleteOnExit() }
        // One pixel is set to 0xCC2200 so that the saved copy can be matched to this image.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB).apply { setRGB(5, 5, 0xCC2200) }, "png", png)
        // The image's share menu item goes over the chat bus; the panel's save item saves it.
        val image = MediaResult(uri = png.path, path = png.path, type = "image", size = png.length(), name = png.name, from = "test")
        KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.ShareImage(image))
        withTimeout(10_000) { while (model.fileModel.imageTableShareState == MediaShareState.None) delay(50) }
        // The cast fails the test if the event opened any panel other than the image panel.
        val shown = (model.fileModel.imageTableShareState as MediaShareState.ShowImagePanel).image

        // The folder is created first, so the listing before the save is never null.
        val before = downloads.apply { mkdirs() }.listFiles().orEmpty().toSet()
        val done = CompletableDeferred<Boolean>()
        // The callback's middle argument is the success flag, and it completes the deferred.
        createShareImpl().shareByType(ImageTableShareModel(), IShare.ShareData.Image(shown.uri), ShareChannelType.SaveToAlbum, { _, ok, _ -> done.complete(ok) })
        assertTrue(withTimeout(20_000) { done.await() }, "saved")
        val saved = downloads.listFiles().orEmpty().single { it !in before && it.name.endsWith(".png") }
        val read = ImageIO.read(saved)
        assertEquals(40 to 30, read.width to read.height)
        // getRGB returns ARGB, so the mask drops the alpha byte before the colour is compared.
        assertEquals(0xCC2200, read.getRGB(5, 5) and 0xFFFFFF)
        saved.delete()
    }

    @Test
    fun sharedChatOpensFromItsLinkAndGoesOn() = withStandIn {
        login()
        val chatId = send("Owls hunt at night")
        // Shares every message in the chat.
        val share = chatService.createChatShare(CreateChatShareRequest(chatId, messages(chatId).map { it.data.id })).data!!.share

        // The router's share page resolves through the chat route of the main screen.
        val route = KimiRouter.toChatRouteInfo("kimi://page/share?share_id=${share.id}")
        // Opening a share gives a chat id of its own, so it must differ from the chat that was
        // shared.
        assertTrue(route.chatId.isNotEmpty() && route.chatId != chatId)
        // Continues the shared chat through its new id.
        send("And in the day?", route.chatId)
        assertEquals(listOf("Owls hunt at night", "And in the day?"),
            messages(route.chatId).filter { it.isUser() }.map { it.text() }.reversed())

        // An unknown share opens a new chat instead.
        assertTrue(KimiRouter.toChatRouteInfo("kimi://page/share?share_id=share-unknown").createNew)
    }

    @Test
    fun changedSelectionMakesANewShare() = withStandIn {
        login()
        val chatId = send("Cats purr")
        send("Why do cats purr", chatId)
        val shared = messages(chatId)
        val service = DesktopKimiChatShareService()
        suspend fun copyLink(): String {
            val done = CompletableDeferred<String>()
            service.shareByType(ChatShareType.CopyLink, false, object : BaseKimiChatShareService.ResultCallback {
                override fun onShareResult(type: ChatShareType, result: String, success: Boolean, errorMessage: String) {
                    done.complete(result)
                }
            })
            return withTimeout(20_000) { done.await() }
        }

        // Starts with every message of the chat as the share's contents.
        service.start(Chat(id = chatId), false, shared)
        val first = copyLink()
        // Toggles the newest message, so the shared selection differs from the first link's.
        service.toggleSelected(shared.first(), false)
        // A new link is made, because it must differ from the first.
        val second = copyLink()
        assertTrue(first.isNotEmpty() && second.isNotEmpty())
        assertNotEquals(first, second)
    }

    @Test
    fun cancelledHistoryLoadLetsLaterLoadsRun() = withStandIn {
        login()
        val chatId = send("Snow is cold")
        send("Why is snow white", chatId)
        // The newest message stands in for the list the screen already holds, and the loader
        // treats it as the current list.
        val newest = messages(chatId).first()
        val loader = HistoryLoader(chatService, { listOf(newest) }, getFilterType = { UiMessageFilterType.All })
        // The chat is left while its history is loading.
        coroutineScope { launch(start = CoroutineStart.UNDISPATCHED) { loader.loadHistory(chatId) }.cancelAndJoin() }

        // The cancelled load must not block this later one.
        val more = loader.loadMore(chatId)
        assertTrue(more is HistoryLoader.HistoryLoadResult.Append, more.toString())
        // The chat has 4 messages (two questions and two replies). One is already held, so loading
        // more appends 3.
        assertEquals(3, more.resp.messages.size)
    }
}
