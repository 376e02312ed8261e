/*
 * Caches a list row's inflated view and its child views, so adapter code can fetch a holder, look
 * up each child by id once, and set text, images, visibility, colours and listeners through
 * chained calls. get either inflates a new row, which tags itself with its holder, or reads the
 * holder back from a recycled row's tag.
 */
package com.zalsano.rrd.audiobulb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    /**
     * Child views by id, filled lazily by getView, so a found child costs one findViewById per
     * row.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context context;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position){
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // Not attached to the parent, so the adapter can return the row itself; the tag set below
        // is how get finds this holder again.
        this.mConvertView = LayoutInflater.from(context).inflate(
                layoutId, parent,false);
        this.context = context;
        mConvertView.setTag(this);
    }

    //获取ViewHolder对象
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position){
        // A recycled convertView must come from this class. Its holder takes the new position.
        if (convertView == null){
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        // A recycled row keeps its cached children; only the position is updated.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public <T extends View> T getView(int viewId){
        // The cast to T is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller. An id that is not found gives null, which is looked up
        // again on the next call.
        View view = mViews.get(viewId);
        if (view == null){
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        return (T)view;
    }

    /**
     * 设置TextView的文本
     */
    public ViewHolder setText(int viewId, String text){
        // Each setter returns this so calls can be chained on one holder.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility){
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public String getEditText(int viewId){
        EditText editText = getView(viewId);
        return editText.getText().toString();
    }

    /**
     * 设置ImageView的图片
     */
    public ViewHolder setImageResource(int viewId, int resId){
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bm){
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }
    public ViewHolder setImageByUrl(int viewId, String url){
        ImageView view = getView(viewId);
        return this;
    }

    /**
     * 设置控件的背景颜色
     */
    public ViewHolder setBackgroundColor(int viewId, int color){
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;

    }

    public ViewHolder setClickListener(int viewId, View.OnClickListener listener){
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;

    }

    /**
     * Position from the latest get call for this row.
     */
    public int getPosition() {
        return mPosition;
    }
}
