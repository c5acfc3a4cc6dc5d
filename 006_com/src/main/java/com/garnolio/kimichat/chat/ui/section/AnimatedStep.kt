/*
 * Private step codes, numbered 0 for Init through 4 for End.
 */
package com.garnolio.kimichat.chat.ui.section

private object AnimatedStep {
    const val Init = 0
    const val Search = 1
    const val Read = 2
    const val ReAnswer = 3
    const val End = 4
}
