/*
 * Bundles a gateway Doodle message with a path string; equality compares both.
 */
package com.garnolio.kimichat.chat.doodle

import com.garnolio.kimi.proto.kimi.gateway.doodle.v1.Doodle

data class DoodleData(
    val doodle: Doodle,
    val doodlePath: String,
)
