package com.garnolio.kimichat.chat.viewmodel.state

/**
 * Classic and adaptive templates are kept apart so switching mode keeps each choice. The adaptive
 * selection starts at FreeStyle, not Empty.
 */
data class SlidesTaskState(
    val mode: SlidesMode = SlidesMode.Adaptive,
    val classicTemplate: SlidesTemplate = SlidesTemplate.Empty,
    val adaptiveTemplate : SlidesTemplate = SlidesTemplate.Empty,
    val selectedClassicTemplate: SlidesTemplate = SlidesTemplate.Empty,
    val selectedAdaptiveTemplate: SlidesTemplate = SlidesTemplate.FreeStyle,
    /** The style picked for adaptive decks; FreeStyle when none was picked. */
    val selectedAdaptiveStyle: SlidesTemplate = SlidesTemplate.FreeStyle,
    /** The style picked for visual decks. */
    val selectedVisualTemplate: SlidesTemplate = SlidesTemplate.Empty,
)
