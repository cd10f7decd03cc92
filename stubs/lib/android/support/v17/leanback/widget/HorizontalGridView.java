/*
 * Stand-in for leanback's android.support.v17.leanback.widget.HorizontalGridView (leanback-v17 is
 * served by no registry here), written from its callers in the app's ui/ (layouts name it; the
 * screens set its adapter and visibility): a recyclerview-v7 RecyclerView laid out in one row.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HorizontalGridView extends RecyclerView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Leanback's HorizontalGridView lays out through its own focus-aware GridLayoutManager,
        // not a plain horizontal LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
