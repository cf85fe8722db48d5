/*
 * Sets text on a TextView and styles the first occurrence of a substring, either with a color or
 * with an absolute text size. The text is left unstyled when the substring is absent.
 */
package com.draroro.lib.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlighter {

    public static void setColoredText(TextView textView, String text, String filter, int color) {
        textView.setText(text);
        if(!StringUtil.isEmpty(text)){
            // Only the first match is styled. In "a-b-b" with filter "b", the span covers index 2
            // up to 3.
            int k = text.indexOf(filter);
            if (k != -1) {
                SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted directly after the match take the
                // same style.
                style.setSpan(new ForegroundColorSpan(color), k, k + filter.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(style);
            }
        }
    }

    public static void setSizedText(TextView textView, String text, String filter, int size) {
        textView.setText(text);
        if(!StringUtil.isEmpty(text)){
            try {
                int k = text.indexOf(filter);
                if (k != -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
                    // AbsoluteSizeSpan built with this constructor treats size as pixels, not dp
                    // or sp.
                    style.setSpan(new AbsoluteSizeSpan(size), k, k + filter.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    textView.setText(style);
                }
            } catch (Exception e) {
                // On any exception, such as one caused by a null filter, the plain text set above
                // stays on screen.
                return;
            }
        }
    }
}
