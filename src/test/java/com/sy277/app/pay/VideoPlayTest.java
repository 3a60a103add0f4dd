/*
 * Starts VideoPlayActivity with a video URL extra and a cover image extra. Through Robolectric's
 * VideoView shadow, it checks that the VideoView was given that URL and told to start.
 */
package com.sy277.app.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.sy277.app.AppTestRunner;
import com.sy277.app.core.view.video.VideoPlayActivity;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(AppTestRunner.class)
public class VideoPlayTest {

    @Test
    public void theVideoPagePlaysTheUrlItIsGiven() throws Exception {
        PayTests.startedApp();
        // The URL reaches the view through the video_url extra; video_pic is passed too, but only
        // the URL and the play state are asserted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("video_url", "https://example.org/trailer.mp4")
                .putExtra("video_pic", "https://example.org/trailer.png");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Lets any work posted during setup run before the view's state is read.
        PayTests.idle();
        VideoView video = activity.findViewById(R.id.video_view);
        assertEquals("https://example.org/trailer.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
