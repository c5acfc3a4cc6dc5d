/*
 * Marker annotation, kept in compiled class files but invisible to reflection.
 */
package com.garnolio.kimichat.js

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class KimiJsTransient
