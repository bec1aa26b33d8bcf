/*
 * Builds a square QR bitmap from text with a logo in the middle. The code is encoded at high error
 * correction so it can still be read under the logo, copied into a bitmap one pixel at a time, and
 * then the app icon is drawn on a white rounded plate at the centre.
 */
package com.obnelix.player.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.obnelix.player.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrUtil {
    // Renders the code with a high error-correction level plus a centred logo.
    @Throws(WriterException::class)
    fun generate(ctx: Context, text: String, sizePx: Int = 460): Bitmap {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H, // keep the centred logo scannable
            EncodeHintType.MARGIN to 1
        )
        // The encoder scales the matrix to the requested size, so each cell maps to one bitmap
        // pixel; a true cell is dark.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        for (x in 0 until sizePx) for (y in 0 until sizePx)
            bmp.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)

        // Centred mark on a white plate.
        try {
            // If decoding yields null, the plain code is returned; any exception while drawing is
            // caught and ignored, leaving whatever was already drawn.
            val lb = BitmapFactory.decodeResource(ctx.resources, R.drawable.app_icon_pro)
                ?: return bmp
            val canvas = Canvas(bmp)
            // Plate is 26% of the side and the logo 80% of the plate; at 460 px that gives a plate
            // of 119.6 and a logo of 95 px.
            val plate = (sizePx * 0.26f)
            val cx = sizePx / 2f; val cy = sizePx / 2f
            val r = plate / 2f
            val p = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
            canvas.drawRoundRect(RectF(cx - r, cy - r, cx + r, cy + r), 18f, 18f, p)
            val ls = (plate * 0.80f).toInt()
            val scaled = Bitmap.createScaledBitmap(lb, ls, ls, true)
            canvas.drawBitmap(scaled, cx - ls / 2f, cy - ls / 2f, Paint(Paint.ANTI_ALIAS_FLAG))
        } catch (_: Exception) {}
        return bmp
    }
}
