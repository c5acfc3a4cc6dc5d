/*
 * Shows a Material 3 modal bottom sheet whose visibility is kept in a local state, so it can slide
 * out with animation before it leaves composition. The sheet's content runs inside a
 * shared-transition scope and a density whose font scale comes from FontScaleManager. The content
 * is then either sized to itself or given a fixed height. The companion drag handle draws a small
 * rounded bar, centred in a strip painted in the sheet's own background colour.
 */
package com.garnolio.kimichat.ui.sheet

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.localSharedTransitionScope
import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalSharedTransitionApi::class)
fun KimiModalBottomSheet(
    modifier: Modifier = Modifier.fillMaxWidth(),
    initOpenBottomSheet: Boolean = true,
    maxHeight: Dp = 460.dp,// 不能超过最大高度
    wrapHeight: Boolean = false,//是否根据内容高度包裹
    skipPartiallyExpanded: Boolean = true, // 关闭时隐藏，展开时全展开
    confirmValueChange: (SheetValue) -> Boolean = { true },
    shape: RoundedCornerShape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
        bottomStart = 0.dp,
        bottomEnd = 0.dp,
    ),
    onDismissRequest: () -> Unit = {},
    content: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    // 控制弹窗显示
    val openBottomSheet = remember(initOpenBottomSheet) {
        KimiMutableState(initOpenBottomSheet)
    }
    // With skipPartiallyExpanded true, the sheet has only the expanded and hidden states, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = skipPartiallyExpanded,
        confirmValueChange = confirmValueChange
    )
    if (openBottomSheet.value) {
        // 先隐藏弹窗，再移除
        val onDismiss: () -> Unit = remember(onDismissRequest, scope, sheetState, openBottomSheet) {
            {
                // The caller hears about the dismissal at once, before the hide animation starts.
                onDismissRequest.invoke()
                scope.launch {
                    sheetState.hide()
                    // This is set only after hide() returns, so ModalBottomSheet leaves
                    // composition once the slide-out has finished rather than vanishing abruptly.
                    openBottomSheet.value = false
                }
            }
        }
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = modifier,
            sheetState = sheetState,
            contentWindowInsets = {
                WindowInsets.navigationBars
            },
            shape = shape,
            dragHandle = {
                KimiSheetDragHandle()
            },
            containerColor = KimiComposeTheme.colors.bgTertiary,
            contentColor = Color.White,
        ) {
            // The outer density is read before it is replaced below, since inside the provider
            // LocalDensity would already be the new value.
            val curD = LocalDensity.current.density
            SharedTransitionLayout {
                // Pixel density is kept and only the font scale is swapped for the app's setting.
                // For example, a device density of 2.75 and a configured scale of 1.2 give
                // Density(2.75, 1.2), so sp text inside the sheet follows the app setting.
                val scale = FontScaleManager.modifyFontConfig.config.scale
                // Content gets the SharedTransitionLayout scope through
                // localSharedTransitionScope, so it can use shared-element modifiers inside the
                // sheet.
                CompositionLocalProvider(
                    LocalDensity provides Density(curD, scale),
                    localSharedTransitionScope provides this
                ) {
                    // maxHeight is used only in the fixed-height branch and does not bound the
                    // height when wrapping.
                    if (wrapHeight) {
                        Box(
                            Modifier
                                .wrapContentHeight()
                                .fillMaxWidth(),//高度随内容，宽度充满
                            contentAlignment = Alignment.TopStart
                        ) {
                            content()
                        }
                    } else {
                        // height(maxHeight) fixes the height first, so the later fillMaxSize can
                        // only stretch the width. With the default, the box is 460dp tall and full
                        // width, and the content must scroll or lay itself out within that.
                        Box(
                            Modifier
                                .height(maxHeight)
                                .fillMaxSize(),//固定为最大高度，内部自己控制
                        ) {
                            content()
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun KimiSheetDragHandle(
    modifier: Modifier = Modifier,
    height: Dp = 20.dp,
    shape: Shape = RoundedCornerShape(10.dp),
    color: Color = KimiComposeTheme.colors.fillsF3
) {
    // The Surface uses the same bgTertiary as the sheet's containerColor, so the handle strip
    // blends into the sheet top.
    Surface(
        modifier = modifier
            .padding(vertical = 0.dp)
            .semantics(mergeDescendants = false) {
                // A fixed label that accessibility services can read for the handle.
                contentDescription = "kimi sheet drag handle"
            },
        color = KimiComposeTheme.colors.bgTertiary
    ) {
        Box(
            Modifier
                .height(height)
                .fillMaxWidth(), contentAlignment = Alignment.Center
        ) {
            // A 33×4dp bar centred in the strip, which is 20dp tall by default; the shape and
            // colour parameters round and tint only this bar.
            Spacer(
                modifier = Modifier
                    .height(4.dp)
                    .width(33.dp)
                    .background(
                        color = color,
                        shape = shape
                    )
            )
        }
    }
}
