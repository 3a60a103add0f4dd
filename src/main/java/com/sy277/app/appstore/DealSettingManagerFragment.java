/*
 * Shows a two-row settings list with pull refresh and load more turned off: a line-switching row
 * and a clear-cache row whose subtext is the formatted size of the disk cache directory given by
 * GlideModuleConfig. settingItems is built once in initView and added to the list, and the click
 * handler reads it by position, so both must hold the rows in the same order. Clearing goes
 * through a confirmation dialog, after which the size is measured again and the list is redrawn.
 */
package com.sy277.app.appstore;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.CacheFolders;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.setting.SettingItemVo;
import com.sy277.app.core.view.setting.SettingViewModel;
import com.sy277.app.core.view.setting.holder.SettingItemHolder;
import com.sy277.app.glide.GlideModuleConfig;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.List;

public class DealSettingManagerFragment extends BaseListFragment<SettingViewModel> {

    /**
     * Rows in display order: position 0 is line switching and position 1 is clear cache. The items
     * are also changed in place to update the shown cache size.
     */
    List<SettingItemVo> settingItems;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Only SettingItemVo rows are registered, and each is drawn by SettingItemHolder.
        return new BaseRecyclerAdapter.Builder<>().register(SettingItemVo.class, new SettingItemHolder(_mActivity)).build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean isAddDivider() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initTitle("更多设置");
        setPullRefreshEnabled(false);
        setLoadingMoreEnabled(false);
        initSettingItems();
    }

    private void initSettingItems() {
        settingItems = new ArrayList<>();

        //线路切换
        SettingItemVo itemNetwork = new SettingItemVo(R.id.item_setting_network_line_switching,
                "切换线路", "优选");
        settingItems.add(itemNetwork);

        //清理缓存
        String cacheSize = getCacheSize();
        SettingItemVo clearCacheSize = new SettingItemVo(R.id.item_setting_clear_cache,
                "清理缓存", cacheSize);
        settingItems.add(clearCacheSize);

        addAllData(settingItems);
        // Clicks are resolved against settingItems, so this relies on the rows being shown in the
        // order they were added above.
        setOnItemClickListener((view, position, data) -> {
            onItemClicked(view, position, data);
        });
    }

    private void onItemClicked(View view, int position, Object data) {
        // Dispatch uses the row's view id rather than its position, so reordering settingItems
        // does not change what a row does.
        int viewID = settingItems.get(position).getViewID();
        switch (viewID) {
            case R.id.item_setting_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.item_setting_network_line_switching:
                // Line switching ends with the toast; the row's subtext stays as it was set when
                // the rows were built.
                ToastUtils.b(_mActivity,"切换成功");
                break;
            default:
                break;
        }
    }

    /**
     * Any exception while measuring or formatting gives "0K", instead of failing the row build or
     * the refresh.
     */
    private String getCacheSize() {
        try {
            return CacheFolders.formatSize(CacheFolders.sizeOf(GlideModuleConfig.getDiskCacheDir(_mActivity)));
        } catch (Exception e) {
            e.printStackTrace();
            return "0K";
        }
    }

    private void showClearCacheDialog() {
        new AlertDialog.Builder(_mActivity)
                .setTitle("提示")
                .setMessage("是否清除缓存")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row and message update only when CacheFolders.clear returns true. Otherwise the
                        // dialog just closes.
                        if (CacheFolders.clear(GlideModuleConfig.getDiskCacheDir(_mActivity))) {
                            ToastUtils.b(_mActivity,"清理缓存成功");
                            // Finds the row by view id and stores the size measured again, which
                            // may itself fall back to "0K".
                            for (SettingItemVo item : settingItems) {
                                if (item.getViewID() == R.id.item_setting_clear_cache) {
                                    item.setSubTxt(getCacheSize());
                                }
                            }
                            // Needed because the items were changed in place, so the adapter would
                            // not otherwise redraw them.
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling leaves both the cache and the shown size untouched.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
