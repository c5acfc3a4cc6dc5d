package com.garnolio.kimichat.base.ui

/**
 * Anything the page root can show as its dialog overlay (BaseModel.DialogInfo.dialogOption).
 * KimiRoot picks the composable by the concrete type: [KimiDialogOptions] shows the standard
 * Kimi dialog, [KimiToolDialogOptions] the tool permission dialog.
 */
interface IDialog
