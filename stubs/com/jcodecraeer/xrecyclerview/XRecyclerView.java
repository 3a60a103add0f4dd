// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), not served here: a RecyclerView with pull-to-refresh and load-more-at-the-end, reported through a LoadingListener.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * The adapter given to {@link #setAdapter} is wrapped: position 0 is the refresh header (height 0
 * until the list is pulled down at its top), the last position is the load-more footer ("正在加载..."
 * while loading, "没有更多了" after {@code setNoMore(true)}, hidden otherwise).
 *
 * <ul>
 *   <li>Pull refresh: dragging down at the top grows the header; releasing past its height shows
 *   "正在刷新..." and calls {@link LoadingListener#onRefresh()}; {@link #c()} ends it.</li>
 *   <li>Load more: when scrolling stops (or a programmatic scroll ends) with the last item shown,
 *   the list longer than the screen, nothing loading, not refreshing and not "no more", the footer
 *   shows loading and {@link LoadingListener#onLoadMore()} is called; {@link #a()} ends it.</li>
 * </ul>
 *
 * <p>As in the library, change notifications of the wrapped adapter are passed on with the same
 * position numbers, so a position counts the header: GameDetailInfoFragment adds 1 to a data
 * index before {@code notifyItemChanged}.
 *
 * <p>Names: the app calls two methods by the library's obfuscated names, declared as such here:
 * {@link #a()} = loadMoreComplete, {@link #c()} = refreshComplete. The listener is declared under
 * its readable name; GameDetailInfoFragment's {@code XRecyclerView.b} with {@code a()}/{@code b()}
 * is the same type: b = LoadingListener, b.a() = onRefresh(), b.b() = onLoadMore().
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float DRAG_RATE = 3f;
    private static final int TYPE_REFRESH_HEADER = 0x7ffff001;
    private static final int TYPE_FOOTER = 0x7ffff002;

    private final RefreshHeader header;
    private final Footer footer;
    private final AdapterDataObserver dataObserver = new DataObserver();
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private Adapter<?> innerAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        header = new RefreshHeader(context);
        footer = new Footer(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** true: no further load-more, the footer says so; false: load-more is possible again. */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        footer.setState(noMore ? Footer.STATE_NO_MORE : Footer.STATE_COMPLETE);
    }

    /** The library's loadMoreComplete(): the load-more round has ended, the footer hides. */
    public void a() {
        isLoadingData = false;
        footer.setState(isNoMore ? Footer.STATE_NO_MORE : Footer.STATE_COMPLETE);
    }

    /** The library's refreshComplete(): the header closes and load-more is possible again. */
    public void c() {
        header.refreshComplete();
        setNoMore(false);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A programmatic scroll (scrollToPosition, scrollBy) ends without a state change.
        if (dy > 0 && getScrollState() == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        // No load-more switch is checked here, so any listener that is set gets onLoadMore. The
        // library also skips the call after setLoadingMoreEnabled(false).
        if (loadingListener == null || isLoadingData || isNoMore || header.isRefreshing()) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null || wrapAdapter == null) {
            return;
        }
        int last = lastVisiblePosition(lm);
        // The footer is the last item; seeing the item before it (the last data item) is enough.
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 2 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            footer.setState(Footer.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static int lastVisiblePosition(LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) { // GridLayoutManager too
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : into) max = Math.max(max, p);
            return max;
        }
        View child = lm.getChildAt(lm.getChildCount() - 1);
        return child == null ? -1 : lm.getPosition(child);
    }

    private boolean isOnTop() {
        return header.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isOnTop() && !header.isRefreshing()) {
                    header.onMove(deltaY / DRAG_RATE);
                    if (header.getVisibleHeight() > 0) {
                        return false; // the header is being pulled: the list itself does not scroll
                    }
                }
                break;
            default: // UP, CANCEL
                lastY = -1;
                if (pullRefreshEnabled && loadingListener != null && isOnTop() && header.releaseAction()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Passes the wrapped adapter's notifications on, position numbers unchanged (see class doc). */
    private final class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter != null) wrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /** Header at 0, the given adapter's items, footer last. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private final class WrapAdapter extends Adapter<ViewHolder> {
        // Only the refresh header comes before the data. Views added by the library's
        // addHeaderView have no place here, so data item i is always at position i + 1.
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
        }

        private boolean isHeader(int position) {
            return position == 0;
        }

        private boolean isFooter(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) return TYPE_REFRESH_HEADER;
            if (isFooter(position)) return TYPE_FOOTER;
            return inner.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position)) return Long.MIN_VALUE;
            if (isFooter(position)) return Long.MIN_VALUE + 1;
            return inner.getItemId(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new FixedHolder(header);
            if (viewType == TYPE_FOOTER) return new FixedHolder(footer);
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FixedHolder) return;
            inner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedHolder) return;
            inner.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;
                GridLayoutManager.SpanSizeLookup innerLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeader(position) || isFooter(position)
                                ? grid.getSpanCount() : innerLookup.getSpanSize(position - 1);
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            inner.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) inner.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            return !(holder instanceof FixedHolder) && inner.onFailedToRecycleView(holder);
        }
    }

    private static final class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }

    /** Pull-to-refresh header: its height is what has been pulled; a text tells the state. */
    private static final class RefreshHeader extends LinearLayout {
        private static final int STATE_NORMAL = 0;
        private static final int STATE_RELEASE_TO_REFRESH = 1;
        private static final int STATE_REFRESHING = 2;
        private static final int STATE_DONE = 3;

        /**
         * The header shows only this text. The library's header also has an arrow and a progress
         * indicator.
         */
        private final TextView text;
        private final int triggerHeight;
        private int state = STATE_NORMAL;
        private ValueAnimator animator;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            triggerHeight = (int) (56 * getResources().getDisplayMetrics().density);
            text = new TextView(context);
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(14);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        boolean isRefreshing() {
            return state == STATE_REFRESHING;
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : Math.max(0, lp.height);
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > triggerHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** On release: true if this starts a refresh. */
        boolean releaseAction() {
            boolean start = false;
            if (getVisibleHeight() > triggerHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                start = true;
            }
            smoothTo(state == STATE_REFRESHING ? triggerHeight : 0);
            return start;
        }

        void refreshComplete() {
            if (state != STATE_REFRESHING && getVisibleHeight() == 0) {
                setState(STATE_NORMAL);
                return;
            }
            setState(STATE_DONE);
            postDelayed(() -> {
                smoothTo(0);
                setState(STATE_NORMAL);
            }, 200);
        }

        private void setState(int newState) {
            state = newState;
            switch (newState) {
                case STATE_RELEASE_TO_REFRESH:
                    text.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    text.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    text.setText("刷新完成");
                    break;
                default:
                    text.setText("下拉刷新");
                    break;
            }
        }

        private void smoothTo(int height) {
            if (animator != null) animator.cancel();
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(a -> setVisibleHeight((Integer) a.getAnimatedValue()));
            animator.start();
        }
    }

    /** Load-more footer: hidden (height 0), loading, or no more. */
    private static final class Footer extends LinearLayout {
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        /**
         * The footer shows text only. The library's footer also shows a progress indicator while
         * loading.
         */
        private final TextView text;

        Footer(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            text = new TextView(context);
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(13);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_COMPLETE);
        }

        void setState(int state) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            switch (state) {
                case STATE_LOADING:
                    text.setText("正在加载...");
                    lp.height = LayoutParams.WRAP_CONTENT;
                    setVisibility(VISIBLE);
                    break;
                case STATE_NO_MORE:
                    text.setText("没有更多了");
                    lp.height = LayoutParams.WRAP_CONTENT;
                    setVisibility(VISIBLE);
                    break;
                default:
                    lp.height = 0;
                    setVisibility(GONE);
                    break;
            }
            setLayoutParams(lp);
        }
    }
}
