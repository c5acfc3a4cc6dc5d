/*
 * Click handler forwarding the bound item's shareType to onItemClick.
 */
package com.garnolio.kimichat.image

internal class VoiceShareItemClick(
    private val onItemClick: (Any?) -> Unit,
    private val item: ShareData.Item
) : () -> Unit {

    override fun invoke() {
        onItemClick(item.shareType)
    }
}
