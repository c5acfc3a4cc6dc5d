// Stands in for Kamel's Resource (io.kamel.core, media.kamel:kamel-core). Maven Central serves only
// kamel 0.9.3, built on Ktor 2, which cannot run beside this program's Ktor 3. Own code, written from
// the program's calls.
package io.kamel.core

/** The state of an asynchronously loaded value. */
sealed interface Resource<out T> {
    /** Still loading; [progress] is 0..1 when known. */
    data class Loading(val progress: Float = 0f) : Resource<Nothing>

    data class Success<out T>(val value: T) : Resource<T>

    data class Failure(val exception: Throwable) : Resource<Nothing>
}
