package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitchFrom
import com.garnolio.kimichat.chat.ui.model.ModelAgentSwitch
import com.garnolio.kimichat.chat.ui.model.rememberModelAgentSwitchConfig
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible

@Composable
fun ShowNormalTitle(model: ChatModel){
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Persistent, so the tooltip stays up until hidden explicitly. The same state is shared
        // with ModelAgentSwitch, so the title tap and the popup request control one tooltip.
        val tooltipState = rememberTooltipState(isPersistent = true)
        KimiText(
            "Kimi",
            style = KimiComposeTheme.typography.uiT2Emphasized.let {
                it.copy(fontSize = it.fontSize.dpAsSp(), fontFamily = MiSansFontFamily())
            },
            color = KimiComposeTheme.colors.labelsPrimary,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.noRippleClickable(enabled = model.modelOrAgentCanSelect()) {
                // Tapping the title hides the tooltip. The tap only works when
                // modelOrAgentCanSelect() is true, the same gate as canOpenMenu below.
                tooltipState.setVisible(coroutineScope, false)
            }
        )

        Spacer(modifier = Modifier.width(8.dp))
        // Consume a pending popup request by showing the model tooltip once
        LaunchedEffect(model.showModelPopup) {
            if (model.showModelPopup) {
                // Cleared before showing. This change relaunches the effect, which then finds
                // false and does nothing, so one request shows the tooltip once.
                model.showModelPopup = false
                tooltipState.setVisible(coroutineScope, true)
            }
        }
        // canOpenMenu uses the same check as the title click, so both agree on whether switching
        // is allowed.
        val modelConfig = rememberModelAgentSwitchConfig(
            from = ModelAgentSwitchFrom.TopBar,
            contentClickable = model.modelOrAgentCanSelect(),
            titleArrowSpacing = 2.dp,
            titleIsDpFontSize = true,
        )
        ModelAgentSwitch(
            model = model,
            tooltipState = tooltipState,
            config = modelConfig
        )
    }
}

