/*
 * Connects the five view fields of a favourites row holder to the views in an inflated row, and
 * later clears them. The constructor fills each field from the source view by id. unbind sets the
 * holder reference and every field back to null. Each binding object can be unbound only once: a
 * second call finds the reference already null and throws.
 */
package com.syvitia.acadamy.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class MyFavouritesActivity$FavouritesListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, and that null is how
   * a repeated unbind is detected.
   */
  private MyFavouritesActivity.FavouritesListAdapter.MyViewHolder target;

  public MyFavouritesActivity$FavouritesListAdapter$MyViewHolder_ViewBinding(MyFavouritesActivity.FavouritesListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType looks up the id and casts it to the given class. The quoted
    // string names the field in any error it reports.
    target.imageViewSetPerName = Utils.findRequiredViewAsType(source, R.id.imageViewSetPerName, "field 'imageViewSetPerName'", ImageView.class);
    target.textViewServicesName = Utils.findRequiredViewAsType(source, R.id.textViewServicesName, "field 'textViewServicesName'", TextView.class);
    target.linearLayoutToAnimate = Utils.findRequiredViewAsType(source, R.id.linearLayoutToAnimate, "field 'linearLayoutToAnimate'", LinearLayout.class);
    target.imageViewFavourites = Utils.findRequiredViewAsType(source, R.id.imageViewFavourites, "field 'imageViewFavourites'", ImageView.class);
    target.imageViewFavouritesSelected = Utils.findRequiredViewAsType(source, R.id.imageViewFavouritesSelected, "field 'imageViewFavouritesSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyFavouritesActivity.FavouritesListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference is what makes any later unbind call throw at the check above.
    this.target = null;

    target.imageViewSetPerName = null;
    target.textViewServicesName = null;
    target.linearLayoutToAnimate = null;
    target.imageViewFavourites = null;
    target.imageViewFavouritesSelected = null;
  }
}
