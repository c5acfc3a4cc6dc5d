/*
 * Names the two places a model or agent switch can be opened from.
 */
package com.garnolio.kimichat.chat.ui.model

enum class ModelAgentSwitchFrom {
    TopBar,
    MorePanel
}
