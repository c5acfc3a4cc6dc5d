/*
 * Renders one launcher row whose hover highlight follows the isFocus flag as well as the pointer.
 * A keyed effect turns each change of isFocus into a HoverInteraction Enter or Exit on a shared
 * interaction source. A second effect sends every interaction from that same source to
 * MouseFocusCollector, which calls onMouseFocus on each Enter. The source is also passed to
 * kimiClickable, so pointer hovers and focus-driven hovers travel through one stream.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher_new
import kimi.shared.generated.resources.icon_launcher_new_rule
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

// One launcher entry: hover tracking driven by focus, mouse-focus reporting, icon, label and optional new badge.
@Composable
private fun LauncherItem(
    modifier: Modifier,
    icon: DrawableResource,
    text: String,
    isFocus: Boolean,
    showNew: Boolean = false,
    click: () -> Unit,
    onMouseFocus: () -> Unit,
) {
    // Remembered so the clickable modifier and both effects keep using one source across
    // recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    // Holds the Enter last emitted for focus, because an Exit must carry that same instance to end
    // its hover.
    val currentHoverInteraction = remember {
        mutableStateOf<HoverInteraction.Enter?>(null)
    }
    // Relaunches on each change of isFocus. Going true emits a fresh Enter and stores it. Going
    // false emits an Exit for the stored Enter and clears it. Starting at false with nothing
    // stored emits nothing.
    LaunchedEffect(isFocus) {
        if (isFocus) {
            val newHoverInteraction = HoverInteraction.Enter()
            currentHoverInteraction.value = newHoverInteraction
            interactionSource.emit(newHoverInteraction)
        } else {
            currentHoverInteraction.value?.also {
                interactionSource.emit(HoverInteraction.Exit(it))
            }
            currentHoverInteraction.value = null
        }
    }

    // Keyed on Unit, so it collects for the item's whole time in composition. Because the focus
    // effect emits into this same source, its Enter also reaches onMouseFocus.
    LaunchedEffect(Unit) {
        interactionSource.interactions.collect(MouseFocusCollector(onMouseFocus))
    }

    Row(
        modifier = modifier.padding(vertical = 2.dp)
            .kimiClickable(interactionSource = interactionSource) { click() }
            .fillMaxWidth()
            .height(40.dp).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(icon),
            "",
            modifier = Modifier.size(20.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        Spacer(modifier = Modifier.size(8.dp))
        KimiText(
            text,
            style = TextStyle(
                color = KimiComposeTheme.colors.labelsPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
        )
        if (showNew) {
            Image(
                painter = painterResource(Res.drawable.ic_launcher_new),
                contentDescription = "",
                modifier = Modifier.padding(start = 8.dp).height(20.dp),
                contentScale = ContentScale.FillHeight
            )
        }
        // Takes the leftover width so the focus-only button sits at the row's end.
        Spacer(modifier = Modifier.weight(1f))
        // Shows the rule button only while the row has focus, animating it in and out.
        AnimatedVisibility(
            visible = isFocus) {
            IconTextButton(
                text = "新规则",
                textColor = KimiComposeTheme.colors.statusWarning,
                icon = Res.drawable.icon_launcher_new_rule,
                size = 12.dp,
                onClick = {}
            )
        }
    }
}

private class MouseFocusCollector(val onMouseFocus: () -> Unit) : FlowCollector<Interaction> {
    /**
     * Ignores every interaction other than Enter, including Exit and presses.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
            is HoverInteraction.Enter -> {
                onMouseFocus()
            }
        }
    }
}
