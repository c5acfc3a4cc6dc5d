package com.garnolio.kimichat.chat.stream

import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ArtifactService
import com.garnolio.kimi.proto.kimi.gateway.artifact.v1.ShareArtifactRequest
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Role
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.TextBlock
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ConverterService
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentExportStatus
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSource
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentSourceType
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.ExportDocumentRequest
import com.garnolio.kimi.proto.kimi.gateway.converter.v1.GetExportDocumentJobRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.GetOutputFileTreeRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.OKCService
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.PublishDeploymentRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.ResolveFileURIRequest
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.UnpublishDeploymentRequest
import com.garnolio.kimichat.account.AnonymousAccountManager
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.chat.share.ExportFileUtil
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.downloadFileCommon
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.network.withStandIn
import com.garnolio.kimichat.common.service.DesktopService
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.route.model.MainPages
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipFile

/**
 * The agent's output against the stand-in server: an OK Computer request's files (listed, resolved,
 * downloaded as a zip), its website deployment published and unpublished from the preview, and a
 * document artifact exported as .docx and .pdf.
 */
class StandInAgentTest {
    /**
     * Returns the stream chat's id paired with the finished assistant reply; each call builds a
     * new StreamServiceImpl over an empty Chat, so each test works in its own chat.
     */
    private suspend fun answer(text: String, scenario: Scenario): Pair<String, MessageItem> {
        // The app's device id: the token the download refreshes after its first unauthenticated try
        // (the client's bearer plugin) is then the same guest's.
        ServiceManager.desktopService = object : DesktopService {
            override fun getVolcanoDeviceId() = "agent-test-device"
            override fun getVolcanoSsid() = "agent-test-session"
        }
        // The guest token must exist before the send; if registration fails, the test stops here.
        assertTrue(AnonymousAccountManager.refreshAnonymousTokenSync(), "guest registration")
        val s = StreamServiceImpl(Chat())
        // Completed with the boolean the send callback gives; the wait below fails the test unless
        // it is true within 20 s.
        val accepted = CompletableDeferred<Boolean>()
        val question = ChatMessage(role = Role.user, blocks = listOf(Block(_text = TextBlock(content = text))))
        // Only the scenario varies between callers; the tool list is always empty here.
        val context = StreamRequest.SendContext(scenario, emptyList(), null, StreamRequest.VoiceConfig(), false, null, null)
        s.send(StreamRequest(StreamRequest.SendAction.Send(question, ChatTaskStateSnapshot()), context)) { accepted.complete(it) }
        assertTrue(withTimeout(20_000) { accepted.await() }, "sent")
        val reply = withTimeout(20_000) {
            var last = s.messages.value.lastOrNull()
            // Loops in 50 ms steps until the last message exists, is the assistant's and is no
            // longer generating; if that takes more than 20 s, withTimeout throws and the test
            // fails.
            while (last == null || !last.isAssistant() || last.isGenerating()) { delay(50); last = s.messages.value.lastOrNull() }
            last
        }
        // The chat id is read only after the reply is complete.
        return s.chatStream.chat.id to reply
    }

    /** Job "agent output": the files the tool blocks wrote are in the chat's file tree, resolve to their content and come as one zip. */
    @Test
    fun okComputerWritesFilesThatAreListedAndDownloaded() = withStandIn {
        val (chatId, reply) = answer("plan my garden party", Scenario.SCENARIO_OK_COMPUTER)
        assertTrue(reply.isOkc(), "an OK Computer message")
        // Exactly two tool blocks, both write_file, in this order.
        assertEquals(listOf("write_file", "write_file"), reply.data.blocks.filter { it.hasTool }.map { it.tool.name })
        // Compares file names, for example ".../output/words.txt" gives "words.txt"; distinct()
        // folds repeated refs to the same file.
        assertEquals(listOf("notes.md", "words.txt"), reply.data.refs.sandboxFiles.map { it.uri.substringAfterLast('/') }.distinct())

        // The `!!` fails the test if the response carries no data.
        val tree = OKCService().getOutputFileTree(GetOutputFileTreeRequest(chatId)).data!!.root
        assertEquals(listOf("notes.md", "words.txt"), tree.children.map { it.name })
        // The sandbox path of the written file is resolved to a URL the client can download.
        val words = OKCService().resolveFileURI(ResolveFileURIRequest(chatId, "/mnt/okcomputer/output/words.txt")).data!!.downloadUrl
        val saved = downloadFileCommon(words, "words.txt", HttpMethod.Get) { }!!
        assertEquals("plan\nmy\ngarden\nparty\n", saved.readText())

        // The whole output is fetched by POST as one zip, and its entry names must match the tree,
        // in order.
        val zip = downloadFileCommon("${KimiNet2.apiBaseUrl(Host.Kimi)}/apiv2/okc/$chatId/download-output", "$chatId.zip", HttpMethod.Post) { }!!
        assertEquals(listOf("notes.md", "words.txt"), ZipFile(zip).use { z -> z.entries().toList().map { it.name } })
    }

    /** Job "deployment": a website request deploys v1 (downloaded as a zip); its preview follows publishing and unpublishing; an unknown version is refused. */
    @Test
    fun aDeployedSiteIsPublishedAndUnpublished() = withStandIn {
        val (chatId, reply) = answer("build a website for my bakery", Scenario.SCENARIO_OK_COMPUTER)
        assertTrue(reply.data.blocks.any { it.hasTool && it.tool.name == "deploy_website" }, "deploy block")
        // Built before publishing, so the later assertions follow how its model changes.
        val preview = DeploymentPreviewViewModel(MainPages.PreviewDeploymentArtifact(chatId = chatId, id = reply.data.id, deployVersion = "v1"))
        // Only v1 was deployed, so publishing v7 must be refused.
        assertFalse(OKCService().publishDeployment(PublishDeploymentRequest(chatId, "v7")).successful, "no v7 is deployed")
        val site = downloadFileCommon("${KimiNet2.apiBaseUrl(Host.Kimi)}/apiv2/okc/$chatId/download-deploy?version=v1", "site.zip", HttpMethod.Post) { }!!
        // The deployed page comes from the prompt, so index.html must mention "bakery".
        assertTrue("bakery" in ZipFile(site).use { z -> z.getInputStream(z.getEntry("index.html")).readBytes().decodeToString() })

        assertTrue(OKCService().publishDeployment(PublishDeploymentRequest(chatId, "v1")).successful)
        // Manifests are refreshed after each publish or unpublish; the preview is then polled for
        // up to 10 s instead of being read once.
        KimiDataCenter.updateOkcManifests(chatId)
        withTimeout(10_000) { while (preview.model.publishedVersion != "v1") delay(50) }
        // The failure message shows the actual URL.
        assertTrue(preview.model.publicUrl.endsWith("/okc/$chatId/site"), preview.model.publicUrl)

        assertTrue(OKCService().unpublishDeployment(UnpublishDeploymentRequest(chatId)).successful)
        KimiDataCenter.updateOkcManifests(chatId)
        // After unpublishing, the published version must go back to empty.
        withTimeout(10_000) { while (preview.model.publishedVersion.isNotEmpty()) delay(50) }
    }

    /** Job "artifacts": a document request gets a markdown artifact, exported as a real .docx and .pdf, and shared. */
    @Test
    fun aDocumentArtifactIsExportedAndShared() = withStandIn {
        val (_, reply) = answer("write a document about bread", Scenario.SCENARIO_K2D5)
        // first() throws if the reply has no artifact block.
        val artifact = reply.data.blocks.first { it.hasArtifact }.artifact
        assertTrue("- bread: 1" in artifact.content, artifact.content)
        // The export source names the artifact by id and version, so both exports below read this
        // exact version.
        val source = DocumentSource(DocumentSourceType.DOCUMENT_SOURCE_TYPE_ARTIFACT, DocumentSource.ChatArtifact(artifact.artifactId, artifact.version))

        // Starts an export job, then polls its status every 100 ms until it reports success, for
        // at most 10 s. It then downloads the presigned output into a new temp directory. A
        // download error is rethrown as an AssertionError.
        suspend fun export(type: DocumentType, name: String): File {
            val converter = ConverterService()
            val jobId = converter.exportDocument(ExportDocumentRequest(source, type, "bread")).data!!.jobId
            val job = withTimeout(10_000) {
                var job = converter.getExportDocumentJob(GetExportDocumentJobRequest(jobId)).data!!.job
                while (job.status != DocumentExportStatus.DOCUMENT_EXPORT_STATUS_SUCCESS) { delay(100); job = converter.getExportDocumentJob(GetExportDocumentJobRequest(jobId)).data!!.job }
                job
            }
            val file = Files.createTempDirectory("export").resolve(name).toFile()
            return ExportFileUtil.downloadFilePost(job.outputFilePresignedUrl, file = file, onError = { throw AssertionError(it) }, onProgress = { _, _ -> })!!
        }
        val docx = export(DocumentType.DOCUMENT_TYPE_DOCX, "bread.docx")
        // A .docx is a zip, and the artifact's text must appear in its main document part.
        assertTrue("- bread: 1" in ZipFile(docx).use { z -> z.getInputStream(z.getEntry("word/document.xml")).readBytes().decodeToString() })
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding errors.
        val pdf = export(DocumentType.DOCUMENT_TYPE_PDF, "bread.pdf").readText(Charsets.ISO_8859_1)
        // Checks the PDF header, a text-show operator that draws the artifact's line, and the
        // end-of-file marker; on failure the first 200 chars are shown.
        assertTrue(pdf.startsWith("%PDF-1.4") && "(- bread: 1) Tj" in pdf && pdf.trimEnd().endsWith("%%EOF"), pdf.take(200))

        assertEquals("share-${artifact.artifactId}", ArtifactService().shareArtifact(ShareArtifactRequest(artifact.artifactId)).data!!.artifactShare.id)
    }
}
