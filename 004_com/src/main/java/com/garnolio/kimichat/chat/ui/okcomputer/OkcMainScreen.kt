/*
 * Shows the OK Computer detail and file views from model.okcState, either as two drag-to-close
 * sheets or as an animated side panel on large screens. Each view opens from its own state: the
 * detail view when detailState.enabled() is true, and the file view when the file root's
 * totalCount is above zero. Closing a view replaces its state with a fresh OKCDetailState() or
 * OKCFileDetailState(null).
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.extensions.totalCount
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcDetailScreen
import com.garnolio.kimichat.chat.ui.okcomputer.file.OkcFileDetailScreen
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.OKCDetailState
import com.garnolio.kimichat.chat.viewmodel.state.OKCFileDetailState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_fold
import org.jetbrains.compose.resources.painterResource

/**
 * Each sheet follows only its own piece of okcState, so the two open and close independently of
 * each other.
 */
@Composable
fun OkcMainScreen(model: ChatModel, controller: NavHostController) {
    DraggableToClose(
        state = rememberDraggableToCloseState(model.okcState.detailState.enabled()),
        onDismissRequest = remember(model) {
            { model.okcState.detailState = OKCDetailState() }
        }
    ) {
        // The detail reads its message from the chat list, which the chat stream keeps current,
        // so the sheet needs no stream of its own.
        OkcDetailScreen(model = model)
    }
    // A null root counts as 0 and keeps the sheet closed. Through derivedStateOf, readers of
    // fileSize recompose only when the count itself changes, not on every change to the file
    // state.
    val fileSize by remember { derivedStateOf { model.okcState.fileDetailState.root?.totalCount() ?: 0 } }
    DraggableToClose(
        state = rememberDraggableToCloseState(fileSize > 0),
        onDismissRequest = remember(model) {
            { model.okcState.fileDetailState = OKCFileDetailState(null) }
        }
    ) {
        // Resetting the file state drives the sheet shut.
        OkcFileDetailScreen(model, controller)
    }
}

/**
 * Large-screen panel that shows the file view in preference to the detail view and adds a fold
 * button. Folding fades the panel out, then clears both states.
 */
@Composable
fun RowScope.OKCMainLargeScreen(modifier: Modifier, model: ChatModel, controller: NavHostController) {
    // This follows the same rule as the file sheet: it is true only for a non-null root whose
    // totalCount is above 0.
    val fileVisible by remember { derivedStateOf { (model.okcState.fileDetailState.root?.totalCount() ?: 0) > 0 } }
    val closed = model.okcState.detailState.enabled()
    // Because visible is local, the fold button can start the fade-out before the model changes,
    // and the effect below resyncs it whenever either input changes. Example: with the detail open
    // and no files, visible is true. Tapping fold sets it to false, and the panel fades out over
    // 100 ms. Disposal then clears both states, so both inputs turn false and the effect sets
    // visible to false again.
    var visible by remember { mutableStateOf(fileVisible || closed) }
    LaunchedEffect(fileVisible, closed) {
        visible = fileVisible || closed
    }
    AnimatedVisibility(
        visible,
        modifier = modifier
            .statusBarsPadding()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(16.dp))
            .fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut(tween(100))
    ) {
        // Keyed on Unit, so this runs once when the animated content leaves composition, after the
        // fade-out, and closes the detail and the file view.
        DisposableEffect(Unit) {
            onDispose {
                model.okcState.detailState = OKCDetailState()
                model.okcState.fileDetailState = OKCFileDetailState(null)
            }
        }
        Box(modifier = Modifier.padding(vertical = 8.dp), contentAlignment = Alignment.TopStart) {
            // When both states are set, the file view wins, and the detail view shows only when no
            // files are listed.
            if (fileVisible) {
                Box(modifier = Modifier.background(KimiComposeTheme.colors.bgSecondary).padding(top = 20.dp)) {
                    OkcFileDetailScreen(model, controller)
                }
            } else if (closed) {
                OkcDetailScreen(model)
            }
            // Drawn last in the Box and aligned to the top end, so it sits over whichever view is
            // shown.
            Icon(
                painter = painterResource(Res.drawable.icon_fold),
                "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 12.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.bgSecondary)
                    .kimiClick { visible = false }
                    .padding(4.dp),
                tint = KimiComposeTheme.colors.labelsSecondary
            )
        }
    }
}
