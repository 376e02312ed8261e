package com.zalsano.rrd.audiobulb.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalsano.rrd.audiobulb.utils.ViewHolder;

import java.util.List;

/**
 * List adapter over a caller-owned list: every row uses one layout, recycled through ViewHolder,
 * and subclasses fill it in convert. The list is held, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected int layoutId;

    public CommonListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * Fills one row. The holder may be recycled from another position, so every view that
     * varies must be set each time.
     */
    public abstract void convert(ViewHolder holder, int position, T item);
}
