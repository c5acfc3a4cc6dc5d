/*
 * Each test logs in with a phone code, builds the view model of the page under test and starts its
 * event collection with open(). It then sends events with take() and polls the model with await()
 * until the server's answer shows up. Dialogs that a view model raises are accepted through
 * confirm(). Some checks go around the view models and ask the community API service directly, to
 * see the state held on the server.
 */
package com.garnolio.kimichat.community

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CommentStatus
import com.garnolio.kimi.proto.moment.v1.CreateFileRequest
import com.garnolio.kimi.proto.moment.v1.CreateMomentRequest
import com.garnolio.kimi.proto.moment.v1.FollowStatus
import com.garnolio.kimi.proto.moment.type.v1.FileType
import com.garnolio.kimi.proto.moment.v1.GeneratePresignedURLRequest
import com.garnolio.kimi.proto.moment.v1.ImageUploadInfo
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.login.LoginHelper
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.common.putFileRequestOld
import com.garnolio.kimichat.common.service.getCommunityApiService
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.CommunityEvents.CommunityDetailEvent
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.kimiCommunityChatJob
import com.garnolio.kimichat.route.model.MainPages
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback_success
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import javax.imageio.ImageIO
import java.awt.image.BufferedImage

/**
 * The community pages a chat link opens on desktop (post, profile, topic, publish), through their
 * view models and the network layer against the stand-in's own posts (101-104), users (ada, ben,
 * cy) and topics (301-303).
 */
class StandInCommunityTest {
    private suspend fun login() {
        initKimiKV()
        // The login callback completes the deferred with its success flag, which is then awaited
        // for at most 20 seconds.
        val done = CompletableDeferred<Boolean>()
        LoginHelper.verifyCodeForBindAndLogin("13800138024", "123456", "86") { ok, _ -> done.complete(ok) }
        assertTrue(withTimeout(20_000) { done.await() })
        assertTrue(AccountManager.isLogin())
    }

    private suspend fun await(what: String, cond: () -> Boolean) {
        // withTimeoutOrNull ends the wait without throwing. The assertion after it checks cond
        // once more, so a timeout fails with the message what.
        withTimeoutOrNull(20_000) { while (!cond()) delay(50) }
        assertTrue(cond(), what)
    }

    /** Starts the view model's event collector (as its page does) and waits until it listens. */
    private suspend fun open(vm: BaseViewModel<*>) {
        vm.getUIModel()
        // Waiting for a subscriber means that later take() calls find a collector on the view
        // model's flow.
        await("events collected") { vm.flow.subscriptionCount.value > 0 }
    }

    /** Confirms the dialog a view model shows (its right button). */
    private suspend fun confirm(vm: BaseViewModel<*>) {
        // After the dialog appears, its options are cast to KimiDialogOptions and the right
        // button's handler runs, just as a click would.
        await("dialog shown") { vm.getUIModel().dialog.showDialog }
        (vm.getUIModel().dialog.dialogOption as KimiDialogOptions).onRightButtonClick()
    }

    @Test
    fun postLikeFavouriteCommentsReportAndAsk() = withStandIn {
        login()
        val toasts = mutableListOf<String>()
        // Toasts are collected on a scope of their own so they can be stopped with cancel() once
        // the report has been checked.
        val toastScope = CoroutineScope(Dispatchers.Default)
        KimiEventBusCore.collect(toastScope, KimiEventKeys.DESKTOP_TOAST_KEY) { toasts += it }
        val vm = CommunityMomentDetailViewModel(MainPages.buildCommunityMomentDetailPage("101"))
        val model = vm.model
        open(vm)
        vm.take(CommunityDetailEvent.InitRefreshEvent())
        // The wait covers both the post's title and a non-empty list of similar posts, since both
        // come from the initial refresh.
        await("post loaded") { model.momentState.moment.content.title == "Coroutines in three lines" && model.similarMomentsState.isNotEmpty() }

        // The count is taken before the like, so the check after it can require exactly one more.
        val likes = model.momentState.moment.stat.likeNum
        vm.take(CommunityEvents.ActionLikeMoment(model.momentState))
        await("liked") { model.momentState.moment.interactionStatus.isLiked }
        assertEquals(likes + 1, model.momentState.moment.stat.likeNum)
        vm.take(CommunityEvents.ActionFavoriteMoment(model.momentState))
        await("favourite") { model.momentState.moment.interactionStatus.isCollected }

        // Two comments; the editor's own callback gets each new comment back.
        val made = listOf("First from the test", "Second, to be deleted").map { text ->
            val done = CompletableDeferred<Comment?>()
            // The editor callback's first argument is the new comment, or null; it completes the
            // deferred, and the !! on the next line fails the test on null.
            vm.take(CommunityEvents.CreateComment(text, model.commentsState, Comment(momentId = "101"), model.momentState) { c, _, _, _ -> done.complete(c) })
            withTimeout(20_000) { done.await() }!!.also { assertEquals(text, it.content.text) }
        }
        vm.take(CommunityEvents.DeleteComment(model.commentsState, made[1], model.momentState))
        confirm(vm)
        // The deleted comment stays in the local list with DELETED status, while the server's
        // listing below must drop it.
        await("second comment deleted") { model.commentsState.comments.single { it.id == made[1].id }.status == CommentStatus.COMMENT_STATUS_DELETED }
        // The server is asked for post 101's comments, so the deletion is checked on the server's
        // side.
        val listed = getCommunityApiService().listComments("101", "", "", 20, "").data!!.comments.map { it.id }
        assertTrue(made[0].id in listed && made[1].id !in listed, "$listed")

        // Report from the page's menu.
        vm.take(CommunityEvents.MoreMenuEvent(true, type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(model.momentState)))
        await("menu") { model.moreMenuDateList.isNotEmpty() }
        // The first menu entry opens the report, and ComplaintEvent sends the reason text. Success
        // shows up only as the feedback_success toast.
        model.moreMenuDateList.first().onClick()
        vm.take(CommunityEvents.ComplaintEvent("Spam link here"))
        await("report accepted") { getStringResource(Res.string.feedback_success) in toasts }
        toastScope.cancel()

        // Asking about the post opens a chat of its own, answered by the chat stream.
        val asked = CompletableDeferred<CommunityChat?>()
        // The callback hands back the CommunityChat made for the post, or null.
        vm.take(CommunityEvents.ActionAskKimiChat(model.momentState, "What is launch?") { chat, _ -> asked.complete(chat) })
        val chat = withTimeout(20_000) { asked.await() }!!
        assertTrue(chat.chatId.isNotEmpty())
        val again = CompletableDeferred<CommunityChat?>()
        vm.take(CommunityEvents.ActionAskKimiChat(model.momentState, "And async?") { c, _ -> again.complete(c) })
        // A second question on the same post reuses the same chat id.
        assertEquals(chat.chatId, withTimeout(20_000) { again.await() }!!.chatId)
        val reply = StringBuilder()
        // The chat's stored question is sent as the message, and the reply must quote it.
        ChatService().chat(ChatRequest(chatId = chat.chatId, scenario = Scenario.SCENARIO_K2D5,
            _message = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = chat.question))))))
            .data!!.collect { g -> g.results.mapNotNull { it.result }.filter { it.hasBlock }.forEach { reply.append(it.block.text.content) } }
        assertTrue(reply.contains("> What is launch?"), reply.toString())
    }

    @Test
    fun kimiToSendsInThePostsOwnChatAndResumesIt() = withStandIn {
        login()
        // The post page's "Kimi to" button hands a CommunityChat of the post to a new community chat page.
        suspend fun kimiTo(postId: String): Pair<ChatModel, ChatScreenViewModel> {
            val detail = CommunityMomentDetailViewModel(MainPages.buildCommunityMomentDetailPage(postId))
            open(detail)
            detail.take(CommunityDetailEvent.InitRefreshEvent())
            await("post $postId") { detail.model.momentState.moment.id == postId }
            // The chat model is built for a secondary page, as the community chat page is.
            val model = ChatModel(inSecondlyPage = true)
            val screen = ChatScreenViewModel(model)
            open(screen)
            kimiCommunityChatJob(CommunityChat(chatType = CommunityChat.CHAT_TYPE_ASK_KIMI, moment = detail.model.momentState), screen, true)
            return model to screen
        }
        // Joins the text of every block of each message, one string per message in list order.
        fun ChatModel.texts() = chatMessages.list.map { m -> m.data.blocks.joinToString("") { it.text.content } }
        suspend fun ask(postId: String, question: String): ChatModel {
            val (model, screen) = kimiTo(postId)
            screen.take(ChatEvents.Send(question, sendBy = ChatEvents.SendBy.SendBtn))
            // Three things must hold: a session id is set, streaming has ended, and there are at
            // least two messages, the question and its answer.
            await("answered in a chat") { model.currentSession.id.isNotEmpty() && !model.isStreaming() && model.texts().size >= 2 }
            return model
        }

        val first = ask("101", "Who wrote this?")
        // The session is named after the post's title, and its source records the post id.
        assertEquals("About: Coroutines in three lines", first.currentSession.name)
        assertEquals("101", first.currentSession.source.momentId)
        val second = ask("102", "And this one?")
        // A different post gets a chat session of its own.
        assertNotEquals(first.currentSession.id, second.currentSession.id)
        // Again on the first post: its chat comes back with its messages.
        val (again, _) = kimiTo("101")
        await("the post's chat resumed") { again.currentSession.id == first.currentSession.id && "Who wrote this?" in again.texts() }
    }

    @Test
    fun profileFollowUnfollowAndBlock() = withStandIn {
        login()
        val vm = OtherProfileViewModel("ada")
        val model = vm.model
        open(vm)
        await("profile") { model.userInfo.userBase.name == "Ada" && model.userFeeds.feeds.isNotEmpty() }
        val followers = model.userInfo.userStat.followerNum

        vm.take(CommunityEvents.FollowEvent())
        // Both the following state and a changed follower count are required, so the count checked
        // next has already moved.
        await("following") { with(CommunityDataCenter) { model.userInfo.interactionStatus.isFollowing() } && model.userInfo.userStat.followerNum != followers }
        assertEquals(followers + 1, model.userInfo.userStat.followerNum)
        vm.take(CommunityEvents.FollowEvent())
        // A second FollowEvent unfollows, and that step asks for a confirmation first.
        confirm(vm)
        await("unfollowed") { !with(CommunityDataCenter) { model.userInfo.interactionStatus.isFollowing() } && model.userInfo.userStat.followerNum != followers + 1 }
        assertEquals(followers, model.userInfo.userStat.followerNum)

        vm.take(CommunityEvents.MoreMenuEvent(true, type = OtherProfileViewModel.MoreMenuType.ComplaintUser))
        await("menu") { model.moreMenuDateList.size == 2 }
        // With two menu entries, index 1 is the block action, which asks for a confirmation. The
        // same index later unblocks without one.
        model.moreMenuDateList[1].onClick()
        confirm(vm)
        await("blocked") { model.userInfo.interactionStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED }
        // A blocked author's posts leave the topic lists; unblocking (no dialog) brings them back.
        assertFalse(getCommunityApiService().listFeeds("", false, "").data!!.feeds.any { it.moment.author.userBase.userId == "ada" })
        vm.take(CommunityEvents.MoreMenuEvent(true, type = OtherProfileViewModel.MoreMenuType.ComplaintUser))
        await("menu") { model.moreMenuDateList.size == 2 }
        model.moreMenuDateList[1].onClick()
        await("unblocked") { model.userInfo.interactionStatus.blockStatus == BlockStatus.BLOCK_STATUS_NOT_BLOCKED }
    }

    /** A follow the server refuses (following yourself) takes the shown "following" back. */
    @Test
    fun aRefusedFollowTakesTheOptimisticStateBack() = withStandIn {
        login()
        val me = getCommunityApiService().getUserInfo(AccountManager.currentUser.id).data!!
        val seen = mutableListOf<FollowStatus>()
        // The callback can run on another thread, so the list is locked. The first status is the
        // optimistic FOLLOWING and the last is the state after the refusal.
        CommunitySearchViewModel().updateFollowStatus(me) { info, _ -> synchronized(seen) { seen += info.interactionStatus.followStatus } }
        await("the refusal reported") { synchronized(seen) { seen.size >= 2 } }
        assertEquals(FollowStatus.FOLLOW_STATUS_FOLLOWING, seen.first())
        assertEquals(FollowStatus.FOLLOW_STATUS_NOT_FOLLOWING, seen.last())
    }

    @Test
    fun topicListsItsPostsAndOpensOne() = withStandIn {
        login()
        val vm = TopicFeedListViewModel(303)
        await("topic") { vm.model.hashtagResponse.hashtag.name == "desktop" && vm.model.topicFeeds.feedsList.isNotEmpty() }
        val ids = vm.model.topicFeeds.feedsList.map { it.feedId }
        // Topic 303 must list posts 103 and 104 but not 101.
        assertTrue(ids.containsAll(listOf("103", "104")) && "101" !in ids, "$ids")
        // Post 104 is fetched by its id to check the title the server returns.
        val opened = com.garnolio.kimichat.community.logic.requestMoment(ids.first { it == "104" }).data!!.feed
        assertEquals("Packaging a desktop app", opened.moment.content.title)
    }

    @Test
    fun publishWithPictureAndTopicThenSeenOnTopic() = withStandIn {
        login()
        val picture = File.createTempFile("bridge", ".png").apply { deleteOnExit() }
        // A 64×40 image is written; its width of 64 is checked again on the published post.
        ImageIO.write(BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", picture)
        // The upload steps of the publish page: presigned URL, PUT of the file, file record.
        val signed = FileApiService.getCommunityPreSignUrl(GeneratePresignedURLRequest(fileType = FileType.FILE_TYPE_IMAGE)).data!!
        // The PUT to the presigned URL must return HTTP 200 before the file record is created.
        assertTrue(putFileRequestOld(signed.uploadUrl, picture.path, picture.length()) {}!!.status.value == 200)
        val file = FileApiService.createCommunityImage(CreateFileRequest(fileName = picture.name, fileId = signed.fileId)).data!!
        assertNotEquals("", file.originUrl)
        // Nothing uploaded under an unknown id: the post is refused.
        assertTrue(getCommunityApiService().createSharedMoment(CreateMomentRequest(title = "x", images = listOf(ImageUploadInfo(fileId = "nope")))).data == null)

        // The post is tied to topic 302 and to the uploaded file's id.
        val moment = getCommunityApiService().createSharedMoment(CreateMomentRequest(
            title = "Bridge at noon", text = "Seen from the bank", hashtagIds = listOf(302L),
            images = listOf(ImageUploadInfo(fileId = file.fileId)),
        )).data!!
        assertEquals(64, moment.content.media.images.single().extra.width)
        val topic = TopicFeedListViewModel(302)
        // The new post has to become the first entry of topic 302's feed.
        await("on the topic") { topic.model.topicFeeds.feedsList.firstOrNull()?.feedId == moment.id }
        assertEquals(file.originUrl, topic.model.topicFeeds.feedsList.first().moment.content.media.images.single().originUrl)
    }
}
