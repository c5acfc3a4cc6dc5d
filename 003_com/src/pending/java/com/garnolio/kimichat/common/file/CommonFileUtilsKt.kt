/*
 * Removes the extension that getFileExtension finds, together with its dot, so "report.pdf"
 * becomes "report". Other names are returned unchanged.
 */
package com.garnolio.kimichat.common.file

fun String.trimFileExtension(): String {
    val extension: String? = CommonFileUtils.getFileExtension(this).takeIf { it.isNotEmpty() && it.length < this.length }

    return if (extension != null) {
        this.substring(0, this.length - extension.length - 1)
    } else {
        this
    }
}
