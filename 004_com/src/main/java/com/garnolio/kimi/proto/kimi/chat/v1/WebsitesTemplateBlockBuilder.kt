/*
 * Copies a block's values into editable CharSequence fields, then build turns each back into a
 * String to make a new block.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

class WebsitesTemplateBlockBuilder(block: WebsitesTemplateBlock = WebsitesTemplateBlock()) {
    var id: CharSequence = block.id
    var title: CharSequence = block.title
    var templateName: CharSequence = block.templateName
    var coverUrl: CharSequence = block.coverUrl

    /**
     * Each call returns a fresh block, and the builder stays editable afterwards.
     */
    fun build(): WebsitesTemplateBlock {
        return WebsitesTemplateBlock(
            id = this.id.toString(),
            title = this.title.toString(),
            templateName = this.templateName.toString(),
            coverUrl = this.coverUrl.toString(),
        )
    }
}
