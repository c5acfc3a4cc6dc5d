/*
 * Holds the text, link label and tag of one chat notification to display.
 */
package com.garnolio.kimichat.utils

data class NotificationInfo(
  val text: String,
  val linkText: String,
  val tag: String,
)
