/*
 * Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview, not served here): makes
 * the banner's pages from a list. With more than one item the pages repeat without end, so the
 * banner always moves forward; bindData gets the item's own position and the list size.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Pages made for a looping banner: enough to scroll forward for a very long time. */
    static final int LOOP_PAGES = 500_000;

    final List<T> data = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    boolean isLooping() {
        return data.size() > 1;
    }

    int realPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    @Override
    public int getItemCount() {
        return isLooping() ? LOOP_PAGES : data.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 pages must fill the pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int real = realPosition(position);
        bindData(holder, data.get(real), real, data.size());
    }
}
