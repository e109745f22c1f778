/*
 * Attaches one click listener to each settings row and to the logout button, and each listener
 * forwards the clicked view to PersonalSettingActivity.onMyClick, which dispatches by id. The
 * views are kept in fields only so unbind can detach their listeners. unbind then drops the
 * references and calls the base class; a second call throws.
 */
package com.alberel.personal;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alberel.base.BaseActivity_ViewBinding;
import com.alberel.cargo.R;

public class PersonalSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalSettingActivity target;

  /**
   * These references are held only so unbind can remove the listeners.
   */
  private View rlModifyPortraitView;
  private View rlModifyNicknameView;
  private View rlModifyPasswordView;
  private View btnLogoutView;

  @UiThread
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Binding fails at once if the layout lacks this id. The description string names the method
    // in the error.
    view = Utils.findRequiredView(source, R.id.rl_modify_portrait, "method 'onMyClick'");
    rlModifyPortraitView = view;
    // The debouncing listener ignores further clicks on any such listener until its re-enable has
    // been posted to the main thread, so a quick double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_nickname, "method 'onMyClick'");
    rlModifyNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onMyClick'");
    rlModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onMyClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound activity.
    rlModifyPortraitView.setOnClickListener(null);
    rlModifyPortraitView = null;
    rlModifyNicknameView.setOnClickListener(null);
    rlModifyNicknameView = null;
    rlModifyPasswordView.setOnClickListener(null);
    rlModifyPasswordView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;

    super.unbind();
  }
}
