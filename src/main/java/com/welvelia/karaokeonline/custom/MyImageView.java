/*
 * An image view that keeps its measured width and sets its height to nine sixteenths of it, so a
 * view 320 px wide measures 180 px tall.
 */
package com.welvelia.karaokeonline.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = parentWidth * 9 / 16;
        setMeasuredDimension(parentWidth, parentHeight);
    }
}
