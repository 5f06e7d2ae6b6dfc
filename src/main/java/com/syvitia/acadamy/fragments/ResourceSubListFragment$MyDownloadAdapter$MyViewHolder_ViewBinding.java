/*
 * Connects a row view of the download list to its holder. The constructor looks up five child
 * views by id in the row and stores them in the holder's fields, and unbind clears those fields
 * again. The binding keeps the holder until unbind, which can run only once; a second call throws
 * IllegalStateException because the kept reference is already null.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ResourceSubListFragment$MyDownloadAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ResourceSubListFragment.MyDownloadAdapter.MyViewHolder target;

  public ResourceSubListFragment$MyDownloadAdapter$MyViewHolder_ViewBinding(ResourceSubListFragment.MyDownloadAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view has another type, so the
    // item layout must contain all five views.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.textViewFileName, "field 'tvFileName'", TextView.class);
    target.linearLayoutToAnimate = Utils.findRequiredViewAsType(source, R.id.linearLayoutToAnimate, "field 'linearLayoutToAnimate'", LinearLayout.class);
    target.imageViewDownload = Utils.findRequiredViewAsType(source, R.id.imageViewDownload, "field 'imageViewDownload'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageViewPdf = Utils.findRequiredViewAsType(source, R.id.imageViewPdf, "field 'imageViewPdf'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResourceSubListFragment.MyDownloadAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.linearLayoutToAnimate = null;
    target.imageViewDownload = null;
    target.imageView = null;
    target.imageViewPdf = null;
  }
}
