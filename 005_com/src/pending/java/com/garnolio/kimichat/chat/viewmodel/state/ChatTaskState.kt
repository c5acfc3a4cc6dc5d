/*
 * Holds the chat input's task-bar selection and the per-task settings (translate, writing, image
 * generation, slides, agent mode) behind KimiMutableState delegates. startTask and reset rebuild
 * these settings from a Taskbar and the KimiPlus looked up for it, restoring saved translate
 * choices from KimiKV. The select* methods then change single fields, and the translate ones also
 * write to KimiKV so the next startTask can restore them. exportState copies the current values
 * into a ChatTaskStateSnapshot when a message is sent, and getTaskHint derives the input
 * placeholder from the selected task type.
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
    // 选中的任务栏
    var selectedTask by KimiMutableState(
        Taskbar()
    )

    // 翻译任务状态
    var translateTaskState by KimiMutableState(TranslateTaskState())

    // 写作结果
    var writingTaskState by KimiMutableState(WritingTaskState())

    // 文生图
    var imageGenState: ImageGenTaskState by KimiMutableState(ImageGenTaskState())

    var slidesTaskState: SlidesTaskState by KimiMutableState(SlidesTaskState())

    /**
     * Looked up from KimiPlusDataCenter by the task's kimiplusId in startTask; its agentModesList
     * is the only source that agentMode is chosen from.
     */
    var taskKimiPlus: KimiPlus by KimiMutableState(KimiPlus())
    /**
     * Null when the current KimiPlus lists no agent modes, or when selectAgentMode asks for a type
     * that is not in that list.
     */
    var agentMode: KimiPlus.AgentMode? by KimiMutableState(null)
    var autoAgentModeOptions: Boolean by KimiMutableState(false)


    /**
     * Only the send sources listed below carry the task settings; any other sender gets a default
     * ChatTaskStateSnapshot, so that message is sent as if no task were selected.
     */
    fun exportState(sendBy: ChatEvents.SendBy): ChatTaskStateSnapshot {
        when (sendBy) {
            is ChatEvents.SendBy.SendBtn, is ChatEvents.SendBy.Asr, is ChatEvents.SendBy.PcLauncher, is ChatEvents.SendBy.RecommendPrompt -> {
                // nothing to do
            }

            else -> return ChatTaskStateSnapshot()
        }
        return ChatTaskStateSnapshot(
            selectedTask = selectedTask,
            translateTaskState = translateTaskState,
            writingTaskState = writingTaskState,
            imageGenState = imageGenState,
            slidesTaskState = slidesTaskState,
            agentModeKimiPlus = taskKimiPlus,
            agentMode = agentMode,
        )
    }

    /**
     * The task counts as active only if the selected Taskbar passes isValid, so the blank
     * Taskbar() that reset installs means no task mode.
     */
    fun inTaskMode(): Boolean {
        return selectedTask.isValid
    }

    fun inUltraAgentMode(): Boolean {
        return agentMode?.type == KimiPlus.AgentMode.Type.TYPE_ULTRA
    }

    /**
     * Maps the selected task type to a placeholder string; slides tasks pick their hint by whether
     * files are attached, and types not listed here give an empty string.
     */
    fun getTaskHint(hasFiles: Boolean, lastRequestContext: LastRequestContext): String {
        return when (selectedTask.type) {
            TaskbarType.TASKBAR_TYPE_TRANSLATE -> getStringResource(Res.string.enter_the_text)
            TaskbarType.TASKBAR_TYPE_WRITING -> getStringResource(Res.string.enter_the_topic_and_requirements)
            TaskbarType.TASKBAR_TYPE_IMAGE_GEN -> getStringResource(Res.string.describe_content)
            TaskbarType.TASKBAR_TYPE_SLIDES -> if (hasFiles) getStringResource(Res.string.hint_slides_with_files) else getStringResource(
                Res.string.hint_slides
            )

            TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH -> getStringResource(
                Res.string.deep_research_input_hint
            )

            // In ultra agent mode the hint also depends on the previous request: if any tool in
            // lastRequestContext has type TOOL_TYPE_PARALLEL_AGENT, the ultra-disabled hint is
            // shown.
            TaskbarType.TASKBAR_TYPE_OK_COMPUTER -> if (inUltraAgentMode()) {
                val disableUltra = lastRequestContext.tools.any {
                    it.type == ToolType.TOOL_TYPE_PARALLEL_AGENT
                }
                if (disableUltra) {
                    getStringResource(Res.string.okc_ultra_disable_input_hint)
                } else {
                    getStringResource(Res.string.okc_ultra_input_hint)
                }
            } else getStringResource(Res.string.okc_input_hint)

            else -> ""
        }
    }

    /**
     * A new session clears all task state through reset; otherwise only the slides state is
     * cleared and the selected task stays.
     */
    fun onNewChatSession(newSession: Boolean) {
        if (newSession) {
            reset()
        } else {
            slidesTaskState = SlidesTaskState()
        }
    }

    fun reset() = startTask(null)

    /**
     * Passing null clears the task. Either way, the KimiPlus and its first agent mode are reloaded
     * first, so agentMode always matches the newly set taskKimiPlus.
     */
    fun startTask(taskbar: Taskbar?) {
        taskKimiPlus = KimiPlusDataCenter.getKimiPlus(taskbar?.kimiplusId ?: "")
        agentMode = taskKimiPlus.agentModesList.firstOrNull()
        if (taskbar == null) {
            selectedTask = Taskbar()
            translateTaskState = TranslateTaskState()
            writingTaskState = WritingTaskState()
            slidesTaskState = SlidesTaskState()
        } else {
            selectedTask = taskbar
            // Starts the writing state from the default writing type of the taskbar's preferences,
            // pairing each of its options with an empty result.
            writingTaskState = getDefaultTypeItem(selectedTask.writingPreferences).let { type ->
                WritingTaskState(type, type.options.map { it to "" })
            }
            // The translate state is reset before the saved values are applied, so choices from a
            // previous task never carry over.
            translateTaskState = TranslateTaskState()
            if (isTranslate(taskbar)) {
                val prefs = getDefaultTranslatePreferences(taskbar.translatePreferences)
                val destLanguage = KimiKV.default.getString(
                    DEST_LANGUAGE_KEY, getDefaultDestLanguage()
                )
                // A saved language is used only if this taskbar's preferences list it. For
                // example, if the saved destination is not in targetLanguages, the default from
                // TranslateTaskState() stays.
                if (prefs.targetLanguages.contains(destLanguage)) {
                    translateTaskState = translateTaskState.copy(destLanguage = destLanguage)
                }

                val sourceLanguage = KimiKV.default.getString(LANGUAGE_KEY, "")
                if (prefs.sourceLanguageListWithDefault.contains(sourceLanguage)) {
                    translateTaskState = translateTaskState.copy(sourceLanguage = sourceLanguage)
                }

                // The style is stored as the enum name by selectTranslateType and parsed back with
                // translateStyleFrom; the given name is used when nothing has been saved.
                val style = KimiKV.default.getString(LANGUAGE_TYPE_KEY, "TRANSLATE_STYLE_SIMPLE")
                translateTaskState = translateTaskState.copy(translateStyle = style.translateStyleFrom())
            }
        }
    }

    /**
     * A null type still fills the options from the default writing type, but stores an empty
     * WritingPreferences.Type() as the type.
     */
    fun selectWritingType(type: WritingPreferences.Type?) {
        val options = type?.options
            ?: getDefaultTypeItem(selectedTask.writingPreferences).options
        writingTaskState = WritingTaskState(
            type = type ?: WritingPreferences.Type(),
            optionsResult = options.map { it to "" }
        )
    }

    fun selectWritingOption(option: WritingPreferences.Option, result: String) {
        writingTaskState = WritingTaskState(
            type = writingTaskState.type,
            optionsResult = writingTaskState.optionsResult.map {
                // Matches options by equality and keeps the list order. Every equal entry gets the
                // new result, and if none match the list comes back unchanged.
                if (it.first == option) option to result else it
            }
        )
    }

    fun selectSourceLanguage(sourceLanguage: String) {
        translateTaskState = translateTaskState.copy(sourceLanguage = sourceLanguage)
        // Saved under LANGUAGE_KEY so the next translate task started through startTask can
        // restore it.
        KimiKV.default.putString(LANGUAGE_KEY, sourceLanguage)
    }

    fun selectDestLanguage(destLanguage: String) {
        translateTaskState = translateTaskState.copy(destLanguage = destLanguage)
        KimiKV.default.putString(DEST_LANGUAGE_KEY, destLanguage)
    }

    fun selectTranslateType(translateStyle: TranslateStyle) {
        translateTaskState = translateTaskState.copy(translateStyle = translateStyle)
        // Writes the enum name, the same form that startTask reads back.
        KimiKV.default.putString(LANGUAGE_TYPE_KEY, translateStyle.name)
    }

    // 是否可以切换选择模型
    fun supportModelSwitch(selectedTask: Taskbar = this.selectedTask) = !selectedTask.isValid

    /**
     * Looks only in the current taskKimiPlus; if no mode there has this type, agentMode becomes
     * null, which leaves ultra mode off.
     */
    fun selectAgentMode(type: KimiPlus.AgentMode.Type) {
        agentMode = taskKimiPlus.agentModesList.firstOrNull {
            it.type == type
        }
    }

    /**
     * These KimiKV keys are written by the translate select* methods and read in startTask, so
     * renaming one drops the saved choices.
     */
    companion object {
        // 记录翻译的源语言
        val LANGUAGE_KEY = "language_key"

        // 记录翻译的目标语言
        val DEST_LANGUAGE_KEY = "dest_language_key"

        // 记录翻译的风格
        val LANGUAGE_TYPE_KEY = "language_type_key"
    }
}
