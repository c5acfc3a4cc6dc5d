/*
 * Process-wide registry that maps each class to one lazily built instance. register accepts one
 * factory per class, and getService runs it on first request and then returns that same object.
 */
package com.garnolio.kimichat.service

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

object ServiceFactory {
    private val registry = mutableMapOf<KClass<*>, Lazy<Any>>()
    private val lock = Any()

    fun <T : Any> register(rClass: KClass<T>, factory: () -> T) {
        synchronized(lock) {
            if (registry[rClass] != null) {
                throw IllegalArgumentException("Duplicate binding for ${rClass.qualifiedName}")
            }
            // SYNCHRONIZED makes concurrent first requests run the factory once.
            registry[rClass] = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { factory.invoke() }
        }
    }

    fun <T : Any> getService(rClass: KClass<T>): T {
        // Only the lookup holds the map lock, so a slow factory does not block other
        // registrations.
        val possibleProvider = synchronized(lock) {
            registry[rClass]
        }?: throw IllegalStateException("No provider for ${rClass.qualifiedName}. Did you register it?")
        @Suppress("UNCHECKED_CAST")
        return possibleProvider.value as T
    }


}
