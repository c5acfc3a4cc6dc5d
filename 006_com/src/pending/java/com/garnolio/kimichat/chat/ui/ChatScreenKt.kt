/*
 * Wraps ChatTab so the given padding is applied once, by an outer Column, while the tab itself
 * receives zero padding inside a box filling the remaining space. Every state holder, scope and
 * callback is passed through unchanged.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.blur.BlurState
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.ui.components.PressAndHoldStatus
import kotlinx.coroutines.CoroutineScope

// Lays out the chat tab inside a padded column and a weighted box.
@Composable
private fun WrappedChatTab(
  paddingValues: PaddingValues,
  model: ChatModel,
  scope: CoroutineScope,
  pressAndHoldState: MutableState<PressAndHoldStatus>,
  openContextMenu: MutableState<Boolean>,
  blurState: BlurState,
  onEvent: (Event) -> Unit,
  navController: NavHostController,
  drawerController: DrawerController
) {
  // The padding is consumed here, so the child below must not apply it again.
  Column(
    modifier = Modifier.padding(paddingValues),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // weight(1f) comes from the Column's scope; as the only child, the box takes the column's
    // remaining height after padding.
    Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
        // Zero padding avoids doubling the insets already applied by the Column. Arguments are
        // positional, so their order must match ChatTab's parameter list.
        ChatTab(
          PaddingValues(0.dp),
          model,
          scope,
          pressAndHoldState,
          openContextMenu,
          blurState,
          onEvent,
          navController,
          drawerController
        )
    }
  }
}
