/*
 * Fills the four view fields of a download list row holder from its row view, and clears them
 * again on unbind. The constructor looks up each view by id and type and fails with the quoted
 * field name if a view is missing. unbind may run only once, because it clears the stored target
 * first and a second call throws.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class DownloadsListFragment$MyDownloadAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DownloadsListFragment.MyDownloadAdapter.MyViewHolder target;

  public DownloadsListFragment$MyDownloadAdapter$MyViewHolder_ViewBinding(DownloadsListFragment.MyDownloadAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.textViewFileName, "field 'tvFileName'", TextView.class);
    target.imageViewDownload = Utils.findRequiredViewAsType(source, R.id.imageViewDownload, "field 'imageViewDownload'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.linearLayoutToAnimate = Utils.findRequiredViewAsType(source, R.id.linearLayoutToAnimate, "field 'linearLayoutToAnimate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadsListFragment.MyDownloadAdapter.MyViewHolder target = this.target;
    // Nulling target before the fields makes any later unbind fail here instead of touching a
    // released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.imageViewDownload = null;
    target.imageView = null;
    target.linearLayoutToAnimate = null;
  }
}
