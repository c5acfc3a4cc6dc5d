package com.garnolio.kimichat.common

import org.jetbrains.compose.resources.StringResource

/**
 * Receiver form of [getStringResource]: `Res.string.x.getStringResource()` or, for a format string,
 * `Res.string.x.getStringResource(arg1, arg2)`. Loads the text outside composition.
 */
fun StringResource.getStringResource(vararg args: Any): String =
    if (args.isEmpty()) com.garnolio.kimichat.common.getStringResource(this)
    else com.garnolio.kimichat.common.getStringResource(this, *args)
