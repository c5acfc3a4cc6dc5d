/*
 * Extension helpers that read generated proto config types and turn them into UI decisions and
 * defaults. Taskbar predicates each test a single TaskbarType value, and they are combined into
 * groups such as isOkcAgent and isAgent. Behaviour flags like resetAfterSend, supportFile and
 * needAutoKeyboard are built from those groups. The translate, writing and image-generation
 * helpers supply fallback values when the preference lists are empty or can't be parsed. The only
 * shared state is defaultDestLanguage, which is read once when the file's top-level values are
 * initialized.
 */
package com.garnolio.kimichat.data.config

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.ImageGenPreferences
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.config.v1.TranslateOption
import com.garnolio.kimi.proto.kimi.config.v1.TranslatePreferences
import com.garnolio.kimi.proto.kimi.config.v1.TranslateStyle
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.subscription.getFeature
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.translate_default_language

/**
 * False only for TASKBAR_TYPE_UNSPECIFIED, so any named type counts as valid.
 */
fun Taskbar.isValid(): Boolean {
    return type != TaskbarType.TASKBAR_TYPE_UNSPECIFIED
}

fun Taskbar.isCall(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_CALL
}

fun Taskbar.isPhotoSolve(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_PHOTO_SOLVE
}

fun Taskbar.isDeepResearch(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
}

fun Taskbar.isOkc(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_OK_COMPUTER
}

fun Taskbar.isDocs(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_DOCS
}

fun Taskbar.isSheets(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_SHEETS
}

fun Taskbar.isWebsites(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_WEBSITES
}

fun Taskbar.isOkcAgent(): Boolean {
    // Groups four types: OK computer, docs, sheets and websites.
    return isOkc() || isDocs() || isSheets() || isWebsites()
}

fun Taskbar.isImageGen(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_IMAGE_GEN
}

fun Taskbar.isTranslate(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_TRANSLATE
}

fun Taskbar.isWriting(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_WRITING
}

fun Taskbar.isSlides(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_SLIDES
}

fun Taskbar.isAgent(): Boolean {
    // Six types in total: the four isOkcAgent types plus deep research and slides.
    return isOkcAgent() || isDeepResearch() || isSlides()
}


@Deprecated("use ChatTaskState.getFeature()")
fun Taskbar.getFeature(): Feature? {
    return scenario.getFeature()
}

fun Taskbar.resetAfterSend(): Boolean {
    // True for every type, including unspecified, except translate and the six isAgent types.
    return !isTranslate() && !isAgent()
}

fun Taskbar.supportFile(): Boolean {
    return isOkcAgent() || isSlides()
}

fun Taskbar.needAutoKeyboard(): Boolean {
    // Because isAgent already covers deep research, this is true for translate, writing, image gen
    // and the six agent types.
    return isValid() && (isTranslate() || isWriting() || isImageGen() || isDeepResearch() || isAgent())
}

fun Taskbar.supportModelOrAgentSelect(): Boolean {
    return isOkc() || isTranslate() || isWriting()
}

fun Taskbar.supportThinking(): Boolean {
    return !isTranslate()
}

/**
 * Prepended as the first entry of every translate source-language list.
 */
const val DEFAULT_SOURCE_LANGUAGE = "自动检测"

/**
 * Top-level value, so the string resource is looked up once and not re-read afterwards.
 */
val defaultDestLanguage = getStringResource(Res.string.translate_default_language)

fun TranslateOption.sourceLanguageListWithDefault(): List<String> {
    // Copies before inserting, so the proto's own list stays untouched; for example ["en", "ja"]
    // becomes [DEFAULT_SOURCE_LANGUAGE, "en", "ja"].
    val sourceLanguageList = sourceLanguages.toMutableList()
    sourceLanguageList.add(0, DEFAULT_SOURCE_LANGUAGE)
    return sourceLanguageList
}

fun TranslatePreferences.getDefaultTranslatePreferences(): TranslateOption {
    // An empty options list yields a freshly constructed TranslateOption.
    return options.firstOrNull() ?: TranslateOption()
}

fun translateStyleFrom(value: String): TranslateStyle {
    // Exact, case-sensitive match on the enum constant name; any unknown or empty value falls back
    // to TRANSLATE_STYLE_SIMPLE.
    return TranslateStyle.entries.firstOrNull { it.name == value }
        ?: TranslateStyle.TRANSLATE_STYLE_SIMPLE
}

fun WritingPreferences.getDefaultTypeItem(): WritingPreferences.Type {
    return types.firstOrNull() ?: WritingPreferences.Type()
}

fun WritingPreferences.getOptions(currentType: WritingPreferences.Type): List<WritingPreferences.Option> {
    // If the current type has no options, the first type's options are used; with no types at all
    // the result is an empty list.
    return currentType.options.takeIf { it.isNotEmpty() }
        ?: types.firstOrNull()?.options.orEmpty()
}

fun WritingPreferences.Type.isValid(): Boolean = options.isNotEmpty()

fun ImageGenPreferences.getList(): List<KimiSize> {
    return mutableListOf<KimiSize>().apply {
        // Each ratio "W:H" such as "16:9" becomes KimiSize(16f, 9f). Strings that don't split into
        // exactly two parts are skipped, and a non-numeric part throws, which is caught and
        // logged. If nothing parses, the five built-in ratios below are returned.
        ratios.forEach { ratio ->
            try {
                ratio.split(":").takeIf { it.size == 2 }
                    ?.let { add(KimiSize(it[0].toFloat(), it[1].toFloat())) }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }.takeIf { it.isNotEmpty() } ?: listOf(
        KimiSize(1f, 1f),
        KimiSize(3f, 4f),
        KimiSize(4f, 3f),
        KimiSize(9f, 16f),
        KimiSize(16f, 9f),
    )
}

fun Scenario.isK2OrK1D5(): Boolean {
    // True for exactly three scenarios: chat, think and K2.
    return when (this) {
        Scenario.SCENARIO_CHAT,
        //K1.5
        Scenario.SCENARIO_THINK,
        Scenario.SCENARIO_K2 -> true

        else -> false
    }
}

fun KimiPlus.AgentMode?.getType(): KimiPlus.AgentMode.Type {
    // A null receiver yields TYPE_UNSPECIFIED, so callers can skip null checks.
    return this?.type ?: KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED
}
