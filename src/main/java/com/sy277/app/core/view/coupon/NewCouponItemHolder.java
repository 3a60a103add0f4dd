/*
 * Binds one coupon record into a list row and decides what a tap on that row does. Each bind first
 * hides every optional widget and marks the row's layout position as not clickable, then picks one
 * look from the record's status and start time: an over-image, a fill ring with a claim button, a
 * countdown to the start, or a claimed state. The selectionStates map, keyed by layout position,
 * is written during binding and read by the button and row click listeners, which act only when
 * the entry is true. The fragment reference is taken from the item view's tag and is used to claim
 * coupons and to refresh the list; while it is null, those calls are skipped.
 */
package com.sy277.app.core.view.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.widget.arc_progress.ArcProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * List item binder for coupon rows; one instance serves every row it binds, so its fields hold
 * state shared across rows.
 */
public final class NewCouponItemHolder extends BaseItemHolder {
    private Context context;
    /**
     * Stays null until onViewCreated finds a CouponListFragment tag; every use checks for null
     * first.
     */
    private CouponListFragment fragment;
    // Whether the coupon at a layout position reacts to clicks
    private TreeMap<Integer, Boolean> selectionStates;

    public NewCouponItemHolder(Context context) {
        super(context);
        this.context = context;
        this.selectionStates = new TreeMap<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Casts without checks, so a holder not built by createViewHolder or an item that is not a
        // DataBean throws ClassCastException here.
        bindCoupon((ViewHolder) holder, (CouponListVo.DataBean) item);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        Object tag = null;
        if (view != null) {
            tag = view.getTag(R.id.tag_fragment);
        }
        // instanceof is already false for null, so a missing tag leaves fragment unchanged rather
        // than clearing it.
        if (tag != null && (tag instanceof CouponListFragment)) {
            this.fragment = (CouponListFragment) tag;
        }
    }

    /**
     * Views are recycled, so every optional widget is reset to GONE before the status branch turns
     * on only what this record needs.
     */
    protected void bindCoupon(final ViewHolder viewHolder, final CouponListVo.DataBean dataBean) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(dataBean, "item");
        View view = viewHolder.getItemView();
        if (view == null) {
            return;
        }
        // Default to not clickable first, so a recycled row cannot keep a true entry left by the
        // item it showed before.
        this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), false);
        TextView textView = (TextView) view.findViewById(R.id.tvCouponTitle);
        if (textView != null) {
            textView.setText(dataBean.getCoupon_name());
        }
        AppCompatTextView textView2 = (AppCompatTextView) view.findViewById(R.id.tvCouponPrice);
        if (textView2 != null) {
            textView2.setText(dataBean.getAmount() + "");
        }
        TextView textView3 = (TextView) view.findViewById(R.id.tvCouponCondition);
        if (textView3 != null) {
            textView3.setText("(" + dataBean.getUse_cdt() + ")");
        }
        TextView textView4 = (TextView) view.findViewById(R.id.tvCouponInfo);
        if (textView4 != null) {
            textView4.setText("·" + dataBean.getRange());
        }
        View findViewById = view.findViewById(R.id.vNull);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.ivCouponOver);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        ArcProgress arcProgress = (ArcProgress) view.findViewById(R.id.arcProgressBar);
        // These lookups throw if the layout has no view with that id, unlike the null-checked
        // lookups above.
        Intrinsics.checkExpressionValueIsNotNull(arcProgress, "arcProgressBar");
        arcProgress.setVisibility(View.GONE);
        TextView textView5 = (TextView) view.findViewById(R.id.tvProgress);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "tvProgress");
        textView5.setVisibility(View.GONE);
        Button button = (Button) view.findViewById(R.id.btnCouponGet);
        Intrinsics.checkExpressionValueIsNotNull(button, "btnCouponGet");
        button.setVisibility(View.GONE);
        TextView textView6 = (TextView) view.findViewById(R.id.tvNU1);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "tvNU1");
        textView6.setVisibility(View.GONE);
        CountdownView countdownView = (CountdownView) view.findViewById(R.id.tvCountDownTime);
        Intrinsics.checkExpressionValueIsNotNull(countdownView, "tvCountDownTime");
        countdownView.setVisibility(View.GONE);
        TextView textView7 = (TextView) view.findViewById(R.id.tvCouponTime);
        if (textView7 != null) {
            textView7.setVisibility(View.GONE);
        }
        // Only -1, 1 and 10 change the row; any other status leaves every optional widget hidden
        // and the row not clickable.
        int status = dataBean.getStatus();
        if (status != -1) {

            if (status == 1) {
                long begintime = dataBean.getBegintime();
                // begintime is in seconds and is scaled to milliseconds. For example, begintime
                // 1,000,000,000 becomes 1,000,000,000,000 ms, and a current time 60,000 ms later
                // gives 60000, which is positive, so the coupon counts as started. A value of
                // exactly 0 takes the countdown branch.
                long elapsedSinceStart = System.currentTimeMillis() - (begintime * 1000);
                if (elapsedSinceStart > 0) {
                    ArcProgress arcProgress2 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                    Intrinsics.checkExpressionValueIsNotNull(arcProgress2, "arcProgressBar");
                    arcProgress2.setVisibility(View.VISIBLE);
                    TextView textView8 = (TextView) view.findViewById(R.id.tvProgress);
                    Intrinsics.checkExpressionValueIsNotNull(textView8, "tvProgress");
                    textView8.setVisibility(View.VISIBLE);
                    // A zero total skips the division below and shows a fixed 1 of 100 instead.
                    if (dataBean.getTotal_count() != 0) {
                        TextView textView9 = (TextView) view.findViewById(R.id.tvProgress);
                        Intrinsics.checkExpressionValueIsNotNull(textView9, "tvProgress");
                        // Integer division truncates: 37 taken out of 150 gives 3700 / 150 = 24,
                        // shown as 24%. The multiplication happens before the division, so values
                        // under 1% still show as 0% rather than being lost to rounding.
                        textView9.setText("已抢\n" + ((dataBean.getGet_count() * 100) / dataBean.getTotal_count()) + "%");
                        ArcProgress arcProgress3 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                        Intrinsics.checkExpressionValueIsNotNull(arcProgress3, "arcProgressBar");
                        // With max set to the total and progress set to the taken count, the ring
                        // fills by the same fraction as the percentage text, before truncation.
                        arcProgress3.setMax(dataBean.getTotal_count());
                        ArcProgress arcProgress4 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                        Intrinsics.checkExpressionValueIsNotNull(arcProgress4, "arcProgressBar");
                        arcProgress4.setProgress(dataBean.getGet_count());
                    } else {
                        TextView textView10 = (TextView) view.findViewById(R.id.tvProgress);
                        Intrinsics.checkExpressionValueIsNotNull(textView10, "tvProgress");
                        textView10.setText("已抢\n1%");
                        ArcProgress arcProgress5 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                        Intrinsics.checkExpressionValueIsNotNull(arcProgress5, "arcProgressBar");
                        arcProgress5.setMax(100);
                        ArcProgress arcProgress6 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                        Intrinsics.checkExpressionValueIsNotNull(arcProgress6, "arcProgressBar");
                        arcProgress6.setProgress(1);
                    }
                    // A started coupon gets a visible claim button and is the one status 1 case
                    // whose taps act.
                    View findViewById2 = view.findViewById(R.id.vNull);
                    Intrinsics.checkExpressionValueIsNotNull(findViewById2, "vNull");
                    findViewById2.setVisibility(View.VISIBLE);
                    Button button2 = (Button) view.findViewById(R.id.btnCouponGet);
                    Intrinsics.checkExpressionValueIsNotNull(button2, "btnCouponGet");
                    button2.setVisibility(View.VISIBLE);
                    button2.setText("领取");
                    this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), true);
                } else {
                    // The coupon has not started yet, so taps are ignored until a rebind marks it
                    // clickable.
                    this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), false);
                    // elapsedSinceStart is zero or negative here, so its negation is the
                    // milliseconds left until begintime, and that value is passed to the countdown
                    // view.
                    TextView textView11 = (TextView) view.findViewById(R.id.tvNU1);
                    Intrinsics.checkExpressionValueIsNotNull(textView11, "tvNU1");
                    textView11.setVisibility(View.VISIBLE);
                    ((CountdownView) view.findViewById(R.id.tvCountDownTime)).a(-elapsedSinceStart);
                    ((CountdownView) view.findViewById(R.id.tvCountDownTime)).setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                        // When the countdown ends, the fragment's refresh is called so the list
                        // can be bound again with the row now started. Nothing happens if no
                        // fragment was tagged.
                        @Override
                        public final void onEnd(CountdownView endedView) {
                            CouponListFragment couponListFragment = NewCouponItemHolder.this.fragment;
                            if (couponListFragment != null) {
                                couponListFragment.refresh();
                            }
                        }
                    });
                    CountdownView countdownView2 = (CountdownView) view.findViewById(R.id.tvCountDownTime);
                    Intrinsics.checkExpressionValueIsNotNull(countdownView2, "tvCountDownTime");
                    countdownView2.setVisibility(View.VISIBLE);
                    TextView textView12 = (TextView) view.findViewById(R.id.tvCouponTime);
                    // Formats the start time with the CHINA locale as month, day and 24-hour
                    // hour:minute, with the literal text in the pattern around them. The seconds
                    // are scaled to milliseconds for Date.
                    String format = new SimpleDateFormat("·MM月dd日 HH:mm开始领取", Locale.CHINA).format(new Date(dataBean.getBegintime() * 1000));
                    if (textView12 != null) {
                        textView12.setText(format);
                    }
                    if (textView12 != null) {
                        textView12.setVisibility(View.VISIBLE);
                    }

                }
            } else if (status != 10) {
                // Unhandled status: the entry is written false again even though it was already
                // set at the start of the bind.
                this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), false);
            } else {
                // Status 10 shows an empty ring (0 of 100) with a claimed label and relabels the
                // button, and the row stays clickable so a tap can open the welfare screen.
                ArcProgress arcProgress7 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                Intrinsics.checkExpressionValueIsNotNull(arcProgress7, "arcProgressBar");
                arcProgress7.setMax(100);
                ArcProgress arcProgress8 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                Intrinsics.checkExpressionValueIsNotNull(arcProgress8, "arcProgressBar");
                arcProgress8.setProgress(0);
                ArcProgress arcProgress9 = (ArcProgress) view.findViewById(R.id.arcProgressBar);
                Intrinsics.checkExpressionValueIsNotNull(arcProgress9, "arcProgressBar");
                arcProgress9.setVisibility(View.VISIBLE);
                TextView textView13 = (TextView) view.findViewById(R.id.tvProgress);
                Intrinsics.checkExpressionValueIsNotNull(textView13, "tvProgress");
                textView13.setVisibility(View.VISIBLE);
                TextView textView14 = (TextView) view.findViewById(R.id.tvProgress);
                Intrinsics.checkExpressionValueIsNotNull(textView14, "tvProgress");
                textView14.setText("已领取");
                View findViewById3 = view.findViewById(R.id.vNull);
                Intrinsics.checkExpressionValueIsNotNull(findViewById3, "vNull");
                findViewById3.setVisibility(View.VISIBLE);
                Button button3 = (Button) view.findViewById(R.id.btnCouponGet);
                Intrinsics.checkExpressionValueIsNotNull(button3, "btnCouponGet");
                button3.setVisibility(View.VISIBLE);
                Button button4 = (Button) view.findViewById(R.id.btnCouponGet);
                Intrinsics.checkExpressionValueIsNotNull(button4, "btnCouponGet");
                button4.setText("我的礼券");
                this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), true);
            }
        } else {
            // Status -1 shows only the over-image and stays not clickable.
            ImageView imageView2 = (ImageView) view.findViewById(R.id.ivCouponOver);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "ivCouponOver");
            imageView2.setVisibility(View.VISIBLE);
            this.selectionStates.put(Integer.valueOf(viewHolder.getLayoutPosition()), false);
        }
        // The button and the whole row (vCoupon below) get the same click logic, so changing one
        // listener without the other makes the two behave differently.
        Button button5 = (Button) view.findViewById(R.id.btnCouponGet);
        if (button5 != null) {
            button5.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View clickedView) {
                    // The map is read at click time using the holder's current layout position. A
                    // missing entry returns null, which is not equal to true, so the tap is
                    // ignored. Status 1 claims the coupon by id through the fragment, status 10
                    // opens GameWelfareFragment.newInstance(2) in FragmentHolderActivity, and any
                    // other status does nothing.
                    if (Intrinsics.areEqual(NewCouponItemHolder.this.selectionStates.get(Integer.valueOf(viewHolder.getLayoutPosition())), (Object) true)) {
                        int status = dataBean.getStatus();
                        if (status != 1) {
                            if (status == 10) {
                                FragmentHolderActivity.startFragmentInActivity(view.getContext(), GameWelfareFragment.newInstance(2));
                                return;
                            }
                            return;
                        }
                        CouponListFragment couponListFragment = NewCouponItemHolder.this.fragment;
                        if (couponListFragment != null) {
                            couponListFragment.receiveCoupon(dataBean.getCoupon_id());
                        }

                    }
                }
            });
        }
        // Same gate and dispatch as the button listener, attached to the row's coupon area.
        View findViewById4 = view.findViewById(R.id.vCoupon);
        if (findViewById4 != null) {
            findViewById4.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View clickedView) {
                    // The status is read from dataBean when the tap happens, not copied at bind
                    // time, so the dispatch follows whatever value that object holds at that
                    // moment.
                    if (Intrinsics.areEqual(NewCouponItemHolder.this.selectionStates.get(Integer.valueOf(viewHolder.getLayoutPosition())), (Object) true)) {
                        int status = dataBean.getStatus();
                        if (status != 1) {
                            if (status == 10) {
                                FragmentHolderActivity.startFragmentInActivity(view.getContext(), GameWelfareFragment.newInstance(2));
                                return;
                            }
                            return;
                        }
                        CouponListFragment couponListFragment = NewCouponItemHolder.this.fragment;
                        if (couponListFragment != null) {
                            couponListFragment.receiveCoupon(dataBean.getCoupon_id());
                        }

                    }
                }
            });
        }
    }

    /**
     * Builds the row by inflating item_coupon_new with the context stored in the constructor.
     */
    public ViewHolder createViewHolder(View view) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_coupon_new, null, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "view");
        // Inflating with a null parent leaves no layout params, so full width and wrap-content
        // height are set here.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(itemView);
    }

    /**
     * Reports the same layout that createViewHolder inflates, so the two must be changed together.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_coupon_new;
    }

    /**
     * Keeps its own reference to the inflated root, which bindCoupon uses for every findViewById
     * lookup. A null root makes bindCoupon return before it writes any entry.
     */
    public static final class ViewHolder extends AbsHolder {
        private View itemView;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;
        }

        public final View getItemView() {
            return this.itemView;
        }

    }
}
