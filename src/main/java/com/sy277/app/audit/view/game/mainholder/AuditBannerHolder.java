/*
 * Shows a full-width image banner as one item of a game list, sized from the screen width.
 * bindBanner sets the banner's height, copies each AuditBannerVo into a BannerVo, and gives the
 * BannerView a provider that builds one Glide-loaded image per item. A tap is mapped back to the
 * item at that position, and its jump info is passed to jumpTo. When the list uses a staggered
 * grid, the item is set to span every column.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.mainpage.banner.AuditBannerListVo;
import com.sy277.app.audit.data.model.mainpage.banner.AuditBannerVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.banner.BannerVo;
import com.sy277.app.newproject.R;
import com.sy277.app.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class AuditBannerHolder extends AuditGameBaseHolder {
    /**
     * Width-to-height ratio of the banner. On a 1080 px wide screen the height is 1080 / 2.3 =
     * 469.56, cut to 469 px.
     */
    private float aspectRatio = 2.3f;

    public AuditBannerHolder(Context context) {
        super(context);
    }

    @Override
    public AbsHolder createViewHolder(View itemView) {
        return createBannerHolder(itemView);
    }

    public BannerViewHolder createBannerHolder(View itemView) {
        return new BannerViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_audit_banner_view;
    }

    /**
     * The adapter passes in the holder from createViewHolder and an AuditBannerListVo item; either
     * cast throws ClassCastException on any other type.
     */
    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, Object data) {
        bindBanner((BannerViewHolder) holder, (AuditBannerListVo) data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        applyFullSpan((BannerViewHolder) holder);
    }


    protected void bindBanner(BannerViewHolder holder, AuditBannerListVo data) {
        //计算高度
        int bannerHeight = (int) (DisplayUtils.getScreenWidth(mContext) / aspectRatio);

        // The height is set before the empty check, so an empty list still keeps the banner's
        // size.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        holder.banner.setLayoutParams(layoutParams);

        if (data.getData() == null || data.getData().isEmpty()) return;
        // Each AuditBannerVo is copied into a BannerVo with the same six fields, one per item in
        // list order; this list is the data given to the BannerView.
        List<BannerVo> bannerModelList = new ArrayList<>();
        for (AuditBannerVo datum : data.getData()) {
            BannerVo bannerVo = new BannerVo();
            bannerVo.setGame_type(datum.getGame_type());
            bannerVo.setJump_target(datum.getJump_target());
            bannerVo.setType(datum.getType());
            bannerVo.setPic(datum.getPic());
            bannerVo.setPage_type(datum.getPage_type());
            bannerVo.setParam(datum.getParam());
            bannerModelList.add(bannerVo);
        }
        holder.banner.setInterval(5)
                .setViewProvider(new BannerView.ViewProvider() {
                    @Override
                    public List<ImageView> getImageViews() {
                        // Images are built from data.getData() again when the banner asks for
                        // them: one MATCH_PARENT ImageView per item, in list order, so their
                        // positions match bannerModelList.
                        List<ImageView> imageViews = new ArrayList<>();
                        if (data.getData() != null) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                AuditBannerVo bannerItem = data.getData().get(i);
                                ImageView imageView = new ImageView(mContext);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                imageView.setLayoutParams(lp);

                                imageViews.add(imageView);

                                Glide.with(mContext).asBitmap()
                                        .load(bannerItem.getPic())
                                        .placeholder(R.mipmap.img_placeholder_v_2)
                                        .dontAnimate()
                                        .into(imageView);
                            }
                        }
                        return imageViews;
                    }
                })
                .setBannerData(bannerModelList);
        holder.banner.setOnBannerItemClickListener(position -> onItemClick(data, position));
    }

    /**
     * Looks up the AuditBannerVo at the clicked position and passes its jump info to jumpTo. A
     * null item is skipped, and any exception, such as an index past the end of the list, is
     * printed instead of thrown.
     */
    private void onItemClick(AuditBannerListVo data, int position) {
        try {
            AuditBannerVo bannerVo = data.getData().get(position);
            if (null != bannerVo) {
                jumpTo(bannerVo.getJumpInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void applyFullSpan(BannerViewHolder holder) {
        // The base bind runs here because onBindViewHolder delegates to this method; removing this
        // call would skip it.
        super.onBindViewHolder(holder);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Only a staggered grid's layout params carry the full-span flag. Under other layout
        // managers the item is left as it is.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) params;

            slp.setFullSpan(true);
        }
    }

    static class BannerViewHolder extends AbsHolder {

        private BannerView banner;

        BannerViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a BannerView with the id banner.
            banner = findViewById(R.id.banner);
        }
    }
}
