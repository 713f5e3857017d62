// Stand-in for the SegmentedButton library's button: a segment that draws its text (android:text or setText), dark when selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SegmentedButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        setText(a.getText(0));
        a.recycle();
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = (int) paint.getTextSize();
        setMeasuredDimension(resolveSize((int) paint.measureText(text, 0, text.length()) + 2 * padding, widthMeasureSpec),
                resolveSize((int) (paint.descent() - paint.ascent()) + padding, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text colors are fixed here; the library's button takes them from its own attributes.
        paint.setColor(isSelected() ? Color.BLACK : Color.GRAY);
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
