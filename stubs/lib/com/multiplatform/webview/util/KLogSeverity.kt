// Part of the stand-in for compose-webview-multiplatform's desktop renderer (see web/WebView.kt).
package com.multiplatform.webview.util

/** How much of what a page reports (its alerts and load errors) is logged; the lower, the more. */
enum class KLogSeverity { Verbose, Debug, Info, Warn, Error, Assert }
