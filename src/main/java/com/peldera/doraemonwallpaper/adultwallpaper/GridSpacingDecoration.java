/*
 * Gives every cell the same four insets from one pixel spacing, computed once in the constructor,
 * so neither position nor column count affects the result.
 */
package com.peldera.doraemonwallpaper.adultwallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid: half the spacing on each side of a cell, so two neighbours stand
 * the whole spacing apart.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingDecoration(Context context, float spacingDp) {
		// Converts dp to pixels with the display density and rounds. For example, 4 dp at density
		// 1.5 gives 6 px.
		spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int half = spacing / 2;
		// With an odd spacing the extra pixel goes right and bottom. For 5 px, half is 2, so a
		// cell gets 2 left and top and 3 right and bottom, and neighbours end up 3 + 2 = 5 apart.
		outRect.set(half, half, spacing - half, spacing - half);
	}
}
