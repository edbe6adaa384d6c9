package com.obbevia.angry;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid: half the spacing on each side of an item, so neighbours stand the
 * whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
