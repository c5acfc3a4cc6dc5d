/*
 * Computes an amplitude spectrum of real samples with a recursive radix-2 FFT. The public fft
 * wraps each sample as a complex value with zero imaginary part and runs the private recursive
 * transform. It keeps the first half of the bins, each as its modulus divided by the sample count.
 */
package com.garnolio.kimichat.chat.stream.asr.fft

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 *
 * 快速傅里叶变换
 *
 */
internal object FFT2 {

    /**
     * Cooley-Tuckey快速傅里叶变换，将时域音频序列变化成频域音频序列。
     * 1 使用分治法的思想先递归地计算每个子序列的FFT
     * 2 然后合并每个子序列的FFT得到整个序列的FFT
     * */
    private fun fft(input: Array<Complex?>): Array<Complex?> {
        val n = input.size
        // 中心条件，当长度为1时，直接返回
        if (n == 1) {
            val setFft = arrayOfNulls<Complex>(n)
            setFft[0] = input[0]
            return setFft
        }
        // This check runs at every level, so any length with an odd factor above one fails once
        // halving reaches it; e.g. 12 splits into 6, then 3, which throws.
        require(n % 2 == 0) { "n is not a power of 2" }
        // 将输入序列的奇偶位置分别作为两个新序列的元素
        val even = arrayOfNulls<Complex>(n / 2)
        for (k in 0 until n / 2) {
            even[k] = input[2 * k]
        }
        // The even buffer is reused for the odd samples after this call, because the recursion
        // returns a new array.
        val q = fft(even)
        for (k in 0 until n / 2) {
            even[k] = input[2 * k + 1]
        }
        val r = fft(even)
        val y = arrayOfNulls<Complex>(n)
        for (k in 0 until n / 2) {
            // Twiddle angle is −2πk/n; for n = 4 and k = 1 it is −π/2, giving wk = (0, −1).
            val kth = -2 * k * PI / n
            val wk = Complex(cos(kth), sin(kth))
            val q0 = q[k]!!
            val r0 = r[k]!!
            y[k] = q0 + wk * r0
            val q1 = q[k]!!
            val r1 = r[k]!!
            // The twiddle for k + n/2 is −wk, so the second half reuses the same product with a
            // minus sign.
            y[k + n / 2] = q1 - wk * r1
        }
        return y
    }

    fun fft(input: DoubleArray, sampleRate: Int): DoubleArray {
        val n = input.size
        if (n == 1) {
            // A single sample is returned as is, without halving or dividing by n.
            return input
        }
        val zInput = arrayOfNulls<Complex>(n)
        // Only bins 0 to n/2−1 are kept, because for real input the upper half mirrors them.
        val output = DoubleArray(n / 2)

        for (i in zInput.indices) {
            zInput[i] = Complex(input[i], 0.0)
        }

        val fft = fft(zInput)

        // 幅度谱：复数模长除以序列长度
        for (i in output.indices) {
            output[i] = (sqrt(fft[i]!!.re().pow(2.0) + fft[i]!!.im().pow(2.0))) / input.size
        }
        return output
    }

    fun log(message: String?) {
        println(message)
    }
}
