package com.garnolio.kimichat

/**
 * The platform hooks handed out by [KimiExpect] (the factory function in KimiExpect_desktop.kt).
 * On the desktop every hook is a top-level function, so the instance carries no members.
 */
interface KimiExpect
