/*
 * Shows an SVG snippet taken from a markdown code block inside an embedded web page. A derived
 * state searches the code with a regex for an svg element. It copies the element's width and
 * height into integer states and wraps the matched markup in a small HTML page. If nothing
 * matches, onLoadFailed is called during composition instead. Otherwise the width-to-height ratio
 * sizes a full-width box that holds a WebPage, whose state is keyed by webKey and fed a preview
 * URL plus the HTML string.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.WebViewCallback
import com.garnolio.kimichat.webview.rememberWebPageState
import io.ktor.http.URLBuilder
import io.ktor.http.path

@Composable
fun SvgImageItem(
    code: String,
    codeLanguage: String,
    webKey: String,
    onLoadSuccess: (String) -> Unit = {},
    onLoadFailed: () -> Unit = {},
    onClick: (Offset) -> Unit = {}
) {
    // Remembered without a key, so it keeps its value across webKey changes and is only
    // overwritten by a later successful match.
    val svgString = remember {
        KimiMutableState("")
    }

    // Reset to 0 whenever webKey changes; 0 means the size is unknown and leads to a square box
    // below.
    val svgWidth = remember(webKey) {
        KimiMutableState(0)
    }
    val svgHeight = remember(webKey) {
        KimiMutableState(0)
    }

    // Remembered only by webKey, and code and codeLanguage are captured as plain values, so the
    // result reflects the code seen when this state was created for that key.
    val hasSvg by remember(webKey) {
        derivedStateOf {
            runCatching {
                // If the language is "svg" in any case, the match may start anywhere; otherwise
                // "^" requires the code to begin with "<svg". The lazy groups take the first width
                // and height values after "<svg", and the match ends at the first "</svg>".
                val svgCodePatternString = (
                        if (codeLanguage.lowercase() == "svg") {
                            ""
                        } else {
                            "^"
                        }) + "<svg.*?width=\"(.*?)\".*?height=\"(.*?)\".*?>.*?</svg>"


                val result = Regex(svgCodePatternString, setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
                    .find(code)
                if (result != null) {
                    if (result.groupValues.size >= 3) {
                        svgWidth.value = result.groups[1]?.value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
                        svgHeight.value = result.groups[2]?.value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
                    }
                    // The body holds only the matched text, and the CSS stretches the svg to fill
                    // the page, so the box's aspect ratio sets its displayed size.
                    svgString.value = """
                        <html>
                          <head>
                            <meta charset="utf-8">
                            <style>
                              html, body {
                                margin: 0;
                                padding: 0;
                              }
                              svg {
                                width: 100%;
                                height: 100%;
                              }
                            </style>
                          </head>
                          <body>
                            ${result.value}
                          </body>
                        </html>
                        """.trimIndent()
                    svgString.value.isNotEmpty()
                } else {
                    false
                }
            }.getOrElse {
                it.printStackTrace()
                false
            }
        }
    }



    if (hasSvg) {
        Log.i(tag = "MarkdownCode") { "MarkdownCode : svgString = ${svgString.value}, width=${svgWidth.value}, height=${svgHeight.value}" }

        // For example, 300 by 150 gives a ratio of 2, so the box is half as tall as it is wide.
        val ratio = if (svgWidth.value > 0 && svgHeight.value > 0) {
            svgWidth.value.toFloat() / svgHeight.value.toFloat()
        } else {
            1f
        }

        // Built once per webKey and passes webKey as the raw parameter; the page content itself
        // comes from data.
        val url = remember(webKey) {
            URLBuilder("preview://kimichat").apply {
                path("code")
                parameters.append("type", "text/html")
                parameters.append("raw", webKey)
            }.buildString()
        }

        Row(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            val isAtBottom = remember {
                mutableStateOf(false)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
            ) {
                val webPageState = rememberWebPageState(
                    url = url,
                    data = svgString.value,
                    key = webKey,
                    config = remember {
                        // No context menu (long press) on the image; horizontal dragging stays on.
                        WebPageState.Config(
                            enableLongPress = false,
                            enableHorizontalDraggable = true
                        )
                    },
                    onInit = {
                        webViewCallback = WebViewCallback()
                    }
                )
                LaunchedEffect(key1 = isAtBottom.value) {
                }
                WebPage(state = webPageState)
            }
        }
    } else {
        // Runs on every composition in which no svg is found, not just once.
        onLoadFailed.invoke()
    }
}
