/*
 * Butter Knife binding for EntApplicationFragment. The constructor finds the toolbar icon and the
 * container and stores them in the fragment. Taps on the toolbar icon, the modify-info text, and
 * the upload and download buttons all go to onViewClicked through debouncing listeners. Each
 * clickable view has its own field so unbind can remove its listener. unbind clears the fragment's
 * two fields and throws if called a second time.
 */
package com.dornemex.re.merchant.improve.hsbank.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornemex.re.merchant.R;

public class EntApplicationFragment_ViewBinding implements Unbinder {
  public EntApplicationFragment target;

  public View toolbarRightIvView;

  public View modifyInfoView;

  public View uploadView;

  public View downloadTemplateView;

  @UiThread
  public EntApplicationFragment_ViewBinding(final EntApplicationFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar icon is both a field and a click target, so one lookup serves both, and a
    // missing id names both in the error.
    view = Utils.findRequiredView(source, R.id.toolbarRightIv, "field 'mToolbarRightIv' and method 'onViewClicked'");
    target.mToolbarRightIv = Utils.castView(view, R.id.toolbarRightIv, "field 'mToolbarRightIv'", ImageView.class);
    toolbarRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mContainer gets no listener; it only serves as the area initViews registers for load states.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    view = Utils.findRequiredView(source, R.id.tv_modify_info, "method 'onViewClicked'");
    modifyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onViewClicked'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download_template, "method 'onViewClicked'");
    downloadTemplateView = view;
    // Debouncing keeps a quick double tap from starting two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntApplicationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw "Bindings already cleared." instead of
    // touching released views.
    this.target = null;

    target.mToolbarRightIv = null;
    target.mContainer = null;

    // Each listener is removed before its field is cleared, so the views no longer call back into
    // the released fragment.
    toolbarRightIvView.setOnClickListener(null);
    toolbarRightIvView = null;
    modifyInfoView.setOnClickListener(null);
    modifyInfoView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    downloadTemplateView.setOnClickListener(null);
    downloadTemplateView = null;
  }
}
