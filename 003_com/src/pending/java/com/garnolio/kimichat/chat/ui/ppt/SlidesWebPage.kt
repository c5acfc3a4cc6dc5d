/*
 * Shows a slides web page full-screen under a close title bar, and draws the chip under a chat
 * message that starts slide generation. SlidesWebPage loads baseUrl + path and wires an action
 * callback holding the nav controller and a view client sharing the disableClosePage flag. Both
 * the system back gesture and the title bar close button go through onBackPressed. That function
 * either asks the page through its JS bridge to close, or pops this route and reports pptCreated =
 * false to the previous screen. SlidesGenerate logs a tracker event per message id and forwards
 * taps to generateSlides.
 */
package com.garnolio.kimichat.chat.ui.ppt

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.TitleBarLeftClose
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.webview.WebPage
import com.garnolio.kimichat.webview.WebPageState
import com.garnolio.kimichat.webview.rememberWebPageState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.generate_ppt
import kimi.shared.generated.resources.icon_ai_ppt_gen
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

private const val TAG = "PPTWebPage"

@Composable
fun SlidesWebPage(controller: NavController, path: String, baseUrl: String) {
    // Remembered so it survives recomposition and shared with SlidesWebPageViewClient; while true,
    // back presses go to the page instead of closing the screen.
    val disableClosePage = remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs once when the page first enters composition and starts with
    // closing allowed.
    LaunchedEffect(Unit) {
        Log.d(TAG) { "SlidesWebPage" }
        disableClosePage.value = false
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val canLoadExternalUrl = true

        // The URL is plain concatenation with no separator added, so baseUrl "a/" with path "b"
        // gives "a/b" but baseUrl "a" gives "ab".
        val webPageState = rememberWebPageState(
            url = baseUrl + path,
            baseUrl = baseUrl,
            lockScreenOrientation = true,
            supportZoom = true,
            isGray = true,
            canLoadExternalUrl = canLoadExternalUrl,
            configWebState = {
                it.actionCallback = SlidesWebPageActionCallback(controller)
                it.webPageViewClient = SlidesWebPageViewClient(disableClosePage)
            }
        )

        // Back and the title bar close button call the same handler, so both exits obey the
        // disableClosePage flag the same way.
        BackHandler {
            onBackPressed(webPageState, disableClosePage, controller)
        }
        TitleBarLeftClose(title = webPageState.title, onLeftClick = {
            onBackPressed(webPageState, disableClosePage, controller)
        })
        WebPage(webPageState = webPageState)
    }

}

/**
 * Writes the result into the previous back stack entry under "ppt_create" before popping, so the
 * screen returned to can read it. With no previous entry the value is dropped but the pop still
 * runs.
 */
private fun closePage(controller: NavController, pptCreated: Boolean) {
    Log.d(TAG) { "onClosePage" }
    controller.previousBackStackEntry?.savedStateHandle?.set("ppt_create", pptCreated)
    controller.safePopBackStack()
}

private fun onBackPressed(
    webPageState: WebPageState,
    disableClosePage: MutableState<Boolean>,
    controller: NavController
) {
    Log.d(TAG) { "onBackPressed" }
    // When closing is handed to the page and the proxy or its jsBridge is null, the safe calls do
    // nothing, so the page stays open.
    if (disableClosePage.value) {
        webPageState.proxy?.jsBridge?.emitClosePage()
    } else {
        closePage(controller, false)
    }
}


@Composable
fun SlidesGenerate(messageItem: MessageItem, generateSlides: () -> Unit = {}) {
    // Keyed on the message id, so the tracker fires once per message entering composition and
    // again only if the id changes; nothing is undone on dispose.
    DisposableEffect(messageItem.id) {
        ChatTracker.showPptButton(messageItem)
        onDispose {

        }
    }
    // Padding is applied after the clickable modifier, so the ripple and the tap area cover the
    // whole chip, including its inner padding.
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .background(
                KimiComposeTheme.colors.bubbleSurface,
                RoundedCornerShape(12.dp)
            )
            .border(
                0.5.dp,
                KimiComposeTheme.colors.colorsKMBlue,
                shape = RoundedCornerShape(8.dp)
            )
            .roundRippleClickable(
                pressColor = KimiComposeTheme.colors.othersKMBlue10,
                normalColor = KimiComposeTheme.colors.bubbleSurface,
                onClick = {
                    generateSlides()
                }
            ).padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(Res.drawable.icon_ai_ppt_gen),
            "",
            modifier = Modifier.size(18.dp),
            tint = KimiComposeTheme.colors.colorsKMBlue
        )
        KimiText(
            text = stringResource(Res.string.generate_ppt),
            style = TextStyle(
                color = KimiComposeTheme.colors.colorsKMBlue,
                fontSize = 14.sp,
                fontWeight = FontWeight(600),
                lineHeight = 22.sp
            ),
            modifier = Modifier.padding(horizontal = 4.dp)
        )
    }
}
