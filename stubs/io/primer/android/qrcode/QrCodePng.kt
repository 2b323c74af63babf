// Stand-in for the headless payments SDK (see README): only what this library calls.
package io.primer.android.qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream

/**
 * Draws a QR code as PNG bytes: an 8-bit grayscale image, [MODULE_PX] pixels per module, with a
 * white quiet zone of [QUIET_ZONE] modules. Written by hand, as Robolectric's legacy graphics
 * cannot encode bitmaps.
 */
internal object QrCodePng {
    private const val MODULE_PX = 8
    private const val QUIET_ZONE = 4

    fun encode(content: String): ByteArray {
        // Width and height 0 with no margin give one matrix cell per module.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 0))
        val modules = matrix.width + 2 * QUIET_ZONE
        val size = modules * MODULE_PX
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels, Deflater(Deflater.BEST_COMPRESSION)).use { out ->
            val row = ByteArray(size + 1) // filter type 0, then one byte per pixel
            for (y in 0 until size) {
                val my = y / MODULE_PX - QUIET_ZONE
                for (x in 0 until size) {
                    val mx = x / MODULE_PX - QUIET_ZONE
                    val dark = mx in 0 until matrix.width && my in 0 until matrix.height && matrix[mx, my]
                    row[x + 1] = if (dark) 0 else 0xFF.toByte()
                }
                out.write(row)
            }
        }
        val png = ByteArrayOutputStream()
        DataOutputStream(png).use { out ->
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            val header = ByteArrayOutputStream()
            DataOutputStream(header).use {
                it.writeInt(size)
                it.writeInt(size)
                it.write(byteArrayOf(8, 0, 0, 0, 0)) // bit depth 8, grayscale, deflate, no filter, no interlace
            }
            out.chunk("IHDR", header.toByteArray())
            out.chunk("IDAT", pixels.toByteArray())
            out.chunk("IEND", ByteArray(0))
        }
        return png.toByteArray()
    }

    private fun DataOutputStream.chunk(type: String, data: ByteArray) {
        val typeBytes = type.toByteArray(Charsets.US_ASCII)
        writeInt(data.size)
        write(typeBytes)
        write(data)
        writeInt(CRC32().apply { update(typeBytes); update(data) }.value.toInt())
    }
}
