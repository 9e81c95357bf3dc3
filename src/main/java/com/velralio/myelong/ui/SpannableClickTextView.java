/*
 * Decides for each touch whether the movement method or the normal TextView handling gets it,
 * using spanAt to find a ClickableSpan under the finger. The method gets the event only when it is
 * a CustomLinkMovementMethod and a span is hit. Every other touch reaches super, where the view's
 * click listener fires.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose clickable spans and own click listener both work: a tap on a span goes to the
 * span only, any other tap goes to the view's OnClickListener. Use with CustomLinkMovementMethod.
 */
public class SpannableClickTextView extends TextView {

    public SpannableClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MovementMethod method = getMovementMethod();
        if (method instanceof CustomLinkMovementMethod && getText() instanceof Spannable
                && CustomLinkMovementMethod.spanAt(this, event) != null) {
            return method.onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sends a tap on a ClickableSpan to that span; other touches are left to the view (no
     * scrolling or selection by the movement method).
     */
    public static class CustomLinkMovementMethod extends LinkMovementMethod {

        /**
         * Created on the first getInstance call and shared by every caller after that.
         */
        private static CustomLinkMovementMethod instance;

        public static CustomLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new CustomLinkMovementMethod();
            }
            return instance;
        }

        static ClickableSpan spanAt(TextView widget, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null || !(widget.getText() instanceof Spannable)) {
                return null;
            }
            // Moves the touch point into layout coordinates: padding is removed and scroll is
            // added.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            // Touches left or right of the line's text return null, so a tap in the empty space
            // after a short line isn't matched to the span at its last character.
            if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(line, x);
            // An empty range at the offset finds the spans covering that character; the first one
            // found wins.
            ClickableSpan[] spans = ((Spannable) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            // Moves and other actions are refused, so the view neither scrolls nor selects from
            // them.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            ClickableSpan span = spanAt(widget, event);
            if (span == null) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                span.onClick(widget);
                Selection.removeSelection(buffer);
            } else {
                // On press the span's text is selected, which highlights it until the release
                // clears the selection.
                Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
            }
            return true;
        }
    }
}
