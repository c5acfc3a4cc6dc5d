package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.ui.KimiIndication

/*
@param enabled: 是否开启点击事件
@param onClickLabel: 按钮内容
@param role: 角色
@param isCircle: 是否为圆形
@param cornerRadius: 圆角大小
@param offset: 边界多扩散像素
@param pressColor: 进来时的颜色
@param normalColor: 结束是颜色
@param openSearchListDialog: 弹窗
 */
fun Modifier.roundRippleClickable(
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    cornerRadius: CornerRadius,
    offset: Offset,
    pressColor: Color,
    normalColor: Color,
    openSearchListDialog: MutableState<Boolean>,
) = composed {
    // Circles use an unbounded ripple; everything else gets the rounded Kimi indication
    val indication = remember {
        // The key-less remember builds the indication once per composition, so later changes to
        // isCircle, cornerRadius, offset or the colors are not picked up until this modifier
        // leaves composition.
        if (isCircle) ripple(bounded = false)
        else KimiIndication(cornerRadius, offset, pressColor, normalColor)
    }
    // Remembered state, so the last click time is kept across recompositions.
    var lastClickTime by remember { mutableLongStateOf(0L) }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
    ) {
        lastClickTime = System.currentTimeMillis()
        // Every enabled click sets the flag to true; closing the dialog is left to whoever owns
        // this state.
        openSearchListDialog.value = true
    }
}
