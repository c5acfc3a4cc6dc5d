package com.garnolio.kimichat.base.ui

import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.confirm

/**
 * Everything the standard Kimi dialog (KimiDialog) shows and does.
 *
 * Layout: an optional [title]; optional [content] (a String, or an AnnotatedString whose string
 * annotations are made clickable through [contentClickTags], tag to handler); an optional single
 * line input ([inputEnable], [inputHint], [inputTextChange]); then either the rows of [items] or
 * the button row. The button row has a left and a right button, or only the left one in
 * [singleButtonMode]. [rightButtonEnable] is asked on each composition and greys out the right
 * button while it returns false.
 *
 * Dismissal: [dismissOnBackPress] / [dismissOnClickOutside] as for any dialog; after a button
 * action the dialog closes unless [dismissOnLeftButtonClick] / [dismissOnRightButtonClick] is
 * false. [onDismiss] runs on every close, [onDismissWithoutButtonClick] only when the dialog was
 * closed some other way (Escape, back, outside tap).
 *
 * Build one with the named constructor arguments or with [Builder] (`showDialog { title(...) }`).
 */
class KimiDialogOptions(
    val title: String = "",
    val content: CharSequence = "",
    val contentTextAlign: TextAlign = TextAlign.Center,
    val contentClickTags: Map<String, (String) -> Unit> = emptyMap(),
    val leftButtonText: String = "",
    val rightButtonText: String = "",
    val leftButtonColor: DialogColor = DialogColor.TextPrimary,
    val rightButtonColor: DialogColor = DialogColor.TextBrand,
    val onLeftButtonClick: () -> Unit = {},
    val onRightButtonClick: () -> Unit = {},
    val rightButtonEnable: () -> Boolean = { true },
    val singleButtonMode: Boolean = false,
    val items: List<DialogItemConfig> = emptyList(),
    val onItemClick: (DialogItemConfig) -> Unit = { it.onClick() },
    val inputEnable: Boolean = false,
    val inputHint: String = "",
    val inputTextChange: (String) -> Unit = {},
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val dismissOnLeftButtonClick: Boolean = true,
    val dismissOnRightButtonClick: Boolean = true,
    val onDismiss: () -> Unit = {},
    val onDismissWithoutButtonClick: () -> Unit = {},
    /** A name for the situation the dialog is shown in (for example "open_notification"). */
    val scene: String = "",
) : IDialog {

    /** The input's change callback; the same function as [inputTextChange]. */
    val onInputChanged: (String) -> Unit
        get() = inputTextChange

    /** A builder holding every field of these options, to change some of them and build again. */
    fun newBuilder(): Builder = Builder(this)

    // Callbacks are left out and items shows only its size, so options with different actions or
    // rows can print the same. content is printed through its own toString.
    override fun toString(): String =
        "KimiDialogOptions(title=$title, content=$content, left=$leftButtonText, right=$rightButtonText, " +
            "items=${items.size}, singleButtonMode=$singleButtonMode, inputEnable=$inputEnable)"

    /**
     * Step-by-step form of [KimiDialogOptions]; every setter returns the builder so calls can be
     * chained. Nullable setters treat null as "leave empty". Button texts that were never set
     * become the standard "cancel" / "confirm" texts in [build].
     */
    class Builder() {
        private var title: String = ""
        private var content: CharSequence = ""
        private var contentTextAlign: TextAlign = TextAlign.Center
        private var contentClickTags: Map<String, (String) -> Unit> = emptyMap()
        /**
         * Null here means never set, unlike the empty-string defaults in KimiDialogOptions.
         * build() puts in the standard text only for null, so an explicit "" stays empty.
         */
        private var leftButtonText: String? = null
        private var rightButtonText: String? = null
        private var leftButtonColor: DialogColor = DialogColor.TextPrimary
        private var rightButtonColor: DialogColor = DialogColor.TextBrand
        private var onLeftButtonClick: () -> Unit = {}
        private var onRightButtonClick: () -> Unit = {}
        private var rightButtonEnable: () -> Boolean = { true }
        private var singleButtonMode: Boolean = false
        private var items: List<DialogItemConfig> = emptyList()
        private var onItemClick: (DialogItemConfig) -> Unit = { it.onClick() }
        private var inputEnable: Boolean = false
        private var inputHint: String = ""
        private var inputTextChange: (String) -> Unit = {}
        private var dismissOnBackPress: Boolean = true
        private var dismissOnClickOutside: Boolean = true
        private var dismissOnLeftButtonClick: Boolean = true
        private var dismissOnRightButtonClick: Boolean = true
        private var onDismiss: () -> Unit = {}
        private var onDismissWithoutButtonClick: () -> Unit = {}
        private var scene: String = ""

        /**
         * Every field is copied, including the button texts. On built options those are never
         * null, so a builder made from options keeps their texts and does not fall back to
         * cancel/confirm. The items list, the click-tag map and the callbacks are the same
         * instances, not copies.
         */
        constructor(options: KimiDialogOptions) : this() {
            title = options.title
            content = options.content
            contentTextAlign = options.contentTextAlign
            contentClickTags = options.contentClickTags
            leftButtonText = options.leftButtonText
            rightButtonText = options.rightButtonText
            leftButtonColor = options.leftButtonColor
            rightButtonColor = options.rightButtonColor
            onLeftButtonClick = options.onLeftButtonClick
            onRightButtonClick = options.onRightButtonClick
            rightButtonEnable = options.rightButtonEnable
            singleButtonMode = options.singleButtonMode
            items = options.items
            onItemClick = options.onItemClick
            inputEnable = options.inputEnable
            inputHint = options.inputHint
            inputTextChange = options.inputTextChange
            dismissOnBackPress = options.dismissOnBackPress
            dismissOnClickOutside = options.dismissOnClickOutside
            dismissOnLeftButtonClick = options.dismissOnLeftButtonClick
            dismissOnRightButtonClick = options.dismissOnRightButtonClick
            onDismiss = options.onDismiss
            onDismissWithoutButtonClick = options.onDismissWithoutButtonClick
            scene = options.scene
        }

        /**
         * Null becomes "", the same as no title.
         */
        fun title(text: String?): Builder = apply { title = text.orEmpty() }

        /** Names the situation the dialog is shown in. */
        fun scene(name: String): Builder = apply { scene = name }

        fun content(text: CharSequence?): Builder = apply { content = text ?: "" }

        fun contentTextAlign(align: TextAlign): Builder = apply { contentTextAlign = align }

        /** Handlers for string annotations in an AnnotatedString content, keyed by tag. */
        fun contentClickTags(tags: Map<String, (String) -> Unit>): Builder = apply { contentClickTags = tags }

        /**
         * Null resets the text to never set, so build() uses the standard cancel text again; ""
         * keeps an empty text.
         */
        fun leftButtonText(text: String?): Builder = apply { leftButtonText = text }

        /**
         * Null resets the text to never set, so build() uses the standard confirm text again.
         */
        fun rightButtonText(text: String?): Builder = apply { rightButtonText = text }

        fun leftButtonColor(color: DialogColor): Builder = apply { leftButtonColor = color }

        fun rightButtonColor(color: DialogColor): Builder = apply { rightButtonColor = color }

        fun onLeftButtonClick(onClick: () -> Unit): Builder = apply { onLeftButtonClick = onClick }

        fun onRightButtonClick(onClick: () -> Unit): Builder = apply { onRightButtonClick = onClick }

        /** Text, colour and action of the left button in one call. */
        fun leftButton(
            text: String,
            style: DialogColor = DialogColor.TextPrimary,
            onClick: () -> Unit = {},
        ): Builder = apply {
            // All three fields are replaced at once, overwriting any text, colour or action set
            // earlier. A call that omits style resets the colour to TextPrimary.
            leftButtonText = text
            leftButtonColor = style
            onLeftButtonClick = onClick
        }

        /** Text, colour and action of the right button in one call. */
        fun rightButton(
            text: String,
            style: DialogColor = DialogColor.TextBrand,
            onClick: () -> Unit = {},
        ): Builder = apply {
            // All three fields are replaced at once. A call that omits style resets the colour to
            // TextBrand.
            rightButtonText = text
            rightButtonColor = style
            onRightButtonClick = onClick
        }

        /**
         * This is stored as a function, not a value. The dialog asks it on each composition, so it
         * can read state that changes while the dialog is open.
         */
        fun rightButtonEnable(enable: () -> Boolean): Builder = apply { rightButtonEnable = enable }

        fun singleButtonMode(isSingleButton: Boolean): Builder = apply { singleButtonMode = isSingleButton }

        /**
         * Null gives an empty list, and the dialog then shows the button row instead of rows.
         */
        fun items(items: List<DialogItemConfig>?): Builder = apply { this.items = items.orEmpty() }

        /**
         * Replacing this drops the default, which runs the row's own onClick. A handler that still
         * wants that action must call it.onClick() itself.
         */
        fun onItemClick(onClick: (DialogItemConfig) -> Unit): Builder = apply { onItemClick = onClick }

        fun inputEnable(enable: Boolean): Builder = apply { inputEnable = enable }

        fun inputHint(hint: String): Builder = apply { inputHint = hint }

        /**
         * The built options also return this function from onInputChanged.
         */
        fun inputTextChange(onChange: (String) -> Unit): Builder = apply { inputTextChange = onChange }

        fun dismissOnBackPress(dismissOnBackPress: Boolean): Builder = apply {
            this.dismissOnBackPress = dismissOnBackPress
        }

        fun dismissOnClickOutside(dismissOnClickOutside: Boolean): Builder = apply {
            this.dismissOnClickOutside = dismissOnClickOutside
        }

        fun dismissOnLeftButtonClick(dismiss: Boolean): Builder = apply { dismissOnLeftButtonClick = dismiss }

        fun dismissOnRightButtonClick(dismiss: Boolean): Builder = apply { dismissOnRightButtonClick = dismiss }

        fun onDismiss(onDismiss: () -> Unit): Builder = apply { this.onDismiss = onDismiss }

        fun onDismissWithoutButtonClick(onDismiss: () -> Unit): Builder = apply {
            onDismissWithoutButtonClick = onDismiss
        }

        /**
         * The cancel/confirm texts are looked up here, at build time. A builder with no button
         * text set gets both, even in singleButtonMode where only the left one is shown.
         */
        fun build(): KimiDialogOptions = KimiDialogOptions(
            title = title,
            content = content,
            contentTextAlign = contentTextAlign,
            contentClickTags = contentClickTags,
            leftButtonText = leftButtonText ?: getStringResource(Res.string.cancel),
            rightButtonText = rightButtonText ?: getStringResource(Res.string.confirm),
            leftButtonColor = leftButtonColor,
            rightButtonColor = rightButtonColor,
            onLeftButtonClick = onLeftButtonClick,
            onRightButtonClick = onRightButtonClick,
            rightButtonEnable = rightButtonEnable,
            singleButtonMode = singleButtonMode,
            items = items,
            onItemClick = onItemClick,
            inputEnable = inputEnable,
            inputHint = inputHint,
            inputTextChange = inputTextChange,
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            dismissOnLeftButtonClick = dismissOnLeftButtonClick,
            dismissOnRightButtonClick = dismissOnRightButtonClick,
            onDismiss = onDismiss,
            onDismissWithoutButtonClick = onDismissWithoutButtonClick,
            scene = scene,
        )
    }
}
