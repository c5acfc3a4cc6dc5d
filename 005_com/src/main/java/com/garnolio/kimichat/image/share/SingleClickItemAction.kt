/*
 * Click callback that builds an ItemClickAction for the item and runs it, either inside
 * singleClickAction or directly.
 */
package com.garnolio.kimichat.image.share

import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickItemAction(private val singleClick:Boolean,
                            private val onItemClick: (ShareChannelType) -> Unit,
                            private val item: TableShareData.Item): () -> Unit {
    override fun invoke() {
        // With singleClick false, the item click runs directly with no singleClickAction wrapper.
        if(singleClick){
            singleClickAction {
                ItemClickAction(onItemClick, item).invoke()
            }
        }else{
            ItemClickAction(onItemClick, item).invoke()
        }
    }

}
