/*
 * Shows a web page with a loading and error overlay, and can swap the live view for a still
 * snapshot of it. The key-and-url overload builds a WebPageState through rememberWebPageState and
 * hands it to the state-based WebPage. That WebPage picks either the snapshot or the live view,
 * then always lays WebPageMask on top. The live view draws itself into a shared graphics layer on
 * every frame, and an effect reads that layer when state.isFaked becomes true.
 */
package com.garnolio.kimichat.webview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.mutableEfficientMap
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.toDp

private const val TAG = "WebPage"

/**
 * Each value, looked up by a string, builds a WebViewProxy from a string argument.
 */
val webViewProxyRefs = mutableEfficientMap<String, (String) -> WebViewProxy>()

fun clearWebPageCache(cause: String) {
    Log.i(TAG) { "clearWebPageCache by $cause" }
    clearAllCacheInternal()
}

@Composable
fun WebPage(
    modifier: Modifier = Modifier,
    key: String,
    url: String,
    state: WebPageState = rememberWebPageState(key = key, url = url),
    content: @Composable (WebPageState.() -> Unit)? = null,
    errorContent: @Composable (WebPageState.() -> Unit)? = null,
) {
    // The content slot of this overload becomes loadingContent, so it replaces only the loading
    // overlay; errorContent passes through unchanged.
    WebPage(
        modifier = modifier,
        state = state,
        loadingContent = content,
        errorContent = errorContent,
    )
}

@Composable
fun WebPage(
    modifier: Modifier = Modifier,
    state: WebPageState,
    loadingContent: @Composable (WebPageState.() -> Unit)? = null,
    errorContent: @Composable (WebPageState.() -> Unit)? = null
) {
    Box(modifier = modifier) {
        // Shared between the live view's draw modifier, which records into it, and the effect
        // below, which turns its last recording into a bitmap.
        val graphicsLayer = rememberGraphicsLayer()
        // 复制一份屏幕截图集，用来作为 WebPage 的预占位背景
        var fakedImage by remember {
            KimiMutableState<ImageBitmap?>(null)
        }
        // Restarts whenever isFaked flips. When it is true, a snapshot is taken. When it is false,
        // any held bitmap is recycled and dropped, so the live view comes back. Errors from
        // recycle are swallowed so the state is still cleared.
        LaunchedEffect(state.isFaked) {
            if (state.isFaked) {
                // The bitmap holds whatever the layer last recorded, so the live view must have
                // drawn at least once for the snapshot to show the page.
                fakedImage = graphicsLayer.toImageBitmap()
                Log.i(TAG) { "build faked image ${fakedImage?.run { "${width}x${height}" }}, key=${state.key}" }
            } else {
                fakedImage?.also {
                    Log.i(TAG) { "clear faked image, key=${state.key}" }
                    try {
                        it.recycle()
                    } catch (_: Exception) {
                        // ignore
                    }
                    fakedImage = null
                }
            }
        }
        // While a snapshot exists, WebPageView is not composed at all. Clearing the snapshot
        // composes it again.
        fakedImage?.also {
            FakedWebPageView(bitmap = it, state = state)
        } ?: run {
            WebPageView(
                modifier = Modifier
                    .alpha(if (state.error || state.loadingProgress < 100) 0f else 1f)
                    .drawWithContent {
                        // Recording alone puts nothing on screen. drawLayer then paints the
                        // recording, so the same layer both shows the page and keeps it for the
                        // snapshot.
                        graphicsLayer.record {
                            this@drawWithContent.drawContent()
                        }
                        drawLayer(graphicsLayer)
                    },
                state = state,
            )
        }
        // Declared last in the Box, so it draws above both the snapshot and the live view.
        WebPageMask(
            state = state,
            loadingContent = loadingContent,
            errorContent = errorContent
        )
    }
}

@Composable
fun rememberWebPageState(
    key: String,
    url: String,
    data: String? = "", // 数据变化时重新创建页面状态
    config: WebPageState.Config = WebPageState.Config(),
    onInit: WebPageState.() -> Unit = {},
): WebPageState {
    // Page settings now travel in config; the state itself is built and saved by
    // rememberBaseWebPageState.
    val init: WebPageState.() -> Unit = remember(onInit) {
        // onInit runs first, so any webViewCallback it sets is the one wrapped by
        // WebPageViewCallback. The block is remembered per onInit instance.
        val block: WebPageState.() -> Unit = {
            onInit(this)
            webViewCallback = WebPageViewCallback(webViewCallback)
        }
        block
    }
    return rememberBaseWebPageState(
        key = key,
        url = url,
        data = data ?: "",
        config = config,
        onInit = init
    )
}

/**
 * 占位背景的 WebPage 视图
 */
@Composable
private fun FakedWebPageView(
    modifier: Modifier = Modifier,
    bitmap: ImageBitmap,
    state: WebPageState,
) {
    Box(
        modifier = modifier
            .background(KimiComposeTheme.colors.fillsF1)
            .size(state.width.toDp(), state.height.toDp()),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds // 尽可能填满
        )
    }
}

/**
 * 页面遮罩，包括加载 Loading 和错误提示
 */
@Composable
private fun WebPageMask(
    state: WebPageState,
    loadingContent: @Composable (WebPageState.() -> Unit)?,
    errorContent: @Composable (WebPageState.() -> Unit)?,
) {
    val loading = remember(state) {
        // Derived so that only a change of the boolean recomposes the mask. Progress going from 30
        // to 31 does not. The derived state is remembered per state instance.
        derivedStateOf { state.loadingProgress < 100 }
    }
    if (loading.value) {
        loadingContent?.invoke(state) ?: WebPageLoading(state = state)
    }
    // Not exclusive with loading. With an error at progress below 100, both overlays show and the
    // error one draws on top.
    if (state.error) {
        errorContent?.invoke(state) ?: WebPageError(state = state)
    }
}

@Composable
private fun WebPageLoading(modifier: Modifier = Modifier, state: WebPageState) {
    // Produces a pulsing alpha with a 400 ms duration. The box has no children, so the pulse shows
    // only as the rounded background.
    val turn = rememberLoadingAlpha(durationMillis = 400)
    Box(
        modifier = modifier
            .alpha(turn)
            .fillMaxSize()
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {

    }
}

@Composable
private fun WebPageError(modifier: Modifier = Modifier, state: WebPageState) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        val style = KimiComposeTheme.typography.uiT2
        val reloadColor = KimiComposeTheme.colors.colorsKMBlue
        // Kept for as long as the state instance is the same, so the click modifier receives a
        // stable callback across recompositions.
        val onReload = remember(state) { {
            state.reload()
        } }
        KimiText(
            text = "Reload",
            modifier = Modifier
                .kimiClick(onClick = onReload)
                .padding(10.dp),
            color = reloadColor,
            style = style
        )
    }
}

@Composable
private fun WebPageView(modifier: Modifier = Modifier, state: WebPageState) {
    // A change in either the key or the url throws away the inner view and builds a new one.
    key(state.key, state.url) {
        InternalWebPageView(modifier = modifier, state = state)
    }
}
