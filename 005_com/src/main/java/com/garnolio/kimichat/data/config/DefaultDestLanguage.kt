package com.garnolio.kimichat.data.config

/**
 * Target language of the translate task when the user has not picked one and the config lists
 * none. It matches the first target language of the default config and the target the config's
 * special-case prompts ("replaces") are written for.
 */
fun getDefaultDestLanguage(): String = "中文"
