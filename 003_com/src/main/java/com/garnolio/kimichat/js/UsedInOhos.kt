/*
 * Marker annotation, present only in source and dropped at compilation.
 */
package com.garnolio.kimichat.js

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class UsedInOhos
