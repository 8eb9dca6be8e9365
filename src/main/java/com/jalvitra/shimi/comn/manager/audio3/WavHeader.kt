package com.jalvitra.shimi.comn.manager.audio3

/**
 * The 44-byte header of a PCM WAV file (RIFF, little-endian, 16-bit samples).
 */
object WavHeader {

    const val SIZE = 44

    /**
     * [totalAudioLen] is the size of the PCM data in bytes; 0 gives a placeholder to be rewritten
     * once the data size is known.
     */
    fun generateWavFileHeader(totalAudioLen: Long, sampleRate: Long, channels: Int): ByteArray {
        val bitsPerSample = AudioConstants.BITS_PER_SAMPLE
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8
        val totalDataLen = totalAudioLen + 36
        val header = ByteArray(SIZE)
        writeText(header, 0, "RIFF")
        writeInt(header, 4, totalDataLen)
        writeText(header, 8, "WAVE")
        writeText(header, 12, "fmt ")
        writeInt(header, 16, 16)             // fmt chunk size
        writeShort(header, 20, 1)            // PCM
        writeShort(header, 22, channels)
        writeInt(header, 24, sampleRate)
        writeInt(header, 28, byteRate)
        writeShort(header, 32, blockAlign)
        writeShort(header, 34, bitsPerSample)
        writeText(header, 36, "data")
        writeInt(header, 40, totalAudioLen)
        return header
    }

    private fun writeText(buffer: ByteArray, offset: Int, text: String) {
        text.forEachIndexed { i, c -> buffer[offset + i] = c.code.toByte() }
    }

    private fun writeInt(buffer: ByteArray, offset: Int, value: Long) {
        for (i in 0 until 4) {
            buffer[offset + i] = (value shr (8 * i) and 0xFF).toByte()
        }
    }

    private fun writeShort(buffer: ByteArray, offset: Int, value: Int) {
        buffer[offset] = (value and 0xFF).toByte()
        buffer[offset + 1] = (value shr 8 and 0xFF).toByte()
    }
}
