/*
 * Declares a singleton object that has no members or state.
 */
package com.garnolio.kimichat.chat.viewmodel

object UploadCenter
