/*
 * Returns the "prompt" of the first map whose prompt is non-blank and whose every other key,
 * passed through transform, equals its stored value; otherwise returns default, including for an
 * empty list.
 */
package com.garnolio.kimichat.chat.task.model

/**
 * 提取用户输入框的 prompt
 */
fun List<Map<String, String>>.getPromptFromReplaces(
    default: String = "",
    transform: (String) -> String,
): String {
    forEach {
        if (!it["prompt"].isNullOrBlank()) {
            //  替换国际化文案之后的 prompt
            var transed = true
            it.forEach { (key, value) ->
                if (key != "prompt" && transform(key) != value) {
                    transed = false
                    return@forEach
                }
            }
            if (transed) {
                return it["prompt"] ?: ""
            }
        }
    }
    return default
}
