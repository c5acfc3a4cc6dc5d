/*
 * Renders a reference tag found in a markdown message as either an inline community link or an
 * embedded widget. MarkdownKimiRef parses the tag's attributes once per node and separates the
 * "type" attribute from the rest. It then dispatches: "community" becomes annotated text, "stock",
 * "product" and "wiki" become selection-disabled widgets, and any other type only logs a warning.
 * The widgets read the current message and its zone and section indices from the provider data
 * taken from a composition local. The web widget derives a URL and a per-occurrence state key from
 * them, and the product widget looks up products stored on the message section.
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
import com.garnolio.kimichat.chat.ui.kimiref.ProductWidget
import com.garnolio.kimichat.chat.ui.kimiref.WikiWidget
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.compose.LocalChatModel
import com.garnolio.kimichat.markdown.compose.LocalMarkdownMarkdownProviderData
import com.garnolio.kimichat.markdown.getXmlTag
import com.garnolio.kimichat.markdown.utils.appendCommunityLink
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.reload
import kimi.shared.generated.resources.widget_stock_error
import org.intellij.markdown.ast.ASTNode
import org.jetbrains.compose.resources.stringResource

@Composable
fun MarkdownKimiRef(
    content: String,
    node: ASTNode,
) {
    val providerData = LocalMarkdownMarkdownProviderData.current

    // Keyed on the node offsets as well as the content, so two identical tags in one message are
    // parsed and remembered separately. A node with no readable tag gives type "" and no params,
    // which falls through to the unknown-type branch.
    val (type, params) = remember(content, node.startOffset, node.endOffset) {
        val data = getXmlTag(node)?.attributeMap ?: emptyMap()

        val type = data["type"] ?: ""
        val params = mutableMapOf<String, String>().also { params ->
            data.entries.forEach {
                // "type" is left out so params holds only the widget's own arguments; for web
                // widgets these are appended as query parameters.
                if (it.key == "type") return@forEach
                params[it.key] = it.value
            }
        }
        type to params
    }
    // This runs on every recomposition, not only when the tag is parsed.
    Log.d(tag = "MarkdownKimiRef") { "MarkdownKimiRef type=$type, params=$params" }
    if (type == "community") {
        val text = buildAnnotatedString {
            appendCommunityLink(params)
        }
        MarkdownText(text)
    } else {
        // Only the four known types reach this Box. Selection is disabled around each widget so
        // its contents are not selectable with the surrounding text.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            when (type) {
                "stock" -> DisableSelection {
                    MarkdownWebWidget(
                        content, node, type, params, providerData
                    )
                }

                "product" -> DisableSelection {
                    MarkdownProductWidget(
                        params, providerData
                    )
                }

                "wiki" -> DisableSelection {
                    MarkdownWikiWidget(
                        params, providerData
                    )
                }

                else -> LaunchedEffect(Unit) {
                    // The warning sits in LaunchedEffect(Unit) so it is logged once while this
                    // call stays in composition, not on every recomposition. Nothing is drawn for
                    // an unknown type.
                    Log.w(tag = "MarkdownKimiRef") { "Unknown KIMI_REF type=$type, params=$params" }
                }
            }
        }
    }
}

@Composable
private fun MarkdownWebWidget(
    content: String,
    node: ASTNode,
    type: String,
    params: Map<String, String>,
    providerData: MarkdownProviderData,
) {
    val chatModel = LocalChatModel.current
    val chatId = chatModel.currentSession.id
    val messageId = providerData.messageItem.id
    // The URL keeps the host of AppEnv.appApiEnvUrl and sets its path to m/<type>-widget, for
    // example m/stock-widget. The query starts with ts only when createdAt is non-empty, then
    // chat_id, msg_id and group_id, then every tag param in map order. It is recomputed only when
    // type, params or message id change.
    val url = remember(type, params, messageId) {
        URLBuilder(AppEnv.appApiEnvUrl).apply {
            path("m/${type}-widget")
            parameters.apply {
                providerData.messageItem.createdAt.takeIf { it.isNotEmpty() }?.let {
                    append("ts", it)
                }
                append("chat_id", chatId)
                append("msg_id", providerData.messageItem.id)
                append("group_id", providerData.messageItem.groupId)

                params.forEach {
                    append(it.key, it.value)
                }
            }
        }.buildString()
    }

    // Each tag occurrence gets its own remembered web page state. For example, message "m1", zone
    // 0, section 2 and node offsets 10..40 give the key "m1_0_2_10_40".
    val mdWebStateKey =
        remember(
            providerData.messageItem.id,
            providerData.messageZoneIndex,
            providerData.messageSectionIndex,
            node.startOffset,
            node.endOffset
        ) {
            "${providerData.messageItem.id}_${providerData.messageZoneIndex}_${providerData.messageSectionIndex}_${node.startOffset}_${node.endOffset}"
        }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 16dp gap, a 0.5dp separator and another 16dp gap frame the page above; the same
        // pattern closes it below.
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        Spacer(
            modifier = Modifier.fillMaxWidth().height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        // With aspect ratio 0.7708333 the height is width divided by that value, so a 360dp-wide
        // page is about 467dp tall. The trailing slot receives the page state and offers a reload
        // link.
        WebPage(
            modifier = Modifier.fillMaxWidth()
                .aspectRatio(0.7708333f), rememberWebPageState(
                key = mdWebStateKey,
                url = url,
                javaScriptEnabled = true
            )
        ) { state ->
            Column(
                modifier = Modifier.fillMaxSize()
                    .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the stock type has a message here; other types show empty text above the
                // reload link.
                KimiText(
                    text = if (type == "stock") {
                        stringResource(Res.string.widget_stock_error)
                    } else {
                        ""
                    },
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsQuaternary,
                )
                KimiText(
                    text = stringResource(Res.string.reload),
                    modifier = Modifier.kimiClick {
                        state.reload()
                    }.padding(8.dp),
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.colorsKMBlue,
                )
            }
        }
        // The tracking call is wrapped in a remembered suspend lambda and launched with
        // LaunchedEffect(Unit). It therefore fires once each time this widget enters composition,
        // not on recomposition.
        val exposeImpression = remember(type, chatId, providerData) {
            suspend {
                Tracker("web_card_view")
                    .with("msh_xml_tag_type", type)
                    .with("enter_from", "chat_detail")
                    .with("msh_conversation_id", chatId)
                    .with("msh_message_id", providerData.messageItem.id)
                    .with("msh_message_group_id", providerData.messageItem.groupId)
                    .track()
            }
        }
        LaunchedEffect(Unit) {
            exposeImpression()
        }
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        Spacer(
            modifier = Modifier.fillMaxWidth().height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
    }
}

@Composable
private fun MarkdownProductWidget(
    params: Map<String, String>, providerData: MarkdownProviderData
) {
    val chatModel = LocalChatModel.current
    val chatId = chatModel.currentSession.id
    // A missing id becomes "" and is still used as the lookup key. Nothing is rendered when no
    // products are found or when the first product has no image URLs.
    val id = params["id"] ?: ""
    val products =
        providerData.messageItem.getZone(providerData.messageZoneIndex)
            .getSection(providerData.messageSectionIndex).extends.products[id] ?: emptyList()
    if (products.isEmpty()) return
    val product = products.first()
    if (product.imageUrls.isEmpty()) return
    ProductWidget(
        product = product,
        chatId = chatId,
        message = providerData.messageItem
    ) {
        // On click the keyboard is hidden and the product detail state is set as a sheet. That
        // state carries the whole product list, not just the first product shown.
        chatModel.keyboard = false
        chatModel.productDetailState =
            ProductDetailState(
                isSheet = true, messageItem = providerData.messageItem, products = products
            )
    }
}

@Composable
private fun MarkdownWikiWidget(
    params: Map<String, String>, providerData: MarkdownProviderData
) {
    // A missing or empty value logs a warning and renders nothing. Otherwise the value is split on
    // "/", so "a/b/c" becomes ["a", "b", "c"] for WikiWidget.
    val value = params["value"]
    if (value.isNullOrEmpty()) {
        Log.w(tag = "MarkdownWikiWidget") {
            "Wiki value is empty, params: $params"
        }
        return
    }
    WikiWidget(value.split("/"), providerData)
}
