/*
 * Exception type for a failed byte read, with a fixed message.
 */
package com.garnolio.kimichat.chat.file

class ReadByteArrayFromFileException : IllegalStateException("readByteArrayFromFile failed")
