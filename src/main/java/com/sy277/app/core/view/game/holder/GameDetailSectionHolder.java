/*
 * The base for the welfare tab's blocks, all sharing one layout. bindViewHolder resets that
 * layout, sets the title, and calls the subclass's bind. It then decides whether the content text
 * shows. Subclasses supply title() and bind(), filling the text and adding rows with addLine.
 * page() gives them the detail fragment for click handling.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.newproject.R;

/**
 * A block of the game detail page's welfare tab: a title, a text and a list of lines. Subclasses
 * fill one block from their item.
 */
public abstract class GameDetailSectionHolder<T> extends BaseItemHolder<T, AbsHolder> {

    public GameDetailSectionHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_detail_section;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        AbsHolder h = (AbsHolder) holder;
        LinearLayout lines = h.findView(R.id.ll_section_lines);
        // Rows are recycled, so lines left from the previous item are cleared before binding.
        lines.removeAllViews();
        ((TextView) h.findView(R.id.tv_section_title)).setText(title());
        TextView content = h.findView(R.id.tv_section_content);
        // Reset so that a subclass which sets no text leaves it empty, and the check after bind
        // hides it.
        content.setText("");
        bind(h, content, lines, (T) item);
        // Runs after bind, so whatever text the subclass set decides visibility.
        content.setVisibility(TextUtils.isEmpty(content.getText()) ? View.GONE : View.VISIBLE);
    }

    protected abstract String title();

    protected abstract void bind(AbsHolder holder, TextView content, LinearLayout lines, T item);

    /** Adds a line (item_game_detail_line) and returns it. */
    protected View addLine(LinearLayout lines, CharSequence left, CharSequence right) {
        // Inflated against lines without attaching, so it gets LinearLayout params. It is added
        // explicitly below.
        View line = LayoutInflater.from(context).inflate(R.layout.item_game_detail_line, lines, false);
        ((TextView) line.findViewById(R.id.tv_line_left)).setText(left);
        TextView action = line.findViewById(R.id.tv_line_right);
        action.setText(right);
        // A null or empty right text hides the right view, leaving only the left text.
        action.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        lines.addView(line);
        return line;
    }

    /** The detail page showing this block, or null. */
    protected GameDetailInfoFragment page() {
        // fragment comes from the base holder. Anything other than a GameDetailInfoFragment, null
        // included, gives null, so callers must check.
        return fragment instanceof GameDetailInfoFragment ? (GameDetailInfoFragment) fragment : null;
    }
}
