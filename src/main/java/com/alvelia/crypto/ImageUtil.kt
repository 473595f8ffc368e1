/*
 * Bitmap helpers that build new images without drawing onto their inputs: scaling by a divisor,
 * stamping one bitmap onto another, fading toward white in one of four directions, and uniform
 * transparency. The gradient methods share one recipe: copy to a mutable ARGB_8888 bitmap, then
 * paint a full-size rectangle whose shader runs from transparent to opaque white.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

class ImageUtil {
    companion object {
        
        /**
         * Scale is a divisor, so 2.0 turns 800×600 into 400×300, a value below 1.0 enlarges, and
         * toInt drops fractions; filtering is off, so pixels are sampled without smoothing.
         */
        fun resizeImage(image: Bitmap, scale: Double): Bitmap {
            val resizedBitmap = Bitmap.createScaledBitmap(
                image, (image.width / scale).toInt(), (image.height / scale).toInt(), false
            )
            return resizedBitmap
        }
        
        fun combineImage(image: Bitmap, anotherImage: Bitmap, atPoint: CGPoint): Bitmap {
            // The result takes the base image's size and config, so any part of anotherImage past
            // its edges is clipped.
            val combinedBitmap = Bitmap.createBitmap(image.width, image.height, image.config)
            val canvas = Canvas(combinedBitmap)
            canvas.drawBitmap(image, Matrix(), null)
            canvas.drawBitmap(anotherImage, atPoint.x.toFloat(), atPoint.y.toFloat(), null)
            return combinedBitmap
        }
        
        fun verticalGradientLeftRightImage(image: Bitmap): Bitmap {
            // The copy must be mutable because a Canvas can only draw into a mutable bitmap.
            val gradientBitmap = image.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(gradientBitmap)
            canvas.drawColor(0x00FFFFFF)
            
            val rectf = RectF(0f, 0f, canvas.width - 0f, canvas.height - 0f)
            
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // The shader runs along the horizontal midline from x 0, fully transparent white, to
            // the right edge, opaque white, so the image is unchanged at the left, half washed out
            // at mid-width and solid white at the right.
            paint.setShader(LinearGradient(0f, rectf.height() / 2, rectf.width(), rectf.height() / 2, 0x00FFFFFF, -1, Shader.TileMode.MIRROR))
            canvas.drawRect(rectf, paint)
            
            return gradientBitmap
        }
        
        fun verticalGradientRightLeftImage(image: Bitmap): Bitmap {
            val gradientBitmap = image.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(gradientBitmap)
            canvas.drawColor(0x00FFFFFF)
            
            val rectf = RectF(0f, 0f, canvas.width - 0f, canvas.height - 0f)
            
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // Same as the left-right version with the end points swapped, so the image turns solid
            // white at the left edge.
            paint.setShader(LinearGradient(rectf.width(), rectf.height() / 2, 0f, rectf.height() / 2, 0x00FFFFFF, -1, Shader.TileMode.MIRROR))
            canvas.drawRect(rectf, paint)
            
            return gradientBitmap
        }
        
        fun verticalGradientTopBottomImage(image: Bitmap): Bitmap {
            val gradientBitmap = image.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(gradientBitmap)
            canvas.drawColor(0x00FFFFFF)
            
            val rectf = RectF(0f, 0f, canvas.width - 0f, canvas.height - 0f)
            
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // Runs down the vertical midline, so the image turns solid white at the bottom.
            paint.setShader(LinearGradient(rectf.width() / 2, 0f, rectf.width() / 2, rectf.height(), 0x00FFFFFF, -1, Shader.TileMode.MIRROR))
            canvas.drawRect(rectf, paint)
            
            return gradientBitmap
        }
        
        fun verticalGradientBottomTopImage(image: Bitmap): Bitmap {
            val gradientBitmap = image.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(gradientBitmap)
            canvas.drawColor(0x00FFFFFF)
            
            val rectf = RectF(0f, 0f, canvas.width - 0f, canvas.height - 0f)
            
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            // Reversed vertical direction, so the top edge ends up solid white.
            paint.setShader(LinearGradient(rectf.width() / 2, rectf.height(), rectf.width() / 2, 0f, 0x00FFFFFF, -1, Shader.TileMode.MIRROR))
            canvas.drawRect(rectf, paint)
            
            return gradientBitmap
        }
        
        fun alphaImage(image: Bitmap, alpha: Double): Bitmap {
            val alphaBitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(alphaBitmap)
            
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // Alpha is a 0–1 fraction mapped to 0–255 and truncated, so 0.5 gives 127; drawing
            // into a fresh transparent bitmap scales every pixel's alpha by that factor.
            paint.alpha = (alpha * 255).toInt()
            canvas.drawBitmap(image, 0f, 0f, paint)
            
            return alphaBitmap
        }
    }
}
