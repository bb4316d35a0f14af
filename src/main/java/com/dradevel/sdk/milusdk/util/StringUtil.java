package com.dradevel.sdk.milusdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

public class StringUtil {

    /**
     * Copies text to the clipboard and says so in a toast.
     */
    public static void copyContent(Context context, String text) {
        copyContents(context, text, "已复制到剪切板");
    }

    /**
     * Copies text to the clipboard and shows toastText.
     */
    public static void copyContents(Context context, String text, String toastText) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip and is not pasted.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the list's height to the sum of its rows (header rows included) and dividers, so it
     * shows every row inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // The width is 0 before the first layout. Rows are then measured with no width limit, so
        // wrapped text can come out shorter than it will be.
        int width = listView.getWidth();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        // With no height limit each row reports its full height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing convertView null builds a new view for every row, so the cost grows with the
            // row count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: 3 rows of 100 px with 2 px dividers give 304 px. An empty
        // adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
