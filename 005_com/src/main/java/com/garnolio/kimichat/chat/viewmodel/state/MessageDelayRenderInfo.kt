/*
 * A global alpha-rendering switch, toggled by MessageAlphaRender, plus a default render delay.
 */
package com.garnolio.kimichat.chat.viewmodel.state

var alphaRenderEnable = true

const val DEFAULT_RENDER_DELAY_MILLIS = 300
