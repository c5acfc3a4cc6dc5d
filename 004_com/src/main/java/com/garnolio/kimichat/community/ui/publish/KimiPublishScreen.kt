package com.garnolio.kimichat.community.ui.publish

/**
 * Compile-time constant: callers inline 5000, so changes need their recompilation.
 */
const val WORDS_LIMIT = 5000
