/*
 * Marker for classes; kept in compiled binaries but invisible to reflection.
 */
package com.garnolio.kimichat.common.js

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class JsSerializable
