/*
 * Mutable builder seeded from a question; build() calls toString() on both fields, so any
 * CharSequence can be assigned.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * Inside the property initializers, question means the constructor parameter, so question.question
 * reads the source message's text.
 */
class AskKimiQuestionBuilder(question: AskKimiQuestion = AskKimiQuestion()) {
    /**
     * 问题
     */
    var question : CharSequence = question.question

    /**
     * 问题ID
     */
    var id : CharSequence = question.id

    fun build(): AskKimiQuestion {
        return AskKimiQuestion(question = question.toString(), id = id.toString())
    }
}
