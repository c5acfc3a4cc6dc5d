/*
 * Renders a full-screen preview of an output file, choosing a web view, markdown,
 * unsupported-file, image or code layout from flags on OutputPreviewViewModel. Each page draws
 * ArtifactMarkdownHeader first and shows Loading until the model it reads has content. Markdown is
 * parsed on the IO dispatcher into a MarkdownTreeNode. A LinkMap built from that tree maps
 * relative links to download URLs taken from the output file tree. Copy and download actions check
 * isDone first and otherwise show a loading toast; downloads reach the view model as events passed
 * to take.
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
import com.garnolio.kimichat.chat.model.RefItem
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.output.OutputPreviewViewModel
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.localMarkdownSimpleRefClick
import com.garnolio.kimichat.markdown.flavour
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactMarkdownHeader
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactPreviewContent
import com.garnolio.kimichat.preview.artifact.markdown.DownloadMenu
import com.garnolio.kimichat.preview.code.PreviewCodeItem
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.webview.rememberWebPageState
import com.garnolio.kimichat.webview.toPdfViewerUrl
import com.garnolio.kimichat.webview.WebPage
import com.multiplatform.webview.jsbridge.rememberWebViewJsBridge
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewNavigator
import com.multiplatform.webview.web.rememberWebViewState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.copy_success
import kimi.shared.generated.resources.loading_2
import kimi.shared.generated.resources.no_preview_toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.accept
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.ast.visitors.RecursiveVisitor
import org.intellij.markdown.parser.LinkMap
import org.intellij.markdown.parser.MarkdownParser
import org.jetbrains.compose.resources.stringResource

@Composable
fun OutputPreviewPage(viewModel: OutputPreviewViewModel, onBack: () -> Unit) {
    // Every page below reads this collected model, so recomposition follows its changes.
    val model = viewModel.collectAndroidModel()
    Column(
        Modifier
            .fillMaxSize()
    ) {
        // Branch order decides overlapping flags: a file flagged both PDF and markdown gets the
        // web view, and noSupport is tested before isImage, so an image that noSupport reports as
        // unsupported shows the placeholder page.
        when {
            viewModel.isOffice || viewModel.isPdf -> OkcWebViewPage(viewModel, model, onBack)
            viewModel.isMd -> OkcMarkdownPage(viewModel, model, onBack)
            viewModel.noSupport() -> OkcNoSupportPage(viewModel, onBack)
            viewModel.isImage -> OkcImageViewPage(viewModel, onBack)
            else -> OkcCodePage(viewModel, model, onBack)
        }
    }
}

@Composable
fun OkcMarkdownPage(
    viewModel: OutputPreviewViewModel,
    model: OutputPreviewViewModel.OutputPreviewModel,
    onBack: () -> Unit
) {
    // This scope belongs to the composition, so a copy still running is cancelled when the page
    // leaves.
    val scope = rememberCoroutineScope()
    val markdownParser = remember { MarkdownParser(flavour) }
    // Null means the markdown has not been parsed yet; the body shows Loading until the effect
    // below sets it.
    var markdownComponentModel by remember { KimiMutableState<MarkdownTreeNode?>(null) }

    // Looks up the citation whose id equals the ref's refId as a string, for example refId 3
    // matches id "3", and opens its URL. If no citation or no URL matches, nothing opens, but the
    // click is still logged.
    fun refClick(item: RefItem) {
        model.citationsResp?.citations?.firstOrNull { it.id == item.refId.toString() }?.url?.let {
            openWebPage(WebPageConfig(it))
        }
        Log.d("OutputPreview") { "refPreviewClick: $item" }
    }

    // Keyed on both the content and the done flag, so streamed content is parsed again on each
    // change and once more when streaming ends.
    LaunchedEffect(model.codeResult, model.isDone) {
        if (model.codeResult.isNotEmpty()) {
            // Parsing runs off the main thread; the callback only assigns the state that the page
            // reads.
            withContext(Dispatchers.IO) {
                parseMarkdownComponent(model, markdownParser, viewModel) {
                    markdownComponentModel = it
                }
            }
        }
    }

    ArtifactMarkdownHeader(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        title = model.codeResult.title,
        onCopy = {
            if (model.isDone) {
                // The copy is launched and the success toast below is shown at once, without
                // waiting for the copy to finish.
                scope.launch(Dispatchers.IO) {
                    copyMarkdownComponent(markdownComponentModel)
                }
                showToast(Res.string.copy_success)
                ChatTracker.reportCopy(model.chatId, "", "")
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onDownload = {
            if (model.isDone) {
                // Only the flag is set here; the DownloadMenu at the end of this page reads it and
                // sends the chosen type.
                model.downloadMenuVisible = true
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onBack = onBack
    )
    // The delegated state is read again inside the else branch, and the non-null assertions there
    // depend on that read matching this null check.
    if (markdownComponentModel == null) {
        Loading()
    } else {
        // Provides refClick to markdown ref chips inside the content, so they open citation URLs
        // from this model.
        CompositionLocalProvider(
            localMarkdownSimpleRefClick provides ::refClick
        ) {
            // The link map is rebuilt from the current tree and output file tree, and the key
            // checks in buildLinkedMap control when.
            ArtifactPreviewContent(
                markdownComponentModel!!,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp)
                    .navigationBarsPadding(),
                isDone = model.isDone,
                linkMap = buildLinkedMap(model.outputFileTree, markdownComponentModel!!)
            )
        }
    }

    // Each choice is sent as a download event with the fixed extension "md", whatever the file's
    // own name says.
    DownloadMenu(
        visible = model.downloadMenuVisible,
        onClick = {
            viewModel.take(PreviewEvents.Download(it.type, "md"))
        },
        onClose = {
            model.downloadMenuVisible = false
        }
    )
}

@Composable
fun OkcImageViewPage(
    viewModel: OutputPreviewViewModel,
    onBack: () -> Unit
) {
    // The title comes from the route rather than the model, so it is known before any content
    // loads, and copying is turned off for this page.
    ArtifactMarkdownHeader(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        title = viewModel.route.okcOutputViewFileName,
        onCopy = null,
        onDownload = { onDownload(viewModel) },
        onBack = onBack
    )
    // The image is shown only after isDone, even when a URL is already present.
    if (!viewModel.model.isDone) {
        Loading()
    } else {
        // The URL is passed both as the image source and as the cache key, and a failed load draws
        // nothing in place of the image.
        CustomKeySubcomposeAsyncImage(
            viewModel.model.codeResult.url,
            viewModel.model.codeResult.url,
            modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
            contentScale = ContentScale.Fit,
            contentDescription = "image",
            loading = { Loading() },
            error = { }
        )

        Box(
            modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.no_preview_toast),
                style = KimiComposeTheme.typography.uiB1.copy(
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            )
        }
    }
}

/**
 * Used for files the view model reports as unsupported: header with download, then a spinner until
 * done and a centered no-preview message after.
 */
@Composable
fun OkcNoSupportPage(
    viewModel: OutputPreviewViewModel,
    onBack: () -> Unit
) {
    ArtifactMarkdownHeader(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        title = viewModel.route.okcOutputViewFileName,
        onCopy = null,
        onDownload = { onDownload(viewModel) },
        onBack = onBack
    )
    // The spinner stays only until isDone; after that the message is shown even when no file
    // content exists.
    if (!viewModel.model.isDone) {
        Loading()
    } else {
        Box(
            modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
            contentAlignment = Alignment.Center
        ) {
            KimiText(
                text = stringResource(Res.string.no_preview_toast),
                style = KimiComposeTheme.typography.uiB1.copy(
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            )
        }
    }
}

@Composable
fun OkcCodePage(viewModel: OutputPreviewViewModel, model: OutputPreviewViewModel.OutputPreviewModel, onBack: () -> Unit) {

    val scope = rememberCoroutineScope()
    // The expanded state is local to this page and is shared by the header toggle and
    // PreviewCodeItem.
    var expanded by remember { mutableStateOf(false) }

    ArtifactMarkdownHeader(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        title = model.codeResult.title,
        expanded = expanded,
        onExpand = {
            expanded = !expanded
        },
        onCopy = {
            if (model.isDone) {
                scope.launch(Dispatchers.IO) {
                    copyCodeContent(model)
                }
                showToast(Res.string.copy_success)
                ChatTracker.reportCopy(model.chatId, "", "")
            } else {
                showToast(Res.string.loading_2)
            }
        },
        onDownload = { onDownload(viewModel) },
        onBack = onBack
    )

    // The spinner is chosen from empty code, not from isDone, so streamed code is shown as soon as
    // its first character arrives.
    if (model.codeResult.code.isEmpty()) {
        Loading()

    } else {
        PreviewCodeItem(
            modifier = Modifier.fillMaxWidth(),
            expanded = expanded,
            isDone = model.isDone,
            code = model.codeResult.code,
            language = model.codeResult.language
        )
    }
}

@Composable
fun OkcWebViewPage(
    viewModel: OutputPreviewViewModel,
    model: OutputPreviewViewModel.OutputPreviewModel,
    onBack: () -> Unit
) {

    ArtifactMarkdownHeader(
        modifier = Modifier.fillMaxWidth().statusBarsPadding(),
        title = model.codeResult.title,
        onCopy = null,
        onDownload = { onDownload(viewModel) },
        onBack = onBack
    )

    // The viewer URL needs the file URL, so nothing is built until that URL arrives.
    if (model.codeResult.url.isEmpty()) {
        Loading()
    } else {
        // Wraps the raw file URL for the viewer that suits its type: HTML goes to a custom preview
        // scheme with the URL as the raw parameter, PDF goes to a hosted viewer on desktop or to
        // toPdfViewerUrl elsewhere, and Office files go to an external embed viewer. URLBuilder
        // encodes the appended parameter values.
        val webUrl = when {
            viewModel.isHtml -> URLBuilder("preview://kimichat")
                .apply {
                    path("code")
                    parameters.append("type", "text/html")
                    parameters.append("raw", model.codeResult.url)
                }.buildString()

            viewModel.isPdf -> {
                // The hosted viewer page is used only on desktop.
                if (isDesktop()) {
                    URLBuilder("https://cdn.example/web/pdf/v5/pdfjs-viewer/viewer.html")
                        .apply {
                            parameters.append("file", model.codeResult.url)
                        }.buildString()
                } else {
                    model.codeResult.url.toPdfViewerUrl()
                }
            }

            viewModel.isOffice -> URLBuilder("https://view.officeapps.live.com/op/embed.aspx")
                .apply {
                    parameters.append("src", model.codeResult.url)
                }.buildString()

            else -> model.codeResult.url
        }
        // Desktop uses the multiplatform WebView with its own state, navigator and JS bridge, and
        // only the wrapped URL is passed to it.
        if (isDesktop()) {
            val webViewState = rememberWebViewState(webUrl)
            val webViewNavigator = rememberWebViewNavigator()
            val jsBridge = rememberWebViewJsBridge(webViewNavigator)
            WebView(
                modifier = Modifier.fillMaxSize(),
                state = webViewState,
                navigator = webViewNavigator,
                webViewJsBridge = jsBridge
            )
        } else {
            // Other platforms get both the raw URL and the wrapped URL, plus the file's code for
            // HTML files; every other type passes an empty string.
            val state = rememberWebPageState(
                model.codeResult.url,
                webUrl,
                if (viewModel.isHtml) model.codeResult.code else ""
            )
            WebPage(
                modifier = Modifier.fillMaxSize(),
                prevUrl = model.codeResult.url,
                url = webUrl,
                state = state,
                loading = { Loading() }
            )
        }
    }
}

/**
 * Shared download handler for the image, unsupported, code and web view pages. It sends a download
 * event only when loading is done and a preview file exists, passing that file's etag. If the file
 * is missing after isDone, nothing happens and no toast is shown.
 */
private fun onDownload(viewModel: OutputPreviewViewModel) {
    if (viewModel.model.isDone) {
        viewModel.model.previewFile?.let {
            viewModel.take(
                ChatEvents.OKCEvents.DownloadFile(
                    it,
                    false,
                    it.extra.etag
                )
            )
        }
    } else {
        showToast(Res.string.loading_2)
    }
}

@Composable
internal fun Loading() {
    Box(
        modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary),
        contentAlignment = Alignment.Center
    ) {
        CircleLoadingContent(Modifier.size(32.dp))
    }
}

@Composable
private fun buildLinkedMap(outputFileTree: FileTreeNode?, root: MarkdownTreeNode): LinkMap {
    // The link map is rebuilt when the number of link definitions, the content or the output
    // file tree changes, so edited definitions, inline links and a later file tree are picked up.
    val cacheKey = remember(root.content) {
        // Counting link definitions gives a cheap key: the second remember also watches
        // root.content, so this count adds a rebuild only when the definition count changes.
        return@remember root.findChildrenOfTypeRecursive(
            MarkdownElementTypes.LINK_DEFINITION
        )
            .size
    }

    // An output file tree that arrives later rebuilds the map.
    return remember(cacheKey, root.content, outputFileTree) {
        // The build walks the whole tree, so remember keeps it from running on each recomposition.
        return@remember buildLinkMap(
            outputFileTree,
            root.node,
            root.content
        )
    }
}

/**
 * build a [LinkMap] from ast node.
 */
private fun buildLinkMap(outputFileTree: FileTreeNode?, root: ASTNode, text: CharSequence): LinkMap {
    // A plain HashMap, where the first entry stored under a key wins because of the checks below.
    val linkMap = HashMap<CharSequence, LinkMap.LinkInfo>()

    root.accept(
        object : RecursiveVisitor() {
            // Definition and inline-link nodes are handled here and their children are not
            // visited. Other nodes recurse through super, so links nested inside lists, paragraphs
            // and similar nodes are still found.
            override fun visitNode(node: ASTNode) {
                when {
                    node.type == MarkdownElementTypes.LINK_DEFINITION -> {
                        // This assumes every link definition has a label child; first throws if
                        // none is found.
                        val label =
                            node.children.first { it.type == MarkdownElementTypes.LINK_LABEL }
                        // Labels are normalized with the library's own rule, so references that
                        // differ only as that rule allows share a key, and the first definition is
                        // kept.
                        val key =
                            LinkMap.Builder.normalizeLabel(label.getTextInNode(text))
                        if (!linkMap.containsKey(key)) {
                            linkMap.put(key, LinkMap.LinkInfo.create(node, text))
                        }
                    }
                    node.type == MarkdownElementTypes.INLINE_LINK -> {
                        // The inline link's text becomes its map key as it stands, without
                        // normalizing.
                        val linkText =
                            node.findChildOfType(MarkdownElementTypes.LINK_TEXT)
                                ?.getTextInNode(text) ?: ""
                        val localUrl =
                            (node.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
                                ?.getTextInNode(text) ?: "").toString()

                        // Relative links point at generated files; resolve them to their download URLs.
                        val downloadUrl = if (!localUrl.isHttpUrl()) {
                            // Only the last path segment is matched, so "out/charts/report.pdf"
                            // looks up "report.pdf", and two generated files with the same name in
                            // different folders share one lookup.
                            val fileName = localUrl.substringAfterLast('/')
                            // A missing file tree or an unmatched name gives an empty URL, and the
                            // link is then left out of the map.
                            outputFileTree?.find(fileName)?.url ?: ""
                        } else {
                            ""
                        }

                        val linkDest = node
                            .findChildOfType(MarkdownElementTypes.LINK_DESTINATION)
                            ?.getTextInNode(text) ?: ""

                        // HTTP links and unresolved relative links are skipped, so they keep their
                        // normal handling. For repeated link text, only the first link found is
                        // stored.
                        if (downloadUrl.isNotEmpty() && !linkMap.containsKey(linkText)) {
                            // The resolved download URL is stored with the link's original
                            // destination text.
                            val linkInfo = LinkMap.LinkInfo(node, downloadUrl, linkDest)
                            linkMap.put(linkText, linkInfo)
                        }
                    }
                    else -> {
                        super.visitNode(node)
                    }
                }
            }
        }
    )

    return LinkMap(linkMap)
}
