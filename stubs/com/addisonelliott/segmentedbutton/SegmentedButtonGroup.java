// Stand-in for the SegmentedButton library's group: keeps the selected position; a click on a child selects it.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentedButtonGroup extends LinearLayout {
    private int position;
    private OnPositionChangedListener listener;

    /**
     * Unlike the library's group, this stub reads none of the group's own XML attributes, such as
     * the starting position, so the position starts at 0.
     */
    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == position);
        child.setOnClickListener(v -> {
            int index = indexOfChild(v);
            if (index != position) {
                setPosition(index, true);
                if (listener != null) listener.onPositionChanged(index);
            }
        });
    }

    public int getPosition() { return position; }

    /** Selects without telling the listener; there is no animation. */
    public void setPosition(int position, boolean animate) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }
}
