/*
 * A ViewFlipper whose item views, set all at once by setViews, swap using the marquee in and out
 * animations. A click on any item reports its index to a single listener.
 */
package cn.elmetra.weatherwidgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import cn.elmetra.weatherwidgetlib.R;

import java.util.List;

/**
 * Shows its item views one after another, each sliding up into the place of the one before.
 */
public class UPMarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every change of shown child uses these two animations: the new view slides in and the
        // old one slides out.
        setInAnimation(context, R.anim.anim_marquee_in);
        setOutAnimation(context, R.anim.anim_marquee_out);
    }

    /**
     * Replaces the shown items with views; with isScroll they take turns, otherwise the first
     * one stays.
     */
    public void setViews(List<View> views, boolean isScroll) {
        // Flipping stops before the children are removed, so the flipper never advances while the
        // list is being replaced.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            final View view = views.get(i);
            // Replaces any click listener the view had. The listener field is read at click time,
            // so a listener set after setViews still gets the clicks.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
        // A single view never flips, and an empty list leaves the flipper empty.
        if (isScroll && views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
