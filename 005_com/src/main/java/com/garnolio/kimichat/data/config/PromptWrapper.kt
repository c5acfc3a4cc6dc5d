/*
 * Pairs a protobuf prompt with its category as one value.
 */
package com.garnolio.kimichat.data.config

import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Prompt
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.PromptCategory

data class PromptWrapper(val group: PromptCategory, val prompt: Prompt)
