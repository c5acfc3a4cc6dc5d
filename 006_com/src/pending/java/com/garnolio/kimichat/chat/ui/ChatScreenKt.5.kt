/*
 * Draws the chat screen's leading navigation icon. Its image and size follow the page state in
 * ChatModel and the side-bar state from DrawerController. A click either pops the navigation back
 * stack or, inside a coroutine scope tied to the composition, opens or closes the side bar.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.description_navigation_btn
import kimi.composeapp.generated.resources.icon_back_white
import kimi.composeapp.generated.resources.navigation_bar_left_icon
import kimi.composeapp.generated.resources.side_bar_left
import kimi.composeapp.generated.resources.side_bar_right
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * When no drawerController is passed, DrawerController.Companion is used, so callers share
 * whatever side-bar state the companion object holds.
 */
@Composable
private fun NavigationButton(controller: NavHostController, model: ChatModel, onEvent: (Event) -> Unit, drawerController: DrawerController = DrawerController.Companion) {
    // The scope is remembered across recompositions and cancelled when the button leaves the
    // composition. The side-bar calls below run inside it because the click handler itself is not
    // a coroutine.
    val coroutineScope = rememberCoroutineScope()
    // Branches are checked in order, so a secondary page shows the back icon even when a side bar
    // exists and is open.
    val icon = when {
        model.inSecondlyPage -> Res.drawable.icon_back_white
        drawerController.hasSideBar() -> {
            if (drawerController.isSideBarOpen()) {
                Res.drawable.side_bar_left
            } else {
                Res.drawable.side_bar_right
            }
        }
        else -> Res.drawable.navigation_bar_left_icon
    }
    // The back icon is drawn at 24 dp, and every other icon at 28 dp.
    val iconSize = if (model.inSecondlyPage) 24.dp else 28.dp
    Icon(
        painter = painterResource(icon),
        contentDescription = stringResource(Res.string.description_navigation_btn),
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp)
            .size(iconSize)
            .roundRippleClickable(
                pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                isCircle = true
            ) {
                // Goes back on secondary pages, otherwise toggles the side bar
                if (model.inSecondlyPage) {
                    controller.popBackStack()
                } else {
                    coroutineScope.launch {
                        // The open state is read inside the launched coroutine, so the toggle acts
                        // on the state at that moment, not at the moment of the click.
                        if (drawerController.isSideBarOpen()) {
                            drawerController.closeSideBar()
                        } else {
                            drawerController.openSideBar()
                        }
                    }
                }
            }
            .pointerHoverIcon(PointerIcon.Hand),
        tint = KimiComposeTheme.colors.iconPrimary
    )
}
