/*
 * Holds a Jewel path icon key for the avatar SVG, resolved through this object's class.
 */
package com.garnolio.kimichat.ui

import org.jetbrains.jewel.ui.icon.PathIconKey

object KimiDesktopStandaloneIcons {
    val kimiAvatar = PathIconKey("icons/desktop_kimi_avatar.svg", KimiDesktopStandaloneIcons::class.java)

    object Components {

    }
}
