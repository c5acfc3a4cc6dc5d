package com.garnolio.kimichat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.com.moonshot.PlatformConfig
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.kv.OtherMMKVWrapper
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.CommunityUIDataCenter
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.markdown.KFlavourDescriptor
import com.garnolio.kimichat.markdown.flavour as markdownFlavour
import com.garnolio.kimichat.markdown.compose.localChatModel
import com.garnolio.kimichat.markdown.compose.MarkdownTreeNode
import com.garnolio.kimichat.markdown.compose.extendedspans.HighLightSpanPainter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localBlockUIData
import com.garnolio.kimichat.ui.localKimiRouter
import com.garnolio.kimichat.ui.localMessageUIData
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.utils.standardizeMarkdown2
import com.garnolio.kimichat.web.WebPageConfig

import java.awt.Desktop
import java.net.URI
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_tool_browser_error

import kotlinx.coroutines.launch

import org.intellij.markdown.parser.MarkdownParser

fun KimiExpect(
    context: Any?
) : KimiExpect {
    return object : KimiExpect {}
}

actual fun platformOnEventV3(event: String, params: KimiJsonObject) {
    KimiAppThirdNativeLauncher.onEventV3(event, params.toString())
}

actual fun platformPullAbTestConfigs() {
    KimiAppThirdNativeLauncher.getAbTestConfigs()
}

actual fun setUserUniqueID(id: String?) {
    Log.e("expect_desktop") {
        "setUserUniqueID: $id"
    }
    // A null id is sent as an empty string, the same value logout sets.
    KimiAppThirdNativeLauncher.setCurrentUniqueId(id ?: "")
}

@Composable
actual fun KimiMarkdownView(
    markdown: String,
    isStreaming: Boolean,
) {
    val kimiRouter = localKimiRouter.current

    val chatModel = localChatModel.current

    val blockUIDatas = localBlockUIData.current

    val messageUIDatas = localMessageUIData.current

    // One parser per composition; the flavour is fixed, so it never needs rebuilding.
    val parser = remember {
        MarkdownParser(markdownFlavour)
    }
    // Normalizes the raw markdown before parsing; isStreaming is part of the key because it
    // changes how the text is prepared.
    val s by remember(markdown, isStreaming) {
        derivedStateOf {
            standardizeMarkdown2(markdown, isStreaming)
        }
    }
    // Keyed on the standardized text, so a change to isStreaming alone that leaves the text the
    // same reuses the parsed tree.
    val state by remember(s) {
        derivedStateOf {
            if (isStreaming) {
                parser.buildMarkdownTreeFromString(s)
            } else {
                // Only finished text is cached; while streaming every chunk changes the string, so
                // caching would fill the cache with one-off partial trees.
                CommunityUIDataCenter.getOrPutAstNodeCache(s) {
                    parser.buildMarkdownTreeFromString(s)
                }
            }
        }
    }
    // Image width limit: 264 dp converted to pixels for the current density, e.g. 528 px at
    // density 2.0.
    val imageSize = toPx(264.dp).toInt()
    val pHighlight = remember {
        derivedStateOf {
            // A placeholder highlight with empty values and id "-1", created once and never
            // changed here.
            HighLightSpanPainter.Highlight("", "", "-1")
        }
    }
    val mdBgHighLightColor = KimiComposeTheme.colors.quoteHighlight
    val selectColor = KimiComposeTheme.colors.textSelect
    val cursorColor = KimiComposeTheme.colors.iconBrandNormal
    // Only selectColor is a key, so a change to iconBrandNormal alone keeps the old handle color
    // until selectColor also changes.
    val selectionColor = remember(selectColor) {
        TextSelectionColors(handleColor = cursorColor, backgroundColor = selectColor)
    }
    val markdownTreeNode = state
    val markdownNode =
        remember(markdownTreeNode) {
            // Converted once per parsed tree; the text is passed along so nodes can refer back to
            // their source ranges.
            mutableStateOf(with(MarkdownTreeNode) { markdownTreeNode.toMarkdownTreeNode(s) })
        }
    CompositionLocalProvider(
        LocalTextSelectionColors provides selectionColor,
        localChatModel provides chatModel
    ) {
        Column {
            KimiMarkdown(
                bgHighlightColor = mdBgHighLightColor,
                maxWidth = imageSize,
                text = markdownNode,
                isLoading = isStreaming,
                messageUIData = messageUIDatas,
                kimiRouter = kimiRouter,
                coroutineScope = messageUIDatas.viewModel?.coroutineScope ?: mainScope,
                pHighlight = pHighlight,
                getImageAction = {
                    it
                },
                selectable = true,
                charProgressProvider = {
                    Loki20Character.KimiNormalDefaultProgressAnim
                }
            )
        }
    }
}
actual fun getVideoPlayer(model: Any?, measureListener: ((Int, Int) -> Unit)?, onLoadStop: (() -> Unit)?): ((Modifier) -> Unit)? {
    return null
}

actual val applicationPlatformImpl: KPlatform
    get() = DesktopPlatform()

actual val application: Any?
    get() = null

actual fun isSamSungFold(): Boolean = false

actual fun setDrawerDefaultSheetWidth(widthDp: Float) {

}
val flavour = KFlavourDescriptor()

private val kvCache = mutableMapOf<String, OtherMMKVWrapper>()
actual fun getOtherKvStore(): KMMKVWrapper {
    // Every call gets the same "utils" store; the map keeps a single instance for the life of the
    // process.
    return kvCache.getOrPut("utils") {
        OtherMMKVWrapper("utils", null);
    }
}

private val riveFileNoTintList = listOf(
    "files/kimiavator_topbar.riv",
    "files/kimiavator_homepage.riv"
)

/**
 * True only for the two listed rive files, matched on the exact path string.
 */
actual fun applyFileMask(filePath: String): Boolean {
    return filePath in riveFileNoTintList
}
actual val omsModel: String = "test"
actual val omsModelMd5: String  = "test"
actual fun preloadSubscription() = Unit

actual fun showToast(msg: String, fallbackToApplicationToast: Boolean, duration: ToastDuration) {
    // The launcher window listens on its own toast key, so a toast is routed to whichever window
    // type is active.
    if (KimiDataCenter.activeWindowType == WindowType.Launcher) {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY, msg)
    } else {
        KimiEventBusCore.emit(KimiEventKeys.DESKTOP_TOAST_KEY, msg)
    }
}

actual val supportThreeDotsMenu: Boolean = true

private val config = PlatformConfig(
    isDebug = true
)

/**
 * No A/B lookup on this platform; the caller's default is always returned.
 */
actual fun getAbConfig(key: String, value: Any): Any? {
    return value
}
actual val inKimi: Boolean = false

actual fun checkWxAvailable(): Boolean {
    return false
}
actual fun platformLogout(onLogoutFinish: () -> Unit)  {
    // Clears the native unique id before the callback, so events sent from the callback are no
    // longer tied to the user.
    KimiAppThirdNativeLauncher.setCurrentUniqueId("")
    onLogoutFinish()
}

actual fun initCaptchaSDK(resultListener: (String) -> Unit) {}

actual fun destroyCaptchaSDK() = Unit

actual fun validateCaptcha() = Unit

actual fun isOPPO() = false

actual fun openVideoWebPage(url: String, urlList: List<String>) {
   // The list of URLs is ignored; only the first URL is opened in the system browser.
   openWebPage(WebPageConfig(url = url))
}

actual fun openWebPage(
    webPageConfig: WebPageConfig
) {
    // Runs on the main scope so the error toast is emitted from there; browse can throw for a
    // malformed URL or a missing handler.
    mainScope.launch {
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().browse(URI(webPageConfig.url))
            } catch (e: Exception) {
                showToast(Res.string.deep_research_tool_browser_error)
                Log.d("openWebPage") {
                    "openWebPage 失败: ${webPageConfig.url}"
                }
                e.printStackTrace()
            }
        } else {
            println("Desktop is not supported")
        }
    }
}

actual val checkDesktopSupported: Boolean = true
