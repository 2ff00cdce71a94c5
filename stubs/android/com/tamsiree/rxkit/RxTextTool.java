/*
 * Stand-in for RxTool's com.tamsiree.rxkit.RxTextTool (not served by any registry): builds a
 * SpannableStringBuilder piece by piece; each setter styles the piece appended last.
 */
package com.tamsiree.rxkit;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RxTextTool {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence piece;
        private final List<Object> spans = new ArrayList<>();

        Builder(CharSequence text) {
            piece = text;
        }

        public Builder setBold() {
            spans.add(new StyleSpan(Typeface.BOLD));
            return this;
        }

        public Builder setAlign(Layout.Alignment align) {
            spans.add(new AlignmentSpan.Standard(align));
            return this;
        }

        public Builder setForegroundColor(int color) {
            spans.add(new ForegroundColorSpan(color));
            return this;
        }

        public Builder setClickSpan(ClickableSpan span) {
            spans.add(span);
            return this;
        }

        public Builder append(CharSequence text) {
            flush();
            piece = text;
            return this;
        }

        public void into(TextView textView) {
            flush();
            textView.setText(builder);
        }

        private void flush() {
            int start = builder.length();
            builder.append(piece);
            for (Object span : spans) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spans.clear();
        }
    }
}
