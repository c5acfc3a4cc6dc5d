/*
 * Renders one KIMI_REF XML tag from a markdown tree node, choosing the look from the tag's "type"
 * attribute and passing the other attributes on as params. A "community" tag becomes selectable
 * inline link text. A "file" tag becomes a card for a file in the chat's output file tree, and
 * tapping it opens the preview route. A "product" tag becomes a card for a product in the message
 * refs, a "wiki" tag becomes plain text, and a "stock" tag becomes an embedded web page; any other
 * type is only logged. All of these read shared state from composition locals: the message data,
 * the chat model, the markdown padding and the nav controller.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.Spacer
import com.garnolio.kimichat.chat.stream.artifact.ArtifactPreviewManager
import com.garnolio.kimichat.chat.stream.artifact.find
import com.garnolio.kimichat.chat.ui.block.okc.OkcFiles
import com.garnolio.kimichat.chat.ui.kimiref.ProductWidget
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.localMarkdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.localMarkdownPadding
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.utils.appendCommunityLink
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.UIUtils2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.localNavHostController
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_preview_file
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.widget_stock_error
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun MarkdownKimiRef(modifier: Modifier?, node: MarkdownTreeNode) {
    val messageUIData = localMessageUIData.current

    // The tag is parsed again only when the node's content or offsets change. If the node has no
    // XML tag, the attribute map is empty, so type is "" and the else branch logs a warning.
    val (type, params) = remember(node.content, node.node.startOffset, node.node.endOffset) {
        val attributes = node.node
            .getXmlTag()
            ?.attributeMap.orEmpty()

        // For example, attributes {type=file, path=./out/a.csv} give type "file" and params
        // {path=./out/a.csv}.
        val type = attributes["type"] ?: ""
        val params = attributes
            .filter { (key, _) -> key != "type" }
        type to params
    }

    Log.d("MarkdownKimiRef") { "MarkdownKimiRef type=$type, params=$params" }

    // Community links are handled before the Box and return early, so they are laid out as
    // markdown text, where selection stays enabled, rather than as a widget.
    if (type == "community") {
        val annotatedString = buildAnnotatedString {
            appendCommunityLink(params)
        }

        // A caller's modifier, when one is given, replaces the default top padding here and in
        // every widget branch below.
        MarkdownText(
            annotatedString,
            node.isLastChild,
            modifier ?: Modifier.padding(top = localMarkdownPadding.current.commonTopPadding),
            node.node.endOffset,
            extendedSpans = localMarkdownExtendedSpans.current.extendedSpans?.invoke(),
        )
        return
    }

    // The Box gets a plain Modifier because each branch applies the caller's modifier or its own
    // padding.
    Box(Modifier) {
        when(type) {
            "file" -> {
                DisableSelection {
                    // A missing path gives an empty string, which also gives an empty fileName and
                    // fileExt.
                    val filePath = params["path"] ?: ""
                    val fileName = remember(filePath) {
                        // For example, "./out/report.PDF" gives fileName "report.PDF" and fileExt
                        // "pdf". A name with no dot yields the whole name, lowercased, as the
                        // extension.
                        filePath.substringAfterLast('/')
                    }
                    val fileExt = remember(fileName) {
                        fileName.substringAfterLast('.').lowercase()
                    }
                    val model = localChatModel.current
                    // trimStart removes every leading dot, so "./out/a.csv" becomes "/out/a.csv"
                    // and "../x" becomes "/x". Only that trimmed key is looked up in the output
                    // tree.
                    val pathKey = if (filePath.startsWith(".")) {
                        filePath.trimStart('.')
                    } else {
                        filePath
                    }
                    val fileNode = model.okcState.outputFileTree?.find(pathKey)
                    val navController = localNavHostController.current

                    // No card is drawn when the tree is null or has no node for the key.
                    fileNode?.let { fileNode ->
                        val fileSizeStr = remember(fileNode.size) {
                            val fileSize = fileNode.size
                            // A size of zero or less shows the preview label instead of a byte
                            // size.
                            if (fileSize > 0) {
                                CommonFileUtils.getFileDisplaySize(fileSize)
                            } else {
                                getStringResource(Res.string.okc_preview_file)
                            }
                        }
                        val fileExtIcon = UIUtils2.getFileIconByType(fileExt)
                        // The click handler is remembered against every value it captures, so it
                        // is rebuilt when any of them changes.
                        val openFileDetailPage = remember(fileExt, model, navController, fileName, fileNode) {
                            {
                                val fileType = FileType.parse(fileExt)
                                val outputFileTree = model.okcState.outputFileTree
                                // The tree is read again at click time, and a click does nothing
                                // if it has become null. The tree is registered under the session
                                // id before navigation starts.
                                if (outputFileTree != null) {
                                    ArtifactPreviewManager.addPreviewFileTree(model.currentSession.id, outputFileTree)
                                    navController.safeNavigate(
                                        MainPages.PreviewOutputRoute(
                                            fileType = fileType.ordinal,
                                            chatSessionId = model.currentSession.id,
                                            okcOutputViewFileName = fileName,
                                            okcOutputFileUri = fileNode.getExtra().sandboxUri,
                                            shareId = model.shareId,
                                            agentModeType = getType(
                                                model.chatTasksState.agentMode).number,
                                            scenario = model.chatTasksState.selectedTask.scenario.name,
                                            kimiPlusId = model.currentSession.kimiPlus.id,
                                        )
                                    )
                                }
                            }
                        }

                        OkcFiles(
                            iconRes = fileExtIcon,
                            title = fileName,
                            subTitle = fileSizeStr,
                            onClick = openFileDetailPage,
                        )
                    }
                }
            }

            "product" -> {
                // Product, wiki and stock widgets are wrapped in DisableSelection, so text
                // selection on the surrounding markdown does not reach into them.
                DisableSelection {
                    MarkdownProductWidget(
                        modifier ?: Modifier.padding(top = localMarkdownPadding.current.commonImgTopPadding),
                        params,
                        messageUIData,
                    )
                }
            }

            "wiki" -> {
                DisableSelection {
                    MarkdownWikiWidget(
                        modifier ?: Modifier.padding(top = localMarkdownPadding.current.commonTopPadding),
                        params
                    )
                }
            }

            "stock" -> {
                DisableSelection {
                    MarkdownWebWidget(
                        modifier ?: Modifier.padding(top = localMarkdownPadding.current.commonTopPadding),
                        node,
                        type,
                        params,
                        messageUIData,
                    )
                }
            }

            else -> {
                // Keyed on Unit, the warning is logged once each time this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    Log.w("MarkdownKimiRef") { "Unknown KIMI_REF type=$type, params=$params" }
                }
            }
        }
    }
}

/**
 * 现阶段，webview 渲染
 */
@Composable
private fun MarkdownWebWidget(
    modifier: Modifier,
    node: MarkdownTreeNode,
    type: String,
    paramMap: Map<String, String>,
    data: MessageUIData,
) {
    // MarkdownKimiRef passes localMessageUIData.current as data, so from that caller both ids are
    // the same message id.
    val localData = localMessageUIData.current
    val chatModel = localChatModel.current
    val chatId = chatModel.currentSession.id
    // Builds the widget URL from the app API base URL plus the path "m/<type>-widget". The query
    // holds ts when createTime is non-empty, then chat_id and msg_id, then every tag param in map
    // order. append adds values rather than replacing them, so a tag param named chat_id becomes a
    // second value.
    val url = remember(type, paramMap, data.id) {
        URLBuilder(AppEnv.appApiEnvUrl).apply {
            path("m/$type-widget")
            parameters.apply {
                if (data.createTime.isNotEmpty()) {
                    append("ts", data.createTime)
                }
                append("chat_id", chatId)
                append("msg_id", data.id)

                paramMap.forEach { (key, value) ->
                    append(key, value)
                }
            }
        }.buildString()
    }

    // The key combines the message ids and the tag's start and end offsets, so two widgets in one
    // message keep separate page state.
    val webPageId = remember(data.id, localData.id, node.node.startOffset, node.node.endOffset) {
        "${data.id}_${localData.id}_${node.node.startOffset}_${node.node.endOffset}"
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )

        Spacer(Modifier.height(16.dp))

        // The page height follows from its width: a width of 360dp gives about 467dp (360 /
        // 0.7708333).
        WebPage(
            modifier = Modifier.fillMaxWidth().aspectRatio(0.7708333f),
            state = rememberWebPageState(
                key = webPageId,
                url = url,
                config = remember {
                    // remember has no keys here, so the config is created once for this
                    // composition.
                    WebPageState.Config(
                        enableLongPress = true,
                    )
                },
            ),
            errorContent = {
                val state = this
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = KimiComposeTheme.colors.fillsF1,
                            shape = RoundedCornerShape(8.dp),
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only the stock type has an error message. Other types show empty text above
                    // the reload link.
                    KimiText(
                        text = when(type) {
                            "stock" -> stringResource(Res.string.widget_stock_error)
                            else -> ""
                        },
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        style = KimiComposeTheme.typography.uiT2,
                    )

                    KimiText(
                        text = stringResource(Res.string.reload),
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        style = KimiComposeTheme.typography.uiT2,
                        modifier = Modifier
                            .kimiClick(
                                onClick = remember(state) {
                                    {
                                        // The click reloads the same page state that was handed to
                                        // errorContent as its receiver.
                                        state.reload()
                                    }
                                }
                            )
                            .padding(8.dp)
                    )
                }
            },
        )

        // The view event is tracked once each time the widget enters composition, with the tag
        // type and the conversation and message ids.
        LaunchedEffect(Unit) {
            Tracker("web_card_view")
                .with("msh_xml_tag_type", type)
                .with("enter_from", "chat_detail")
                .with("msh_conversation_id", chatId)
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

/**
 * Shows a card for the product whose id matches the tag's "id" param among the message's product
 * refs. It draws nothing when there is no match, the product list is empty, or the first product
 * has no images.
 */
@Composable
private fun MarkdownProductWidget(
    modifier: Modifier,
    params: Map<String, String>,
    data: MessageUIData
) {
    val model = localChatModel.current
    val chatId = model.currentSession.id
    val productId = params["id"] ?: ""
    // A missing "id" param is compared as "", so it matches only a ref whose id is also empty.
    val productDetails = data.refs.products.firstOrNull {
        it.id == productId
    }

    val products = productDetails?.products ?: emptyList()

    if (products.isEmpty()) {
        return
    }

    // Only the first product is drawn, but the click passes the whole list on to the detail state.
    val product = products.first()

    if(product.imageUrls.isNotEmpty()) {
        ProductWidget(
            modifier,
            product,
            chatId,
            data.id,
            remember(model, data, products) {
                {
                    // If the chat model no longer has this message, the click does nothing.
                    model.getMessage(data.id)?.let { messageData ->
                        Tracker("product_card_click")
                        // The keyboard is hidden before productDetailState is replaced with a
                        // visible state holding this message and its products.
                        model.setKeyboard(false)
                        model.productDetailState = ProductDetailState(
                            show = true,
                            messageItem = messageData,
                            productList = products,
                        )
                    }
                }
            }
        )
    }
}

/**
 * Shows the tag's "value" param as plain text. A missing or empty value is only logged and draws
 * nothing.
 */
@Composable
private fun MarkdownWikiWidget(
    modifier: Modifier,
    params: Map<String, String>,
) {
    val keyword = params["value"]

    if (keyword.isNullOrEmpty()) {

        Log.w("MarkdownWikiWidget") {
            "Wiki value is empty, params: $params"
        }

        return
    }

    // Every slash becomes a comma and a space, so "a/b/c" is shown as "a, b, c".
    KimiText(
        text = keyword.replace("/", ", "),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2,
        modifier = modifier,
    )
}
