/*
 * Binds one comment record into a list row: avatar, nickname, formatted release time, text, reply
 * and read counts, plus a wrapping grid of picture thumbnails. The base holder builds the
 * ViewHolder through createHolder, then bindItem casts the item to AuditCommentVo and passes it to
 * bindComment. Each picture becomes a tappable cell from createPicView. Tapping a cell turns the
 * whole picture list into the image selector's Image entries and opens the full-screen preview at
 * that cell's index, through the fragment kept by the base holder.
 */
package com.sy277.app.audit.view.comment.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.donkingliang.imageselector.PreviewActivity;
import com.donkingliang.imageselector.entry.Image;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditCommentInfoItemHolder extends BaseItemHolder {
    /**
     * Size multiplier used by createPicView: with a scale of 2.0, the 87 thumbnail side becomes
     * 174 px and each margin of 4 becomes 8 px.
     */
    private float scale = DisplayUtils.getDensity( context);


    public AuditCommentInfoItemHolder(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_audit_comment_info;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        // The cast assumes this holder is registered only for AuditCommentVo items; any other type
        // fails here with a ClassCastException.
        bindComment((ViewHolder) holder, (AuditCommentVo) item);
    }

    @Override
    public AbsHolder createHolder(View root) {
        return newViewHolder(root);
    }

    public ViewHolder newViewHolder(View root) {
        return new ViewHolder(root);
    }

    protected void bindComment(final ViewHolder holder, final AuditCommentVo data) {

        GlideImageLoader.loadAvatar(context, data.getUser_icon(), holder.portrait);
        holder.nickname.setText(data.getUser_nickname());
        try {
            // Release time arrives as a string of seconds, so it is multiplied by 1000 to get
            // milliseconds: "1600000000" becomes 1600000000000. If parsing fails, the exception is
            // only logged and the time view keeps whatever text it had before.
            long releaseTime = Long.parseLong(data.getRelease_time()) * 1000L;
            holder.time.setText(AppUtils.formatTime(releaseTime, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.content.setText(data.getContent());
        holder.like.setText("赞" + "  " + String.valueOf(data.getLike_count()));
        holder.replyCount.setText("回复" + "  " + String.valueOf(data.getReply_count()));
        // The like text is still filled in, but the row hides it, so only the reply count and read
        // count show.
        holder.like.setVisibility(View.GONE);

        // 先清空再添加图片
        holder.picLayout.removeAllViews();

        // A null or empty picture list hides the grid entirely. Otherwise one cell is added per
        // picture, in list order, after the clear above.
        if (data.getPic_list() == null || data.getPic_list().isEmpty()) {
            holder.picLayout.setVisibility(View.GONE);
        } else {
            holder.picLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < data.getPic_list().size(); i++) {
                holder.picLayout.addView(createPicView(data.getPic_list(), i));
            }
        }
        holder.viewCount.setText("（阅读 " + data.getView_count() + "）");
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView portrait;
        private TextView nickname, time, content, replyCount, like, viewCount;
        private FlexboxLayout picLayout;

        public ViewHolder(View view) {
            super(view);
            portrait = findView(R.id.civ_portrait);
            nickname = findView(R.id.tv_user_nickname);
            time = findView(R.id.tv_comment_time);
            content = findView(R.id.tv_comment_content);
            replyCount = findView(R.id.tv_comments);
            like = findView(R.id.tv_comment_like);
            viewCount = findView(R.id.tv_game_page_view);
            picLayout = findView(R.id.flex_box_layout);
        }
    }

    /**
     * Builds one grid cell: a LinearLayout with 4-unit side margins, wrapping a square 87-unit
     * image that shows the picture's high-resolution path.
     */
    private View createPicView(List<AuditGameItemListVo.PicBean> items, int position) {
        final AuditGameItemListVo.PicBean item = items.get(position);
        FlexboxLayout.LayoutParams cellParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        cellParams.rightMargin = (int) (scale * 4);
        cellParams.leftMargin = (int) (scale * 4);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(cellParams);

        final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (87 * scale), (int) (87 * scale));
        cellParams.rightMargin = (int) (4 * scale);

        AppCompatImageView imageView = new AppCompatImageView(context);
        imageView.setLayoutParams(imageParams);
        layout.addView(imageView);

        //显示图片
        GlideImageLoader.loadImage(context, item.getHigh_pic_path(), imageView);

        // The lambda captures this cell's position, so the preview opens on the tapped picture
        // rather than the first one.
        layout.setOnClickListener((v)->{
            //全屏预览图片
            openPreview(items, position, v);
        });

        return layout;
    }

    /**
     * 打开全屏预览图片界面
     *
     * @param items list
     * @param index 点击位置
     * @param v     view
     */
    private void openPreview(List<AuditGameItemListVo.PicBean> items, int index, View v) {
        // Every picture in the list is converted, not only the tapped one, so the preview receives
        // the full set while index selects the starting entry.
        ArrayList<Image> data = new ArrayList<>();
        for (AuditGameItemListVo.PicBean item : items) {
            Image image = new Image();
            image.a(1);
            image.b(item.getHigh_pic_path());
            data.add(image);
        }
        // When no fragment is attached to the holder, a tap on a thumbnail does nothing.
        if (fragment != null) {
            PreviewActivity.a(fragment.getActivity(), data, true, index, true);
        }
    }
}
