/*
 * Draws one news item: a cover image whose height follows the bitmap's own aspect ratio, and a
 * title below it. Both the image and the title open the item's URL in BrowserActivity. The image
 * request's target is kept on the ViewHolder, so the next bind of the same row can cancel it
 * first.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.recommended.InformationVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.glide.GlideRoundedTransform;
import com.sy277.app.newproject.R;

public class InformationItemHolder extends AuditGameBaseHolder {

    public InformationItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_information;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object obj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        InformationVo vo = (InformationVo) obj;

        bindInformation(viewHolder, vo);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return createViewHolder(view);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    protected void bindInformation(ViewHolder holder, InformationVo vo) {
        // Listeners are set again on each bind, so they hold the current vo and not one from an
        // earlier use of this recycled row.
        holder.imageView.setOnClickListener(v -> onImageClick(vo, v));
        holder.titleView.setOnClickListener(v -> onTitleClick(vo, v));

        // The row's earlier request is cleared, so its late answer cannot land on this row.
        Glide.with(context).clear(holder.imageTarget);
        // The bitmap is cached on disk, passed through GlideRoundedTransform with 5, and delivered
        // to a custom target. The target sets the view's size itself instead of letting Glide fill
        // the ImageView.
        holder.imageTarget = Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).asBitmap().load(vo.getPic()).dontAnimate()
                .transform(new GlideRoundedTransform(context, 5))
                .placeholder(R.mipmap.img_placeholder_v_2)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // 按图片宽高比计算高度，宽度为屏幕宽度减去左右边距
                        float scale = resource.getWidth() * 1f / (resource.getHeight() * 1f);

                        // For example, if DisplayUtils.getScreenWidth(context) is 1080 and DisplayUtils.dp2px(context, 14f) is 42,
                        // width is 996. A 1000x500 bitmap (scale 2) then gets height 498.
                        float width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 14f) * 2;

                        int height = (int) (width / scale);

                        // The cast requires the image view's parent to be a LinearLayout; only the
                        // height is changed, and the width from the layout is kept.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();

                        layoutParams.height = height;

                        holder.imageView.setLayoutParams(layoutParams);

                        holder.imageView.setImageBitmap(resource);
                    }
                });

        holder.titleView.setText(vo.getTitle());
    }

    private void onImageClick(InformationVo vo, View view) {
        openInformation(vo);
    }

    private void onTitleClick(InformationVo vo, View view) {
        openInformation(vo);
    }

    /**
     * 打开资讯
     *
     * @param vo data-item数据
     */
    private void openInformation(InformationVo vo) {
        // Without a fragment there is no activity to start from, so the tap does nothing.
        if(fragment != null) {
            BrowserActivity.start(fragment.getActivity(), vo.getUrl());
        }
    }

    public class ViewHolder extends AbsHolder {

        private ImageView imageView;
        private TextView titleView;
        /**
         * Holds this row's last image request, so bindInformation can clear it before starting the
         * next one.
         */
        private SimpleTarget<Bitmap> imageTarget;

        public ViewHolder(View itemView) {
            super(itemView);

            this.imageView = findView(R.id.iv_image);
            this.titleView = findView(com.game277.store.R.id.tv_title);
        }
    }

}
