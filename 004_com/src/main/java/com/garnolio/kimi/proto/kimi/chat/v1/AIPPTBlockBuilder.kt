/*
 * Keeps an editable copy of an AIPPTBlock's fields, taken from the given block or a default one,
 * so callers can change them and then call build to get a new AIPPTBlock.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

// Builder class for AIPPTBlock
class AIPPTBlockBuilder(
    block: AIPPTBlock = AIPPTBlock()
) {
    var status: CharSequence = block.status
    var _designId: String = block._designId
    var coverUrl: CharSequence = block.coverUrl
    var pptTaskId: CharSequence = block.pptTaskId
    var title: CharSequence = block.title
    var pdfSizeByte: Int = block.pdfSizeByte
    var pptSizeByte: Int = block.pptSizeByte
    var pptDownloadUrl: CharSequence = block.pptDownloadUrl
    var pdfDownloadUrl: CharSequence = block.pdfDownloadUrl

    /**
     * Every CharSequence field becomes a String through toString, while _designId and both size
     * ints pass through unchanged.
     */
    fun build(): AIPPTBlock = AIPPTBlock(
        status = status.toString(),
        _designId = _designId,
        coverUrl = coverUrl.toString(),
        pptTaskId = pptTaskId.toString(),
        title = title.toString(),
        pdfSizeByte = pdfSizeByte,
        pptSizeByte = pptSizeByte,
        pptDownloadUrl = pptDownloadUrl.toString(),
        pdfDownloadUrl = pdfDownloadUrl.toString()
    )
}
