/*
 * Wires the fragment's layout into its four view fields and routes clicks on the clear-search icon
 * to the fragment's onClick. unbind nulls those fields, detaches the click listener and drops the
 * stored view. After that the fragment must not use these fields, and a second unbind throws
 * IllegalStateException.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ResourceSubListFragment_ViewBinding implements Unbinder {
  private ResourceSubListFragment target;

  private View deleteTextView;

  public ResourceSubListFragment_ViewBinding(final ResourceSubListFragment target, View source) {
    this.target = target;

    View view;
    target.rvResourceSubList = Utils.findRequiredViewAsType(source, R.id.rvResourceSubList, "field 'rvResourceSubList'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteText, "field 'ivDeleteText' and method 'onClick'");
    target.ivDeleteText = Utils.castView(view, R.id.ivDeleteText, "field 'ivDeleteText'", ImageView.class);
    // Kept so that unbind can remove the click listener from the same view.
    deleteTextView = view;
    // After a click, DebouncingOnClickListener drops further clicks until the main thread runs the
    // re-enable step it posts, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.progressBarSubLists = Utils.findRequiredViewAsType(source, R.id.progressBarSubLists, "field 'progressBarSubLists'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ResourceSubListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResourceSubList = null;
    target.etSearch = null;
    target.ivDeleteText = null;
    target.progressBarSubLists = null;

    deleteTextView.setOnClickListener(null);
    deleteTextView = null;
  }
}
