/*
 * Shows a full-screen preview of a generated output file, choosing a page layout from the view
 * model's file-type checks. Every page draws the same header with back and download actions, and
 * shows a shared spinner until its content is ready. Markdown is parsed off the main thread into a
 * tree. A link map is then built from its link definitions and from inline links that resolve to
 * files in the output file tree. Copy actions exist only on the markdown and code pages, run on
 * the IO dispatcher, and proceed only once the model reports done; otherwise a loading toast
 * appears.
 */
package com.garnolio.kimichat.preview.output

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.output.OutputPreviewViewModel
import com.garnolio.kimichat.chat.stream.artifact.findWithRelatePath
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.markdown.utils.CopyMarkdown
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.markdown.compose.LocalMarkdownSimpleRefClick
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactMarkdownHeader
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactPreviewContent
import com.garnolio.kimichat.preview.artifact.markdown.DownloadMenu
import com.garnolio.kimichat.preview.code.PreviewCodeItem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import com.multiplatform.webview.jsbridge.rememberWebViewJsBridge
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.loading_2
import kimi.shared.generated.resources.no_preview_toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.ast.visitors.RecursiveVisitor
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.LinkMap.LinkInfo
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.stringResource

/**
 * Dispatches on type in a fixed order: office or PDF first, then markdown, code and image, with
 * everything else going to the unsupported page. A file matching several checks gets the first
 * matching page.
 */
@Composable
internal fun OutputPreviewPage(
    model: OutputPreviewViewModel,
    onBack: () -> Unit,
) {
    // Passed to the web, markdown and code pages; the image and unsupported pages read model.model
    // instead.
    val androidModel = model.collectAndroidModel()

    Column(Modifier.fillMaxSize()) {
        when {
            model.isOffice() || model.isPdf() -> OkcWebViewPage(model, androidModel, onBack)
            model.isMd() -> OkcMarkdownPage(model, androidModel, onBack)
            model.isCode() -> OkcCodePage(model, androidModel, onBack)
            model.isImage() -> OkcImageViewPage(model, onBack)
            else -> OkcNoSupportPage(model, onBack)
        }
    }
}

/**
 * Reparses the markdown as it streams in and shows a spinner until the first parse lands. It then
 * renders the tree with a link map built from it.
 */
@Composable
internal fun OkcMarkdownPage(
    model: OutputPreviewViewModel,
    vModel: OutputPreviewViewModel.OutputPreviewModel,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Remembered so one parser instance serves every reparse of this page.
    val parser = remember { MarkdownParser(flavour) }
    // Null means no parse has finished yet; it decides spinner versus content and makes copy a
    // no-op.
    var markdownComponentModel by remember { KimiMutableState<MarkdownTreeNode?>(null) }

    // Keyed on codeResult and isDone, so each new chunk and the final done transition trigger a
    // reparse. A key change cancels a parse still in progress.
    LaunchedEffect(vModel.codeResult, vModel.isDone) {
        // Empty code is skipped, so the tree stays null and the spinner shows instead of an empty
        // document.
        if (vModel.codeResult.isNotEmpty) {
            // Parsing runs on IO so large documents do not block the UI thread.
            withContext(Dispatchers.IO) {
                markdownComponentModel = model.parseMarkdown(parser, vModel.codeResult.code)
            }
        }
    }

    ArtifactMarkdownHeader(
        Modifier.fillMaxWidth().statusBarsPadding(),
        title = vModel.codeResult.title,
        onCopy = {
            if (vModel.isDone) {
                // Plain-text extraction walks the whole tree synchronously, so it is launched on
                // IO.
                scope.launch(Dispatchers.IO) {
                    copyMarkdownState(markdownComponentModel)
                }
                // The toast is shown right away, not after the clipboard write finishes.
                showToast(Res.string.copy_success)
                ChatTracker.reportCopy(vModel.chatId, "", "")
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onDownload = {
            if (vModel.isDone) {
                // This flag is read by DownloadMenu below, which clears it through its dismiss
                // callback.
                vModel.downloadMenuVisible = true
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onBack = onBack
    )
    if (markdownComponentModel == null) {
        Loading()
    } else {
        // Reference taps inside the rendered content are routed to the model's refClick.
        CompositionLocalProvider(
            LocalMarkdownSimpleRefClick provides vModel::refClick
        ) {
            // Every reference is treated as valid.
            fun refCheck(index: Int): Boolean = true

            // Safe to assert here because the null case is handled above; the local copy avoids
            // re-reading the delegated state.
            val mdValue = markdownComponentModel!!
            val localMap = buildLinkedMap(
                vModel.outputFileTree, vModel.previewFile,
                mdValue
            )
            ArtifactPreviewContent(
                mdValue,
                Modifier.fillMaxSize().padding(horizontal = 16.dp).navigationBarsPadding(),
                vModel.isDone,
                localMap,
                refCheck = ::refCheck
            )
        }
    }

    // Picking an entry sends a Download event with the entry's type and the fixed format "md".
    DownloadMenu(
        vModel.downloadMenuVisible,
        vModel.downloadMenuList,
        { model.take(PreviewEvents.Download(it.type, "md")) },
        {
            vModel.downloadMenuVisible = false
        }
    )
}

/**
 * Waits for isDone, then loads the image from codeResult.url, using the URL as both cache key and
 * source. The image's loading and error slots both show the spinner.
 */
@Composable
internal fun OkcImageViewPage(
    model: OutputPreviewViewModel,
    onBack: () -> Unit
) {
    ArtifactMarkdownHeader(
        Modifier.fillMaxWidth().statusBarsPadding(),
        title = model.route.okcOutputViewFileName,
        onCopy = null,
        onDownload = { model.clickDownload() },
        onBack = onBack
    )
    if (!model.model.isDone) {
        Loading()
    } else {
        val url = model.model.codeResult.url
        CustomKeySubcomposeAsyncImage(
            url, url,
            modifier = Modifier.fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary),
            contentScale = ContentScale.Fit,
            contentDescription = "image",
            loading = { Loading() },
            error = { Loading() }
        )
        Box(
            Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                stringResource(Res.string.no_preview_toast),
                style = KimiComposeTheme.typography.uiB1
                    .copy(color = KimiComposeTheme.colors.labelsTertiary)
            )
        }
    }
}

/**
 * Offers download only. Once the model is done, it shows a centred message in place of a preview.
 */
@Composable
internal fun OkcNoSupportPage(model: OutputPreviewViewModel, onBack: () -> Unit) {
    ArtifactMarkdownHeader(
        Modifier.fillMaxWidth().statusBarsPadding(),
        title = model.route.okcOutputViewFileName,
        onCopy = null,
        onDownload = { model.clickDownload() },
        onBack = onBack
    )
    if (!model.model.isDone) {
        Loading()
    } else {
        Box(
                Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
                contentAlignment = Alignment.Center
        ) {
            KimiText(
                stringResource(Res.string.no_preview_toast),
                style = KimiComposeTheme.typography.uiB1
                    .copy(color = KimiComposeTheme.colors.labelsTertiary)
            )
        }
    }
}

/**
 * Shows code as soon as any arrives, even while streaming. isDone is passed so the code view knows
 * whether more may come.
 */
@Composable
internal fun OkcCodePage(
    model: OutputPreviewViewModel,
    vModel: OutputPreviewViewModel.OutputPreviewModel,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()

    // Soft-wrap state is local to this page, shared by the header toggle and PreviewCodeItem, and
    // starts off unwrapped.
    var expanded: Boolean by remember { mutableStateOf(false) }
    ArtifactMarkdownHeader(
        Modifier.fillMaxWidth().statusBarsPadding(),
        title = vModel.codeResult.title,
        softWrap = expanded,
        onSoftWrap = {
            expanded = !expanded
        },
        onCopy = {
            if (vModel.isDone) {
                scope.launch(Dispatchers.IO) {
                    copyCodeState(vModel)
                }
                showToast(Res.string.copy_success)
                ChatTracker.reportCopy(vModel.chatId, "", "")
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onDownload = { model.clickDownload() },
        onBack = onBack
    )
    // The spinner shows only while no code has arrived; partial code is rendered as it grows.
    if (vModel.codeResult.code.isEmpty()) {
        Loading()
    } else {
        PreviewCodeItem(
            Modifier.fillMaxWidth(),
            expanded,
            vModel.isDone,
            vModel.codeResult.code,
            vModel.codeResult.language
        )
    }
}

/**
 * Waits for a non-empty URL. Desktop uses the multiplatform WebView; other platforms use WebPage
 * with both URLs.
 */
@Composable
internal fun OkcWebViewPage(
    model: OutputPreviewViewModel,
    vModel: OutputPreviewViewModel.OutputPreviewModel,
    onBack: () -> Unit
) {
    ArtifactMarkdownHeader(
        Modifier.fillMaxWidth().statusBarsPadding(),
        title = vModel.codeResult.title,
        onCopy = null,
        onDownload = { model.clickDownload() },
        onBack = onBack
    )
    if (vModel.codeResult.url.isEmpty()) {
        Loading()
    } else {
        // The page loads this URL from the model, not codeResult.url directly.
        val newUrl = model.getOutputWebUrl()
        if (isDesktop) {
            val state = rememberWebViewState(url = newUrl)
            val navigator = rememberWebViewNavigator()
            val bridge = rememberWebViewJsBridge(navigator)
            WebView(
                state,
                Modifier.fillMaxSize(),
                navigator = navigator,
                webViewJsBridge = bridge
            )
        } else {
            // Only HTML outputs pass their code as inline content; other types pass an empty
            // string.
            val pageState = rememberWebPageState(vModel.codeResult.url, newUrl, if(model.isHtml()) vModel.codeResult.code else "")
            WebPage(Modifier.fillMaxSize(), vModel.codeResult.url, newUrl, pageState, { Loading() })
        }
    }
}

/**
 * Shared full-screen spinner on the primary background, used by every page and by the image slots.
 */
@Composable
internal fun Loading() {
    Box(
        Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center
    ) {
        CircleLoadingContent(Modifier.size(32.dp))
    }
}

@Composable
private fun buildLinkedMap(
    outputFileTreeRoot: FileTreeNode?,
    currentFile: FileTreeNode?,
    root: MarkdownTreeNode
): LinkMap {
    // The link map is rebuilt when the content changes, so edited definitions and inline links
    // are picked up even when the number of link definitions stays the same.
    val linkInfoSize = remember(root.content) {
        // Counts LINK_DEFINITION nodes anywhere in the tree, to serve as a remember key together
        // with the content.
        root.findChildrenOfTypeRecursive(MarkdownElementTypes.LINK_DEFINITION).size
    }
    // outputFileTreeRoot and currentFile are not keys, so the map is rebuilt only when the content
    // or the definition count changes.
    return remember(linkInfoSize, root.content) {
        buildLinkMap(outputFileTreeRoot, currentFile, root.node, root.content)
    }
}

/**
 * Walks the AST once, filling one map from two sources: reference definitions and inline links
 * that resolve to output files. For both, the first entry for a key wins.
 */
private fun buildLinkMap(
    outputFileTreeRoot: FileTreeNode?,
    currentFile: FileTreeNode?,
    node: ASTNode,
    text: CharSequence
): LinkMap {
    val linkInfoMap = HashMap<CharSequence, LinkInfo>()
    object : RecursiveVisitor() {
        override fun visitNode(node: ASTNode) {
            if (node.type == MarkdownElementTypes.LINK_DEFINITION) {
                // Definition keys go through the library's label normalisation; first throws if a
                // definition has no LINK_LABEL child.
                val label = LinkMap.Builder.normalizeLabel(node.children.first {
                    it.type == MarkdownElementTypes.LINK_LABEL
                }.getTextInNode(text))
                // A later definition with the same normalised label is ignored, so the earliest
                // one wins.
                if (!linkInfoMap.containsKey(label)) {
                    linkInfoMap[label] = LinkInfo.create(node, text)
                }
            } else if (node.type == MarkdownElementTypes.INLINE_LINK) {
                // Inline links are keyed by their raw LINK_TEXT text, without normalisation. A
                // missing text node gives the empty key.
                val linkLabel = node.findChildOfType(MarkdownElementTypes.LINK_TEXT)
                    ?.getTextInNode(text) ?: ""
                val linkDestination = node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
                    ?.getTextInNode(text) ?: ""
                // An HTTP destination yields an empty URL and is skipped. Otherwise the
                // destination is resolved relative to currentFile, e.g. "img/a.png" beside the
                // current file maps to that node's url, or "" if not found.
                val url = if (!linkDestination.toString().isHttpUrl()) {
                    outputFileTreeRoot?.findWithRelatePath(
                        linkDestination.toString(),
                        currentFile
                    )?.url ?: ""
                } else {
                    ""
                }
                // Unresolved links are left out of the map entirely.
                if (url.isNotEmpty()) {
                    if (!linkInfoMap.containsKey(linkLabel)) {
                        linkInfoMap[linkLabel] = LinkInfo(node, url, linkDestination)
                    }
                }
            } else {
                // Only non-link nodes are descended into, so children of definitions and inline
                // links are never visited.
                super.visitNode(node)
            }
        }
    }.visitNode(node)

    // The finished map holds both kinds of entries in one key space.
    return LinkMap(linkInfoMap)
}

/** Parses the output's markdown into the tree the markdown renderer draws. */
private fun OutputPreviewViewModel.parseMarkdown(parser: MarkdownParser, code: String): MarkdownTreeNode =
    with(MarkdownTreeNode) {
        // The second argument is built from the route's file name.
        parser.buildMarkdownTreeNode(code, "output_preview::${route.okcOutputViewFileName}")
    }

/** Copies the rendered markdown as plain text; nothing is copied before the first parse. */
private fun copyMarkdownState(markdownTree: MarkdownTreeNode?) {
    val tree = markdownTree ?: return
    // getMarkdownPlainTextSync runs synchronously, which is why callers launch this on IO.
    copyToClipboard(CopyMarkdown.getMarkdownPlainTextSync(tree))
}

/** Copies the output's code as it stands. */
private fun copyCodeState(vModel: OutputPreviewViewModel.OutputPreviewModel) {
    // Copies the current code even if more is still streaming, though the caller only calls this
    // once done.
    copyToClipboard(vModel.codeResult.code)
}
