/*
 * WebAction carrying one text value; instances with equal text compare equal.
 */
package com.garnolio.kimichat.webview

data class SetRightBtnAction(val text: String) : WebAction
