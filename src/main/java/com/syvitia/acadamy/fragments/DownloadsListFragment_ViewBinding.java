/*
 * Looks up the list, search box and clear icon by id in the fragment's root view and stores them
 * in its fields, throwing with the field name if one is absent. unbind nulls those three fields
 * and throws if called a second time. progressBar is untouched because it is not bound here.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class DownloadsListFragment_ViewBinding implements Unbinder {
  private DownloadsListFragment target;

  public DownloadsListFragment_ViewBinding(DownloadsListFragment target, View source) {
    this.target = target;

    target.rvDownloadsLists = Utils.findRequiredViewAsType(source, R.id.rvDownloadsLists, "field 'rvDownloadsLists'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.ivDeleteText = Utils.findRequiredViewAsType(source, R.id.ivDeleteText, "field 'ivDeleteText'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownloadsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDownloadsLists = null;
    target.etSearch = null;
    target.ivDeleteText = null;
  }
}
