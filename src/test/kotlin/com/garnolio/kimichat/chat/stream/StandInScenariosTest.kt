package com.garnolio.kimichat.chat.stream

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.use
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.ExplorerResearchBlock
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.message.toMessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatMessages
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.chat.viewmodel.sub.imagePreviewStateList
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavAnimatedVisibilityScope
import com.garnolio.kimichat.ui.LocalSharedTransitionScope
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.network.withStandIn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.URI
import javax.imageio.ImageIO

/**
 * The image-creation and deep-research tasks' requests (their tool and scenario, as the chat screen
 * sends them) through the stream service, against the stand-in server: the reply is read into the
 * blocks the chat draws.
 */
class StandInScenariosTest {
    /**
     * Returns only the finished assistant reply; the chat id is not needed here.
     */
    private suspend fun answer(text: String, context: StreamRequest.SendContext): MessageItem {
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = StreamServiceImpl(Chat())
        val accepted = CompletableDeferred<Boolean>()
        val question = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text))))
        // The callback's boolean reports whether the send was accepted; it must be true within 20
        // s.
        s.send(StreamRequest(StreamRequest.SendAction.Send(question, ChatTaskStateSnapshot()), context)) { accepted.complete(it) }
        assertTrue(withTimeout(20_000) { accepted.await() }, "sent")
        return withTimeout(20_000) {
            var last = s.messages.value.lastOrNull()
            // Polls every 50 ms until the last message is an assistant reply that has stopped
            // generating, bounded by the 20 s timeout.
            while (last == null || !last.isAssistant() || last.isGenerating()) { delay(50); last = s.messages.value.lastOrNull() }
            last
        }
    }

    /**
     * Tools default to none, as the deep-research request uses.
     */
    private fun context(scenario: Scenario, tools: List<Tool> = emptyList()) =
        StreamRequest.SendContext(scenario, tools, null, StreamRequest.VoiceConfig(), false, null, null)

    @Test
    fun imageCreationAnswersWithTheDrawnImage() = withStandIn {
        // An image-generation tool forced on, with a 16:9 ratio.
        val ratio = Tool(type = ToolType.TOOL_TYPE_IMAGE_GENERATION, _genImage = Tool.GenImage(_force = true, _ratio = Tool.GenImage.Ratio.RATIO_16_9))
        val reply = answer("a red fox in the snow", context(Scenario.SCENARIO_K2, listOf(ratio)))

        assertTrue(reply.hasGenImage(), "generate_image tool block: ${reply.data.blocks}")
        // The requested ratio must be readable back from the reply.
        assertEquals(Tool.GenImage.Ratio.RATIO_16_9, reply.getImageGenerateRatio())
        // single() requires exactly one image ref.
        val image = reply.data.refs.images.single()
        assertEquals(ImageItem.Source.SOURCE_GEN, image.source)
        // The text must embed a tag that points at the image ref, e.g. id "a" gives <INSERT_IMAGE
        // id="a" />.
        assertTrue(reply.contentString().contains("<INSERT_IMAGE id=\"${image.id}\" />"), reply.contentString())
        val png = ImageIO.read(URI(image.url).toURL())
        // A 16:9 image 1024 wide is 1024 * 9 / 16 = 576 tall.
        assertEquals(1024 to 576, png.width to png.height)
    }

    /** Job "Ask Kimi" on an image: the drawn image of a reply opens the image preview, which offers Ask. */
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Test
    fun theReplysImageOpensThePreviewThatOffersAsk() = withStandIn {
        val tool = Tool(type = ToolType.TOOL_TYPE_IMAGE_GENERATION, _genImage = Tool.GenImage(_force = true, _ratio = Tool.GenImage.Ratio.RATIO_1_1))
        val reply = answer("a blue kite", context(Scenario.SCENARIO_K2, listOf(tool)))
        // The model holds the reply as its only message, so the markdown view reaches it through
        // LocalChatModel.
        val model = ChatModel().apply { chatMessages = ChatMessages(listOf(reply)) }
        // Collects every route the router is asked to open, so a click's navigation can be checked
        // after the scene closes.
        val routes = mutableListOf<MainPages.BaseRoute>()
        ImageComposeScene(800, 1000).use { scene ->
            scene.setContent {
                // The chat list's page gives the shared-element scopes the image's preview transition uses.
                SharedTransitionLayout { AnimatedVisibility(true) {
                    // Supplies the shared-element scopes, a router that records routes, the
                    // reply's UI data at index 0 and the chat model that KimiMarkdownView reads.
                    CompositionLocalProvider(
                        LocalSharedTransitionScope provides this@SharedTransitionLayout,
                        LocalNavAnimatedVisibilityScope provides this,
                        LocalKimiRouter provides KimiRouter { routes += it },
                        LocalMessageUIData provides reply.toMessageUIData(0, listOf(reply)),
                        LocalChatModel provides model,
                    ) { KimiMarkdownView(reply.contentString()) }
                } }
            }
            // One render builds the layout and semantics before the image node is looked up.
            scene.render()
            // Searches the unmerged semantics of every owner for the node described as "image
            // item"; first() throws if it is absent.
            val image = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
                .first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("image item") }
            // A press and release at the image's centre make one click.
            scene.sendPointerEvent(PointerEventType.Press, image.boundsInRoot.center)
            scene.sendPointerEvent(PointerEventType.Release, image.boundsInRoot.center)
        }
        // The click must open exactly one route, and it must be an image preview; otherwise the
        // cast throws.
        val route = routes.single() as ImagePreviewRoute
        // getValue throws if no preview state was stored under the route's key.
        val preview = imagePreviewStateList.getValue(route.itemKey)
        // The preview must select the reply's generated image.
        assertEquals(reply.data.refs.images.single().url, preview.selectItem.uri)
        assertTrue(PreviewBottomAction.ASK in preview.bottomAction)
    }

    @Test
    fun deepResearchAnswersWithItsStepsAndSections() = withStandIn {
        // Deep research needs no tools, only its scenario.
        val reply = answer("how do honey bees find flowers", context(Scenario.SCENARIO_DEEP_RESEARCH))

        assertTrue(reply.hasResearch(), "explorerResearch block: ${reply.data.blocks}")
        val steps = reply.data.blocks.first { it.hasExplorerResearch }.explorerResearch.steps
        // Titles are compared in order: one step to understand the question, one per key term of
        // the question, and a final report step.
        assertEquals(listOf("Understand the question", "Look into \"flowers\"", "Look into \"honey\"", "Look into \"bees\"", "Look into \"find\"", "Write the report"),
            steps.map { it.title })
        // Every step must have finished.
        assertTrue(steps.all { it.status == ExplorerResearchBlock.Status.STATUS_DONE })
        // Each of the report's four headings must appear; a failure names the missing one.
        listOf("## Question", "## Key terms", "## Findings", "## Summary").forEach { assertTrue(it in reply.contentString(), it) }
    }
}
