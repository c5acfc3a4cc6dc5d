/*
 * Turns the user's typed text into the final prompt for the selected taskbar task, and holds the
 * translate, writing, image generation and slides task states along with the KimiPlus and agent
 * mode settings. buildTaskPrompt dispatches on the selected task type. Translate input goes
 * through placeholder substitution over the task's translate preferences. Writing input goes
 * through either the template builder or the appending builder, depending on whether the selected
 * writing type has a promptDefault. Every other type returns the input unchanged. Building a
 * translate prompt writes the resolved destination language back into translateTaskState, so that
 * state object changes during the call.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.config.v1.WritingOptionType
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.safeStringFormat
import com.garnolio.kimichat.data.config.getDefaultDestLanguage
import com.garnolio.kimichat.data.config.getDefaultTranslatePreferences
import com.garnolio.kimichat.data.config.isValid

data class ChatTaskStateSnapshot(
    val selectedTask: Taskbar = Taskbar(),
    val translateTaskState: TranslateTaskState = TranslateTaskState(),
    val writingTaskState: WritingTaskState = WritingTaskState(),
    val imageGenState: ImageGenTaskState = ImageGenTaskState(),
    val slidesTaskState: SlidesTaskState = SlidesTaskState(),
    val kimiPlus: KimiPlus = KimiPlus(),
    val agentMode: KimiPlus.AgentMode? = null,
) {
    fun buildTaskPrompt(input: String): String {
        return when (selectedTask.type) {
            TaskbarType.TASKBAR_TYPE_TRANSLATE -> buildTranslateStringByReplace(input)
            TaskbarType.TASKBAR_TYPE_WRITING -> {
                buildString {
                    // A non-empty promptDefault on the selected writing type selects the template
                    // path; otherwise the appending path runs, and both write into the same
                    // StringBuilder.
                    if (writingTaskState.selectedType.promptDefault.isNotEmpty()) {
                        buildWritingStringNew(this, input)
                    } else {
                        buildWritingString(this, input)
                    }
                }
            }

            else -> input
        }
    }

    private fun buildTranslateStringByReplace(input: String): String {
        // Options are matched by style only when at least two exist. With zero or one option, or
        // with no option whose style equals the chosen style, getDefaultTranslatePreferences
        // supplies the option.
        val translateOption = if (selectedTask.translatePreferences.options.size >= 2) {
            // 对应的选择
            selectedTask.translatePreferences.options.firstOrNull {
                it.style == translateTaskState.style
            } ?: getDefaultTranslatePreferences(selectedTask.translatePreferences)
        } else {
            getDefaultTranslatePreferences(selectedTask.translatePreferences)
        }

        var destLanguage = translateTaskState.destLanguage
        if (destLanguage.isEmpty()) {
            // An empty chosen destination falls back to the option's first target language, and to
            // getDefaultDestLanguage() when that list is empty.
            destLanguage = translateOption.targetLanguages.firstOrNull() ?: getDefaultDestLanguage()
        }
        val chooseLanguage = translateTaskState.sourceLanguage
        // Despite its name, desLang holds the source language. An empty source, or one equal to
        // the literal label, becomes auto, which later selects autoLanguagePrompt.
        val desLang = if (chooseLanguage.isEmpty() || chooseLanguage == "自动检测") {
            "auto"
        } else {
            chooseLanguage
        }

        // Stores the resolved destination in the state, so later calls and readers of this state
        // see the fallback language instead of an empty string.
        translateTaskState.destLanguage = destLanguage

        var newInput: String
        // 如果切换到默认目标语言时发现有自定义翻译，则加载自定义翻译文本
        if (destLanguage == getDefaultDestLanguage() && translateOption.replaces.isNotEmpty()) {
            val replace = translateOption.replaces.firstOrNull {
                it.sourceLanguage == desLang && it.targetLanguage == destLanguage
            }?.prompt ?: ""

            // Example: the replace prompt "Translate {user_input} from {languages} to
            // {dest_languages}" with input "hi", source auto and destination English yields
            // "Translate hi from auto to English".
            newInput = if (replace.isNotEmpty()) {
                replace.replace("{user_input}", input)
                    .replace("{languages}", desLang)
                    .replace("{dest_languages}", destLanguage)
                
            } else {
                // Without a matching replace entry, the auto-language prompt is used even when a
                // specific source was chosen, and {languages} is left unsubstituted.
                translateOption.autoLanguagePrompt.replace("{dest_languages}", destLanguage)
                    .replace("{user_input}", input)
            }
        } else if (desLang == "auto") {
            newInput = translateOption.autoLanguagePrompt.replace("{dest_languages}", destLanguage).replace("{user_input}", input)
        } else {
            // A specific source with a non-default destination uses the general prompt with all
            // three placeholders filled.
            newInput = translateOption.prompt
                .replace("{dest_languages}", destLanguage)
                .replace("{user_input}", input)
                .replace("{languages}", desLang)
        }
        Log.i("ChatTaskState") { "buildTranslateStringByReplace: $newInput" }
        return newInput
    }

    private fun buildWritingString(builder: StringBuilder, input: String) {
        val newQuestion = writingTaskState.selectedType
        // isValid chooses between the type's own prompt and the task-wide default prompt; the
        // input follows either one directly, with no separator.
        if (newQuestion.isValid()) {
            builder.append(newQuestion.prompt)
        } else {
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
        }
        builder.append(input)
        // Each option with a non-empty result appends its prompt formatted with that result via
        // safeStringFormat, in optionsResult order; empty results add nothing.
        writingTaskState.optionsResult.forEach { item ->
            val (option, result) = item
            if (result.isNotEmpty()) {
                builder.append(safeStringFormat(option.prompt, result))
            }
        }
    }

    private fun buildWritingStringNew(builder: StringBuilder, input: String) {
        val writingSelectType = writingTaskState.selectedType
        if (writingSelectType.isValid()) {

            var promptDefault = writingSelectType.promptDefault
            // 鸿蒙上需要将 \" 替换成 "
            if (isHarmony()) {
                promptDefault = promptDefault.replace("\\\"", "\"")
            }
            // 选中的体裁
            val selectedGenre = writingTaskState.optionsResult.firstOrNull {
                it.first.optionType == WritingOptionType.WRITING_OPTION_TYPE_GENRE
            }
            val selectedGenreOption = selectedGenre?.let { pair ->
                writingSelectType.replaces.firstOrNull {
                    it.genre == pair.second
                }
            }
            var replacesPrompt = selectedGenreOption?.prompt ?: promptDefault
            replacesPrompt = replacesPrompt.replace("{user_input}", input)
            writingTaskState.optionsResult.forEach { item ->
                val (option, result) = item
                if (result.isNotEmpty()) {
                    // Each non-empty option fills every occurrence of its tag, named after its
                    // option type enum, such as {WRITING_OPTION_TYPE_GENRE}, with the formatted
                    // option prompt.
                    replacesPrompt = replacesPrompt.replace("{${option.optionType.name}}", safeStringFormat(option.prompt, result))
                }
            }
            // 最后未被替换的tag需要清空
            writingSelectType.options.forEach { option ->
                replacesPrompt = replacesPrompt.replace("{${option.optionType.name}}", "")
            }
            // Tags of the type's declared options that got no result were blanked just above, so
            // they stay out of the prompt; tags not among those options remain in the text.
            builder.append(replacesPrompt)
        } else {
            // An invalid selected type falls back to the same append layout as the invalid branch
            // of buildWritingString.
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
            builder.append(input)
            writingTaskState.optionsResult.forEach { item ->
                val (option, result) = item
                if (result.isNotEmpty()) {
                    builder.append(safeStringFormat(option.prompt, result))
                }
            }
        }
    }

}
