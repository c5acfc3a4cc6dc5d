/*
 * Renders one deep-research tool step as a single row, picking a code-tool row or a browser-tool
 * row from the section's tool type; any other tool renders nothing. Both rows show an icon, a
 * finished or in-progress label chosen by the tool's isDone, a divider and an action label.
 * Tapping the code row runs codeToolAction with the chat model. The browser row decodes the tool's
 * JSON arguments and resolves a URL and title, preferring the message's matching search citation.
 * It then derives a host label and a status label from the tool's error and name, and tapping it
 * opens the URL as a web page.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import io.ktor.http.parseUrl
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.browser
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.deep_research_tool_browser_browse_web
import kimi.shared.generated.resources.deep_research_tool_browser_click_web_element
import kimi.shared.generated.resources.deep_research_tool_browser_error
import kimi.shared.generated.resources.deep_research_tool_browser_input
import kimi.shared.generated.resources.deep_research_tool_browser_scroll_page
import kimi.shared.generated.resources.deep_research_tool_browser_search_target
import kimi.shared.generated.resources.deep_research_tool_run_code
import kimi.shared.generated.resources.deep_research_tool_use_browser
import kimi.shared.generated.resources.deep_research_tool_use_python
import kimi.shared.generated.resources.deep_research_tool_using_browser
import kimi.shared.generated.resources.deep_research_tool_using_python
import kimi.shared.generated.resources.right_b
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun DeepResearchToolSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem,
    section: Segment.Zone.Section,
) {
    // isCode is checked first, so a tool that reports both code and browser renders as the code
    // row.
    if (section.tool.isCode()) {
        CodeTool(modifier = modifier, model = model, section = section)
    } else if (section.tool.isBrowser()) {
        BrowserTool(modifier = modifier, item = item, section = section)
    }
}


@Composable
private fun CodeTool(
    modifier: Modifier = Modifier,
    model: ChatModel,
    section: Segment.Zone.Section,
) {
    // The click callback is not a coroutine, so the action is launched in this composition-bound
    // scope. The scope is cancelled when the row leaves composition.
    val scope = rememberCoroutineScope()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .kimiClick {
                scope.launch {
                    codeToolAction(section, model)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(Res.drawable.code),
            null,
            Modifier.size(24.dp).padding(2.dp),
            tint = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(Modifier.width(8.dp))
        KimiText(
            text = stringResource(
                if (section.tool.isDone()) {
                    Res.string.deep_research_tool_use_python
                } else {
                    Res.string.deep_research_tool_using_python
                }
            ),
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsSecondary
            )
        )
        Spacer(Modifier.width(8.dp))
        VerticalDivider(
            modifier = Modifier.height(16.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(Modifier.width(8.dp))
        KimiText(
            text = stringResource(Res.string.deep_research_tool_run_code),
            modifier = Modifier.weight(1f, false),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsSecondary
            )
        )
        // The trailing arrow appears only after the tool has finished.
        if (section.tool.isDone()) {
            Spacer(Modifier.width(4.dp))
            Icon(
                painterResource(Res.drawable.right_b),
                null,
                Modifier.size(16.dp),
                tint = KimiComposeTheme.colors.labelsSecondary
            )
        }
    }
}


@Composable
private fun BrowserTool(
    modifier: Modifier = Modifier,
    item: MessageItem,
    section: Segment.Zone.Section,
) {
    // Starts empty and is written only inside the url computation below, so the title used on
    // click depends on that computation having run.
    val title = remember { KimiMutableState("") }
    // Keyed on the raw args string, so decoding and the citation lookup rerun only when that text
    // changes.
    val url = remember(section.tool.args) {
        val str = section.tool.args
        // Malformed or missing arguments fall back to an empty Args
        val args = try {
            // Null or empty args skip decoding entirely and fall through to a default Args.
            if (str.isNullOrEmpty()) {
                null
            } else {
                // The nullable serializer turns a literal JSON null into null instead of failing;
                // that null then also becomes a default Args.
                KimiJson.json.decodeFromString(Segment.Zone.Section.Tool.Args.serializer().nullable, str)
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "decode failed, str: $str - ${e.message}" }
            null
        } ?: Segment.Zone.Section.Tool.Args()
        // A non-empty index looks up a citation on the message. If one is found, its title and URL
        // win. Otherwise both title and URL fall back to args.url. For example, an index with no
        // matching citation yields title = url = args.url.
        if (args.index.isNotEmpty()) {
            val webInfo = item.searchCitation[args.index]
            title.value = webInfo?.title ?: args.url
            webInfo?.url ?: args.url
        } else {
            // Without an index, only args.url is used and the title is not set here.
            args.url
        }
    }
    // The host label is the parsed URL's host, or the raw text when parseUrl cannot parse it. An
    // empty url gives an empty host, which hides the host label.
    val host = remember(url) {
        parseUrl(url)?.host ?: url
    }
    // Recomputed whenever the tool object changes. A non-empty error takes priority over the tool
    // name, both scroll directions share one label, and "visit" and any unrecognised name both
    // show the browse label.
    val resourceId = remember(section.tool) {
        derivedStateOf {
            when {
                section.tool.error.isNotEmpty() -> Res.string.deep_research_tool_browser_error
                section.tool.name == "scrollup" || "scrolldown" == section.tool.name -> Res.string.deep_research_tool_browser_scroll_page
                section.tool.name == "find" -> Res.string.deep_research_tool_browser_search_target
                section.tool.name == "click" -> Res.string.deep_research_tool_browser_click_web_element
                section.tool.name == "input" -> Res.string.deep_research_tool_browser_input
                section.tool.name == "visit" -> Res.string.deep_research_tool_browser_browse_web
                else -> Res.string.deep_research_tool_browser_browse_web
            }
        }
    }
    Row(
        modifier = modifier.fillMaxWidth()
            .kimiClick(enabled = url.isNotEmpty()) {
                openWebPage(WebPageConfig(url = url, title = title.value))
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painterResource(Res.drawable.browser),
            null,
            Modifier.size(24.dp).padding(2.dp),
            tint = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(Modifier.width(8.dp))
        KimiText(
            text = stringResource(
                if (section.tool.isDone()) {
                    Res.string.deep_research_tool_use_browser
                } else {
                    Res.string.deep_research_tool_using_browser
                }
            ),
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsSecondary
            )
        )
        Spacer(Modifier.width(8.dp))
        VerticalDivider(
            modifier = Modifier.height(16.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.labelsSecondary
        )
        Spacer(Modifier.width(8.dp))
        KimiText(
            text = stringResource(resourceId.value),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = KimiComposeTheme.typography.uiT2.copy(
                color = KimiComposeTheme.colors.labelsSecondary
            )
        )
        // The host is added only when non-empty. Its blue span colour overrides the secondary
        // label colour from the style.
        if (host.isNotEmpty()) {
            Spacer(Modifier.width(10.dp))
            KimiText(
                text = buildAnnotatedString {
                    withStyle(SpanStyle(color = KimiComposeTheme.colors.colorsKMBlue)) {
                        append(host)
                    }
                },
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiT2.copy(
                    color = KimiComposeTheme.colors.labelsSecondary
                )
            )
        }
    }
}
