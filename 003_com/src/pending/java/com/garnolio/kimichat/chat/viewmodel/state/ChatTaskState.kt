/*
 * Holds the chat composer's task mode: the selected task plus translation, writing and
 * image-generation sub-states, each kept in a KimiMutableState and exposed through a plain
 * property. startTask seeds the translation and writing sub-states from the chosen item, restoring
 * translation choices saved in KimiKV.default under the companion keys. The select methods replace
 * a sub-state with an updated copy, and the translation ones also persist the choice.
 * buildTaskPrompt reads the task type and the current sub-states to turn raw user input into the
 * prompt for Writing or Translate tasks, and passes input through for the other types.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.task.model.ChatTasks
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.safeStringFormat
import com.garnolio.kimichat.common.state.KimiMutableState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.complicated_to_user_explorer_version
import kimi.shared.generated.resources.deep_research_input_hint
import kimi.shared.generated.resources.describe_content
import kimi.shared.generated.resources.enter_the_text
import kimi.shared.generated.resources.enter_the_topic_and_requirements
import kimi.shared.generated.resources.translate_default_language

/**
 * @Description: Chat task related state management
 */
class ChatTaskState {
    // Selected task state
    private val selectedTaskState = KimiMutableState<ChatTasks.Item>(ChatTasks.Item())
    /**
     * Starts as an empty ChatTasks.Item(), which startTask(null) restores; inTaskMode and
     * supportModelSwitch test it with isValid.
     */
    var selectedTask: ChatTasks.Item 
        get() = selectedTaskState.value
        set(value) { selectedTaskState.value = value }

    // Translation task state
    private val translateTaskStateState = KimiMutableState(TranslateTaskState())
    /**
     * Usually replaced whole with copies through this setter, but buildTranslateStringByReplace
     * also writes destLanguage directly on the held instance.
     */
    var translateTaskState: TranslateTaskState
        get() = translateTaskStateState.value
        set(value) { translateTaskStateState.value = value }

    // Writing task state
    private val writingTaskStateState = KimiMutableState(WritingTaskState())
    var writingTaskState: WritingTaskState
        get() = writingTaskStateState.value
        set(value) { writingTaskStateState.value = value }

    // Image generation task state
    private val imageGenStateState = KimiMutableState(ImageGenTaskState())
    /**
     * Neither startTask nor reset assigns this, so it keeps its value across task changes.
     */
    var imageGenState: ImageGenTaskState
        get() = imageGenStateState.value
        set(value) { imageGenStateState.value = value }

    companion object {
        /**
         * KimiKV.default keys for the source language, target language and translation type; the
         * select methods write them and startTask reads them back.
         */
        const val LANGUAGE_KEY = "language_key"
        const val DEST_LANGUAGE_KEY = "dest_language_key"
        const val LANGUAGE_TYPE_KEY = "language_type_key"
    }

    /**
     * Resolved once, when the instance is created; it is the target-language fallback and also
     * decides whether the replace-template branch is used when building translate prompts.
     */
    private val DEFAULT_DEST_LANGUAGE = getStringResource(Res.string.translate_default_language)

    /**
     * Check if in task mode
     */
    fun inTaskMode() = selectedTask.isValid()

    /**
     * Check if in research mode
     */
    fun inResearchTaskMode() = selectedTask.taskType == ChatTaskType.Research

    /**
     * Get task hint
     */
    fun getTaskHint(): String {
        // Task types not listed here, including the empty default task, get an empty hint.
        return when (selectedTask.taskType) {
            ChatTaskType.Writing -> getStringResource(Res.string.enter_the_topic_and_requirements)
            ChatTaskType.Translate -> getStringResource(Res.string.enter_the_text) 
            ChatTaskType.Research -> getStringResource(Res.string.complicated_to_user_explorer_version)
            ChatTaskType.ImageGen -> getStringResource(Res.string.describe_content)
            ChatTaskType.DeepResearch -> getStringResource(Res.string.deep_research_input_hint)
            else -> ""
        }
    }

    /**
     * Reset task state
     */
    fun reset(chatId: String) {
        // Checked before startTask(null) because clearing replaces selectedTask, after which the
        // Research type could no longer be seen; only Research reports a close to ChatTracker,
        // with reason "auto".
        if (selectedTask.taskType == ChatTaskType.Research) {
            ChatTracker.closeResearcher(chatId, "auto")
        }
        startTask(null)
    }

    /**
     * Start new task
     */
    fun startTask(item: ChatTasks.Item?) {
        // A null item clears the selection, translation and writing state; imageGenState is left
        // as it was.
        if (item == null) {
            selectedTask = ChatTasks.Item()
            translateTaskState = TranslateTaskState()
            writingTaskState = WritingTaskState()
        } else {
            selectedTask = item
            // Initialize writing type
            val writingItem = item.writingPreferences.defaultTypeItem
            writingTaskState = WritingTaskState(
                selectedType = writingItem,
                optionsResult = writingItem.options.map { it to "" }
            )

            // Initialize translation state
            translateTaskState = TranslateTaskState()
            // Cached languages are restored only if the item's own list contains them, so a
            // language saved for a different list is ignored and the field keeps its
            // TranslateTaskState default.
            if (item.taskType == ChatTaskType.Translate) {
                val defaultLanguage = item.defaultTranslatePreferences.destLanguageList()
                val cacheDestLanguage = KimiKV.default.getString(DEST_LANGUAGE_KEY, DEFAULT_DEST_LANGUAGE)
                if (defaultLanguage.contains(cacheDestLanguage)) {
                    translateTaskState = translateTaskState.copy(destLanguage = cacheDestLanguage)
                }

                val defaultSourceLanguage = item.defaultTranslatePreferences.sourceLanguageListWithDefault()
                val cacheSourceLanguage = KimiKV.default.getString(LANGUAGE_KEY, "")
                if (defaultSourceLanguage.contains(cacheSourceLanguage)) {
                    translateTaskState = translateTaskState.copy(sourceLanguage = cacheSourceLanguage)
                }

                // The cached type is not checked against the item; if no preference matches it
                // later, buildTranslateStringByReplace falls back to defaultTranslatePreferences.
                val translateType = KimiKV.default.getString(LANGUAGE_TYPE_KEY, "simple")
                translateTaskState = translateTaskState.copy(type = translateType)
            }
        }
    }

    /**
     * Writing task type selection
     */
    fun selectWritingType(listItem: ChatTasks.Item.WritingPreferences.ListItem?) {
        // A null listItem stores an empty ListItem as the selected type but still takes its option
        // list from the task's default writing type.
        val options = listItem?.options ?: selectedTask.writingPreferences.defaultTypeItem.options
        writingTaskState = WritingTaskState(
            selectedType = listItem ?: ChatTasks.Item.WritingPreferences.ListItem(),
            optionsResult = options.map { it to "" }
        )
    }

    /**
     * Writing task option selection
     */
    fun selectWritingOption(option: ChatTasks.Item.WritingPreferences.ListItem.Option, value: String) {
        // Pairs are matched by equality on the option and keep their order; a value for an option
        // not already in optionsResult is dropped.
        writingTaskState = writingTaskState.copy(
            optionsResult = writingTaskState.optionsResult.map {
                if (it.first == option) option to value else it
            }
        )
    }

    /**
     * Translation source language selection
     */
    fun selectSourceLanguage(language: String) {
        // Persisted right away so the next Translate task started through startTask restores this
        // choice.
        translateTaskState = translateTaskState.copy(sourceLanguage = language)
        KimiKV.default.putString(LANGUAGE_KEY, language)
    }

    /**
     * Translation target language selection
     */
    fun selectDestLanguage(language: String) {
        translateTaskState = translateTaskState.copy(destLanguage = language)
        KimiKV.default.putString(DEST_LANGUAGE_KEY, language)
    }

    /**
     * Translation type selection
     */
    fun selectTranslateType(type: String) {
        translateTaskState = translateTaskState.copy(type = type)
        KimiKV.default.putString(LANGUAGE_TYPE_KEY, type)
    }

    /**
     * Build task prompt
     */
    fun buildTaskPrompt(input: String): String {
        return when (selectedTask.taskType) {
            ChatTaskType.Writing -> buildString {
                // The selected type's useNewPrompt flag chooses between the template-substitution
                // builder and the plain append builder.
                if (writingTaskState.selectedType.useNewPrompt()){
                    buildWritingStringNew(this, input)
                } else {
                    buildWritingString(this, input)
                }
            }
            ChatTaskType.Translate -> buildTranslateStringByReplace(input)
            else -> input
        }
    }

    // Build translation prompt
    private fun buildTranslateStringByReplace(input: String): String {
        // The current translation type picks a preference only when the task lists two or more;
        // with fewer, or when none matches, defaultTranslatePreferences is used.
        val preferences = if (selectedTask.translatePreferences.size >= 2) {
            selectedTask.translatePreferences.firstOrNull {
                it.type == translateTaskState.type
            } ?: selectedTask.defaultTranslatePreferences
        } else {
            selectedTask.defaultTranslatePreferences
        }
        // The target falls back from the state value, to the first language in the chosen
        // preference, to DEFAULT_DEST_LANGUAGE.
        val destLanguage = if (translateTaskState.destLanguage.isNotEmpty()) translateTaskState.destLanguage else {
            preferences.destLanguageList().firstOrNull() ?: DEFAULT_DEST_LANGUAGE
        }
        // An empty source, or one equal to this fixed label, becomes "auto", which selects
        // autoLanguagePrompt outside the replace-template branch.
        val languages = if ((translateTaskState.sourceLanguage.isNotEmpty() && translateTaskState.sourceLanguage != "自动检测")) {
            translateTaskState.sourceLanguage
        }else{
            "auto"
        }
        // These pairs feed getPromptTemplate; dest_languages is added only when a target was
        // resolved.
        val replaceArgs = mutableListOf<Pair<String, String>>(Pair("languages", languages))
        if (destLanguage.isNotEmpty()) {
            replaceArgs.add(Pair("dest_languages", destLanguage))
        }
        // Stores the resolved target on the held state so later reads see it, without writing it
        // to KimiKV.
        translateTaskState.destLanguage = destLanguage
        // 默认语言且有替换规则时
        val finalPrompt = if (destLanguage == DEFAULT_DEST_LANGUAGE && preferences.replaces.isNotEmpty()) {
            preferences.getPromptTemplate(replaceArgs).let {
                if (it.isNotEmpty()) {
                    it.replace("{user_input}", input)
                        .replace("{languages}", languages)
                        .replace("{dest_languages}", destLanguage)
                } else {
                    preferences.autoLanguagePrompt
                        .replace("{dest_languages}", destLanguage)
                        .replace("{user_input}", input)
                }
            }
        } else {
            // For example, source "English" with a non-default target fills {dest_languages},
            // {user_input} and {languages} in preferences.prompt.
            if (languages == "auto") {
                preferences.autoLanguagePrompt
                    .replace("{dest_languages}", destLanguage)
                    .replace("{user_input}", input)

            } else {
                preferences.prompt
                    .replace("{dest_languages}", destLanguage)
                    .replace("{user_input}", input)
                    .replace("{languages}", languages)
            }
        }
        // The logged prompt contains the user's input.
        Log.i("ChatTaskState") { "buildTranslateStringByReplace: $finalPrompt" }
        return finalPrompt
    }

    // Build writing prompt
    private fun buildWritingString(builder: StringBuilder, input: String) {
        // Without a valid selected type, the task's default type prompt leads. Then the input
        // follows, then each filled option formatted by safeStringFormat; for options
        // [(a,"x"),(b,"")] only a's prompt is appended.
        if (writingTaskState.selectedType.isValid()) {
            builder.append(writingTaskState.selectedType.prompt)
        } else {
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
        }
        builder.append(input)

        writingTaskState.optionsResult.forEach { (option, value) ->
            if (value.isNotEmpty()) {
                builder.append(safeStringFormat(option.prompt, value))
            }
        }
    }

    private fun buildWritingStringNew(builder: StringBuilder, input: String) {
        if (writingTaskState.selectedType.isValid()) {
            // The template is built from optionsResult, then {user_input} is filled, then each
            // filled option's {type} placeholder is replaced with its formatted prompt.
            var finalPrompt = writingTaskState.selectedType.getPromptTemplate(writingTaskState.optionsResult)
                .replace("{user_input}", input)
            writingTaskState.optionsResult.forEach { (option, value) ->
                if (value.isNotEmpty()) {
                    finalPrompt = finalPrompt.replace("{${option.type}}", safeStringFormat(option.prompt, value))
                }
            }
            // Drop placeholders of options left without a value
            writingTaskState.selectedType.options.forEach {
                finalPrompt = finalPrompt.replace("{${it.type}}", "")
            }
            builder.append(finalPrompt)
        } else {
            // Same output as buildWritingString's fallback when no valid type is selected.
            builder.append(selectedTask.writingPreferences.defaultTypePrompt)
            builder.append(input)

            writingTaskState.optionsResult.forEach { (option, value) ->
                if (value.isNotEmpty()) {
                    builder.append(safeStringFormat(option.prompt, value))
                }
            }
        }
    }

    /**
     * Export task state
     */
    fun exportState(): ChatTaskStateSnapshot {
        // Covers the selection, translation and writing state; imageGenState is not included.
        return ChatTaskStateSnapshot(
            selectedTask = selectedTask,
            translateTaskState = translateTaskState,
            writingTaskState = writingTaskState
        )
    }

    // is support model switch
    fun supportModelSwitch():Boolean {
        // With no valid task the switch is allowed; ImageGen, Translate and DeepResearch block it,
        // matched by enum name.
        if (selectedTask.isValid()) {
            val unSupportTypeList = listOf("ImageGen", "Translate", "DeepResearch")
            if (unSupportTypeList.contains(selectedTask.taskType.name)) {
                return false
            }
        }
        return true
    }

    // is support model use search
    fun supportUseSearch():Boolean {
        // Search requires model switching to be allowed and is also blocked for Writing tasks.
        return supportModelSwitch() && selectedTask.taskType.name != "Writing"
    }
}
