package com.garnolio.kimichat.common.todo

/**
 * Annotation form of the open-point marker: `@TODO(Coder.X, "...")` or
 * `@TODO(user = Coder.X, message = "...")` on a class, function, property or expression. Like the
 * [TODO] function of this package it is only a note for readers; it is dropped at compile time.
 * [level] tells how pressing the point is.
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.EXPRESSION,
    AnnotationTarget.FILE,
    AnnotationTarget.TYPEALIAS,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
)
/**
 * SOURCE retention keeps the annotation out of compiled classes and reflection, so no build step
 * or run-time code can act on it.
 */
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class TODO(
    val user: Coder,
    val message: String = "",
    val level: DeprecationLevel = DeprecationLevel.WARNING,
)
