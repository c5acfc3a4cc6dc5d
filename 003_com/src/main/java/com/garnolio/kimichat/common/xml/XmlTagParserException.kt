/*
 * A parser failure with its line and column, used to find the '&'.
 */
package com.garnolio.kimichat.common.xml

import androidx.compose.runtime.Stable

@Stable
class XmlTagParserException(
    val columnNumber: Int,
    val lineNumber: Int,
    val detail: Throwable,
) : Exception(detail.message, detail)
