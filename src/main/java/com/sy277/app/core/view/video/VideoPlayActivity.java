/*
 * Reads the video URL and picture from the launching intent's extras and shows them through a
 * VideoPlayFragment loaded into R.id.content.
 */
package com.sy277.app.core.view.video;

import android.os.Bundle;

import com.sy277.app.core.R;
import com.sy277.app.core.view.FragmentHolderActivity;

public class VideoPlayActivity extends FragmentHolderActivity {
    private String videoUrl;
    private String videoPic;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("video_url");
            videoPic = getIntent().getStringExtra("video_pic");
        }
        super.initView(savedInstanceState);
        // newInstance takes the picture first and the URL second, so swapping them would store
        // each value under the other's key.
        loadRootFragment(R.id.content, VideoPlayFragment.newInstance(videoPic, videoUrl));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
