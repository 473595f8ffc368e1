/*
 * Helpers that turn plain text into clickable Android spans. makeTextLink marks one substring of a
 * TextView's current text as a link with its own colour and underline setting, and installs
 * LinkMovementMethod so taps reach it. toAttributedString finds http/https URLs and $-prefixed
 * tickers and makes each one a link that passes the matched text to a callback.
 * updateAttributedLabel applies that result to a LabelView, and htmlToAttributedString converts
 * HTML markup to styled text.
 */
package com.alvelia.crypto

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class AttributedLabelUtil {
  companion object {
    /**
     * When color is null, the view's current text colour is captured at call time, so the link
     * keeps that colour even if the view's colour changes later. A null action leaves the span
     * clickable but without effect.
     */
    fun makeTextLink(textView: TextView, str: String, underlined: Boolean, color: Int?, action: (() -> Unit)? = null) {
      val spanText = SpannableString(textView.text)

      val useColor = color ?: textView.currentTextColor
      val span = object : ClickableSpan() {
        override fun onClick(view: View) {
          action?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
          super.updateDrawState(ds)
          ds.isUnderlineText = underlined
          ds.color = useColor
        }
      }

      val start = spanText.indexOf(str)
      spanText.setSpan(span, start, start + str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      textView.text = spanText
      // Without LinkMovementMethod, the TextView would not dispatch taps to the ClickableSpan.
      textView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun toAttributedString(text: String, fontSize: Double, linkClickedBlock: (String) -> Unit): SpannableString {
      val attributedText = SpannableString(text)

      // A URL runs up to the next whitespace, so trailing punctuation such as a full stop becomes
      // part of the link.
      val regexUrl = Regex("(https?://[^\\s]+)").findAll(text)
      for (matchResult in regexUrl) {
        val url = matchResult.groupValues[1]
        val index = text.indexOf(url)
        attributedText.setSpan(object : ClickableSpan() {
          override fun onClick(view: View) { linkClickedBlock(url) }
          override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = 0xff4e94d0.toInt()
          }
        }, index, index + url.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }

      // Matches a $ followed by two or more letters, plus optional suffixes. For example, "$BTC"
      // in "buy $BTC now" becomes a link that passes "$BTC" to linkClickedBlock.
      val regexStock = Regex("(\\\$[a-zA-Z]{2,}(.X)?(.CA)?)").findAll(text)
      for (matchResult in regexStock) {
        val hashtag = matchResult.groupValues[1]
        val index = text.indexOf(hashtag)

        attributedText.setSpan(object : ClickableSpan() {
          override fun onClick(view: View) { linkClickedBlock(hashtag) }
          override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = 0xff4e94d0.toInt()
          }
        }, index, index + hashtag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
      return attributedText
    }

    fun updateAttributedLabel(labelView: LabelView, text: String, fontSize: Double, linkClickedBlock: (String) -> Unit) {
      labelView.text = toAttributedString(text, fontSize, linkClickedBlock)
    }

    fun htmlToAttributedString(html: String): SpannableString {
      return SpannableString(Html.fromHtml(html))
    }
  }
}
