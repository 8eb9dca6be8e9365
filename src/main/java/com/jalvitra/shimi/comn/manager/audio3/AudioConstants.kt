/*
 * Holds the shared PCM format values: 44.1 kHz sample rate, 16-bit samples and two channels.
 */
package com.jalvitra.shimi.comn.manager.audio3

object AudioConstants {
    const val SAMPLE_RATE = 44100      // 采样率
    const val BITS_PER_SAMPLE = 16     // 位深度
    const val CHANNEL_COUNT = 2        // 通道数（立体声）
}
