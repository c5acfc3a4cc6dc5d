/*
 * Settings and account flows are driven through the program's managers and view models, and the
 * outcome is checked against the server's Store or SettingsStore records where it can be. Each
 * test runs inside withStandIn and sets up a guest token or a phone login first. View models get
 * their events only after their collection has started, and waiting is done by polling a condition
 * under a 20-second limit. Chat turns are fully drained before they return, so anything the server
 * keeps from them is in place.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.api.SettingApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.memory.MemorySettingViewModel
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.accountsafety.AccountSafetyViewModel
import com.garnolio.kimichat.setting.feedback.FeedBackModel
import com.garnolio.kimichat.setting.feedback.FeedbackStatus
import com.garnolio.kimichat.setting.feedback.ImageUploadStatus
import com.garnolio.kimichat.setting.feedback.SettingFeedBackViewModel
import com.garnolio.kimichat.setting.profile.AccountProfileEvent
import com.garnolio.kimichat.setting.profile.AccountProfileViewModel
import com.garnolio.kimichat.setting.snippet.SnippetManager
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlinx.serialization.json.JsonArray
import stubs.server.SettingsStore
import stubs.server.Store
import stubs.server.str
import java.io.File

/**
 * Settings and account against the stand-in server, through the program's own managers and view
 * models: prompt snippets, the memory space, the profile name, deleting the account, feedback.
 */
class StandInSettingsTest {
    /**
     * Checks done every 50 ms. withTimeout throws if the condition never holds, and the closing
     * assertTrue checks done once more under the label what.
     */
    private suspend fun waitFor(what: String, done: () -> Boolean) =
        withTimeout(20_000) { while (!done()) delay(50) }.also { assertTrue(done(), what) }

    /** Starts the view model's event handling (what its page's collection does) and hands it [event]. */
    private suspend fun BaseViewModel<*>.send(event: Event) {
        collectOhosModel()
        // Waits until the collection started above is subscribed to flow, so the event from take
        // is not sent while nothing collects it.
        flow.subscriptionCount.first { it > 0 }
        take(event)
    }

    /** Confirms the dialog the view model shows (its right button). */
    private suspend fun BaseViewModel<*>.confirmDialog() {
        // A dialog counts as shown only once its options are KimiDialogOptions with non-empty
        // right-button text; only then is that button's handler called.
        waitFor("a dialog") { (getUIModel().dialog.dialogOption as? KimiDialogOptions)?.rightButtonText?.isNotEmpty() == true }
        (getUIModel().dialog.dialogOption as KimiDialogOptions).onRightButtonClick()
    }

    /**
     * Sends one user message and collects the whole reply stream, throwing its items away, so the
     * turn has finished when this returns; data!! fails if no stream came back.
     */
    private suspend fun chat(text: String) = ChatService().chat(ChatRequest(
        scenario = Scenario.SCENARIO_K2D5,
        _message = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text)))),
    )).data!!.collect { }

    private suspend fun phoneLogin(phone: String) {
        initKimiKV()
        val login = CompletableDeferred<Boolean>()
        // The callback completes a deferred so the test can wait up to 20 seconds for it; only the
        // ok flag is used.
        LoginHelper.verifyCodeForBindAndLogin(phone, "123456", "86") { ok, _ -> login.complete(ok) }
        assertTrue(withTimeout(20_000) { login.await() }, "phone login")
    }

    /** Two snippets added (one named by the server), one edited, one deleted; the one left comes whole when picked. */
    @Test
    fun snippetsAreAddedEditedDeletedAndPickedWhole() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        initKimiKV()
        // Long enough that the list returns it cut, which is checked through isFullContent below.
        val long = "Please answer in short bullet points, at most five. " + "Keep every point under ten words. ".repeat(3)
        assertTrue(SnippetManager.createOrUpdate(SnippetItem(), "bullets", long))
        // With an empty name the server picks one, which is expected to be "Summarize the", the
        // content's first two words.
        assertTrue(SnippetManager.createOrUpdate(SnippetItem(), "", "Summarize the following text in three points:"))
        // The newest snippet comes first, so first() is the one just added.
        val summary = SnippetManager.snippetList.items.first()
        assertEquals("Summarize the", summary.name)
        assertTrue(SnippetManager.createOrUpdate(summary, "sum3", "Summarize the following text in three short points:"))
        assertEquals(listOf("sum3", "bullets"), SettingApiService.getSnippetList().data!!.items.map { it.name })

        assertTrue(SnippetManager.delete(summary.id))
        val listed = SettingApiService.getSnippetList().data!!.items.single()
        assertEquals(listOf("bullets"), SnippetManager.snippetList.items.map { it.name })
        assertFalse(listed.isFullContent, "a long content is cut in the list")
        // Emptying the cache means the full text can only come from a fresh fetch by
        // ensureFullContent.
        SnippetManager.fullContentSnippetCache.clear()
        assertEquals(long, SnippetManager.ensureFullContent(listed).content)
    }

    /** What the user tells in chat is kept only while memory is on; the memory space lists it, one is deleted. */
    @Test
    fun memoriesFromChatAreListedAndOneIsDeleted() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        initKimiKV()
        UserSettingManager.initUserSetting()
        // Memory is off during the first chat, so "Tom" must not be kept; the later count of
        // exactly two proves it.
        waitFor("memory starts off") { !UserSettingManager.enableMemory() }
        chat("My cat is called Tom.")
        UserSettingManager.updateMemorySetting(true)
        waitFor("memory on") { UserSettingManager.enableMemory() }
        chat("I live in Berlin. What is the weather like?")
        chat("Remember that my favourite language is Kotlin.")

        val vm = MemorySettingViewModel()
        // Memories may appear some time after the chat, so the count is polled rather than read
        // once.
        waitFor("two memories") { vm.getMemoryTotalCount() == 2 }
        // Newest first: the Kotlin line, told last, comes before Berlin.
        assertEquals(listOf("my favourite language is Kotlin", "I live in Berlin"), vm.getMemoryList().map { it.content })
        assertEquals(50, vm.getMemoriesLimit())
        // last() is the older Berlin memory. showDeleteDialog only raises the dialog, and the
        // delete happens when it is confirmed.
        vm.showDeleteDialog(vm.getMemoryList().last().id)
        vm.confirmDialog()
        waitFor("one memory left") { vm.getMemoryTotalCount() == 1 }
        // A fresh view model loads the list again, so the deletion is shown to have reached the
        // server and not only the first model's list.
        assertEquals(listOf("my favourite language is Kotlin"), MemorySettingViewModel().let { again ->
            waitFor("reloaded") { again.getMemoryList().size == 1 }
            again.getMemoryList().map { it.content }
        })
    }

    /** The profile page's new nickname becomes the account's name, which the sidebar shows. */
    @Test
    fun profileNicknameBecomesTheName() = withStandIn {
        phoneLogin("13700001357")
        AccountProfileViewModel().send(AccountProfileEvent.KimiProfileEvent(nickname = "Ada Lovelace"))
        waitFor("the new name") { AccountManager.currentUser.name == "Ada Lovelace" }
    }

    /** Deleting the account removes it with its chats and signs out. */
    @Test
    fun deletedAccountIsGoneAndSignedOut() = withStandIn {
        phoneLogin("13700002468")
        chat("A chat that goes with the account.")
        // The Store keys this account as "user-" followed by the phone number.
        val user = "user-13700002468"
        // The chat must exist first, so that the empty list after deletion shows that it was
        // removed.
        assertTrue(Store.listChats(user, "", "").isNotEmpty())
        AccountSafetyViewModel().deleteAccount()
        // Sign-out follows the delete asynchronously and is awaited through isLogin.
        waitFor("signed out") { !AccountManager.isLogin() }
        assertFalse(Store.users.containsKey(user))
        assertTrue(Store.listChats(user, "", "").isEmpty())
    }

    /** Feedback with text and two pictures: both are uploaded, then the feedback names them. */
    @Test
    fun feedbackWithTwoPicturesIsSent() = withStandIn {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        initKimiKV()
        val dir = kotlin.io.path.createTempDirectory("feedback").toFile()
        val vm = SettingFeedBackViewModel("setting", "", FeedBackModel.Type.Normal)
        for (name in listOf("one.png", "two.png")) {
            // Each file is a fixed four-byte header followed by its own name, so the two uploads
            // differ.
            val file = File(dir, name).apply { writeBytes(byteArrayOf(-119, 80, 78, 71) + name.encodeToByteArray()) }
            vm.uploadImage(MediaResult(uri = file.path, path = file.path, type = "image", size = file.length(), name = name, from = "pc"))
        }
        // The uploads run on their own, so the test waits until both items are present and marked
        // UPLOAD_SUCCESS.
        waitFor("both uploaded") { vm.model.imageItems.size == 2 && vm.model.imageItems.all { it.uploadStatus == ImageUploadStatus.UPLOAD_SUCCESS } }
        vm.model.content = "The send button hides behind the task chips."
        vm.send(SettingFeedBackViewModel.SubmitFeedback)
        waitFor("sent") { vm.model.feedbackStatus == FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS }

        // Finds the one account whose stored feedback holds this text; single() fails if none or
        // more than one matches.
        val sent = Store.users.keys.map { SettingsStore.of(it) }.single { data -> data.feedback.any { it.str("content") == vm.model.content } }
        // feedback.single() also requires exactly one feedback entry, and its image_list and the
        // account's uploads must each hold two entries.
        assertEquals(listOf(2, 2), listOf((sent.feedback.single()["image_list"] as JsonArray).size, sent.uploads.size))
        dir.deleteRecursively()
    }
}
