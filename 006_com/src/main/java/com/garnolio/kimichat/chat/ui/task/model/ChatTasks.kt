/*
 * Models a serialized list of popups in which each entry describes a chat task: its type, whether
 * it is forced, and its per-type preferences for translation, writing and image generation. Every
 * field has a default, so missing JSON keys produce empty values rather than failures. An item is
 * judged usable by isValid, which dispatches on the parsed task type to the matching preferences
 * object. The nested preference classes turn their raw lists into UI-ready values with fallbacks.
 */
package com.garnolio.kimichat.chat.ui.task.model

import androidx.compose.ui.geometry.Size
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatTasks(
    @SerialName("popups")
    val list: List<Item> = emptyList()
) {
    fun isEmpty() = list.isEmpty()

    @Serializable
    data class Item(
        val url: String = "",
        val force: Boolean = false,

        val icon: String = "",
        val scene: String = "",
        @SerialName("translate_preferences")
        val translatePreferences: TranslatePreferences = TranslatePreferences(),
        val type: String = "",
        @SerialName("writing_preferences")
        val writingPreferences: WritingPreferences = WritingPreferences(),
        @SerialName("image_gen_preferences")
        val imagePreferences: ImagePreferences = ImagePreferences()
    ) {
        // Parsed again from the raw type string on every access; nothing is cached.
        val taskType get() = ChatTaskType.parse(type)

        fun isValid(): Boolean {
            // A forced item counts as valid even if its preferences are empty or its type is
            // unrecognised.
            if (force) {
                return true
            }
            // Translate and Writing need non-empty preferences, while the other listed types need
            // none. Any other parsed type is rejected.
            return when (taskType) {
                ChatTaskType.Translate -> translatePreferences.isValid()
                ChatTaskType.Writing -> writingPreferences.isValid()
                ChatTaskType.Research, ChatTaskType.PhotoMath, ChatTaskType.ImageGen -> true
                ChatTaskType.Call -> true
                else -> false
            }
        }

        fun needAutoKeyboard(): Boolean {
            // Call and PhotoMath items never open the keyboard, even when valid, and neither does
            // any invalid item.
            return isValid() && (taskType == ChatTaskType.Translate || taskType == ChatTaskType.Writing || taskType == ChatTaskType.Research || taskType == ChatTaskType.ImageGen)
        }

        val sceneLabel
            get() = when (taskType) {
                ChatTaskType.Translate -> "user_translation"
                ChatTaskType.Writing -> "user_writing"
                else -> ""
            }

        @Serializable
        data class ImagePreferences(
            val ratios: List<String> = emptyList()
        ) {
            val list
                get(): List<Size> {
                    // Each entry must be two numbers joined by a colon. For example, "3:4" gives
                    // Size(3f, 4f), and "16:9:1" is skipped because it splits into three parts.
                    val needFindRatios = ArrayList<Size>()
                    for (each in ratios) {
                        // A part that is not a number, such as in "a:2", makes toFloat throw. The
                        // exception is printed and that entry is dropped.
                        try {
                            val list = each.split(":")
                            if (list.size == 2) {
                                needFindRatios.add(Size(list[0].toFloat(), list[1].toFloat()))
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // Used when ratios is empty or none of its entries parsed, so callers always
                    // get at least one size.
                    if (needFindRatios.isEmpty()) {
                        return listOf(
                            Size(1f, 1f),
                            Size(3f, 4f),
                            Size(4f, 3f),
                            Size(9f, 16f),
                            Size(16f, 9f)
                        )
                    }
                    return needFindRatios
                }
        }

        @Serializable
        data class TranslatePreferences(
            @SerialName("auto_language_prompt")
            val autoLanguagePrompt: String = "",
            @SerialName("dest_languages")
            val destLanguages: List<String> = emptyList(),
            val languages: List<String> = emptyList(),
            val prompt: String = ""
        ) {
            /**
             * Both the source and destination lists must be non-empty.
             */
            fun isValid() = languages.isNotEmpty() && destLanguages.isNotEmpty()

            fun sourceLanguageList() = languages.toMutableList()

            /**
             * Works on a fresh mutable copy, so the constant is inserted at index 0 without
             * touching languages. A list of two becomes three.
             */
            fun sourceLanguageListWithDefault() = languages.toMutableList().apply {
                add(0, DEFAULT_SOURCE_LANGUAGE)
            }

            fun destLanguageList() = destLanguages.toMutableList()

            companion object {
                const val DEFAULT_SOURCE_LANGUAGE = "自动检测"
            }
        }

        @Serializable
        data class WritingPreferences(
            @SerialName("default_type_prompt")
            val defaultTypePrompt: String = "",
            val list: List<ListItem> = emptyList()
        ) {
            fun isValid(): Boolean {
                return list.isNotEmpty()
            }

            fun getDefaultTypeItem(): ListItem {
                // With an empty list this returns a blank ListItem, whose options are empty.
                return list.firstOrNull() ?: ListItem()
            }

            fun getOptions(type: ListItem): List<ListItem.Option> {
                // Falls back to the first item's options when the given type has none. The result
                // may still be empty.
                return if (type.isValid()) {
                    type.options
                } else {
                    getDefaultTypeItem().options
                }
            }

            @Serializable
            data class ListItem(
                val name: String = "",
                val options: List<Option> = emptyList(),
                val prompt: String = ""
            ) {
                fun isValid() = options.isNotEmpty()

                @Serializable
                data class Option(
                    val items: List<String> = emptyList(),
                    val type: String = "",
                    val name: String = "",
                    val prompt: String = ""
                )
            }
        }
    }
}
