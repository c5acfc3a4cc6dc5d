/*
 * Records one config request's source, whether it changed the config, and whether it succeeded.
 */
package com.garnolio.kimichat.data.config

data class ConfigRequestRecord(
    val from: ConfigRequestFrom,
    val configChanged: Boolean,
    val success: Boolean
)
