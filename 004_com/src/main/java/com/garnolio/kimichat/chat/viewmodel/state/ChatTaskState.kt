/*
 * Holds the chat input's task-mode state as observable properties: the selected taskbar entry,
 * separate sub-states for translate, writing, image generation and slides, the KimiPlus config for
 * the task and the chosen agent mode. startTask fills these from a Taskbar and restores translate
 * choices saved in KimiKV; reset and onNewChatSession both go through it. The select methods each
 * change one sub-state, and the three translate setters also write to KimiKV under the companion
 * keys that startTask later reads back. exportState copies the current values into a snapshot when
 * a message is sent, and getTaskHint picks the input placeholder from the task type.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.LastRequestContext
import com.garnolio.kimi.proto.kimi.common.v1.ToolType
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.data.config.getDefaultDestLanguage
import com.garnolio.kimichat.data.config.getDefaultTranslatePreferences
import com.garnolio.kimichat.data.config.getDefaultTypeItem
import com.garnolio.kimichat.data.config.isTranslate
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.data.config.sourceLanguageListWithDefault
import com.garnolio.kimichat.data.config.translateStyleFrom
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.claw_greeting_prompt_placeholder
import kimi.shared.generated.resources.deep_research_input_hint
import kimi.shared.generated.resources.describe_content
import kimi.shared.generated.resources.enter_the_text
import kimi.shared.generated.resources.enter_the_topic_and_requirements
import kimi.shared.generated.resources.hint_slides
import kimi.shared.generated.resources.hint_slides_with_files
import kimi.shared.generated.resources.okc_input_hint
import kimi.shared.generated.resources.okc_ultra_disable_input_hint
import kimi.shared.generated.resources.okc_ultra_input_hint

class ChatTaskState {
    companion object {
        /**
         * These keys link the translate setters, which write them, to startTask, which reads them
         * when a translate task starts.
         */
        val LANGUAGE_KEY = "language_key"
        val DEST_LANGUAGE_KEY = "dest_language_key"
        val LANGUAGE_TYPE_KEY = "language_type_key"
    }

    var selectedTask by KimiMutableState(Taskbar())

    var translateTaskState by KimiMutableState(TranslateTaskState())

    var writingTaskState by KimiMutableState(WritingTaskState())

    var imageGenState by KimiMutableState(ImageGenTaskState())

    var slidesTaskState by KimiMutableState(SlidesTaskState())

    var taskKimiPlus by KimiMutableState(KimiPlus())

    /**
     * Null when the task's KimiPlus lists no agent modes, or after selectAgentMode finds no mode
     * of the requested type.
     */
    var agentMode by KimiMutableState<KimiPlus.AgentMode?>(null)

    // Only explicit user sends carry the current task state; other sources get an empty snapshot.
    fun exportState(by: ChatEvents.SendBy): ChatTaskStateSnapshot {
        if (by is ChatEvents.SendBy.SendBtn || by is ChatEvents.SendBy.Asr ||
            by is ChatEvents.SendBy.PcLauncher || by is ChatEvents.SendBy.RecommendPrompt) {
            return ChatTaskStateSnapshot(
                selectedTask = selectedTask,
                translateTaskState = translateTaskState,
                writingTaskState = writingTaskState,
                imageGenState = imageGenState,
                slidesTaskState = slidesTaskState,
                kimiPlus = taskKimiPlus,
                agentMode = agentMode,
            )
        }

        return ChatTaskStateSnapshot()
    }

    /**
     * Task mode means the selected Taskbar passes isValid, so after reset, with a default Taskbar,
     * this depends on what isValid says for an empty Taskbar; supportModelSwitch returns the
     * opposite.
     */
    fun inTaskMode() = selectedTask.isValid()
    fun inUltraAgentMode() = agentMode?.type == KimiPlus.AgentMode.Type.TYPE_ULTRA

    /**
     * Any task type not listed here, including the one on a default Taskbar, yields an empty hint.
     */
    fun getTaskHint(hasFiles: Boolean, lastRequestContext: LastRequestContext) = when (selectedTask.type) {
        TaskbarType.TASKBAR_TYPE_WRITING -> getStringResource(Res.string.enter_the_topic_and_requirements)
        TaskbarType.TASKBAR_TYPE_TRANSLATE -> getStringResource(Res.string.enter_the_text)
        TaskbarType.TASKBAR_TYPE_IMAGE_GEN -> getStringResource(Res.string.describe_content)
        TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH -> getStringResource(Res.string.deep_research_input_hint)
        TaskbarType.TASKBAR_TYPE_SLIDES -> if (hasFiles) getStringResource(Res.string.hint_slides_with_files) else getStringResource(Res.string.hint_slides)
        TaskbarType.TASKBAR_TYPE_OK_COMPUTER -> {
            if (inUltraAgentMode()) {
                // In ultra mode the hint depends on whether the last request's tools included a
                // parallel agent tool.
                if (lastRequestContext.tools.any { it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT }) getStringResource(Res.string.okc_ultra_disable_input_hint)
                else getStringResource(Res.string.okc_ultra_input_hint)
            } else {
                getStringResource(Res.string.okc_input_hint)
            }
        }
        TaskbarType.TASKBAR_TYPE_KIMI_CLAW -> getStringResource(Res.string.claw_greeting_prompt_placeholder)
        else -> {
            ""
        }
    }

    var autoAgentModeOptions by KimiMutableState(false)

    /**
     * A new session clears all task state through reset; otherwise only the slides state starts
     * fresh, and the task, writing and translate choices are kept.
     */
    fun onNewChatSession(new: Boolean) {
        if (new) {
            reset()
        } else {
            slidesTaskState = SlidesTaskState()
        }
    }

    fun reset() {
        startTask(null)
    }

    /**
     * The KimiPlus is looked up first, using an empty id when task is null, and agentMode defaults
     * to its first listed mode. A null task resets translate, writing and slides state. A non-null
     * task leaves slides untouched, and neither branch touches imageGenState.
     */
    fun startTask(task: Taskbar?) {
        taskKimiPlus = KimiPlusDataCenter.getKimiPlus(task?.kimiplusId ?: "")
        agentMode = taskKimiPlus.agentModesList.firstOrNull()
        if (task == null) {
            selectedTask = Taskbar()
            translateTaskState = TranslateTaskState()
            writingTaskState = WritingTaskState()
            slidesTaskState = SlidesTaskState()
        } else {
            selectedTask = task
            // The writing state starts at the task's default type, with each of its options paired
            // with an empty value. For example, options [tone, length] become [(tone, ""),
            // (length, "")].
            writingTaskState = WritingTaskState(
                task.writingPreferences.getDefaultTypeItem(),
                task.writingPreferences.getDefaultTypeItem().options.map { it to "" }
            )

            // Translate state is cleared before restoring, so a task that is not a translate task
            // ends with a default TranslateTaskState.
            translateTaskState = TranslateTaskState()

            if (task.isTranslate()) {
                val translatePreferences = task.translatePreferences.getDefaultTranslatePreferences()
                val lastSelectDestLanguage = KimiKV
                    .default
                    .getString(DEST_LANGUAGE_KEY, getDefaultDestLanguage())
                // The saved target language is applied only if this task offers it; otherwise the
                // default in TranslateTaskState stays.
                if (translatePreferences.targetLanguages.contains(lastSelectDestLanguage)) {
                    translateTaskState = translateTaskState.copy(destLanguage = lastSelectDestLanguage)
                }

                val lastSelectSourceLanguage = KimiKV
                    .default
                    .getString(LANGUAGE_KEY, "")
                // The same check applies to the source language, using the list that includes the
                // default entry. The empty-string fallback is applied only if that list contains
                // it.
                if (translatePreferences.sourceLanguageListWithDefault().contains(lastSelectSourceLanguage)) {
                    translateTaskState = translateTaskState.copy(sourceLanguage = lastSelectSourceLanguage)
                }

                val lastSelectTranslateStyle = KimiKV
                    .default
                    .getString(LANGUAGE_TYPE_KEY, TranslateStyle.TRANSLATE_STYLE_SIMPLE.name)
                // Style is applied without a membership check. It is stored as an enum name,
                // defaulting to TRANSLATE_STYLE_SIMPLE's name, and is converted back through
                // translateStyleFrom.
                translateTaskState = translateTaskState.copy(style = translateStyleFrom(lastSelectTranslateStyle))
            }
        }
    }

    fun selectWritingType(type: WritingPreferences.Type?) {
        // A null type takes its option list from the task's default type, but the state stores an
        // empty Type, not the default one.
        val newItems = type?.options ?: selectedTask.writingPreferences.getDefaultTypeItem().options
        val newType = type ?: WritingPreferences.Type()
        writingTaskState = WritingTaskState(
            newType,
            newItems.map { it to "" }
        )
    }

    fun selectWritingOption(option: WritingPreferences.Option, value: String) {
        writingTaskState = writingTaskState.copy(
            optionsResult = writingTaskState.optionsResult.map {
                // Only the pair whose option matches is replaced and the order is kept; an option
                // not in the list leaves the state unchanged.
                if (it.first == option) {
                    option to value
                } else {
                    it
                }
            }
        )
    }

    /**
     * Each translate setter updates the state and then saves the value, so the next translate task
     * started through startTask can restore it.
     */
    fun selectSourceLanguage(language: String) {
        translateTaskState = translateTaskState.copy(sourceLanguage = language)
        KimiKV.default.putString(LANGUAGE_KEY, language)
    }

    fun selectDestLanguage(language: String) {
        translateTaskState = translateTaskState.copy(destLanguage = language)
        KimiKV.default.putString(DEST_LANGUAGE_KEY, language)
    }

    fun selectTranslateType(style: TranslateStyle) {
        translateTaskState = translateTaskState.copy(style = style)
        KimiKV.default.putString(LANGUAGE_TYPE_KEY, style.name)
    }

    /**
     * The optional parameter lets callers test a candidate Taskbar before it is selected.
     */
    fun supportModelSwitch(taskbar: Taskbar = selectedTask) = !taskbar.isValid()

    fun selectAgentMode(type: KimiPlus.AgentMode.Type) {
        // If no mode has this type, agentMode becomes null, and inUltraAgentMode then returns
        // false.
        agentMode = taskKimiPlus.agentModesList.firstOrNull { it.type == type }
    }
}
