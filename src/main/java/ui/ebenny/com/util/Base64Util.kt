/*
 * Converts a bitmap or a file's bytes to Base64 text, and Base64 text back to a bitmap, all
 * through Android's Base64 with the DEFAULT flag, so encoded text contains line breaks. The three
 * functions share no state and may be called in any order.
 */
package ui.ebenny.com.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

object Base64Util {
    /**
     * 生成图片Base64
     * @param bitmap
     * @return String
     */
    fun getBitmapStrBase64(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 is ignored and decoding the text later
        // restores the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT)
    }

    /**
     * 由编码后的图片转成bitmap
     * @param iconBase64
     * @return Bitmap
     */
    fun getBitmapFromBase64(iconBase64: String): Bitmap? {
        val bitmapArray: ByteArray = android.util.Base64.decode(iconBase64, android.util.Base64.DEFAULT)
        // Null when the decoded bytes are not a supported image.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
    }

    /**
     * 文件Base64
     * @param filePath
     * @return String
     */
    fun getFileStrBase64(filePath: String): String {
        var pdfBase64 = ""
        val file = File(filePath)
        try {
            val inputStream = FileInputStream(file)
            val buffer = ByteArray(file.length().toInt())
            inputStream.read(buffer)
            inputStream.close()
            pdfBase64 = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT)
        } catch (e: Exception) {
            // Any failure, such as a missing file, prints the trace and returns pdfBase64 at its
            // initial value.
            e.printStackTrace()
        }
        return pdfBase64
    }
}
