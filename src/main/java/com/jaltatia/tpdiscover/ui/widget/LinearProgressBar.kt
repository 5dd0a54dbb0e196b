/*
 * Draws a progress indicator made of three slanted segments side by side, which fade in and out
 * one after another, with optional text below them. initData reads the layout attributes into the
 * geometry, colour and text fields, and seeds a three-entry alpha list. initPaint builds the fill
 * and text paints from those fields. initValueAnimator runs an endless 0 to 40 animator that
 * recomputes each segment's alpha and invalidates, and drawProgressPattern then paints the
 * segments with those alphas.
 */
package com.jaltatia.tpdiscover.ui.widget

import com.jaltatia.tpdiscover.R

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.animation.LinearInterpolator
import com.jaltatia.tpdiscover.ColorRes
import java.util.Collections

class LinearProgressBar @JvmOverloads constructor(
   context: Context,
   attributeSet: AttributeSet? = null,
   defStyle: Int = 0
) : ProgressBar(context, attributeSet, defStyle) {

   /**
    * Any pattern attribute left out of the XML keeps its initial value here, so an unset
    * patternColor draws nothing visible.
    */
   private var patternColor = transparentColor
   private var patternHeight = 0f
   private var patternOffset = 0f
   private var patternSpace = 0f
   private var textMarginTop = 0f

   /**
    * These are alpha keyframes for five phases; startAlphas[k] equals endAlphas[k + 1], so a
    * segment rises from 0 to 255, holds, falls to 0 and stays hidden for two phases, with no
    * jumps.
    */
   private val endAlphas = intArrayOf(0, 255, 255, 0, 0)
   private val startAlphas = intArrayOf(255, 255, 0, 0, 0)
   private var loadPatternAlphas: MutableList<Int>? = null

   override fun initData(context: Context, attributeSet: AttributeSet?) {
      // It is seeded with three zeros so the animator can write segments 0 to 2 by index, and the
      // animator's !! assumes initData has already run.
      loadPatternAlphas = ArrayList(3)
      Collections.addAll(loadPatternAlphas, 0, 0, 0)
      val ta = context.obtainStyledAttributes(attributeSet, R.styleable.LinearProgressBar)
      val n = ta.length()
      // Only attributes present in the XML are visited, so the defaults passed to getColor and
      // getDimension apply only when a present attribute has no usable value.
      for (i in 0 until n) {
         val attr = ta.getIndex(i)
         when (attr) {
            R.styleable.LinearProgressBar_patternColor -> patternColor =
               ta.getColor(attr, resources.getColor(ColorRes.text_blue_dark))
            R.styleable.LinearProgressBar_patternHeight -> patternHeight =
               ta.getDimension(attr, resources.getDimension(R.dimen.common_dp_8))
            R.styleable.LinearProgressBar_patternOffset -> patternOffset =
               ta.getDimension(attr, resources.getDimension(R.dimen.common_dp_4))
            R.styleable.LinearProgressBar_patternSpace -> patternSpace =
               ta.getDimension(attr, resources.getDimension(R.dimen.common_dp_6))
            R.styleable.LinearProgressBar_linearTextColor -> textColor =
               ta.getColor(attr, Color.parseColor("#FFFFFF"))
            R.styleable.LinearProgressBar_linearTextSize -> textSize =
               ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30F, resources.displayMetrics)).toInt()
            R.styleable.LinearProgressBar_linearIsTextDisplay -> isTextDisplay = ta.getBoolean(attr, true)
            R.styleable.LinearProgressBar_linearTextMarginTop ->
               textMarginTop = ta.getDimension(attr, resources.getDimension(R.dimen.common_dp_4))
         }

      }
      ta.recycle()
   }

   protected override fun initValueAnimator() {
      // An existing animator is reused and restarted only if it has stopped, so repeated calls
      // don't add more update listeners.
      val valueAnimator = valueAnimator

      if (valueAnimator != null) {
         if (!valueAnimator.isRunning)
            valueAnimator.start()
      } else {
         // The range 0 to 40 covers five phases of 8 units each, so over 2000 ms each phase lasts
         // 400 ms.
         val loadValueAnimator = ValueAnimator.ofFloat(0f, 40f)
         this.valueAnimator = loadValueAnimator
         loadValueAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Each pattern runs through the alpha keyframes, shifted by 8 steps from the previous one
            for (i in 0..2) {
               // Adding 40 keeps the dividend non-negative while value is below i * 8, and each
               // segment lags the previous one by one phase; for value 12 and i = 1, 44 % 40 = 4
               // gives phase 0 at 50%, so alpha = (255 - 0) * 0.5 + 0 = 127.
               val realValue = ((value + 40 - i * 8).toInt() % 40)

               val startValue = realValue / 8
               val extraValue = realValue % 8
               val extraPercent = extraValue / 8f
               loadPatternAlphas!![i] = ((startAlphas[startValue] - endAlphas[startValue]) * extraPercent + endAlphas[startValue]).toInt()

            }
            invalidate()
         }
         loadValueAnimator.duration = 2000
         loadValueAnimator.interpolator = LinearInterpolator()
         loadValueAnimator.repeatCount = ValueAnimator.INFINITE
         loadValueAnimator.start()
      }
   }

   @Synchronized
   private fun drawPattern(canvas: Canvas) {
      // The three segments share the content width minus one slant offset and two gaps; with width
      // 300, no padding, offset 4 and space 6, each is (300 - 4 - 12) / 3 ≈ 94.7 wide, and the
      // last top edge ends exactly at width minus the right padding.
      val sumWidth = ((width - paddingLeft - paddingRight - patternOffset - (patternSpace * 2 )) / ( 3))

      for (i in 0..2) {
         // Setting alpha after the paint's colour overrides that colour's own alpha for each
         // segment.
         loadPatternAlphas?.let { paint.alpha = it[i] }

         val startX = paddingLeft + patternOffset + (sumWidth + patternSpace) * i
         val path = Path()
         // Each segment is a parallelogram whose bottom edge is shifted left by patternOffset, so
         // the first one's bottom-left corner sits on the left padding.
         path.moveTo(startX, paddingTop.toFloat())
         path.lineTo(startX - patternOffset, paddingTop + patternHeight)
         path.lineTo(startX - (patternOffset) + sumWidth, paddingTop + patternHeight)
         path.lineTo(startX + sumWidth, paddingTop.toFloat())
         path.close()
         canvas.drawPath(path, paint)
      }
   }

   protected override fun initPaint() {
      // The paint colours come from fields that initData fills, so the attribute values take
      // effect only if this runs after initData.
      paint = Paint()
      paint.style = Paint.Style.FILL
      paint.color = patternColor
      paint.isAntiAlias = true

      textPaint = Paint()
      textPaint.color = textColor
      textPaint.textSize = textSize.toFloat()
      textPaint.typeface = Typeface.DEFAULT_BOLD
      textPaint.strokeWidth = 0f
   }

   protected override fun drawProgressPattern(canvas: Canvas) {
      drawPattern(canvas)
   }

   override fun getTextOriginPoint(textWidth: Float, textHeight: Float): FloatArray {
      // The text is centred horizontally and starts below the pattern, at its height plus
      // textMarginTop.
      val x = width / 2 - textWidth / 2
      val y = paddingTop + patternHeight + textMarginTop
      return floatArrayOf(x, y)
   }

   companion object {
      private val transparentColor: Int = Color.TRANSPARENT
   }


}
