/*
 * Shows one system notification per game, keyed by its game id, so repeated show calls for the
 * same game update one entry. show takes the game from the progress's extra1, builds the
 * notification and posts it through a NotificationManager fetched lazily from the application
 * context. remove cancels through that same cached manager.
 */
package com.bytedance.bdtracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lzy.okgo.model.Progress;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.newproject.R;

/** The download notification of each game: show(ctx, progress) shows or updates it, remove(gameid) removes it. */
public class DownloadNotifications {
    private static final String CHANNEL = "game_download";
    private static final DownloadNotifications INSTANCE = new DownloadNotifications();
    private NotificationManager manager;

    public static DownloadNotifications getInstance() {
        return INSTANCE;
    }

    public void show(Context context, Progress progress) {
        // Progress entries without a GameExtraVo in extra1 are ignored, so such downloads show
        // nothing.
        if (!(progress.extra1 instanceof GameExtraVo)) return;
        GameExtraVo game = (GameExtraVo) progress.extra1;
        NotificationManager nm = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; it is created once, at low importance,
            // so it appears without sound.
            if (nm.getNotificationChannel(CHANNEL) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, "游戏下载", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // fraction runs from 0 to 1 and the cast truncates, so 0.456 shows as 45.
        int percent = (int) (progress.fraction * 100);
        // A finished download reads 下载完成 (download complete) and can be swiped away; until then it
        // stays ongoing and shows 已下载 with the percent.
        boolean done = progress.status == Progress.FINISH;
        // setOnlyAlertOnce keeps each progress update from alerting again.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(game.getGamename())
                .setContentText(done ? "下载完成" : "已下载" + percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(!done)
                .setOnlyAlertOnce(true);
        // The game id doubles as the notification id, which lets remove(gameid) cancel it.
        nm.notify(game.getGameid(), builder.build());
    }

    public void remove(int gameid) {
        // Before the first show the manager is still null, and nothing is cancelled.
        if (manager != null) manager.cancel(gameid);
    }

    private NotificationManager manager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
