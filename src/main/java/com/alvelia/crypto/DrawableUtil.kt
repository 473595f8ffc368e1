/*
 * Builds GradientDrawable backgrounds for views: edge separators and borders drawn from a stroked
 * rectangle, plus rounded fills and outlines. Each separator variant wraps a rectangle with a
 * 2-pixel stroke in a one-layer LayerDrawable and picks the visible sides through the layer
 * insets. An inset of -2 pushes that edge's stroke outside the drawable's bounds, and an inset of
 * 1 keeps it just inside. The rounded variants take their corner radius through
 * UiUtil.toPixelFloat.
 */
package com.alvelia.crypto

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

class DrawableUtil
{
    companion object
    {
        // Insets are left 1 and top, right and bottom -2. The rectangle extends 2 pixels past
        // three edges, so only the left stroke stays within bounds and a single vertical line
        // shows on the left.
        fun leftSeparator(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            // 0 is the transparent color int, and here it means no fill is set; any other value
            // fills the rectangle inside the stroke.
            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, 1, -2, -2, -2)
            return layerDrawable
        }

        // This mirrors leftSeparator: only the right edge is inset by 1.
        fun rightSeparator(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, -2, -2, 1, -2)
            return layerDrawable
        }

        fun topSeparator(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, -2, 1, -2, -2)
            return layerDrawable
        }

        fun bottomSeparator(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, -2, -2, -2, 1)
            return layerDrawable
        }

        // Only the left and right edges are pushed out, so two horizontal lines are drawn, one at
        // the top and one at the bottom.
        fun topBottomSeparator(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, -2, 1, -2, 1)
            return layerDrawable
        }

        // All four insets are 1, so the whole stroke stays inside the bounds and the result is a
        // full rectangular border.
        fun borderBackground(separatorColor: Int = Color.lightGray, backgroundColor: Int = 0): LayerDrawable
        {
            val drawable = GradientDrawable()
            drawable.setStroke(2, separatorColor)
            drawable.setGradientType(GradientDrawable.RECTANGLE)

            if (backgroundColor != 0)
            {
                drawable.setColor(backgroundColor)
            }

            val layers = arrayListOf<Drawable>(drawable)
            val layerDrawable = LayerDrawable(layers.toTypedArray())
            layerDrawable.setLayerInset(0, 1, 1, 1, 1)
            return layerDrawable
        }

        fun roundBackground(backgroundColor: Int = Color.gray, radius: Int = 2): GradientDrawable
        {
            val drawable = GradientDrawable()

            drawable.cornerRadius = UiUtil.toPixelFloat(radius)
            drawable.setColor(backgroundColor)

            return drawable
        }

        // The radius goes through UiUtil.toPixelFloat, but the stroke width goes to setStroke
        // unchanged, and setStroke takes pixels, so the two values are in different units.
        fun roundBorder(borderColor: Int = colorAction, radius: Int = 2, width: Int = 1): GradientDrawable
        {
            val drawable = GradientDrawable()

            drawable.cornerRadius = UiUtil.toPixelFloat(radius)
            drawable.setStroke(width, borderColor)

            return drawable
        }

        fun roundBorderBackground(borderColor: Int = colorAction, backgroundColor: Int = Color.gray, radius: Int = 2, width: Int = 1): GradientDrawable
        {
            val drawable = GradientDrawable()

            drawable.cornerRadius = UiUtil.toPixelFloat(radius)
            drawable.setStroke(width, borderColor)
            drawable.setColor(backgroundColor)

            return drawable
        }
    }
}
