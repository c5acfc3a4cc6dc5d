/*
 * Holds the Compose-observable state of the chat's current task mode and turns typed text into the
 * prompt sent for that task. startTask or reset installs a task item with fresh translate and
 * writing sub-states. The select methods then replace those sub-states with updated copies, and
 * buildTaskPrompt reads them. The chosen destination language is saved in KimiKV and restored when
 * the next translate task starts. exportState copies the current values into a plain snapshot.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.ui.task.model.ChatTaskType
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.kimiStringFormat

data class ChatTaskState(
    val selectedTask: MutableState<ChatTasks.Item> = mutableStateOf(ChatTasks.Item()),
    val translateTaskState: MutableState<TranslateTaskState> = mutableStateOf(TranslateTaskState()),
    val writingTaskState: MutableState<WritingTaskState> = mutableStateOf(WritingTaskState()),
    val imageGenState: MutableState<ImageGenTaskState> = mutableStateOf(ImageGenTaskState())
) {
    companion object {
        const val DEST_LANGUAGE_KEY = "dest_language_key"
    }

    fun inTaskMode(): Boolean {
        return selectedTask.value.isValid()
    }

    fun inResearchTaskMode(): Boolean {
        return selectedTask.value.taskType == ChatTaskType.Research
    }

    /**
     * Gives the input placeholder for each task type; any other type gets an empty hint.
     */
    fun getTaskHint(): String {
        return when (selectedTask.value.taskType) {
            ChatTaskType.Writing -> "输入要写作的主题和要求"
            ChatTaskType.Translate -> "输入要翻译的文本"
            ChatTaskType.ImageGen -> "描述你要创作的内容"
            ChatTaskType.Research -> "问题太复杂？用探索版搜搜看"
            else -> ""
        }
    }

    /**
     * The research tracker is closed before startTask(null) runs, because afterwards the selected
     * task type can no longer be read.
     */
    fun reset(sessionId: String) {
        if (selectedTask.value.taskType == ChatTaskType.Research) {
            ChatTracker.closeResearcher(sessionId, "auto")
        }
        startTask(null)
    }

    fun startTask(task: ChatTasks.Item?) {
        // A null task clears the selection and both the translate and writing sub-states.
        if (task == null) {
            selectedTask.value = ChatTasks.Item()
            translateTaskState.value = TranslateTaskState()
            writingTaskState.value = WritingTaskState()
            return
        }
        selectedTask.value = task
        translateTaskState.value = TranslateTaskState()
        // Writing starts with no type selected and one blank result for each option of the task's
        // default writing type; for example, options [A, B] give [(A, ""), (B, "")].
        writingTaskState.value = WritingTaskState(
            selectedType = ChatTasks.Item.WritingPreferences.ListItem(),
            optionsResult = task.writingPreferences.run {
                defaultTypeItem.options.map { it to "" }
            }
        )
        // The saved destination language is restored only if this task still offers it; otherwise
        // destLanguage keeps its TranslateTaskState default.
        if (task.taskType == ChatTaskType.Translate) {
            val lastDestLanguage = KimiKV.default.getString(DEST_LANGUAGE_KEY, "")
            if (task.translatePreferences.destLanguageList().contains(lastDestLanguage)) {
                translateTaskState.value = translateTaskState.value.copy(destLanguage = lastDestLanguage)
            }
        }
    }

    /**
     * A null type falls back to the task's default options and an empty ListItem, as startTask
     * does; option results already filled in are discarded.
     */
    fun selectWritingType(writingType: ChatTasks.Item.WritingPreferences.ListItem?) {
        val options = writingType?.options ?: selectedTask.value.writingPreferences.defaultTypeItem.options
        val selected = writingType ?: ChatTasks.Item.WritingPreferences.ListItem()
        writingTaskState.value = WritingTaskState(
            selectedType = selected,
            optionsResult = options.map { it to "" }
        )
    }

    // 填充 Option 对应的结果
    fun selectWritingOption(option: ChatTasks.Item.WritingPreferences.ListItem.Option, content: String) {
        val currentWritingState = writingTaskState.value
        val optionsResult = currentWritingState.optionsResult
        // Results are matched by Option equality, so an option not in the current list changes
        // nothing, and every equal entry gets the content.
        writingTaskState.value = currentWritingState.copy(
            optionsResult = optionsResult.map { if (it.first == option) option to content else it }
        )
    }

    // 选源语言
    fun selectSourceLanguage(sourceLanguage: String) {
        translateTaskState.value = translateTaskState.value.copy(sourceLanguage = sourceLanguage)
    }

    // 选目标语言
    fun selectDestLanguage(destLanguage: String) {
        translateTaskState.value = translateTaskState.value.copy(destLanguage = destLanguage)
        // Saved so that startTask can restore it for the next translate task.
        KimiKV.default.putString(DEST_LANGUAGE_KEY, destLanguage)
    }

    // 构建任务提示词
    fun buildTaskPrompt(text: String): String {
        return when (selectedTask.value.taskType) {
            ChatTaskType.Translate -> {
                val translatePreferences = selectedTask.value.translatePreferences
                // An empty destination falls back to the task's first offered language, then to
                // the literal 简体中文.
                val destLanguage = translateTaskState.value.destLanguage.ifEmpty {
                    translatePreferences.destLanguageList().firstOrNull() ?: "简体中文"
                }
                // Null, empty or the literal 自动检测 all mean no source language, which selects the
                // two-argument autoLanguagePrompt instead of the three-argument prompt.
                val sourceLanguage = translateTaskState.value.sourceLanguage.let {
                    if (it.isNullOrEmpty() || it == "自动检测") "" else it
                }
                val prompt = if (sourceLanguage.isEmpty()) {
                    translatePreferences.autoLanguagePrompt.kimiStringFormat(destLanguage, text)
                } else {
                    translatePreferences.prompt.kimiStringFormat(sourceLanguage, destLanguage, text)
                }
                prompt
            }

            ChatTaskType.Writing -> {
                val prompt = StringBuilder()
                // The selected type's prompt is used only if it is valid; otherwise the default
                // type prompt goes first.
                if (writingTaskState.value.selectedType?.isValid() == true) {
                    prompt.append(writingTaskState.value.selectedType?.prompt ?: "")
                } else {
                    prompt.append(selectedTask.value.writingPreferences.defaultTypePrompt)
                }
                prompt.append(text)

                // Each filled option appends its own prompt, formatted with the entered value, in
                // list order, and blank options add nothing; for example, type prompt P, text T
                // and options (A, "x"), (B, "") give P, then T, then A's prompt formatted with x.
                writingTaskState.value.optionsResult.forEach { option ->
                    if (option.second.isNotEmpty()) {
                        prompt.append(option.first.prompt.kimiStringFormat(option.second))
                    }
                }

                prompt.toString()
            }

            else -> text
        }
    }

    /**
     * The snapshot holds the current values rather than the MutableState holders, so later
     * assignments here do not change it.
     */
    fun exportState(): ChatTaskStateSnapshot {
        return ChatTaskStateSnapshot(
            selectedTask = selectedTask.value,
            translateTaskState = translateTaskState.value,
            writingTaskState = writingTaskState.value
        )
    }
}
