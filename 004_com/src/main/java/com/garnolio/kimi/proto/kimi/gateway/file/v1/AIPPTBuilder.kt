/*
 * Mutable builder that copies an existing AIPPT's three URLs and builds a new AIPPT, turning each
 * CharSequence into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.file.v1

class AIPPTBuilder(aippt: AIPPT = AIPPT()) {
    var coverUrl: CharSequence = aippt.coverUrl
    var pdfUrl: CharSequence = aippt.pdfUrl
    var pptUrl: CharSequence = aippt.pptUrl

    fun build(): AIPPT = AIPPT(
        coverUrl.toString(),
        pdfUrl.toString(),
        pptUrl.toString()
    )
}
