package com.garnolio.kimichat.ui.menu

import com.garnolio.kimichat.ui.noRippleClickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTipsContent
import org.jetbrains.compose.resources.painterResource

@Composable
fun HorizontalPopupMenu(
    show: MutableState<Boolean>,
    items: List<KimiMenuItem>,
    contentAlignment: Alignment = Alignment.BottomStart,
    background: Color = KimiComposeTheme.colors.bgGpSecondary90,
    isAnimate: Boolean = true,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    isDim: Boolean = false,
    iconTintColor: Color = KimiComposeTheme.colors.labelsSecondary,
    dimColor: Color = KimiComposeTheme.colors.maskBgDark,
) {
    // KimiPopup is only composed while show is true, so setting show to false removes the popup
    // from composition.
    if (show.value) {
        KimiPopup(
            alignment = contentAlignment,
            onDismissRequest = { show.value = false },
            properties = PopupProperties(dismissOnBackPress = dismissOnBackPress, dismissOnClickOutside = dismissOnClickOutside, focusable = true),
        ) {
          // With isDim the popup covers the window with dimColor and the menu sits on it at
          // contentAlignment.
          Box(
              modifier = if (isDim) Modifier.fillMaxSize().background(dimColor) else Modifier,
              contentAlignment = contentAlignment,
          ) {
            KimiTipsContent(Modifier, 12.dp, false, isAnimate, background) {
                // The same background is painted again here with 12dp rounded corners so the row
                // matches the 12dp shape given to KimiTipsContent.
                Row(
                    modifier = Modifier
                        .heightIn(min = 68.dp)
                        .background(background, RoundedCornerShape(12.dp))
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No separator comes before the first item. Every later item gets a 24dp gap,
                    // and an item with withDivider gets a gap, a 1dp line and then another gap
                    // before it, so three items with the middle one divided lay out as item, 24dp,
                    // line, 24dp, item, 24dp, item.
                    items.forEachIndexed { index, item ->
                        if (index != 0) {
                            if (item.withDivider) {
                                Spacer(modifier = Modifier.width(24.dp).height(40.dp))
                                // The line is 42dp tall while the gaps beside it are 40dp, so in
                                // the vertically centred row it stands 1dp above and below them.
                                Spacer(modifier = Modifier.width(1.dp).height(42.dp).background(
                                    Color(0xFF8C8C8C).copy(alpha = 0.2f)
                                ))
                            }
                            Spacer(modifier = Modifier.width(24.dp).height(40.dp))
                        }
                        // A tap always sets show to false before running the action, so the menu
                        // closes even when the action throws, and an action that sets show back to
                        // true reopens it.
                        Column(
                            modifier = Modifier.noRippleClickable { show.value = false; item.onClick() },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 绘制图标
                            if (item.icon != null) {
                                // The item text serves as the icon's content description, so the
                                // icon and its label are announced with the same words.
                                Icon(
                                    painter = painterResource(item.icon),
                                    contentDescription = item.text,
                                    modifier = Modifier.padding(bottom = 4.dp).size(24.dp),
                                    tint = item.iconTintColor ?: iconTintColor
                                )
                            }
                            // 绘制文本标签
                            KimiText(
                                text = item.text,
                                style = TextStyle(
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp,
                                    fontWeight = FontWeight(400),
                                    color = item.textColor ?: KimiComposeTheme.colors.labelsPrimary
                                )
                            )
                        }
                    }
                }
            }
          }
        }
    }
}

/**
 * The switch state is updated before onSwitchChange runs, so the callback already sees the new
 * mode.
 */
private fun updateSwitchMode(state: KimiMutableState<SwitchMode>, item: KimiMenuItem, isChecked: Boolean): Unit {
    state.value = if (isChecked) SwitchMode.On else SwitchMode.Off
    item.onSwitchChange(isChecked)
}
