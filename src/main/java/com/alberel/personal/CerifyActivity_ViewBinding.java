/*
 * Wires a CerifyActivity to its layout. The constructor looks up five text views and assigns them
 * straight into the activity's fields. It then sends clicks on the certify button and on the
 * ID-card row to the activity's single onClick. unbind undoes this in the same shape: it clears
 * the activity's fields, detaches both listeners and then lets the base binding clear its own
 * views.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class CerifyActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * unbind sets this to null, so a second unbind finds null and throws, and a binding can be
   * unbound only once.
   */
  private CerifyActivity target;

  /**
   * This and rlIdCardView are held only so unbind can detach the listeners; the activity never
   * receives these two views.
   */
  private View btnCertifyView;
  private View rlIdCardView;

  @UiThread
  public CerifyActivity_ViewBinding(CerifyActivity target) {
    // Binds against the window's decor view, so every id looked up below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CerifyActivity_ViewBinding(final CerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    target.etRealname = Utils.findRequiredViewAsType(source, R.id.et_realname, "field 'etRealname'", EditText.class);
    target.etIdNum = Utils.findRequiredViewAsType(source, R.id.et_id_no, "field 'etIdNum'", EditText.class);
    target.etUrgentContact = Utils.findRequiredViewAsType(source, R.id.et_urgent_contact, "field 'etUrgentContact'", EditText.class);
    target.etUrgentContactNo = Utils.findRequiredViewAsType(source, R.id.et_urgent_contact_no, "field 'etUrgentContactNo'", EditText.class);
    target.tvUploadText = Utils.findRequiredViewAsType(source, R.id.tv_id_upload, "field 'tvUploadText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_certify, "method 'onClick'");
    btnCertifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_id_card, "method 'onClick'");
    rlIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRealname = null;
    target.etIdNum = null;
    target.etUrgentContact = null;
    target.etUrgentContactNo = null;
    target.tvUploadText = null;

    btnCertifyView.setOnClickListener(null);
    btnCertifyView = null;
    rlIdCardView.setOnClickListener(null);
    rlIdCardView = null;

    super.unbind();
  }
}
