/*
 * ButterKnife binding for ServiceSubFragment: the constructor fills rvSubServicesList from the
 * inflated view, and unbind clears it again.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ServiceSubFragment_ViewBinding implements Unbinder {
  private ServiceSubFragment target;

  public ServiceSubFragment_ViewBinding(ServiceSubFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or if that view is not a
    // RecyclerView.
    target.rvSubServicesList = Utils.findRequiredViewAsType(source, R.id.rvSubServicesList, "field 'rvSubServicesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceSubFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSubServicesList = null;
  }
}
