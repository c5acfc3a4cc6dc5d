/*
 * Formats an ErrorResponseV2 as the same "onResponse body" log text that the outline request
 * writes.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

fun ErrorResponseV2.getSlidesTaskErrorBodyLog() = "onResponse body: $this"
