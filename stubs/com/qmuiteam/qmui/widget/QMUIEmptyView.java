// Stand-in for QMUI's QMUIEmptyView: a centred loading/empty state with title, detail and an optional button.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUIEmptyView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView title;
    private final TextView detail;
    private final Button button;

    /**
     * Builds plain child views in code with fixed colours and ignores the attributes in attrs,
     * whereas QMUI inflates its own layout and reads title, detail, button and loading settings
     * from XML.
     */
    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.DKGRAY);
        detail = new TextView(context);
        detail.setTextColor(Color.GRAY);
        button = new Button(context);
        for (View v : new View[]{progress, title, detail, button}) {
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        show(false, null, null, null, null);
    }

    public void hide() {
        show(false, null, null, null, null);
        setVisibility(GONE);
    }

    public void show(String titleText, String detailText) {
        show(false, titleText, detailText, null, null);
    }

    public void show(boolean loading, String titleText, String detailText, String buttonText, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        fill(title, titleText);
        fill(detail, detailText);
        fill(button, buttonText);
        button.setOnClickListener(listener);
    }

    public boolean isLoading() {
        return getVisibility() == VISIBLE && progress.getVisibility() == VISIBLE;
    }

    private static void fill(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
