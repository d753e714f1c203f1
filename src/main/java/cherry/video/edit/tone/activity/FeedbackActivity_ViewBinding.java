/*
 * ButterKnife binding for FeedbackActivity. The constructor finds the required top bar and text
 * field in the source view and assigns them to the target's fields. It routes submit-button clicks
 * to onViewClick through a debouncing listener.
 */
package cherry.video.edit.tone.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cherry.video.edit.tone.R;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        // findRequiredViewAsType fails with the quoted field description when the id is missing or
        // the view has the wrong type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so submit does not run twice on a quick double tap.
        Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }
}
