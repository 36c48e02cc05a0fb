/*
 * Keeps a list of items and turns RecyclerView's create and bind calls into abstract versions.
 * These also receive the shared inflater, or the item view and the view type, so subclasses only
 * map an item to a row.
 */
package me.pelsatix.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView Adapter over a list of items
 *
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final LayoutInflater mInflater;

    private List<T> mDataList = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<T> dataList) {
        // Copies the given list (null gives an empty one) and redraws all rows.
        mDataList = dataList == null ? new ArrayList<T>() : new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it are not announced to the RecyclerView.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public void removeItem(T item) {
        // The index is taken before removal; only the first equal item is removed, and an absent
        // item changes nothing.
        int position = mDataList.indexOf(item);
        if (mDataList.remove(item)) {
            notifyItemRemoved(position);
        }
    }

    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(View itemView, VH holder, int position, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder.itemView, holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

}
