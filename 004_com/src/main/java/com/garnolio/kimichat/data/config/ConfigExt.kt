/*
 * Extension helpers over generated chat, config and gateway protobuf types. Most classify a
 * Taskbar by its type enum, and the others combine those checks into flags for input behaviour.
 * The rest turn translate, writing and image preferences into usable values, falling back to a
 * built-in default when a list is empty or cannot be parsed.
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
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.BotType
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.subscription.getFeature
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.translate_default_language

/**
 * Resolved once, when this file's top-level properties are initialised, not on each read.
 */
val defaultDestLanguage: String = getStringResource(Res.string.translate_default_language)

/**
 * Placed at index 0 of the source language list by sourceLanguageListWithDefault.
 */
const val DEFAULT_SOURCE_LANGUAGE = "自动检测"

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

/**
 * Groups the OK Computer type with the docs, sheets and websites types.
 */
fun Taskbar.isOkcAgent(): Boolean {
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

@Suppress("DEPRECATION")
fun Taskbar.isSlides(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_SLIDES
}

/**
 * Adds deep research and slides to the isOkcAgent group.
 */
fun Taskbar.isAgent(): Boolean {
    return isOkcAgent() || isDeepResearch() || isSlides()
}

fun Taskbar.isKimiClaw(): Boolean {
    return type == TaskbarType.TASKBAR_TYPE_KIMI_CLAW
}

@Deprecated("use ChatTaskState.getFeature()")
fun Taskbar.getFeature() = this.scenario.getFeature()

/**
 * True for every other type, including TASKBAR_TYPE_UNSPECIFIED.
 */
fun Taskbar.resetAfterSend() = !isTranslate() && !isAgent() && !isKimiClaw()

fun Taskbar.supportFile() = isOkcAgent() || isSlides() || isKimiClaw()

/**
 * Only translate, writing, image gen and the isAgent types qualify, and deep research is already
 * covered by isAgent.
 */
fun Taskbar.needAutoKeyboard(): Boolean {
    return isValid() && (isTranslate()
            || isWriting()
            || isImageGen()
            || isDeepResearch()
            || isAgent()
            )
}

//翻译、智能写作、OK Computer 支持选择模型或智能体
fun Taskbar.supportModelOrAgentSelect(): Boolean {
    return isOkc() || isTranslate() || isWriting()
}

fun Taskbar.supportThinking() = !isTranslate()

/**
 * Builds a new mutable copy, so sourceLanguages itself is unchanged; ["English"] becomes
 * [DEFAULT_SOURCE_LANGUAGE, "English"].
 */
fun TranslateOption.sourceLanguageListWithDefault() = sourceLanguages.toMutableList().apply {
    add(0, DEFAULT_SOURCE_LANGUAGE)
}

/**
 * With no options this yields a default-constructed TranslateOption rather than null.
 */
fun TranslatePreferences.getDefaultTranslatePreferences() = options.firstOrNull() ?: TranslateOption()

/**
 * Matches the enum constant name exactly, case included, and an unknown or empty name falls back
 * to TRANSLATE_STYLE_SIMPLE.
 */
fun translateStyleFrom(name: String): TranslateStyle {
    return TranslateStyle.entries.find { it.name == name } ?: TranslateStyle.TRANSLATE_STYLE_SIMPLE
}

fun WritingPreferences.getDefaultTypeItem() = types.firstOrNull() ?: WritingPreferences.Type()

/**
 * A type with no options borrows the first type's options, and with no types at all the result is
 * an empty list.
 */
fun WritingPreferences.getOptions(type: WritingPreferences.Type) =
    type.options.ifEmpty { types.firstOrNull()?.options ?: listOf() }

fun WritingPreferences.Type.isValid(): Boolean {
    return options.isNotEmpty()
}

/**
 * Each ratio "w:h" becomes KimiSize(w, h), so "16:9" gives KimiSize(16f, 9f). Entries without
 * exactly one colon are skipped, and non-numeric parts throw, which is printed and skipped. If
 * nothing parses, the five fixed ratios below are returned.
 */
fun ImageGenPreferences.getList() = mutableListOf<KimiSize>().apply {
    ratios.forEach {
        try {
            val list = it.split(":")
            if (list.size == 2) {
                add(KimiSize(list[0].toFloat(), list[1].toFloat()))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}.ifEmpty {
    listOf(
        KimiSize(1f, 1f),
        KimiSize(3f, 4f),
        KimiSize(4f, 3f),
        KimiSize(9f, 16f),
        KimiSize(16f, 9f),
    )
}

fun Scenario.isK2OrK1D5()  = this == Scenario.SCENARIO_CHAT || this == Scenario.SCENARIO_THINK || this == Scenario.SCENARIO_K2

/**
 * Inside the getter, this?.type resolves to the generated member property, because members take
 * precedence over extensions. A null AgentMode yields TYPE_UNSPECIFIED.
 */
val KimiPlus.AgentMode?.type: KimiPlus.AgentMode.Type
    get() =  this?.type ?: KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED


fun Bot.isLocalBot() = type == BotType.BOT_TYPE_LOCAL
