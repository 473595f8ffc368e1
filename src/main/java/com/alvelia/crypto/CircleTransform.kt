package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * Picasso transformation that crops the image to a centred circle (ImageView.loadCircleImage).
 */
class CircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        // The square side is the shorter edge: a 300x200 source gives size 200, x 50, y 0.
        val size = min(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // Picasso requires the source to be recycled when a new bitmap is returned.
        if (squared != source) {
            source.recycle()
        }

        val result = Bitmap.createBitmap(size, size, squared.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)
        // The squared copy only feeds the shader and is recycled once the circle is drawn.
        squared.recycle()
        return result
    }

    /**
     * The key is constant, so Picasso caches every circle of one source under one entry.
     */
    override fun key(): String = "circle"
}
