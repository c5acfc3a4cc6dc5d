/*
 * Debug catalog samples for shared UI pieces: a tooltip toggled by tapping, a rounded box with a
 * shadow, a popup whose gray marker sits above or below a pill, and three builder extensions that
 * fill KimiDialogOptions for single-button and two-button dialogs. Each composable takes an
 * optional Modifier, but PopupSample applies it to its inner Row rather than to the popup. The
 * dialog extensions only call builder setters, so a caller must run them in a
 * KimiDialogOptions.Builder scope.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import kotlinx.coroutines.launch

@Composable
fun ToolTipsSample(modifier: Modifier = Modifier) {
    // A persistent state does not hide the tip on a timer, so the "?" click handler below is what
    // shows and hides it.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // show() and dismiss() are suspend functions, so the click handler needs a scope tied to this
    // composition to launch them from.
    val coroutineScope = rememberCoroutineScope()

    KimiSimpleTooltip(
        modifier = modifier,
        tooltipState = tooltipState,
        containerColor = Color.Yellow,
        tip = {
            Text(text = "Hello,\n这是帮助提示")
        },
        content = {
            Text(
                text = "?",
                modifier = Modifier
                    .clickable(onClick = {
                        coroutineScope.launch {
                            if (tooltipState.isVisible) {
                                tooltipState.dismiss()
                            } else {
                                tooltipState.show()
                            }
                        }
                    })
            )
        }
    )
}

@Composable
fun ShadowSample(modifier: Modifier = Modifier) {
    // boxShadow comes before clip, so the clip only affects the background and text after it, and
    // the magenta shadow can still draw outside the rounded bounds. Both shapes use the same 8dp
    // radius, so the corners of the shadow and the fill line up.
    Box(
        modifier = modifier
            .boxShadow(
                blur = 12.dp,
                color = Color.Magenta,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Green)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text("我是一个带阴影的Box")
    }
}

@Composable
fun PopupSample(modifier: Modifier = Modifier, isCaretTop: Boolean = false) {
    KimiPopup(
        alignment = Alignment.TopStart,
        onDismissRequest = {},
    ) {
        // sizeIn makes the box at least 200dp square, and padding comes before background, so the
        // green fill is inset 16dp on each side and is at least 168dp square.
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 200.dp, minHeight = 200.dp)
                .padding(16.dp)
                .background(Color.Green, RoundedCornerShape(16.dp))
        ) {
            // The gray marker is wrapped in movableContentOf so that when isCaretTop flips, the
            // same Spacer moves between the slot above the Row and the slot below it instead of
            // being recreated. Its size also follows isCaretTop: 20dp on top, 26dp below.
            val movableContentOf = movableContentOf {
                Spacer(
                    modifier = Modifier
                        .size(if (isCaretTop) 20.dp else 26.dp)
                        .drawBehind {
                            drawRect(color = Color.LightGray)
                        }
                )
            }
            Column {
                // The two conditions are complementary, so the marker is emitted exactly once per
                // composition.
                if (isCaretTop) {
                    movableContentOf()
                }
                // Padding of 12dp comes before the gray background. With width limits of 100 to
                // 200dp and height limits of 30 to 100dp, the gray pill spans 76 to 176dp wide and
                // 6 to 76dp tall.
                Row(
                    modifier = modifier
                        .widthIn(min = 100.dp, max = 200.dp)
                        .heightIn(min = 30.dp, max = 100.dp)
                        .padding(12.dp)
                        .background(Color.LightGray, RoundedCornerShape(16.dp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(text = "分享给好友")
                }
                if (!isCaretTop) {
                    movableContentOf()
                }
            }
        }
    }
}

// First capture group of a match
private fun firstCapturedGroup(result: MatchResult): MatchGroup? = result.groups[1]

/**
 * Single-button setup with a title, body text and one brand-colored action. In single-button mode
 * the only action is configured through the left-button setters.
 */
private fun KimiDialogOptions.Builder.dialogFullOptions() {
    // 需要所有选项的话就用一个Builder直接全部
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = true)
    content(text = "描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
    leftButtonText(text = "主操作")
    onLeftButtonClick(onClick = { showToast("点击了主操作") })
    leftButtonColor(color = DialogColor.TextBrand)
    // All three variants pass false here.
    dismissOnClickOutside(dismissOnClickOutside = false)
}

/**
 * Same as the full variant but without content text, leaving just the title and one action.
 */
private fun KimiDialogOptions.Builder.dialogSingleOptions() {
    // 仅单按钮，没有其它的修改
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = true)
    leftButtonText(text = "主操作")
    onLeftButtonClick(onClick = { showToast("点击了主操作") })
    leftButtonColor(color = DialogColor.TextBrand)
    dismissOnClickOutside(dismissOnClickOutside = false)
}

/**
 * Two-button setup: the left button is the secondary action in TextPrimary, and the right button
 * is the main action in TextBrand. Each button shows its own toast.
 */
private fun KimiDialogOptions.Builder.dialogTwoButtonOptions() {
    // 两个按钮的版本的修改
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = false)
    content(text = "描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
    leftButtonText(text = "辅助操作")
    leftButtonColor(color = DialogColor.TextPrimary)
    onLeftButtonClick(onClick = { showToast("辅助操作") })
    rightButtonText(text = "主操作")
    rightButtonColor(color = DialogColor.TextBrand)
    onRightButtonClick(onClick = { showToast("点击了主操作") })
    dismissOnClickOutside(dismissOnClickOutside = false)
}
