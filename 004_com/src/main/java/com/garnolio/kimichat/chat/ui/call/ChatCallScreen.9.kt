/*
 * Builds the six entries of the call settings menu from the current call settings held in
 * ChatCallContext.callSetting. The read speed and voice entries show their current value as a
 * subtitle and report a tap. The other four are switches whose on or off state mirrors a boolean
 * setting. Every entry only passes its ChatCallMenuType to onMenuClick, so the caller must apply
 * any change to the settings.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallMenuType
import com.garnolio.kimichat.chat.call.voice.drawableResource
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.SwitchMode

// Menu items of the call settings menu; switch items show the current call setting.
@Composable
internal fun buildMenuItems(onMenuClick: (ChatCallMenuType) -> Unit): List<KimiMenuItem> {
    // The order of the add calls is the order of the returned list. Each item reads
    // callSetting.value once while the list is built, so it reflects the settings at that moment
    // and does not update itself later.
    return buildList {
        // The read speed entry shows speedText as its subtitle. A tap only reports ReadSpeed; the
        // speed is not changed here.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.ReadSpeed.drawableResource,
                text = ChatCallMenuType.ReadSpeed.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                subTitle = ChatCallContext.callSetting.value.speedText,
                subTitleTextColor = KimiComposeTheme.callColors.textCaption,
                onClick = {
                    onMenuClick(ChatCallMenuType.ReadSpeed)
                }
            )
        )
        // The voice entry shows the chosen voice's displayName in the caption colour. A tap only
        // reports VoiceSelect.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.VoiceSelect.drawableResource,
                text = ChatCallMenuType.VoiceSelect.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                subTitle = ChatCallContext.callSetting.value.voice.displayName,
                subTitleTextColor = KimiComposeTheme.callColors.textCaption,
                onClick = {
                    onMenuClick(ChatCallMenuType.VoiceSelect)
                }
            )
        )
        // Switch entries use onSwitchChange instead of onClick. The lambda ignores the new switch
        // state and reports only the menu type, so the caller must flip withWelcome. For example,
        // when withWelcome is true the switch shows On.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.WelcomeMessage.drawableResource,
                text = ChatCallMenuType.WelcomeMessage.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                switchMode = if (ChatCallContext.callSetting.value.withWelcome) SwitchMode.On else SwitchMode.Off,
                onSwitchChange = {
                    onMenuClick(ChatCallMenuType.WelcomeMessage)
                }
            )
        )
        // The switch shows On only when autoInterrupt is true.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.AutoInterrupt.drawableResource,
                text = ChatCallMenuType.AutoInterrupt.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                switchMode = if (ChatCallContext.callSetting.value.autoInterrupt) SwitchMode.On else SwitchMode.Off,
                onSwitchChange = {
                    onMenuClick(ChatCallMenuType.AutoInterrupt)
                }
            )
        )
        // The switch shows On only when isDarkTheme is true. The item colours still come from
        // KimiComposeTheme.callColors as read during this build.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.DarkTheme.drawableResource,
                text = ChatCallMenuType.DarkTheme.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                switchMode = if (ChatCallContext.callSetting.value.isDarkTheme) SwitchMode.On else SwitchMode.Off,
                onSwitchChange = {
                    onMenuClick(ChatCallMenuType.DarkTheme)
                }
            )
        )

        // The switch shows On only when keyboardInputEnable is true. A toggle reports
        // KeyboardInput to the caller.
        add(
            KimiMenuItem(
                icon = ChatCallMenuType.KeyboardInput.drawableResource,
                text = ChatCallMenuType.KeyboardInput.text,
                iconTintColor = KimiComposeTheme.callColors.iconPrimary,
                textColor = KimiComposeTheme.callColors.textPrimary,
                switchMode = if (ChatCallContext.callSetting.value.keyboardInputEnable) SwitchMode.On else SwitchMode.Off,
                onSwitchChange = {
                    onMenuClick(ChatCallMenuType.KeyboardInput)
                }
            )
        )

    }
}
