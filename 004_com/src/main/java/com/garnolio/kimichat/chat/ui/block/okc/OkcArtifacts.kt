/*
 * Renders the artifact cards under one chat message: slide entries, the latest successful website
 * deployment, up to three sandbox output files, and a card for the whole task folder. OkcArtifacts
 * is the entry point. It decides which of these appear from the message's tool blocks and the
 * model's OKC state, then hands the drawing to private composables that each repeat the same 240dp
 * rounded, clickable row layout. A click either emits a chat event through localOnChatEvent, or
 * registers preview data with ArtifactPreviewManager and then passes a route to the caller's
 * preview callback. Show and click analytics go through the two ChatTracker wrappers at the end.
 */
package com.garnolio.kimichat.chat.ui.block.okc

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.SandboxFileRef
import com.garnolio.kimichat.chat.extensions.ToolDefine
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ToolContent
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.block.SlidesData
import com.garnolio.kimichat.chat.ui.slides.AutoEmitScrollToBottomEvent
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.type
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_deploy_ready
import kimi.shared.generated.resources.okc_deployed
import kimi.shared.generated.resources.okc_preview_file
import kimi.shared.generated.resources.okc_preview_or_download
import kimi.shared.generated.resources.okc_task_all_files
import kimi.shared.generated.resources.preview

import kotlinx.serialization.builtins.nullable

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimi.proto.kimi.slides.v1.Slides

/**
 * Lays out the artifact section for one message in a fixed order: slides, then deploy card, then
 * file cards, then folder card. Tool blocks whose name maps to anything other than DEPLOY_WEBSITE
 * draw nothing here.
 */
@Composable
fun OkcArtifacts(
    model: ChatModel,
    messageItem: MessageItem,
    artifacts: List<Block>,
    previewOkcArtifact: (MainPages.BaseRoute) -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DisableSelection {
            // Keyed on artifacts, so the choice is recomputed only when the list changes. It picks
            // the last deploy block that has no error and some contents. For example, with three
            // deploy blocks where only the first failed, only the third gets a card.
            val blockDeploy = remember(artifacts) {
                artifacts.lastOrNull {
                    it.tool.name == ToolDefine.DEPLOY_WEBSITE.toolName && !it.tool.isError && it.tool.contents.isNotEmpty()
                }
            }
            // Not keyed, so loaded slides survive recomposition. It starts empty, so no slide
            // cards show until loadSlidesData fills it.
            val needSyncSlides = remember {
                mutableStateOf<List<SlidesData>>(emptyList())
            }
            // Relaunches whenever the artifacts list changes, cancelling any load still running
            // for the previous list.
            LaunchedEffect(artifacts) {
                loadSlidesData(artifacts, needSyncSlides)
            }
            needSyncSlides.value.forEach {
                OkcSlides(model, it)
            }
            artifacts.forEach {
                // Errored tool blocks are skipped before the tool name is even looked up.
                if (!it.tool.isError) {
                    when (ToolDefine.fromToolName(it.tool.name)) {
                        ToolDefine.DEPLOY_WEBSITE -> {
                            // An equality check against blockDeploy, so earlier successful deploy
                            // blocks in the same list render nothing.
                            if (it == blockDeploy) {
                                OkcDeploy(model, it, messageItem, previewOkcArtifact)
                            }
                        }

                        else -> {}
                    }
                }
            }

            // artifact file preview
            ArtifactFiles(model, messageItem, previewOkcArtifact)

            // artifact folder preview
            val fileCount = remember {
                // The remember has no key, so this value is created once. derivedStateOf then
                // recomputes it whenever snapshot state it reads changes, and a null output tree
                // counts as zero files.
                derivedStateOf {
                    model.okcState.outputFileTree?.totalCount() ?: 0
                }
            }
            val showFolder = remember {
                derivedStateOf {
                    // True only when the tree holds at least one file and this message is the
                    // newest in the chat. With 5 files and an older message it is false. With an
                    // empty message list the id is null, so it is also false.
                    if (fileCount.value > 0 && model.chatMessages.list.lastOrNull()?.data?.id == messageItem.data.id) {
                        true
                    } else false
                }
            }
            // Read at composable level because a CompositionLocal cannot be read inside the click
            // lambda.
            val onChatEvent = localOnChatEvent.current
            if (showFolder.value) {
                // Composed only inside this branch, so it is present exactly while the folder card
                // is shown.
                AutoEmitScrollToBottomEvent(model.listState)
                OkcFiles(
                    iconRes = KimiComposeTheme.icons.fileFolderClose,
                    title = stringResource(Res.string.okc_task_all_files),
                    subTitle = stringResource(Res.string.okc_preview_or_download),
                    onClick = remember(onChatEvent) {
                        {
                            // The remember keyed on onChatEvent keeps the same lambda across
                            // recompositions. "message_button" is passed as the source of the
                            // event.
                            onChatEvent(ChatEvents.OKCEvents.EnterFileDetail("message_button"))
                        }
                    },
                )
            }
        }
    }
}

/**
 * Card for one slides entry, with its file name and a fixed "PPTX" subtitle. The click sends
 * PreviewSlides with the session id and the message UI data id as the segment.
 */
@Composable
private fun OkcSlides(
    model: ChatModel,
    slidesData: SlidesData,
) {
    // Captured here so the click lambda can use this message's id as segmentId.
    val messageUIData = localMessageUIData.current
    val onChatEvent = localOnChatEvent.current
    Row(
        modifier = Modifier
            .width(240.dp)
            .background(
                KimiComposeTheme.colors.fillsF1,
                RoundedCornerShape(12.dp)
            )
            .roundRippleClickable(
                cornerRadius = 12.dp,
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
                onClick = {
                    // Opens the slides preview for this deck; only its id is carried.
                    onChatEvent(
                        ChatEvents.PreviewSlides(
                            chatId = model.currentSession.id,
                            segmentId = messageUIData.id,
                            slides = Slides(id = slidesData.id)
                        )
                    )
                }
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(KimiComposeTheme.icons.filePpt),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.width(8.dp))
        Column {
            KimiText(
                text = slidesData.fileName,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2
            )
            Spacer(Modifier.height(2.dp))
            KimiText(
                text = "PPTX",
                color = KimiComposeTheme.colors.labelsQuaternary,
                style = KimiComposeTheme.typography.uiC1
            )
        }
    }
}

/**
 * Card for a deploy block. It shows the deployed version from the tool's JSON content and labels
 * it deployed or ready by comparing that version with the session manifest's publishedVersion.
 */
@Composable
private fun OkcDeploy(
    model: ChatModel,
    block: Block,
    messageItem: MessageItem,
    previewOkc: (route: MainPages.PreviewDeploymentArtifact) -> Unit
) {
    // Keyed on block, so decoding runs once per block. It uses the first content with non-empty
    // text. Empty text gives null without decoding. The nullable serializer maps a JSON null to
    // null, and any decode error is logged and also yields null.
    val toolContent = remember(block) {
        val txt = block.tool.contents.find {
            it.text.isNotEmpty()
        }?.text.orEmpty()
        try {
            if (txt.isEmpty()) {
                null
            } else {
                KimiJson.json.decodeFromString(ToolContent.serializer().nullable, txt)
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "decode failed, 01-str: $txt - ${e.message}" }
            null
        }
    }

    // Falls back to "v0" when the content is missing, undecodable or has no version. The badge,
    // the deployed check and the preview route all use this value.
    val version = toolContent?.version ?: "v0"
    // Collected per session id, so the label updates when the manifest flow emits a new
    // publishedVersion.
    val manifestState = KimiDataCenter.getOkcManifestStateFlow(model.currentSession.id).collectAsState()
    // The unkeyed remember holds the derived state, which re-evaluates when manifestState changes.
    val isDeployed = remember {
        derivedStateOf {
            manifestState.value.publishedVersion == version
        }
    }

    // Keyed on Unit, so the show event is tracked once each time the card enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        deployTrack(model, messageItem, "msh_okc_deploy_show")
    }

    // The click tracks the event first, then registers the message with ArtifactPreviewManager
    // under its id. Only after that is the route handed to previewOkc, carrying the same id and
    // the resolved version.
    Row(
        modifier = Modifier
            .width(240.dp)
            .background(
                KimiComposeTheme.colors.fillsF1,
                RoundedCornerShape(12.dp)
            )
            .roundRippleClickable(
                cornerRadius = 12.dp,
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
                onClick = {
                    deployTrack(model, messageItem, "msh_okc_deploy_click")
                    ArtifactPreviewManager.addPreviewState(messageItem.data.id, messageItem)
                    previewOkc(
                        MainPages.PreviewDeploymentArtifact(
                            chatId = model.currentSession.id,
                            shareId = model.shareId,
                            id = messageItem.data.id,
                            deployVersion = version
                        )
                    )
                }
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(KimiComposeTheme.icons.fileUrl),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.width(8.dp))
        Column {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = stringResource(Res.string.preview),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiB2
                )
                Spacer(Modifier.width(8.dp))
                Box(
                    modifier = Modifier
                        .background(
                            KimiComposeTheme.colors.fillsF2,
                            RoundedCornerShape(4.dp)
                        )
                        .heightIn(min = 20.dp)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The version badge is limited to one line and ellipsized so a long version
                    // string cannot widen the row.
                    KimiText(
                        text = version,
                        color = KimiComposeTheme.colors.labelsSecondary,
                        style = KimiComposeTheme.typography.uiC1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            Spacer(Modifier.height(2.dp))
            // The label switches between the two strings as isDeployed changes.
            KimiText(
                text = stringResource(
                    if (isDeployed.value) Res.string.okc_deployed else Res.string.okc_deploy_ready
                ),
                color = KimiComposeTheme.colors.labelsQuaternary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1
            )
        }
    }
}

/**
 * Cards for the message's sandbox files whose extension is in FileTypeUtils.okcArtifacts. Only the
 * last three matches are kept, so five matches show the 3rd, 4th and 5th.
 */
@Composable
private fun ArtifactFiles(
    model: ChatModel,
    messageItem: MessageItem,
    previewOkcArtifact: (MainPages.BaseRoute) -> Unit = {}
) {
    val onChatEvent = localOnChatEvent.current
    // The extension is the text after the last '.' of the whole uri, lowercased. A uri with no '.'
    // tests the entire uri.
    val artifactFiles = messageItem.data.refs.sandboxFiles.filter {
        it.uri.substringAfterLast('.').lowercase() in FileTypeUtils.okcArtifacts
    }.takeLast(3)
    artifactFiles.forEach { value ->
        val uri = value.uri
        // The part after the last '/', or the whole uri if it has none.
        val fileName = remember(uri) {
            value.uri.substringAfterLast('/')
        }

        val fileType = remember(fileName) {
            // For example, "report.PDF" gives "pdf". This value picks the icon and is reported in
            // both tracking events.
            fileName.substringAfterLast('.').lowercase()
        }
        // Keyed on Unit inside the loop, so each card slot fires its show event once when it
        // enters composition.
        LaunchedEffect(Unit) {
            artifactFileTrack(model, messageItem, "msh_file_artifacts_show", fileType)
        }

        val size = value.sizeBytes
        // A positive size is shown formatted. A zero or negative size falls back to the localized
        // preview-file text, read through the non-composable getStringResource.
        val subTitle = remember(size) {
            if (size > 0) {
                CommonFileUtils.getFileDisplaySize(size)
            } else {
                getStringResource(Res.string.okc_preview_file)
            }
        }
        OkcFiles(
            iconRes = UIUtils2.getFileIconByType(fileType),
            title = fileName,
            subTitle = subTitle,
            onClick = remember(model, messageItem, fileType, value, previewOkcArtifact, fileName) {
                {
                    // Remembered on every value the click uses, so a change in any of them
                    // rebuilds the lambda.
                    artifactFileClick(fileType, model, value, previewOkcArtifact, fileName, messageItem)
                }
            },
        )
    }
}

/**
 * Always tracks the click. It navigates only if the model has an output file tree and that tree
 * contains a node for this file's uri; otherwise the click does nothing else. The tree is
 * registered with ArtifactPreviewManager under the session id before the route is passed on.
 */
private fun artifactFileClick(
    fileType: String,
    model: ChatModel,
    value: SandboxFileRef,
    previewOkcArtifact: (MainPages.BaseRoute) -> Unit,
    fileName: String,
    messageItem: MessageItem
) {
    artifactFileTrack(model, messageItem, "msh_file_artifacts_click", fileType)
    // The route receives this type's ordinal rather than the type itself, so the number follows
    // FileType's declaration order.
    val type = FileType.parse(fileType)
    model.okcState.outputFileTree?.let {
        val node = it.find(value.uri)
        if (node != null) {
            ArtifactPreviewManager.addPreviewFileTree(
                model.currentSession.id, it
            )
            previewOkcArtifact(
                MainPages.PreviewOutputRoute(
                    type.ordinal,
                    model.currentSession.id,
                    fileName,
                    value.uri,
                    model.shareId,
                    model.chatTasksState.agentMode.type.number,
                    model.chatTasksState.selectedTask.scenario.name,
                    model.currentSession.kimiPlus.id
                )
            )
        }
    }
}

/**
 * Shared card used by the file and folder entries. The title wraps to two lines and the subtitle
 * to one, both ellipsized, and the whole row's click is delegated to onClick.
 */
@Composable
fun OkcFiles(
    iconRes: DrawableResource,
    title: String,
    subTitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .width(240.dp)
            .background(
                KimiComposeTheme.colors.fillsF1,
                RoundedCornerShape(12.dp)
            )
            .roundRippleClickable(
                cornerRadius = 12.dp,
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF1,
                onClick = onClick
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.width(8.dp))
        Column {
            KimiText(
                text = title,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(Modifier.height(2.dp))
            KimiText(
                text = subTitle,
                color = KimiComposeTheme.colors.labelsQuaternary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1
            )
        }
    }
}

/**
 * Wraps ChatTracker.okcDeployEvent, adding the current agent mode type and the message data to the
 * event name.
 */
private fun deployTrack(
    model: ChatModel,
    item: MessageItem,
    event: String
) {
    ChatTracker.okcDeployEvent(
        event, model.chatTasksState.agentMode.type, item.data
    )
}


/**
 * Like deployTrack, but also passes the session id and the lowercase file extension to
 * ChatTracker.okcFileArtifactsEvent.
 */
private fun artifactFileTrack(
    model: ChatModel,
    item: MessageItem,
    event: String,
    fileType: String
) {
    ChatTracker.okcFileArtifactsEvent(
        event,
        model.currentSession.id,
        fileType,
        model.chatTasksState.agentMode.type,
        item.data
    )
}
