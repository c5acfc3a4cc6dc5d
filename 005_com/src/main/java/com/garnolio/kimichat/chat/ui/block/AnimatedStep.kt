/*
 * Integer codes 0 through 4 naming ordered steps, INIT to END.
 */
package com.garnolio.kimichat.chat.ui.block

internal object AnimatedStep {
    const val INIT = 0
    const val SEARCH = 1
    const val READ = 2
    const val REANSWER = 3
    const val END = 4
}
