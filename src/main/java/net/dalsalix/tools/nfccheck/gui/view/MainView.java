/*
 * Scroll container that places one supplied content view inside its inner main_root layout.
 * setContent and inflation may happen in either order, because both call loadContent, which does
 * nothing until the root and the content are both present.
 */
package net.dalsalix.tools.nfccheck.gui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.dalsalix.tools.nfccheck.R;

public class MainView extends ScrollView {

    private LinearLayout root;
    private View content;

    public MainView(Context context) {
        super(context);
    }

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(View view) {
        this.content = view;
        loadContent();
    }

    private void loadContent() {
        if (root != null && content != null) {
            // Removing first keeps a second loadContent call from adding the same view twice.
            root.removeView(content);
            root.addView(content);
        }
    }

    @Override
    protected void onFinishInflate() {
        root = (LinearLayout) findViewById(R.id.main_root);
        loadContent();
    }
}
