/*
 * Taskbar is a serializable, Compose-stable config for one sidebar entry. Each optional field is
 * stored nullable under its plain serial name and read through a non-null property that falls back
 * to an empty string, zero, or a default instance. A matching has flag tells a value that was
 * never set apart from one set to the fallback. preferencesCase reports which of the three
 * preference objects is present.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.userctx.v1.Membership
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 侧边栏 UI 配置 (Taskbar)
 */
@Serializable
@Stable
public data class Taskbar(
    /**
     * 侧边栏类型
     */
    val type: TaskbarType = TaskbarType.forNumber(0),
    /**
     * 显示名称
     */
    val displayName: String = "",
    /**
     * 图标 URL
     */
    val iconUrl: String = "",
    /**
     * 跳转链接
     */
    @SerialName(value = "redirectUrl")
    val _redirectUrl: String? = null,
    /**
     * 图片生成偏好设置
     */
    @SerialName(value = "imageGenPreferences")
    val _imageGenPreferences: ImageGenPreferences? = null,
    /**
     * 翻译偏好设置
     */
    @SerialName(value = "translatePreferences")
    val _translatePreferences: TranslatePreferences? = null,
    /**
     * 写作偏好设置
     */
    @SerialName(value = "writingPreferences")
    val _writingPreferences: WritingPreferences? = null,
    /**
     * 场景
     */
    @SerialName(value = "scenario")
    val _scenario: Scenario? = null,
    /**
     * 位置
     */
    @SerialName(value = "position")
    val _position: Int? = null,
    /**
     * 相关的 KimiPlus Id
     */
    @SerialName(value = "kimiplusId")
    val _kimiplusId: String? = null,
    /**
     * Kimi+ / 工具 对应的最小会员等级
     */
    public val minMembershipLevel: Membership.Level = Membership.Level.forNumber(0),
) {
    /**
     * Reads the enum's number, so an unset type yields whatever TaskbarType.forNumber(0) carries.
     */
    public fun getTypeValue(): Int = type.number

    /**
     * An absent link reads as an empty string, so only hasRedirectUrl tells a missing link from an
     * explicitly empty one.
     */
    public val redirectUrl: String
        get() = _redirectUrl ?: ""

    public val hasRedirectUrl: Boolean
        get() = _redirectUrl != null

    /**
     * Falls back to the shared ImageGenPreferences.Default rather than null, so callers never
     * null-check.
     */
    public val imageGenPreferences: ImageGenPreferences
        get() = _imageGenPreferences ?: ImageGenPreferences.Default

    public val hasImageGenPreferences: Boolean
        get() = _imageGenPreferences != null

    public val translatePreferences: TranslatePreferences
        get() = _translatePreferences ?: TranslatePreferences.Default

    public val hasTranslatePreferences: Boolean
        get() = _translatePreferences != null

    public val writingPreferences: WritingPreferences
        get() = _writingPreferences ?: WritingPreferences.Default

    public val hasWritingPreferences: Boolean
        get() = _writingPreferences != null

    public val scenario: Scenario
        get() = _scenario ?: Scenario.forNumber(0)

    public val hasScenario: Boolean
        get() = _scenario != null

    /**
     * Goes through scenario, so an unset scenario gives the number of Scenario.forNumber(0).
     */
    public fun getScenarioValue(): Int = scenario.number

    /**
     * Unset and an explicit 0 both read as 0; check hasPosition to tell them apart.
     */
    public val position: Int
        get() = _position ?: 0

    public val hasPosition: Boolean
        get() = _position != null

    public val kimiplusId: String
        get() = _kimiplusId ?: ""

    public val hasKimiplusId: Boolean
        get() = _kimiplusId != null

    public fun getMinMembershipLevelValue(): Int = minMembershipLevel.number

    /**
     * Checks run in a fixed order, so if several preferences are set the first wins: translate and
     * writing both present gives TRANSLATE_PREFERENCES. Only presence counts, not contents.
     */
    public val preferencesCase: PreferencesCase
        get() = when {
            _imageGenPreferences != null -> PreferencesCase.IMAGE_GEN_PREFERENCES
            _translatePreferences != null -> PreferencesCase.TRANSLATE_PREFERENCES
            _writingPreferences != null -> PreferencesCase.WRITING_PREFERENCES
            else -> PreferencesCase.PREFERENCES_NOT_SET
        }

    public enum class PreferencesCase(public val number: Int) {
        PREFERENCES_NOT_SET(0),
        IMAGE_GEN_PREFERENCES(5),
        TRANSLATE_PREFERENCES(6),
        WRITING_PREFERENCES(7),
        ;

        public companion object {
            /**
             * Any number other than 5, 6 or 7, such as 8, maps to PREFERENCES_NOT_SET.
             */
            public fun forNumber(`value`: Int): PreferencesCase = when (`value`) {
                5 -> IMAGE_GEN_PREFERENCES
                6 -> TRANSLATE_PREFERENCES
                7 -> WRITING_PREFERENCES
                else -> PREFERENCES_NOT_SET
            }
        }
    }

    public companion object {
        /**
         * Built with every constructor default, so each has flag is false and preferencesCase is
         * PREFERENCES_NOT_SET.
         */
        public val Default: Taskbar = Taskbar()
        /**
         * Gives Java callers getDefaultInstance(), which returns the same object as Default.
         */
        @get:JvmName("getDefaultInstance")
        val default: Taskbar get() = Default
    }
}
