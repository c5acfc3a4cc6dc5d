/*
 * Renders a markdown node that carries an XML reference tag as an inline widget, choosing the
 * widget by the tag's "type" attribute. MarkdownKimiRef parses the tag, splits "type" off from the
 * other attributes and dispatches on it. "community" becomes link text, while "stock", "product",
 * "wiki" and "file" go to private composables placed in a Box with text selection disabled. The
 * widgets read the chat model and the current message data from composition locals. The product
 * and file widgets write back into the chat model on click to open a detail sheet or a preview
 * screen, and the stock widget loads a URL built on the app API host into an embedded web page.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.ui.block.okc.OkcFiles
import com.garnolio.kimichat.chat.ui.kimiref.ProductWidget
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.markdown.compose.LocalMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.LocalMarkdownPadding
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.appendCommunityLink
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import java.util.Locale
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_preview_file
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.widget_stock_error
import org.jetbrains.compose.resources.stringResource

/**
 * Renders a KIMI_REF tag by its `type` attribute; all other attributes are passed on as params.
 */
@Composable
fun MarkdownKimiRef(modifier: Modifier?, node: MarkdownTreeNode) {

    val data = LocalMessageUIData.current

    // Parsing is keyed on the node's content and its start and end offsets, so identical tags at
    // different positions are each parsed separately. For attributes type=stock and code=X the
    // result is ("stock", {code=X}).
    val (type, params) = remember(node.content, node.node.startOffset, node.node.endOffset) {
        val tag = node.node.getXmlTag()
        val attributes = tag?.attributeMap ?: emptyMap()
        // A tag without a type attribute, or a node with no parsable tag, yields an empty type and
        // falls to the else branch, which draws nothing.
        val type = attributes["type"] ?: ""
        val params = buildMap {
            attributes.forEach { (k, v) ->
                if (k != "type") {
                    put(k, v)
                }
            }
        }
        type to params
    }

    Log.d("MarkdownKimiRef") { "MarkdownKimiRef type=$type, params=$params" }

    if (type == "community") {
        val annotatedString = buildAnnotatedString {
            appendCommunityLink(params)
        }

        // A modifier passed in by the caller always wins; the default top padding is applied only
        // when it is null. Every branch except "file" follows this pattern, and "product" uses the
        // image top padding instead.
        val modifier = modifier ?: Modifier.padding(
            top = LocalMarkdownPadding.current.commonTopPadding
        )

        // The extended spans provider is optional; when no provider is set, null is passed on.
        val extendedSpans = LocalMarkdownExtendedSpans.current.extendedSpans?.invoke()

        MarkdownText(annotatedString, modifier, node.node.endOffset, extendedSpans = extendedSpans)
    } else {
        // The Box wraps every non-community type, including unknown ones, so each such tag adds
        // one layout node even when it draws nothing.
        Box {
            when (type) {
                "stock" -> {
                    DisableSelection {
                        val modifier = modifier ?: Modifier.padding(
                            top = LocalMarkdownPadding.current.commonTopPadding
                        )
                        MarkdownWebWidget(modifier, node, type, params, data)
                    }
                }

                "product" -> {
                    DisableSelection {
                        val modifier = modifier ?: Modifier.padding(
                            top = LocalMarkdownPadding.current.commonImgTopPadding
                        )
                        MarkdownProductWidget(modifier, params, data)
                    }
                }

                "wiki" -> {
                    DisableSelection {
                        val modifier = modifier ?: Modifier.padding(
                            top = LocalMarkdownPadding.current.commonTopPadding
                        )
                        MarkdownWikiWidget(modifier, params)
                    }
                }

                "file" -> {
                    DisableSelection {
                        MarkdownKimiRefFile(params)
                    }
                }

                else -> {
                    // Keyed on Unit, so the unknown type is logged once when it enters composition
                    // rather than on every recomposition.
                    LaunchedEffect(Unit) {
                        Log.w("MarkdownKimiRef") { "Unknown KIMI_REF type=$type, params=$params" }
                    }
                }
            }
        }
    }

}

/**
 * Finds the product group in the message refs whose id equals the "id" param and shows that
 * group's first product. It renders nothing if no group matches, the group is empty, or the first
 * product has no images.
 */
@Composable
private fun MarkdownProductWidget(modifier: Modifier, params: Map<String, String>, data: MessageUIData) {

    val chatModel = LocalChatModel.current
    val sessionId = chatModel.currentSession.id

    val productId = params["id"] ?: ""
    val refProducts = data.refs.products.find { it.id == productId }?.products ?: emptyList()

    if (refProducts.isEmpty()) return

    val product = refProducts[0]

    if (product.imageUrls.isEmpty()) return

    ProductWidget(modifier, product, sessionId, data.id) {
        // The message is fetched again at click time; if the chat model no longer holds it, the
        // click does nothing.
        chatModel.getMessage(data.id)?.let { message ->
            Tracker("product_card_click")
            chatModel.keyboard = false
            // Hides the keyboard and opens the detail state with the whole matched group, not just
            // the product that is shown.
            chatModel.productDetailState = ProductDetailState(true, message, refProducts)
        }
    }
}

/**
 * Shows a file card for the "path" param only when a file with that name is found in the chat's
 * output file tree; otherwise it draws nothing.
 */
@Composable
private fun MarkdownKimiRefFile(params: Map<String, String>) {

    val path = params["path"]

    /**
     * 文件名称
     */
    val fileName = remember(path) {
        // The name is the last path segment, and a null path gives an empty name. For example,
        // "out/Report.PDF" becomes "Report.PDF".
        path?.substringAfterLast('/') ?: ""
    }

    /**
     * 文件类型
     */
    val fileType = remember(fileName) {
        // The text after the last dot is lowercased, so "Report.PDF" gives "pdf". A name without a
        // dot yields the whole lowercased name as its type.
        fileName.substringAfterLast('.').lowercase(Locale.ROOT)
    }

    val chatModel = LocalChatModel.current
    // The lookup uses only the bare file name, not the full path from the tag.
    val fileTree = chatModel.okcState.outputFileTree?.find(fileName)
    val navController = LocalNavHostController.current
    if (fileTree != null) {
        val fileSize = remember(fileTree.size) {
            // A positive size is shown formatted; a size of zero or below shows the preview-file
            // label instead.
            if (fileTree.size > 0L) {
                CommonFileUtils.getFileDisplaySize(fileTree.size)
            } else {
                getStringResource(Res.string.okc_preview_file)
            }
        }
        OkcFiles(UIUtils2.getFileIconByType(fileType), fileName, fileSize) {
            val type = FileType.parse(fileType)
            // The tree is read again at click time, so if it has been cleared since composition
            // the click does nothing. It is registered under the session id before navigating,
            // because the route itself carries only the file type ordinal, ids, names and mode
            // values.
            chatModel.okcState.outputFileTree?.let {
                ArtifactPreviewManager.addPreviewFileTree(chatModel.currentSession.id, it)
                navController.safeNavigate(
                    MainPages.PreviewOutputRoute(
                        type.ordinal,
                        chatModel.currentSession.id,
                        fileName,
                        chatModel.shareId,
                        getType(chatModel.chatTasksState.agentMode).number,
                        chatModel.chatTasksState.selectedTask.scenario.name,
                        chatModel.currentSession.kimiPlus.id
                    )
                )
            }
        }
    }

}

/**
 * Shows the "value" param as text with each slash replaced by a comma and a space, so "A/B/C"
 * reads "A, B, C".
 */
@Composable
private fun MarkdownWikiWidget(modifier: Modifier, params: Map<String, String>) {

    val value = params["value"]
    // A missing or empty value is logged as a warning and nothing is drawn.
    if (value.isNullOrEmpty()) {
        Log.w("MarkdownWikiWidget") { "Wiki value is empty, params: $params" }
        return
    }

    KimiText(
        modifier = modifier,
        text = value.replace("/", ", "),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2
    )
}

/**
 * Embeds a web page for the tag between two thin separators, with 16dp of spacing above and below
 * it.
 */
@Composable
private fun MarkdownWebWidget(modifier: Modifier, node: MarkdownTreeNode, type: String, params: Map<String, String>, data: MessageUIData) {
    val localMessageData = LocalMessageUIData.current
    val chatModel = LocalChatModel.current
    val sessionId = chatModel.currentSession.id
    // The URL is built once for each combination of type, params and message id. Its path is
    // "m/<type>-widget" on the API host, "ts" is added only when the create time is non-empty,
    // then chat_id and msg_id follow, and every remaining tag attribute is appended after them.
    // For type stock with code=X this gives
    // ".../m/stock-widget?ts=...&chat_id=...&msg_id=...&code=X".
    val url = remember(type, params, data.id) {
        val builder = URLBuilder(AppEnv.appApiEnvUrl)
        builder.path("m/${type}-widget")
        val paramsBuilder = builder.parameters
        if (data.createTime.isNotEmpty()) {
            paramsBuilder.append("ts", data.createTime)
        }
        paramsBuilder.append("chat_id", sessionId)
        paramsBuilder.append("msg_id", data.id)
        params.forEach { (key, value) ->
            paramsBuilder.append(key, value)
        }
        builder.buildString()
    }
    // Combines both message ids with the node offsets, so each tag occurrence gets its own page
    // state identity.
    val key = remember(data.id, localMessageData.id, node.node.startOffset, node.node.endOffset) {
        "${data.id}_${localMessageData.id}_${node.node.startOffset}_${node.node.endOffset}"
    }
    Column(modifier.fillMaxWidth()) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        Spacer(Modifier.height(16.dp))
        val webPageState = rememberWebPageState(
            id = key,
            url = url,
            config = remember {
                WebPageState.Config(
                    enableBatterySave = true
                )
            }
        )
        // The height follows from the width divided by 0.7708333, so a width of 360dp gives a
        // height of about 467dp.
        WebPage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.7708333f),
            state = webPageState,
            onError = { page ->
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only "stock" has an error message; any other type shows empty text above the
                    // reload link.
                    KimiText(
                        text = when (type) {
                            "stock" -> stringResource(Res.string.widget_stock_error)
                            else -> ""
                        },
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        style = KimiComposeTheme.typography.uiT2
                    )
                    KimiText(
                        text = stringResource(Res.string.reload),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = KimiComposeTheme.typography.uiT2,
                        modifier = Modifier
                            .kimiClick {
                                // Reloading retries the same page inside the existing state.
                                page.reload()
                            }
                            .padding(8.dp)
                    )
                }
            }
        )
        // Tracked once when the widget enters composition, not on each recomposition.
        LaunchedEffect(Unit) {
            Tracker("web_card_view")
                .with("msh_xml_tag_type", type)
                .with("enter_from", "chat_detail")
                .with("msh_conversation_id", sessionId)
                .with("msh_message_id", data.id)
                .track()
        }
        Spacer(Modifier.height(16.dp))
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
    }
}
