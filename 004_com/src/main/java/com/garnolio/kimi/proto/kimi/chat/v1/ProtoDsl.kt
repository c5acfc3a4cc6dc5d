package com.garnolio.kimi.proto.kimi.chat.v1

/**
 * DSL marker for the message builders: inside a nested builder block, members of an outer
 * builder can't be reached by accident without an explicit receiver.
 */
@DslMarker
@Target(AnnotationTarget.CLASS)
public annotation class ProtoDsl
