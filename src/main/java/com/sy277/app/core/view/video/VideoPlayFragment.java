/*
 * Plays a remote video in a VideoView. newInstance stores a URL and a picture in the fragment
 * arguments, and initView reads them back before starting playback, so the keys video_url and
 * video_pic must match in both places. The URL is written to the debug log before playback starts.
 */
package com.sy277.app.core.view.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.bytedance.bdtracker.Logger;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

public class VideoPlayFragment extends BaseFragment {
    private String videoUrl;
    private String videoPic;

    /**
     * Either value may be null, and getString then returns null later, which playVideo treats as
     * nothing to play.
     */
    public static VideoPlayFragment newInstance(String videoPic, String videoUrl) {
        Bundle args = new Bundle();
        VideoPlayFragment fragment = new VideoPlayFragment();
        args.putString("video_pic", videoPic);
        args.putString("video_url", videoUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_video;
    }

    @Override
    public int getContainerId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The fields are filled before super.initView and showContent, so playVideo, which runs
        // last, sees them.
        if (getArguments() != null) {
            videoUrl = getArguments().getString("video_url");
            videoPic = getArguments().getString("video_pic");
        }
        super.initView(savedInstanceState);
        showContent();
        playVideo();
    }

    /**
     * Hands the two fields to logVideoUrl, then plays the URL in the page's video view.
     */
    private void playVideo() {
        logVideoUrl(videoUrl, videoPic);
        VideoView videoView = findViewById(R.id.video_view);
        // Skipped when the layout has no video_view or no URL was supplied, so a missing extra
        // shows the page without playing anything.
        if (videoView != null && videoUrl != null) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.start();
        }
    }

    private void logVideoUrl(String videoUrl, String videoPic) {
        Logger.debug("视频链接：" + videoUrl);
    }

    @Override
    public Object getExtra() {
        return null;
    }
}
