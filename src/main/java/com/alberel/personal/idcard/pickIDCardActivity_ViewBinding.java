/*
 * Fills the activity's three view fields from the layout and routes clicks on the two images to
 * onMyClick, keeping those views so unbind can take their listeners off and null the fields.
 */
package com.alberel.personal.idcard;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class pickIDCardActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private pickIDCardActivity target;

    private View viewIdcardFront;
    private View viewIdcardBack;

    @UiThread
    public pickIDCardActivity_ViewBinding(pickIDCardActivity target) {
        // The window's decor view is the search root, so any view in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public pickIDCardActivity_ViewBinding(final pickIDCardActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rlIdcard = Utils.findRequiredViewAsType(source, R.id.rl_idcard, "field 'rlIdcard'", LinearLayout.class);
        // findRequiredView throws, naming the field and method, when the id is absent from the
        // layout.
        View view = Utils.findRequiredView(source, R.id.iv_idcard_front, "field 'ivFont' and method 'onMyClick'");
        target.ivFont = Utils.castView(view, R.id.iv_idcard_front, "field 'ivFont'", ImageView.class);
        viewIdcardFront = view;
        // A debouncing listener drops a click that arrives too soon after the previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_idcard_back, "field 'ivBack' and method 'onMyClick'");
        target.ivBack = Utils.castView(view, R.id.iv_idcard_back, "field 'ivBack'", ImageView.class);
        viewIdcardBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        pickIDCardActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlIdcard = null;
        target.ivFont = null;
        target.ivBack = null;

        // Listeners are removed so the views no longer call into the activity.
        viewIdcardFront.setOnClickListener(null);
        viewIdcardFront = null;
        viewIdcardBack.setOnClickListener(null);
        viewIdcardBack = null;

        super.unbind();
    }
}
