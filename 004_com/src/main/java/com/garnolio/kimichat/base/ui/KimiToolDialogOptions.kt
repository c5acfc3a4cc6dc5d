package com.garnolio.kimichat.base.ui

/**
 * Options of the tool permission dialog (ToolPermissionDialog): Kimi asks whether it may run a
 * tool. [title] heads the dialog, [name] and [desc] name the tool, [content] shows its arguments
 * and [hint] the caution line. The three buttons are "allow once" ([buttonOneClick]),
 * "always allow" ([buttonTwoClick]) and "don't allow" ([buttonThreeClick]); the dialog closes
 * after each.
 */
data class KimiToolDialogOptions(
    val title: String = "",
    val name: String = "",
    val desc: String = "",
    val content: String = "",
    val hint: String = "",
    val buttonOneClick: () -> Unit = {},
    val buttonTwoClick: () -> Unit = {},
    val buttonThreeClick: () -> Unit = {},
) : IDialog
