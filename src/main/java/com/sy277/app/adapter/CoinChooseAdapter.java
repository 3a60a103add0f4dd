/*
 * Binds a list of "coins@price" strings to tiles and tracks one selected index. A tap reads the
 * tile's current position and redraws all tiles so only that one is marked selected. It then hands
 * the raw entry string to the listener. setSelectedPosition does the same redraw for a choice made
 * in code.
 */
package com.sy277.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.newproject.R;

import java.util.List;

/**
 * The coin top-up's preset grid: each entry "coins@price" shows its coins and its price; the chosen
 * tile (setSelectedPosition, or a tap) is marked, clearSelection() marks none.
 */
public class CoinChooseAdapter extends RecyclerView.Adapter<CoinChooseAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object data);
    }

    private final Context context;
    private final List<String> items;
    /**
     * -1 means no tile is selected; any index outside the list also marks no tile.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public CoinChooseAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full redraw is used so the previously marked tile is cleared as well.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coin_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Example: "100@10元" shows "100代币" and the price "10元". An entry without '@' shows its
        // whole text as the coins and an empty price.
        String[] parts = items.get(position).split("@");
        holder.tvCoin.setText(parts[0] + "代币");
        holder.tvPrice.setText(parts.length > 1 ? parts[1] : "");
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, because items may
            // have moved since. NO_POSITION, during a pending removal or layout, makes the tap do
            // nothing.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            setSelectedPosition(at);
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, at, items.get(at));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvCoin;
        final TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvCoin = itemView.findViewById(R.id.tv_coin);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
