/*
 * Orders blocks by slides view create time, newest first, by comparing the second argument against
 * the first.
 */
package com.garnolio.kimichat.chat.ui.block

import com.garnolio.kimi.proto.kimi.chat.v1.Block

private class SlidesByCreateTimeDescending : Comparator<Block> {
    override fun compare(o1: Block, o2: Block): Int {
        return compareValues(o2.slidesView.createTime, o1.slidesView.createTime)
    }
}
