/*
 * Lists every download the OkGo download database holds and keeps the list live with one listener
 * hooked onto all of their tasks. Any listener event, button press or delete rereads the whole set
 * from DownloadManager and redraws. The screen therefore mirrors the database instead of tracking
 * changes itself. Registration in initView is undone for the same stored tasks in onDestroyView.
 * The action button's meaning follows the task status: running or waiting pauses, finished
 * installs, anything else starts.
 */
package com.sy277.app.core.view.game;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.InstalledApps;
import com.bytedance.bdtracker.EventCenter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.newproject.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The game downloads: each with its state and progress; its button pauses a running download,
 * continues a stopped one or installs a finished file; "删除" removes the download and its file.
 */
public class GameDownloadManagerFragment extends BaseFragment {
    /**
     * The backing list handed to DownloadAdapter. refresh clears and refills it in place rather
     * than replacing it.
     */
    private final List<Progress> downloads = new ArrayList<>();
    private DownloadAdapter adapter;
    private TextView emptyText;

    /**
     * One listener, tagged "download_manager", shared by every task. Each callback just redraws
     * the whole list.
     */
    private final DownloadListener listener = new DownloadListener("download_manager") {
        @Override
        public void onStart(Progress progress) {
            refresh();
        }

        @Override
        public void onProgress(Progress progress) {
            // Called on every progress update, so the full list redraws at that rate.
            refresh();
        }

        @Override
        public void onError(Progress progress) {
            refresh();
        }

        @Override
        public void onFinish(Object file, Progress progress) {
            refresh();
        }

        @Override
        public void onRemove(Progress progress) {
            refresh();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_download_manager;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("下载管理");
        emptyText = findView(R.id.tv_download_empty);
        RecyclerView list = findView(R.id.rv_download_list);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new DownloadAdapter();
        list.setAdapter(adapter);
        // restore gives the task for each stored record, so the listener can be attached to it.
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            OkDownload.restore(progress).register(listener);
        }
        // Draws the current state before any callback arrives.
        refresh();
        // The page is open: the "new download" dot of the game pages goes away.
        EventBus.getDefault().post(new EventCenter<>(20021));
    }

    @Override
    public void onDestroyView() {
        // Mirrors the loop in initView, removing the same listener from every stored task before
        // the view goes.
        for (Progress progress : DownloadManager.getInstance().getAll()) {
            OkDownload.restore(progress).unRegister(listener);
        }
        super.onDestroyView();
    }

    private void refresh() {
        // Rebuilt from the database each time, so removed downloads vanish and new ones appear.
        downloads.clear();
        downloads.addAll(DownloadManager.getInstance().getAll());
        // adapter and emptyText stay null until initView sets them, hence the checks.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (emptyText != null) emptyText.setVisibility(downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAction(Progress progress) {
        DownloadTask task = OkDownload.restore(progress);
        // LOADING and WAITING pause. FINISH installs. PAUSE, ERROR and any other status start the
        // download again.
        switch (progress.status) {
            case Progress.LOADING:
            case Progress.WAITING:
                task.pause();
                break;
            case Progress.FINISH:
                File file = new File(progress.filePath);
                // A finished record whose file still exists is installed. If the file is gone, the
                // download starts over.
                if (file.exists()) {
                    InstalledApps.install(_mActivity, file);
                } else {
                    runWithPermission(task::start);
                }
                break;
            default:
                // Starting always goes through runWithPermission; pausing and installing do not.
                runWithPermission(task::start);
                break;
        }
        // Redraws at once, so the button text matches the new status without waiting for a
        // callback.
        refresh();
    }

    private void onDelete(Progress progress) {
        // remove drops the task and its record, so the refresh that follows no longer finds it.
        OkDownload.restore(progress).remove();
        refresh();
        EventBus.getDefault().post(new EventCenter<>(20030));
    }

    private static String statusText(Progress progress) {
        // fraction runs from 0 to 1; for example, 0.4567 gives "45.67%". The percentage is built
        // for every status but shown only for LOADING and PAUSE.
        String percent = new DecimalFormat("#0.00").format(progress.fraction * 100) + "%";
        switch (progress.status) {
            case Progress.WAITING:
                return "等待中";
            case Progress.LOADING:
                return "下载中 " + percent;
            case Progress.PAUSE:
                return "已暂停 " + percent;
            case Progress.ERROR:
                return "下载失败";
            case Progress.FINISH:
                return "已完成";
            default:
                return "未开始";
        }
    }

    private static String actionText(Progress progress) {
        // Uses the same cases as onAction, so the label names what a tap will do.
        switch (progress.status) {
            case Progress.LOADING:
            case Progress.WAITING:
                return "暂停";
            case Progress.FINISH:
                return "安装";
            default:
                return "继续";
        }
    }

    private class DownloadAdapter extends AbsAdapter<Progress> {
        DownloadAdapter() {
            super(_mActivity, downloads);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, Progress item, int position) {
            AbsViewHolder h = (AbsViewHolder) holder;
            // Uses the game name when extra1 holds a GameExtraVo, otherwise the file name. The
            // progress bar below truncates, so 0.4567 gives 45.
            String name = item.extra1 instanceof GameExtraVo ? ((GameExtraVo) item.extra1).getGamename() : item.fileName;
            ((TextView) h.findView(R.id.tv_download_name)).setText(name);
            ((TextView) h.findView(R.id.tv_download_status)).setText(statusText(item));
            ((ProgressBar) h.findView(R.id.pb_download)).setProgress((int) (item.fraction * 100));
            TextView action = (TextView) h.findView(R.id.tv_download_action);
            action.setText(actionText(item));
            // Listeners are set on every bind, so a recycled row acts on the item it now shows.
            action.setOnClickListener(v -> onAction(item));
            h.findView(R.id.tv_download_delete).setOnClickListener(v -> onDelete(item));
        }

        @Override
        public AbsViewHolder newViewHolder(View view) {
            return new AbsViewHolder(view);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_game_download;
        }
    }
}
