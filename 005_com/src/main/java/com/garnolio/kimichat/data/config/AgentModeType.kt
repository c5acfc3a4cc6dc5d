package com.garnolio.kimichat.data.config

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus

/**
 * The agent-mode type of a chat's (or request's) agent mode. No agent mode means a normal chat, so
 * null gives TYPE_NORMAL, the same default a task event uses.
 */
fun getType(agentMode: KimiPlus.AgentMode?): KimiPlus.AgentMode.Type =
    agentMode?.type ?: KimiPlus.AgentMode.Type.TYPE_NORMAL
