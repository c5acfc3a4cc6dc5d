/*
 * Maps each Markdown element kind to a composable lambda that renders the MarkdownComponentModel
 * it is called on. Every property has the type `@Composable MarkdownComponentModel.() -> Unit`.
 * That is the value type of the map in LocalMarkdownElement, so these lambdas can be placed in
 * that map against an element type. Each lambda passes its receiver straight to one render
 * function and does nothing else.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.runtime.Composable

/**
 * 渲染可以视图模型对象的集合
 */
object MarkdownComponents {
    /**
     * Inside each lambda, `this` is the receiver model of the node being drawn, so the render
     * function gets exactly the model the caller invoked the lambda on.
     */
    val text: @Composable MarkdownComponentModel.() -> Unit = { MarkdownText(this) }

    val eol: @Composable MarkdownComponentModel.() -> Unit = { MarkdownEol(this) }

    val codeFence: @Composable MarkdownComponentModel.() -> Unit = { MarkdownCodeFence(this) }

    val codeBlock: @Composable MarkdownComponentModel.() -> Unit = { MarkdownCodeBlock(this) }

    /**
     * The six ATX heading entries share MarkdownHeading and pass only a different `level` value,
     * from 1 to 6. Any visual difference between levels comes from how MarkdownHeading uses
     * `level`.
     */
    val heading1: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 1) }

    val heading2: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 2) }

    val heading3: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 3) }

    val heading4: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 4) }

    val heading5: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 5) }

    val heading6: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 6) }

    /**
     * Both setext entries reuse MarkdownHeading with levels 1 and 2. For the same model they
     * render the same as heading1 and heading2.
     */
    val setTextHeading1: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 1) }

    val setTextHeading2: @Composable MarkdownComponentModel.() -> Unit = { MarkdownHeading(this, level = 2) }

    val blockQuote: @Composable MarkdownComponentModel.() -> Unit = { MarkdownBlockQuote(this) }

    val paragraph: @Composable MarkdownComponentModel.() -> Unit = { MarkdownParagraph(this) }

    val orderedList: @Composable MarkdownComponentModel.() -> Unit = { MarkdownOrderedList(this) }

    val unorderedList: @Composable MarkdownComponentModel.() -> Unit = { MarkdownUnorderedList(this) }

    val image: @Composable MarkdownComponentModel.() -> Unit = { MarkdownImage(this) }

    val insertImage: @Composable MarkdownComponentModel.() -> Unit = { MarkdownInsertImage(this) }

    val kimiRef: @Composable MarkdownComponentModel.() -> Unit = { MarkdownKimiRef(this) }

    val kimiUnsupport: @Composable MarkdownComponentModel.() -> Unit = { MarkdownKimiUnsupport(this) }

    val linkDefinition: @Composable MarkdownComponentModel.() -> Unit = { MarkdownLinkDefinition(this) }

    /**
     * The horizontal rule entry delegates to MarkdownDivider.
     */
    val horizontalRule: @Composable MarkdownComponentModel.() -> Unit = { MarkdownDivider(this) }

    val table: @Composable MarkdownComponentModel.() -> Unit = { MarkdownTable(this) }

    val math: @Composable MarkdownComponentModel.() -> Unit = { MarkdownMath(this) }
}
