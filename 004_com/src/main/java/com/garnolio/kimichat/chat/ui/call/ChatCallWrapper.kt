/*
 * Shows the call screen over the chat, styled in dark or light colours and icons according to the
 * current call setting. Both choices are handed down through composition locals, so everything
 * inside the call screen reads the same theme. Whether the screen is visible, and its page
 * parameters, come from the model's call state. Closing the screen goes back through that same
 * state, and other call events go to a listener built from the model, the chat event callback and
 * the drawer controller.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.darkColorScheme
import com.garnolio.kimichat.theme.darkIcons
import com.garnolio.kimichat.theme.lightColorScheme
import com.garnolio.kimichat.theme.lightIcons
import com.garnolio.kimichat.theme.localCallThemeColors
import com.garnolio.kimichat.theme.localCallThemeIcons
import com.garnolio.kimichat.ui.localOnChatEvent

@Composable
fun ChatCall(
    model: ChatModel,
    navController: NavHostController,
    drawerController: DrawerController
) {
    // Read here at the top of the composable, because composition locals can only be read during
    // composition; the value is then passed into the listener below.
    val onChatEvent = localOnChatEvent.current
    KimiCallYou(model)

    // This and the icon choice below read the same setting, so colours and icons always switch
    // together.
    val colors = if (ChatCallContext.callSetting.value.isDarkTheme) {
        darkColorScheme
    } else {
        lightColorScheme
    }
    val themeIcons = if (ChatCallContext.callSetting.value.isDarkTheme) {
        darkIcons
    } else {
        lightIcons
    }

    CompositionLocalProvider(
        localCallThemeColors provides colors,
        localCallThemeIcons provides themeIcons,
    ) {
        // Read again on each recomposition, so a change in the call state shows or hides the
        // screen.
        val showCallScreen = model.kimiCallState.isCallScreenVisible()

        ChatCallScreenWithAnimation(
            visible = showCallScreen,
            params = model.kimiCallState.getCallPageParams(),
            controller = navController,
            onClose = remember(model) {
                {
                    model.kimiCallState.closeCallScreen()
                }
            },
            lister = ChatCallEventListener(model, onChatEvent, drawerController)
        )
    }

}
