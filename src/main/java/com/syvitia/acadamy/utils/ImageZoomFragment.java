package com.syvitia.acadamy.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.f;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.b.a.d.b.b_2;
import com.b.a.e_2;
import com.syvitia.acadamy.R;

/**
 * Full-screen dialog that shows an image loaded from a URL, with a close button.
 */
public class ImageZoomFragment extends f {
    private Context context;
    private String imageUrl;


    /**
     * The URL is stored under "eventImageUrl"; when that key is missing, imageUrl stays null.
     */
    public static ImageZoomFragment newInstance(String eventUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("eventImageUrl", eventUrl);
        ImageZoomFragment fragment = new ImageZoomFragment();
        fragment.g(bundle);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_image_zoom, container, false);

        context = o();

        Bundle bundle = k();
        if (bundle != null && bundle.containsKey("eventImageUrl")) {
            imageUrl = bundle.getString("eventImageUrl");
        }

        // Only the background call is guarded by the null check; setLayout on the next line runs
        // regardless.
        if (this.d().getWindow() != null)
            this.d().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.d().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivAccountImage);
        ImageView closeTextView = (ImageView) view.findViewById(R.id.ivDialogClose);

        // Elevation exists only from Lollipop onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeTextView.setElevation(4);
        }

        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });

        // Loads the image with the source cached on disk; the first drawable is the placeholder
        // and the second is shown on error.
        e_2.b(context).a(imageUrl).c().a(true).a(b_2.SOURCE)
                .a(R.drawable.my_new_logo)
                .b(R.drawable.disha_acadamy_login_logo)
                .a(imageView);
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Style 1 with a fullscreen black theme without a title bar.
        a(1, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void x() {
        // The window is forced to full size on start, since dialog windows otherwise wrap their
        // content.
        if (d().getWindow() != null) {
            ViewGroup.LayoutParams params = d().getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.FILL_PARENT;
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
            d().getWindow().setAttributes((WindowManager.LayoutParams) params);
        }
        super.x();
    }
}
