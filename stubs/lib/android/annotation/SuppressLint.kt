// Stands in for android.annotation.SuppressLint from the Android SDK, which a desktop JVM build does
// not have. It only tells Android's lint which warnings to skip, so here it carries the names and nothing else.
package android.annotation

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.EXPRESSION,
    AnnotationTarget.FILE,
)
@Retention(AnnotationRetention.SOURCE)
annotation class SuppressLint(vararg val value: String)
