package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.toDp
import org.jetbrains.compose.resources.painterResource

// The vertical list of menu rows, each with an optional icon, a label,
// and a switch when the item has one.
@Composable
internal fun VerticalContent(menuItems: List<KimiMenuItem>, itemClick: (KimiMenuItem) -> Unit) {
    // Both remembers below have no keys, so width and switch presence are fixed from the first
    // composition's items.
    val textMeasurer = rememberTextMeasurer()
    // Widest label in pixels, used to size the menu.
    val maxTextWidth = remember {
        // An empty list yields 0, so the menu is capped by padding alone.
        menuItems.maxOfOrNull {
            // This style must match the KimiText style below, or the measured width will differ
            // from the drawn label.
            textMeasurer.measure(
                it.text,
                TextStyle(
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Start
                )
            ).size.width
        } ?: 0
    }
    val hasSwitch = remember { menuItems.any { it.switchMode != SwitchMode.None } }
    Column(
        modifier = Modifier
            .widthIn(max = maxTextWidth.toDp() + 32.dp * 2 + if (hasSwitch) 32.dp + 10.dp else 0.dp)
            .shadow(4.dp, RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgContextualMenu, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        menuItems.forEach {
            // Switch state is held locally, seeded once from the item's mode, and then changes
            // only through the switch callback.
            val switchValue = remember { KimiMutableState(it.switchMode) }
            // Rows with a switch are not clickable, so they respond only through the switch and
            // never through itemClick.
            val canEnableClicked = switchValue.value == SwitchMode.None

            val onClick = remember(itemClick, it) {
                {
                    itemClick(it)
                }
            }
            Row(
                modifier = Modifier
                    .clickable(enabled = canEnableClicked, onClick = onClick)
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val iconResource = it.icon
                if (iconResource != null) {
                    Icon(
                        painter = painterResource(iconResource),
                        contentDescription = "icon",
                        modifier = Modifier.size(20.dp),
                        tint = it.iconTintColor ?: KimiComposeTheme.colors.iconPrimary,
                    )
                }

                // The gap is kept even without an icon, so labels stay indented by the same 8dp.
                Spacer(Modifier.width(8.dp))
                KimiText(
                    it.text,
                    maxLines = 1,
                    style = TextStyle(
                        color = it.textColor ?: KimiComposeTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Start,
                        lineHeight = 22.sp
                    )
                )
                // The weighted spacer pushes the switch to the row's end.
                Spacer(Modifier.weight(1f))
                if (switchValue.value != SwitchMode.None) {
                    val value: (Boolean) -> Unit = remember(it) {
                        { v: Boolean ->
                            val switchMode = if (v) SwitchMode.On else SwitchMode.Off
                            // Local state is updated before the item's callback is invoked, so the
                            // switch moves at once.
                            switchValue.value = switchMode
                            it.onSwitchChange(v)
                        }
                    }
                    Switch(
                        modifier = Modifier.width(32.dp).height(20.dp),
                        checked = switchValue.value == SwitchMode.On,
                        onCheckedChange = value,
                        switchHeight = 20.dp
                    )
                }
            }
        }
    }
}
