/*
 * Builds a log message lazily, formatting the zone index with the reference's index and id into
 * one line when invoked.
 */
package com.garnolio.kimichat.markdown.compose.elements

import com.garnolio.kimichat.chat.refs.ReferenceData

private class MarkdownConfigLog(
    private val zoneIndex: Int,
    private val referenceData: ReferenceData,
) : () -> String {
    override fun invoke(): String {
        return "MarkdownConfig: zIdx=$zoneIndex, idx = ${referenceData.refIndex}, id = ${referenceData.refId}"
    }
}
