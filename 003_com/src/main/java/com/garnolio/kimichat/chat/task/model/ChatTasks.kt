/*
 * Models popup task entries read from JSON under the key "popups", where each entry has a type
 * string and optional preferences for translation, writing and image generation. Every constructor
 * field has a default, so missing keys give empty lists, empty strings or -1 instead of failing.
 * Each Item turns its type into a ChatTaskType through ChatTaskType.parse, and that value drives
 * validity, keyboard popping, resetting after send and the scene label. Translation and writing
 * prompt templates are built by passing their replaces maps to getPromptFromReplaces along with a
 * lookup lambda that fills each placeholder.
 */
package com.garnolio.kimichat.chat.task.model

import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatTasks(
    @SerialName("popups")
    val list: List<Item> = emptyList()
) {
    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    @Serializable
    data class Item(
        val url: String = "",
        val force: Boolean = false,
        val icon: String = "",
        val scene: String = "",
        @SerialName("translate_preferences")
        val translatePreferences: List<TranslatePreferences> = emptyList(),
        val type: String = "",
        /**
         * 写作偏好选项
         */
        @SerialName("writing_preferences")
        val writingPreferences: WritingPreferences = WritingPreferences(),
        /**
         * 绘图偏好设置
         */
        @SerialName("image_gen_preferences")
        val imagePreferences: ImagePreferences = ImagePreferences(),
        val position: Int = -1
    ) {
        /**
         * index and score sit outside the primary constructor, so the data class equals, hashCode
         * and copy ignore them, and a copy starts them at 0 again.
         */
        var index = 0

        var score = 0.0

        @Serializable
        data class ImagePreferences(
            val ratios: List<String> = emptyList()
        ) {
            /**
             * Recomputed on every read. Each "w:h" string is split on ':' and kept only if it has
             * exactly two parts that both parse as floats. Failures are printed and skipped. For
             * example, ["16:9","3:4:5","a:b"] gives only KimiSize(16,9). If nothing parses, five
             * fixed ratios from 1:1 to 16:9 are returned instead.
             */
            val list: List<KimiSize>
                get() {
                    val result = mutableListOf<KimiSize>()
                    ratios.forEach {
                        val parts = it.runCatching { split(":") }.getOrNull()
                        if (parts?.size == 2) {
                            result.runCatching { add(KimiSize(parts[0].toFloat(), parts[1].toFloat())) }.onFailure {
                                it.printStackTrace()
                            }
                        }
                    }
                    return if (result.isEmpty()) {
                        listOf(
                            KimiSize(1f, 1f),
                            KimiSize(3f, 4f),
                            KimiSize(4f, 3f),
                            KimiSize(9f, 16f),
                            KimiSize(16f, 9f)
                        )
                    } else {
                        result
                    }
                }
        }

        val taskType: ChatTaskType
            get() {
                return ChatTaskType.parse(type)
            }

        /**
         * Uses the first translate preference, or an all-default one whose isValid is false
         * because its language lists are empty.
         */
        val defaultTranslatePreferences: TranslatePreferences
            get() {
                return translatePreferences.getOrElse(0) {
                    TranslatePreferences()
                }
            }

        /**
         * force skips every type check. Otherwise Unknown is invalid, Translate needs its first
         * preference to have both source and destination languages, Writing needs at least one
         * writing list entry, and every other type passes.
         */
        fun isValid(): Boolean {
            if (force) {
                return true
            }
            return when (taskType) {
                ChatTaskType.Unknown -> false
                ChatTaskType.Translate -> {
                    defaultTranslatePreferences.isValid()
                }

                ChatTaskType.Writing -> {
                    writingPreferences.isValid()
                }

                else -> true
            }
        }

        //是否需要自动弹出键盘
        fun needAutoKeyboard(): Boolean {
            // The keyboard pops only for a valid item of one of the five listed types. An invalid
            // item, or any other type, returns false.
            if (isValid()) {
                when (taskType) {
                    ChatTaskType.Translate,
                    ChatTaskType.Writing,
                    ChatTaskType.Research,
                    ChatTaskType.ImageGen,
                    ChatTaskType.DeepResearch
                    -> {
                        return true
                    }

                    else -> {}
                }
            }
            return false
        }

        // 发送之后是否重置
        fun resetAfterSend(): Boolean {
            // Reads the taskType getter once, so type is parsed a single time for the when below.
            val taskType = this.taskType
            // 翻译、深度搜索不重置
            return when (taskType) {
                ChatTaskType.Translate,
                ChatTaskType.DeepResearch
                -> false

                else -> true
            }
        }

        /**
         * Only Translate and Writing have scene labels. Every other type, including Unknown, gives
         * an empty string.
         */
        fun getSceneLabel(): String {
            return when (taskType) {
                ChatTaskType.Translate -> {
                    "user_translation"
                }

                ChatTaskType.Writing -> {
                    "user_writing"
                }

                else -> {
                    ""
                }
            }
        }

        @Serializable
        data class TranslatePreferences(
            @SerialName("auto_language_prompt")
            val autoLanguagePrompt: String = "",
            /**
             * 目标语言
             */
            @SerialName("dest_languages")
            val destLanguages: List<String> = emptyList(),
            /**
             * 源语言集，
             * `自动检测` 选项不在其中，由 sourceLanguageListWithDefault 添加
             *
             * @see sourceLanguageList
             * @see sourceLanguageListWithDefault
             */
            val languages: List<String> = emptyList(),
            val prompt: String = "",
            val replaces: List<Map<String, String>> = ArrayList(),
            /**
             * label
             */
            val name: String = "",
            val type: String = ""
        ) {
            /**
             * Both lists must be non-empty. The automatic detection option does not count, because
             * only sourceLanguageListWithDefault adds it.
             */
            fun isValid(): Boolean {
                return languages.isNotEmpty() && destLanguages.isNotEmpty()
            }

            /**
             * 源语言列表的可变副本
             */
            fun sourceLanguageList(): MutableList<String> {
                return languages.toMutableList()
            }

            /**
             * 源语言选项列表（第一个是自动检测）
             */
            fun sourceLanguageListWithDefault(): MutableList<String> {
                // Inserts DEFAULT_SOURCE_LANGUAGE at index 0 of a fresh copy, so languages itself
                // is not changed. For example, ["en","ja"] becomes
                // [DEFAULT_SOURCE_LANGUAGE,"en","ja"].
                return sourceLanguageList().apply {
                    this.add(0, DEFAULT_SOURCE_LANGUAGE)
                }
            }

            /**
             * 目标语言列表的可变副本
             */
            fun destLanguageList(): MutableList<String> {
                return destLanguages.toMutableList()
            }

            /**
             * The new prompt path is chosen when at least one replaces map is present.
             */
            fun useNewPrompt(): Boolean {
                return replaces.size > 0
            }

            /**
             * Starts from an empty base string. Each placeholder name takes the second value of
             * the first pair whose first equals it, or an empty string when no pair matches.
             */
            fun getPromptTemplate(replacesMapping: List<Pair<String, String>>): String {
                return replaces.getPromptFromReplaces("") { name ->
                    replacesMapping.firstOrNull { it.first == name }?.second ?: ""
                }
            }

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
                // With an empty list this falls back to an empty ListItem, whose options are also
                // empty.
                return list.getOrElse(0) { ListItem() }
            }

            fun getOptions(listItem: ListItem): List<ListItem.Option> {
                // An item with no options falls back to the first list entry's options, which can
                // themselves be empty.
                return if (listItem.isValid()) {
                    listItem.options
                } else {
                    getDefaultTypeItem().options
                }
            }

            @Serializable
            data class ListItem(
                val name: String = "",
                val options: List<Option> = emptyList(),
                val prompt: String = "",
                @SerialName("prompt_default")
                val promptDefault: String = "",
                val replaces: List<Map<String, String>> = ArrayList()
            ) {
                fun useNewPrompt(): Boolean {
                    // Unlike translation, which checks replaces, writing picks the new prompt path
                    // when promptDefault is non-empty.
                    return promptDefault.length > 0
                }

                fun getPromptTemplate(optionPrompts: List<Pair<Option, String>>): String {
                    // promptDefault is the base template. Placeholders are matched against
                    // Option.type, the first matching pair wins, and an unmatched placeholder
                    // becomes an empty string.
                    return replaces.getPromptFromReplaces(promptDefault) { type ->
                        optionPrompts.firstOrNull { it.first.type == type }?.second ?: ""
                    }
                }

                fun isValid(): Boolean {
                    return options.isNotEmpty()
                }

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
