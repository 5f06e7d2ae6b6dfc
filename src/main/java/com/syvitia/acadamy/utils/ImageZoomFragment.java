/*
 * Full-screen dialog that shows one image loaded by URL, with a close button. newInstance puts the
 * URL in the arguments, and onCreateView reads it back and hands it to Glide. onCreate picks a
 * fullscreen theme with no title, and onStart stretches the dialog window to fill the screen
 * before the dialog is shown.
 */
package com.syvitia.acadamy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.syvitia.acadamy.R;

public class ImageZoomFragment extends DialogFragment {
    private Context context;
    private String imageUrl;


    public static ImageZoomFragment newInstance(String eventUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("eventImageUrl", eventUrl);
        ImageZoomFragment fragment = new ImageZoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_image_zoom, container, false);

        context = getActivity();

        Bundle bundle = getArguments();
        // If the key is absent, imageUrl stays null and that null is passed to Glide.
        if (bundle != null && bundle.containsKey("eventImageUrl")) {
            imageUrl = bundle.getString("eventImageUrl");
        }

        if (this.getDialog().getWindow() != null)
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ImageView imageView = view.findViewById(R.id.ivAccountImage);
        ImageView closeImageView = view.findViewById(R.id.ivDialogClose);

        // setElevation exists only from API 21 (Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeImageView.setElevation(4);
        }

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Skips the memory cache but stores the downloaded source on disk. The placeholder is
        // shown while loading and the error drawable if loading fails.
        Glide.with(context).load(imageUrl).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.my_new_logo)
                .error(R.drawable.disha_acadamy_login_logo)
                .into(imageView);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title, with a fullscreen black theme.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart, so the window is already sized to fill the parent when it
        // appears.
        if (getDialog().getWindow() != null) {
            ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
            getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
        super.onStart();
    }
}
