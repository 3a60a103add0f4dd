// Stand-in for ImageSelector (com.donkingliang.imageselector), not served here: PreviewActivity, a full-screen swipeable preview of a list of pictures (loaded with Glide), opened at a given one.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * Black screen, one page per picture, a "n/total" counter at the top. Needs an
 * {@code <activity android:name="com.donkingliang.imageselector.PreviewActivity"/>} in the manifest.
 */
public class PreviewActivity extends Activity {
    private static final String EXTRA_IMAGES = "preview_images";
    private static final String EXTRA_POSITION = "preview_position";
    private static final String EXTRA_SHOW_INDEX = "preview_show_index";
    private static final String EXTRA_TAP_TO_CLOSE = "preview_tap_to_close";

    /**
     * The library's obfuscated opener (the app's only call: {@code a(activity, images, true, index,
     * true)}). The two flag names are this stand-in's: {@code showIndex} shows the "n/total"
     * counter, {@code tapToClose} closes the preview when a picture is tapped.
     */
    public static void a(Activity activity, ArrayList<Image> images, boolean showIndex, int position, boolean tapToClose) {
        if (activity == null || images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOW_INDEX, showIndex);
        intent.putExtra(EXTRA_TAP_TO_CLOSE, tapToClose);
        activity.startActivity(intent);
    }

    private ArrayList<Image> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        images = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = Math.max(0, Math.min(intent.getIntExtra(EXTRA_POSITION, 0), images.size() - 1));
        boolean showIndex = intent.getBooleanExtra(EXTRA_SHOW_INDEX, true);
        boolean tapToClose = intent.getBooleanExtra(EXTRA_TAP_TO_CLOSE, true);

        // The screen is built in code from only a pager and a counter; the library's preview
        // screen also has its own top and bottom bars, with a back button and controls for
        // selecting and confirming pictures, and none of these exist in this stub.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        counter.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams counterLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        root.addView(counter, counterLp);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (tapToClose) {
                    imageView.setOnClickListener(v -> finish());
                }
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Glide.with(PreviewActivity.this).load(images.get(index).getPath()).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                counter.setText((index + 1) + "/" + images.size());
            }
        });
        pager.setCurrentItem(position, false);
        counter.setText((position + 1) + "/" + images.size());
        setContentView(root);
    }
}
