/*
 * Turns the link spans already in this text view's text into clickable spans. These are drawn as
 * dark gray underlined text and hand the link target to a listener instead of opening it.
 */
package com.fenvetra.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Description：带连接的TextView
 */
public class HrefTextView extends TextView {
    private HrefListener listener;

    public HrefTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Call this after the text is set: the text is cast to Spannable, and only the URLSpans
     * present at this moment are converted. All spans are cleared from the copy, so any other
     * styling is dropped too, and each link is re-added over its original start and end.
     */
    public void setOnHrefListener(HrefListener listener) {
        this.listener = listener;
        String s = this.getText().toString();
        setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spannable = (Spannable) getText();
        URLSpan[] urlspans = spannable.getSpans(0, s.length(), URLSpan.class);
        SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(getText());
        stylesBuilder.clearSpans();
        for (URLSpan us : urlspans) {
            TextViewURLSpan myspan = new TextViewURLSpan(us.getURL());
            stylesBuilder.setSpan(myspan, spannable.getSpanStart(us), spannable.getSpanEnd(us), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(stylesBuilder);
    }

    private class TextViewURLSpan extends ClickableSpan {
        private String href;

        public TextViewURLSpan(String clickString) {
            href = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#333333"));
            ds.setUnderlineText(true);
            ds.bgColor = 0;
        }

        @Override
        public void onClick(View widget) {
            // The listener is read at click time, so a click with no listener set does nothing.
            if (listener != null) {
                listener.invokeHref(href);
            }
        }
    }

    public interface HrefListener {
        public abstract void invokeHref(String href);
    }
}
