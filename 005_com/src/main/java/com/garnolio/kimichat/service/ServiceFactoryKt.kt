/*
 * Reified shortcuts that pass T::class to ServiceFactory's register and getService.
 */
package com.garnolio.kimichat.service

inline fun <reified T : Any> register(noinline factory: () -> T) =
    ServiceFactory.register(T::class, factory)

inline fun <reified T : Any> getService(): T =
    ServiceFactory.getService(T::class)
