/*
 * Shows the audit build's recommended feed as one RecyclerView list of mixed rows. On the first
 * lazy load and on each pull-to-refresh, it asks the view model for the recommended data and
 * parses that data's "data" array section by section. Each section becomes at most one VO row, and
 * the adapter pairs that row with a holder by its class. The list is cleared only after the reply
 * parses as a JSON object, and one notify after all sections pushes the rows to the adapter. A
 * non-empty information section starts a second request, whose title, items and load-more row are
 * appended when its callback runs.
 */
package com.sy277.app.audit.view.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.audit.data.model.AuditBaseVo;
import com.sy277.app.audit.data.model.information.InformationTitleVo;
import com.sy277.app.audit.data.model.recommended.AmwayWallVo;
import com.sy277.app.audit.data.model.recommended.EveryBodyWatchingVo;
import com.sy277.app.audit.data.model.recommended.InformationListVo;
import com.sy277.app.audit.data.model.recommended.InformationVo;
import com.sy277.app.audit.data.model.recommended.LoadMoreVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.data.model.recommended.RecommendedMenuVo;
import com.sy277.app.audit.view.main.holder.AmwayWallItemHolder;
import com.sy277.app.audit.view.main.holder.EveryBodyWatchingItemHolder;
import com.sy277.app.audit.view.main.holder.InformationItemHolder;
import com.sy277.app.audit.view.main.holder.InformationTitleItemHolder;
import com.sy277.app.audit.view.main.holder.LoadMoreItemHolder;
import com.sy277.app.audit.view.main.holder.RecommendedGameCircleItemHolder;
import com.sy277.app.audit.view.main.holder.RecommendedMenuItemHolder;
import com.sy277.app.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.newproject.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核版 - 推荐列表
 */
public class AuditRecommendedListFragment extends AuditBaseListFragment<AuditMainViewModel> {

    /**
     * Page key, returned as is from LiveBusKeys.KEY_AUDIT_RECOMMENDED.
     */
    @Override
    public Object getPageKey() {
        return LiveBusKeys.KEY_AUDIT_RECOMMENDED;
    }

    /**
     * Pairs each VO class the parser adds with the holder that draws it, and attaches the parent
     * fragment as an extra under R.id.tag_fragment. If this fragment has no parent, the cast gives
     * null and null is stored.
     */
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseFragment fragment = (BaseFragment) getParentFragment();
        return new BaseRecyclerAdapter.Builder<>()
                .register(RecommendedMenuVo.class, new RecommendedMenuItemHolder(_mActivity))
                .register(EveryBodyWatchingVo.class, new EveryBodyWatchingItemHolder(_mActivity))
                .register(ReGameCircleVo.class, new RecommendedGameCircleItemHolder(_mActivity))
                .register(AmwayWallVo.class, new AmwayWallItemHolder(_mActivity))
                .register(InformationTitleVo.class, new InformationTitleItemHolder(_mActivity))
                .register(InformationVo.class, new InformationItemHolder(_mActivity))
                .register(LoadMoreVo.class, new LoadMoreItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, fragment);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    /**
     * Pull-to-refresh is on and load-more is off, so new data only comes from onLazyLoad and
     * onRefresh. The loading state stays until the a() override below calls showSuccess.
     */
    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initList();
        setPullRefreshEnabled(true);
        setLoadMoreEnabled(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadRecommendedData();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadRecommendedData();
    }

    /** 加载推荐数据并解析 */
    private void loadRecommendedData() {
        // Without a view model no request is made, so the refresh indicator and the loading state
        // are left as they are.
        if (viewModel == null) {
            return;
        }
        viewModel.getRecommendedData(new DataCallback<AuditBaseVo>() {
            // This override ends the pull-to-refresh and switches from the loading state to
            // content, whatever the reply held.
            @Override
            public void a() {
                super.a();
                finishRefresh();
                showSuccess();
            }

            @Override
            public void a(AuditBaseVo data) {
                // A null or failed reply returns before parsing, so the rows already shown stay on
                // screen.
                if (data == null || !data.isStateOK()) {
                    return;
                }

                String jsonResult = data.getJsonResult();
                Logger.debug("jsonResult = " + jsonResult);
                parseRecommendedJson(jsonResult);
            }
        });
    }

    /** 解析推荐列表 JSON，按 type 转换成对应的 VO */
    private void parseRecommendedJson(String json) {
        try {
            // Malformed JSON throws here before clearData runs, so the old rows are kept and the
            // catch only prints the trace.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray sections = jsonObject.optJSONArray("data");

            // Clearing comes before the null check, so a reply with no "data" array leaves an
            // empty list rather than stale rows.
            clearData();

            if (sections == null) {
                notifyData();
                return;
            }

            // Sections are handled in array order, so the row order follows the server's order,
            // and a type not matched below is ignored. An element that is not a JSON object
            // throws, which skips both the remaining sections and the notifyData after the loop.
            for (int i = 0; i < sections.length(); i++) {
                JSONObject item = sections.getJSONObject(i);
                String type = item.optString("type");

                if ("1".equals(type)) {
                    // 推荐菜单
                    JSONArray subData = item.optJSONArray("sub_data");
                    parseMenuArray(subData);
                } else if ("2".equals(type)) {
                    // 大家都在看
                    JSONArray subData = item.optJSONArray("sub_data");
                    parseWatchingArray(subData);
                } else if ("3".equals(type)) {
                    // This section's sub_data is an object, not an array, and is mapped whole to
                    // one ReGameCircleVo.
                    JSONObject subData = item.optJSONObject("sub_data");
                    parseGameCircleObject(subData);
                } else if ("4".equals(type)) {
                    // 安利墙
                    JSONArray subData = item.optJSONArray("sub_data");
                    parseAmwayWallArray(subData);
                } else if ("5".equals(type)) {
                    // 资讯区块
                    JSONArray subData = item.optJSONArray("sub_data");
                    parseInformationArray(subData);
                } else if ("7".equals(type)) {
                    JSONArray subData = item.optJSONArray("sub_data");
                    parseIntegerArray(subData);
                }
            }

            // One notify after every section is added, rather than one per row.
            notifyData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 推荐菜单 */
    private void parseMenuArray(JSONArray menuArray) {
        // A missing or empty array adds no row at all.
        if (menuArray == null || menuArray.length() <= 0) {
            return;
        }

        RecommendedMenuVo menuVo = new RecommendedMenuVo();
        Gson gson = new Gson();
        Type type = new TypeToken<RecommendedMenuVo.DataBean>() {
        }.getType();

        // Each element is converted on its own, so a bad element is skipped and the rest still
        // enter the menu. If every element fails, the empty menuVo is still added.
        for (int j = 0; j < menuArray.length(); j++) {
            try {
                JSONObject itemObj = menuArray.getJSONObject(j);
                RecommendedMenuVo.DataBean item = gson.fromJson(itemObj.toString(), type);
                menuVo.addData(item);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // All menu entries go into the list together as a single row.
        addData(menuVo);
    }

    /** 大家都在看 */
    private void parseWatchingArray(JSONArray watchingArray) {
        if (watchingArray == null || watchingArray.length() <= 0) {
            return;
        }

        EveryBodyWatchingVo watchingVo = new EveryBodyWatchingVo();
        Gson gson = new Gson();
        Type type = new TypeToken<EveryBodyWatchingVo.DataBean>() {
        }.getType();

        // Same per-element rule as the menu: bad elements are dropped and the rest form one row.
        for (int j = 0; j < watchingArray.length(); j++) {
            try {
                JSONObject itemObj = watchingArray.getJSONObject(j);
                EveryBodyWatchingVo.DataBean item = gson.fromJson(itemObj.toString(), type);
                watchingVo.addData(item);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addData(watchingVo);
    }

    /** 游戏圈 */
    private void parseGameCircleObject(JSONObject subDataObj) {
        if (subDataObj == null) {
            return;
        }

        String subDataJson = subDataObj.toString();
        Gson gson = new Gson();
        Type type = new TypeToken<ReGameCircleVo>() {
        }.getType();
        // A block that does not fit the model is skipped, as bad entries are in the other blocks.
        try {
            ReGameCircleVo vo = gson.fromJson(subDataJson, type);
            addData(vo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 安利墙 */
    private void parseAmwayWallArray(JSONArray wallArray) {
        if (wallArray == null || wallArray.length() <= 0) {
            return;
        }

        AmwayWallVo wallVo = new AmwayWallVo();
        Gson gson = new Gson();
        Type type = new TypeToken<AmwayWallVo.DataBean>() {
        }.getType();

        // Same per-element rule: a failed element is skipped, and the wall still becomes one row.
        for (int j = 0; j < wallArray.length(); j++) {
            try {
                JSONObject itemObj = wallArray.getJSONObject(j);
                AmwayWallVo.DataBean item = gson.fromJson(itemObj.toString(), type);
                wallVo.addData(item);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        addData(wallVo);
    }

    /** 资讯区块，有数据时加载资讯列表 */
    private void parseInformationArray(JSONArray informationArray) {
        // Only the array's presence and size are checked. Its elements are never read, because the
        // rows come from a separate request.
        if (informationArray == null || informationArray.length() <= 0) {
            return;
        }
        loadInformationList();
    }

    /** 加载资讯列表 */
    private void loadInformationList() {
        if (viewModel == null) {
            return;
        }
        viewModel.getInformationList(new DataCallback<InformationListVo>() {
            @Override
            public void a(InformationListVo vo) {
                // This callback only appends rows; it never touches the refresh or loading state.
                if (vo == null || !vo.isStateOK()) {
                    return;
                }

                // The reply is serialized back to JSON only for the debug log.
                String jsonResult = new Gson().toJson(vo);
                Logger.debug("jsonResult = " + jsonResult);

                if (vo.getData() == null || vo.getData().isEmpty()) {
                    return;
                }

                // The title goes in first and the load-more row last, and only the final
                // addDataAndNotify refreshes the adapter. The three parts therefore show up
                // together, after whatever rows the list holds when this runs.
                addData(new InformationTitleVo());

                addAllData(vo.getData());

                addDataAndNotify(new LoadMoreVo());
            }
        });
    }

    /** 解析整数列表，结果未使用 */
    private void parseIntegerArray(JSONArray integerArray) {
        // Each element is read with getInt, so a non-integer element throws and the catch ends the
        // loop for every element after it.
        if (integerArray == null || integerArray.length() <= 0) {

            return;
        }
        try {
            List<Integer> list = new ArrayList<>();
            for (int j = 0; j < integerArray.length(); j++) {
                int functionId = integerArray.getInt(j);
                list.add(functionId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
