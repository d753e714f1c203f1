// Stand-in for QMUI's QMUITopBarLayout: a coloured bar with a centred title, a back button and right buttons.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class QMUITopBarLayout extends RelativeLayout {
    private final TextView title;
    private final LinearLayout right;
    private QMUIAlphaImageButton back;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and height are fixed here, whereas the library's QMUITopBarLayout reads them from
        // theme attributes.
        setBackgroundColor(0xFF3F51B5);
        setMinimumHeight(dp(48));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        add(title, CENTER_IN_PARENT);
        right = new LinearLayout(context);
        add(right, ALIGN_PARENT_RIGHT);
    }

    public TextView setTitle(String text) {
        title.setText(text);
        return title;
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        if (back == null) {
            back = imageButton(android.R.drawable.ic_menu_revert);
            back.setColorFilter(Color.WHITE);
            back.setContentDescription("返回");
            add(back, ALIGN_PARENT_LEFT);
        }
        return back;
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int id) {
        QMUIAlphaImageButton button = imageButton(drawableRes);
        button.setId(id);
        // Here each right button goes after the previous one, whereas the library puts each new
        // one to the left of the last.
        right.addView(button);
        return button;
    }

    public Button addRightTextButton(String text, int id) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackground(null);
        button.setId(id);
        right.addView(button);
        return button;
    }

    private QMUIAlphaImageButton imageButton(int drawableRes) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext(), null);
        button.setImageResource(drawableRes);
        button.setBackground(null);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        return button;
    }

    private void add(View view, int rule) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
