// Stand-in for CountdownView (cn.iwgang.countdownview), not served here: a TextView that counts a given time down to zero ("HH:mm:ss", days in front when there are any) and then tells its listener.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The app starts it with the library's obfuscated {@link #a(long)} (= start(millis)). The time runs
 * on the main looper's clock (SystemClock.elapsedRealtime); ticks stop while the view is detached
 * and resume, at the right remaining time, when it is attached again. A new start replaces the
 * running one (a list item rebinding restarts it).
 */
public class CountdownView extends AppCompatTextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OnCountdownEndListener onCountdownEndListener;
    private long endAtElapsed;
    private boolean running;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        show(0);
    }

    /** The library's start(millis): counts down from {@code millis}; 0 or less only shows zero. */
    public void a(long millis) {
        handler.removeCallbacks(tick);
        if (millis <= 0) {
            running = false;
            show(0);
            return;
        }
        endAtElapsed = SystemClock.elapsedRealtime() + millis;
        running = true;
        tick();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    private void tick() {
        if (!running) {
            return;
        }
        long remain = endAtElapsed - SystemClock.elapsedRealtime();
        if (remain <= 0) {
            running = false;
            show(0);
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        show(remain);
        // Next tick when the shown second changes.
        long untilNextSecond = remain % 1000;
        handler.postDelayed(tick, untilNextSecond == 0 ? 1000 : untilNextSecond);
    }

    private void show(long remainMillis) {
        // Rounded up, so 90 000 ms shows 00:01:30 and the last second shows 00:00:01.
        long totalSeconds = (remainMillis + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        // In this stub the time is plain TextView text, unlike the library's CountdownView, which
        // draws its time fields itself on a canvas.
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
