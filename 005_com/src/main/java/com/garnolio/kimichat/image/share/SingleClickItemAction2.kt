/*
 * Click callback that builds an ItemClickAction2 for the item and runs it, either inside
 * singleClickAction or directly.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickItemAction2(private val singleClick:Boolean,
                            private val onItemClick: (ShareChannelType) -> Unit,
                            private val item: TableShareData.Item): () -> Unit {
    override fun invoke() {
        // When singleClick is false, the click goes straight to ItemClickAction2 with no
        // singleClickAction wrapper.
        if(singleClick){
            singleClickAction {
                ItemClickAction2(onItemClick, item).invoke()
            }
        }else{
            ItemClickAction2(onItemClick, item).invoke()
        }
    }

}
