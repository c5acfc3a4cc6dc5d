/*
 * Wraps Material3's ModalBottomSheet with the app's colors, a custom drag handle, zero window
 * insets and the app's own font scale inside the sheet. The caller's visible flag seeds a local
 * visibility state. On dismissal the caller's callback runs first, then the sheet animates hidden,
 * and only then does the local state turn false and remove the sheet from composition. Content
 * goes either in a box that wraps its height or in one fixed to maxHeight.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KimiModalBottomSheet(
    modifier: Modifier = Modifier.fillMaxWidth(),
    visible: Boolean = true,
    maxHeight: Dp = 460.dp,
    wrapHeight: Boolean = false,
    skipPartiallyExpanded: Boolean = true,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    onDismissRequest: () -> Unit = {},
    content: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on visible, so the state is rebuilt only when the caller passes a new value. After a
    // dismissal, a caller that keeps passing true leaves the sheet closed; switching to false and
    // back to true reopens it.
    var isVisible by remember(visible) { KimiMutableState(visible) }
    // With skipPartiallyExpanded true the sheet has no half-open stop. confirmValueChange can
    // refuse a target value, for example a swipe to Hidden.
    val sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = confirmValueChange
    )

    if (isVisible) {
        ModalBottomSheet(
            modifier = modifier,
            sheetState = sheetState,
            onDismissRequest = {
                onDismissRequest()
                coroutineScope.launch {
                    // hide() suspends until the hide animation ends. Clearing isVisible after it
                    // lets the sheet slide out instead of vanishing at once.
                    sheetState.hide()
                    isVisible = false
                }
            },
            containerColor = KimiComposeTheme.colors.bgTertiary,
            contentColor = Color.White,
            shape = shape,
            dragHandle = { KimiSheetDragHandle() },
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) }) {
            // Keep the screen density but apply the app's own font scale inside the sheet
            CompositionLocalProvider(
                LocalDensity provides Density(
                    density = LocalDensity.current.density,
                    fontScale = FontScaleManager.modifyFontConfig.config.scale
                )
            ) {
                // When wrapHeight is true, the content decides the height and maxHeight is
                // ignored.
                if (wrapHeight) {
                    Box(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(), contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                } else {
                    // height(maxHeight) pins both height bounds first, so the following
                    // fillMaxSize can only fill the width. With the default, the box is 460.dp
                    // tall unless the parent allows less.
                    Box(
                        modifier = Modifier
                            .height(maxHeight)
                            .fillMaxSize(), contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                }
            }
        }
    }
}

/**
 * 默认的拖拽手柄组件
 */
@Composable
fun KimiSheetDragHandle(
    modifier: Modifier = Modifier,
    height: Dp = 20.dp,
    shape: Shape = RoundedCornerShape(10.dp),
    color: Color = KimiComposeTheme.colors.fillsF3,
) {
    // The surface uses the sheet's container color, so the handle strip blends into the sheet.
    Surface(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 0.dp)
            .semantics {
                // The fixed description lets accessibility services and UI tests locate the
                // handle.
                contentDescription = "kimi sheet drag handle"
            },
        color = KimiComposeTheme.colors.bgTertiary
    ) {
        Box(
            Modifier
                .height(height)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Draws a 33×4 dp bar, clipped by the given shape and centered in the handle strip,
            // which is 20.dp tall by default.
            Spacer(
                modifier = Modifier
                    .height(4.dp)
                    .width(33.dp)
                    .background(color = color, shape = shape)
            )
        }
    }
}
