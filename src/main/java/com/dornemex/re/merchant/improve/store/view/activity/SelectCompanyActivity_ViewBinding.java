/*
 * Connects the activity's search field, list and clear button to views in its layout. The
 * one-argument constructor searches the whole window, and the two-argument constructor finds each
 * view by id, failing if one is missing. A click on the clear button calls onViewClicked. unbind
 * clears the fields and removes that listener, and calling it twice throws.
 */
package com.dornemex.re.merchant.improve.store.view.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class SelectCompanyActivity_ViewBinding implements Unbinder {
  public SelectCompanyActivity target;

  /**
   * Kept so that unbind can remove the click listener from the clear button.
   */
  public View clearView;

  @UiThread
  public SelectCompanyActivity_ViewBinding(SelectCompanyActivity target) {
    // Searches the window's decor view, which contains the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCompanyActivity_ViewBinding(SelectCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRvCompany = Utils.findRequiredViewAsType(source, R.id.rv_company, "field 'mRvCompany'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    clearView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that arrives before the previous
    // click has been handled, so a quick double tap clears the field only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCompanyActivity target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mRvCompany = null;

    clearView.setOnClickListener(null);
    clearView = null;
  }
}
