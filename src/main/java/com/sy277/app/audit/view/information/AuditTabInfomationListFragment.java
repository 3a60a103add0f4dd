/*
 * Builds a row of tab labels in the title bar from a list of type ids passed as arguments, and
 * highlights the tapped tab. initView reads the arguments first, then runs the base setup, then
 * builds the tabs. Clicking a tab passes its view id, which equals its type id, to selectTab, and
 * selectTab restyles every tab in the row. The fragment supplies no request type and no adapter.
 */
package com.sy277.app.audit.view.information;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditTabInfomationListFragment extends BaseListFragment {
    List<TextView> tabViews;
    private boolean addStatusBar;

    private ArrayList<Integer> typeIds;

    @Override
    public Object getRequestType() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments are read before super.initView, so isAddStatusBar already returns the
            // passed value when the base setup runs. Without arguments typeIds stays null, and no
            // tabs are built.
            typeIds = getArguments().getIntegerArrayList("typeids");
            addStatusBar = getArguments().getBoolean("isAddStatusBar");
        }
        super.initView(savedInstanceState);
        this.initActionBar("游戏资讯");
        buildTabs();
    }

    private void buildTabs() {
        if (typeIds == null || typeIds.isEmpty() || this.titleContainer == null) return;
        if (tabViews == null) tabViews = new ArrayList<>();
        tabViews.clear();

        LinearLayout linearLayout = new LinearLayout(_mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        // Sizes are in dp scaled by density. At density 3, each tab is 258 by 90 px, with a 15 px
        // margin on each side.
        int tabWidth = (int) (86 * density);
        int tabHeight = (int) (30 * density);

        for (int i = 0; i < this.typeIds.size(); i++) {
            TextView tabView = new TextView(_mActivity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabWidth, tabHeight);
            lp.leftMargin = (int) (5 * density);
            lp.rightMargin = (int) (5 * density);
            tabView.setLayoutParams(lp);

            int typeId = typeIds.get(i);
            // Only ids 2, 3 and 4 get a label. Any other id gives a tab with no text that can
            // still be clicked.
            switch (typeId) {
                case 2:
                    tabView.setText("资讯");
                    break;
                case 3:
                    tabView.setText("精选");
                    break;
                case 4:
                    tabView.setText("人物");
                    break;
            }
            // The type id serves as both the view id and the tag; selectTab compares it with the
            // clicked view's id.
            tabView.setId(typeId);
            tabView.setTag(typeId);
            tabView.setOnClickListener(v -> onTabClick(v));
            linearLayout.addView(tabView);
        }

        this.titleContainer.addView(linearLayout);
    }

    private void onTabClick(View v) {
        selectTab(v.getId());
    }

    private void selectTab(int selectedId) {
        try {
            if (this.titleContainer == null) return;
            // Relies on the tab row being the first child of titleContainer. If another view sits
            // at index 0, it is styled only if it is a LinearLayout; otherwise nothing is styled.
            View view = this.titleContainer.getChildAt(0);
            if (view != null && view instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) view;
                View child;
                TextView tabView;

                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    // A child that is not a TextView throws on the cast and is skipped, while the
                    // other tabs are still styled.
                    try {
                        child = linearLayout.getChildAt(i);
                        tabView = (TextView) child;
                        // Each tab gets a new rounded background with a 48 dp corner radius. Only
                        // the tab whose id matches gets a fill color, and all tabs get white text.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(48 * density);
                        if (selectedId == tabView.getId()) {
                            gradientDrawable.setColor(Color.parseColor("#FF6968"));
                        }
                        tabView.setBackground(gradientDrawable);
                        tabView.setTextColor(Color.parseColor("#FFFFFF"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isAddStatusBar() {
        return addStatusBar;
    }
}
