/*
 * WebAction carrying untyped JSON parameters; equality compares the whole JSON element.
 */
package com.garnolio.kimichat.webview

import kotlinx.serialization.json.JsonElement

data class ShowShareAction(val params: JsonElement) : WebAction
