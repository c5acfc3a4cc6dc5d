/*
 * Holds an upload HTTP response's status, URL and upload result, and exposes the result through a
 * getter that depends on the platform.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.chat.model.FileUploadResult
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.json.KimiJson
import io.ktor.http.HttpStatusCode

class SimpleHttpResponse(
    val status: HttpStatusCode,
    val requestUrlString: String,
    val fileUploadResultRaw: FileUploadResult,
) {
    // On Harmony the result is kept as JSON and decoded again on each access
    private val fileUploadResultJson: String = if (isHarmony()) {
        KimiJson.encode(fileUploadResultRaw)
    } else ""

    /**
     * Off Harmony this returns the same raw object each time; on Harmony each access decodes a
     * fresh copy.
     */
    val fileUploadResult: FileUploadResult?
        get() = if (isHarmony()) {
            KimiJson.decode<FileUploadResult?>(fileUploadResultJson)
        } else {
            fileUploadResultRaw
        }

    /**
     * Prints the raw result, not the getter's value.
     */
    override fun toString(): String {
        return "HttpResponse[$requestUrlString, $status, $fileUploadResultRaw]"
    }
}
