/*
 * Subclass of ExpandableListView whose only change is the height spec it measures with; it is
 * built from XML through the Context and AttributeSet constructor.
 */
package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度不受限，展开全部条目，便于嵌套在滚动容器中
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift by 2 keeps the size within the 30 bits a MeasureSpec leaves for size, because
		// the top two bits hold the mode; Integer.MAX_VALUE itself would spill into the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
