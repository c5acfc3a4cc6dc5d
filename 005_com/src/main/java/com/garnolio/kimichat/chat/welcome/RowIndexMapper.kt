/*
 * Maps a case index to its row of eight; for example, 17 gives 2.
 */
package com.garnolio.kimichat.chat.welcome

private object RowIndexMapper : (Int) -> Int {

    override fun invoke(caseIndex: Int): Int {
        return caseIndex / 8
    }
}
