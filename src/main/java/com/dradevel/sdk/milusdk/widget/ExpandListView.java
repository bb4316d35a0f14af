/*
 * A ListView that measures itself tall enough to hold every item at once, so that it shows all its
 * rows instead of scrolling on its own.
 */
package com.dradevel.sdk.milusdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/** 
 * ExpandListView 
 * 一次显示全部数据的ListView
 * */
public class ExpandListView extends ListView {
   
  public ExpandListView(Context context) {
    super(context);
  }
   
  public ExpandListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
   
  public ExpandListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
 
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
 
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 设置一个新的heightMeasureSpec，让ListView有能显示所有数据的大小(使View的大小大到能装下所有的Item)
    // MeasureSpec.AT_MOST到MeasureSpec.getSize的大小
    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    // MeasureSpec stores the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
    // size it can hold. With AT_MOST, ListView.onMeasure adds up the item heights instead of
    // clamping them to the parent.
    super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
  }
}
