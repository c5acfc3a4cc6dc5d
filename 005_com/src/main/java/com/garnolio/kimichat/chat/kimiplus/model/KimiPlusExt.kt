/*
 * Classifies KimiPlus and KimiPlusBrief values by exact, case-sensitive comparison of their id
 * with fixed strings; the full type also gets isAgent, which is true for any of the five ids.
 */
package com.garnolio.kimichat.chat.kimiplus.model

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief

//Deep Research
fun KimiPlus.isDeepResearch() = this.id == "deep-researcher"

fun KimiPlus.isDocs() = this.id == "docs"

fun KimiPlus.isSheets() = this.id == "sheets"

fun KimiPlus.isWebsites() = this.id == "websites"

fun KimiPlus.isOkc()= this.id == "ok-computer"

//Agent 任意
fun KimiPlus.isAgent()= isOkc() || isDocs() || isSheets() || isDeepResearch() || isWebsites()

//Brief
fun KimiPlusBrief.isDeepResearch() = this.id == "deep-researcher"

/**
 * The brief checks reuse the same ids as the full ones, but no isAgent counterpart is defined for
 * KimiPlusBrief.
 */
fun KimiPlusBrief.isDocs() = this.id == "docs"

fun KimiPlusBrief.isSheets() = this.id == "sheets"

fun KimiPlusBrief.isWebsites() = this.id == "websites"

fun KimiPlusBrief.isOkc() = this.id == "ok-computer"
