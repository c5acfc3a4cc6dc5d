/*
 * Immutable complex number for the FFT. Each operator returns a new instance. toString prints the
 * magnitude, not the real and imaginary parts.
 */
package com.garnolio.kimichat.chat.stream.asr.fft

internal data class Complex(private val real: Double, private val im: Double) {
    operator fun plus(other: Complex) = Complex(this.real + other.real, this.im + other.im)
    operator fun minus(other: Complex) = Complex(this.real - other.real, this.im - other.im)
    /**
     * Standard product (a+bi)(c+di) = (ac−bd) + (ad+bc)i; e.g. (1+2i)(3+4i) gives −5+10i.
     */
    operator fun times(other: Complex) = Complex(
        this.real * other.real - this.im * other.im,
        this.real * other.im + this.im * other.real
    )

    @Suppress("unused")
    fun scale(k: Double) = Complex(k * this.real, k * this.im)
    override fun toString(): String = hypot().toString()

    @Suppress("MemberVisibilityCanBePrivate")
    fun hypot(): Double = kotlin.math.hypot(real, im)

    fun re(): Double = real

    fun im(): Double = im
}
