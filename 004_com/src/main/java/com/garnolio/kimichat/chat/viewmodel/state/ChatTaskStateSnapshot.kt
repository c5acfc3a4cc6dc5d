/*
 * Turns the user's typed input into the final prompt text for the selected taskbar task.
 * buildTaskPrompt branches on the task type. Translate tasks fill placeholders in a template taken
 * from the task's translate preferences. Writing tasks use the placeholder builder when the
 * selected type has a promptDefault, and the append builder otherwise. Every other type returns
 * the input unchanged. Building a translate prompt also writes the resolved destination language
 * back into translateTaskState.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.config.v1.WritingOptionType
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
    val agentMode: KimiPlus.AgentMode? = null
) {

    fun buildTaskPrompt(userInput: String): String {
        return when (selectedTask.type) {
            TaskbarType.TASKBAR_TYPE_TRANSLATE -> buildTranslateStringByReplace(userInput)

            TaskbarType.TASKBAR_TYPE_WRITING -> {
                StringBuilder().apply {
                    if (writingTaskState.selectedType.promptDefault.isNotEmpty()) {
                        buildWritingStringNew(this, userInput)
                    } else {
                        buildWritingString(this, userInput)
                    }
                }.toString()
            }

            else -> userInput
        }
    }

    private fun buildTranslateStringByReplace(userInput: String): String {
        // Style matching only happens when there are at least two options. For example, with
        // options [formal, casual] and style casual, the casual entry is used. With a single
        // option, or with no match, the default preferences are used.
        val preferences = if (selectedTask.translatePreferences.options.size >= 2)
            selectedTask.translatePreferences.options.firstOrNull { it.style == translateTaskState.style }
                ?: selectedTask.translatePreferences.getDefaultTranslatePreferences()
        else selectedTask.translatePreferences.getDefaultTranslatePreferences()
        // The destination is the user's choice, then the first target language of the preferences,
        // then the global default.
        val toLanguages = translateTaskState.destLanguage.ifEmpty {
            preferences.targetLanguages.firstOrNull() ?: getDefaultDestLanguage()
        }
        // An empty source and the fixed auto-detect label both collapse to "auto", so the branches
        // below only compare against "auto".
        val languages = translateTaskState.sourceLanguage.ifEmpty { "auto" }
            .takeIf { it != "自动检测" }
            ?: "auto"
        // This is a side effect on shared state: a blank destination becomes the resolved one, so
        // later reads of translateTaskState see it.
        translateTaskState.destLanguage = toLanguages
        var prompt: String
        // Per-language replace prompts are consulted only when the destination equals the default
        // destination language. For any other destination the generic templates below are used.
        if (toLanguages == getDefaultDestLanguage() && preferences.replaces.isNotEmpty()) {
            prompt =
                preferences.replaces.firstOrNull { it.sourceLanguage == languages && it.targetLanguage == toLanguages }?.prompt
                    ?: ""
            // When no replace entry matches the exact (source, destination) pair, this falls back
            // to the auto-language template and ignores the source language.
            if (prompt.isEmpty()) {
                prompt = preferences.autoLanguagePrompt.replace("{dest_languages}", toLanguages)
                prompt = prompt.replace("{user_input}", userInput)
            } else {
                prompt = prompt.replace("{user_input}", userInput)
                prompt = prompt.replace("{languages}", languages)
                prompt = prompt.replace("{dest_languages}", toLanguages)
            }
        } else if (languages == "auto") {
            prompt = preferences.autoLanguagePrompt.replace("{dest_languages}", toLanguages)
            prompt = prompt.replace("{user_input}", userInput)
        } else {
            // An explicit source uses the general template, which also receives {languages}.
            prompt = preferences.prompt.replace("{dest_languages}", toLanguages)
            prompt = prompt.replace("{user_input}", userInput)
            prompt = prompt.replace("{languages}", languages)
        }
        Log.i("ChatTaskState") { "buildTranslateStringByReplace: $prompt" }
        return prompt
    }

    /**
     * Append layout: the type prompt (or the task default if the type is not valid), then the raw
     * input, then each non-empty option's prompt formatted with its value, in optionsResult order.
     */
    private fun buildWritingString(builder: StringBuilder, userInput: String) {
        if (writingTaskState.selectedType.isValid()) {
            builder.append(writingTaskState.selectedType.prompt)
        } else {
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
        }
        builder.append(userInput)
        writingTaskState.optionsResult.forEach { item ->
            if (item.second.isNotEmpty()) {
                builder.append(item.first.prompt.safeStringFormat(item.second))
            }
        }
    }

    private fun buildWritingStringNew(builder: StringBuilder, userInput: String) {
        if (writingTaskState.selectedType.isValid()) {
            var promptDefault = writingTaskState.selectedType.promptDefault
            // A chosen genre can swap in a genre-specific replace prompt. If none matches,
            // promptDefault is kept.
            val genre = writingTaskState.optionsResult.find { it.first.optionType == WritingOptionType.WRITING_OPTION_TYPE_GENRE }
            val newGenre = genre?.second
            if (newGenre != null) {
                val replacePromptDefault =
                    writingTaskState.selectedType.replaces.find { it.genre == newGenre }?.prompt
                promptDefault = replacePromptDefault ?: promptDefault
            }
            var prompt = promptDefault.replace("{user_input}", userInput)
            writingTaskState.optionsResult.forEach { item ->
                if (item.second.isNotEmpty()) {
                    // Placeholders are named after the option type's enum name, e.g.
                    // {WRITING_OPTION_TYPE_GENRE}. Only options with a non-empty value get filled.
                    prompt = prompt.replace("{${item.first.optionType.name}}", item.first.prompt.safeStringFormat(item.second))
                }
            }
            // Clear placeholders of options that were left unset
            writingTaskState.selectedType.options.forEach {
                prompt = prompt.replace("{${it.optionType.name}}", "")
            }
            builder.append(prompt)
        } else {
            // An invalid selected type falls back to the same append layout as buildWritingString.
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
            builder.append(userInput)
            writingTaskState.optionsResult.forEach { item ->
                if (item.second.isNotEmpty()) {
                    builder.append(item.first.prompt.safeStringFormat(item.second))
                }
            }
        }
    }
}
