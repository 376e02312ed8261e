/*
 * Binds a list of Emitter objects to device_item rows. Each row shows the bulb name, or its MAC
 * address if the name is empty, a signal icon chosen from the RSSI, a coloured indicator, and a
 * connection state. Rows are recycled through a ViewHolder that is stored in the row's tag.
 * Because of this, getView sets every field on every call.
 */
package com.zalsano.rrd.audiobulb.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsano.rrd.audiobulb.R;
import com.zalsano.rrd.audiobulb.service.Emitter;

import java.util.List;

public class DeviceAdapter extends BaseAdapter{
    private Context mContext;

    private List<Emitter> list;


    private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局


    /**
     * 构造函数
     */
    public DeviceAdapter(Context context, List<Emitter> list)
    {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();//返回数组的长度
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Emitter; callers that need the device use
        // getSelectedPosition.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //观察convertView随ListView滚动情况
        /*
            观察到convertView是ListView滚动的时候逐渐使用滚出屏幕的View,来交给getView作为启用的View。
            如果为空，则创建，有GC的开销。
         */

        final Emitter emitter = list.get(position);


        if (convertView == null) {

            holder=new ViewHolder();
            //通过LayoutInflater将xml中定义的布局解析到这个View中
            convertView = mInflater.inflate(R.layout.device_item, null);
            //将convertView返回，进行缓存

            //解析每个item中的各个组件
            holder.iv_rssi=convertView.findViewById(R.id.item_iv_rssi);
            holder.tv_device_name=convertView.findViewById(R.id.item_tv_name);
            holder.tv_state=convertView.findViewById(R.id.item_tv_state);
            holder.tv_ind=convertView.findViewById(R.id.item_ind);
            holder.bar=convertView.findViewById(R.id.item_progress);

            //把已经解析好的组件封装到ViewHolder中
            convertView.setTag(holder); //绑定ViewHolder对象
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }

        // TextUtils.isEmpty is true for both null and "", so either one falls back to the MAC
        // address.
        holder.tv_device_name.setText(
                TextUtils.isEmpty(emitter.getBulb().getName())? emitter.getBulb().getMac() :
                        emitter.getBulb().getName());

        // Each row of this table is a colour scheme, and each column is a signal level from 0 to
        // 3. Column 0 holds the same empty icon in every scheme.
        int[][] signal = {{R.drawable.rssi_zero, R.drawable.rssi_s0_1, R.drawable.rssi_s0_2,
                R.drawable.rssi_s0_3},{R.drawable.rssi_zero, R.drawable.rssi_s1_1, R.drawable.rssi_s1_2,
                R.drawable.rssi_s1_3},{R.drawable.rssi_zero, R.drawable.rssi_s2_1, R.drawable.rssi_s2_2,
                R.drawable.rssi_s2_3}};
        int[] background = {R.drawable.bg_ind_0,R.drawable.bg_ind_1,R.drawable.bg_ind_2};

        int scope;
        // The tests are strict: -45 gives 3, -50 gives 2, -75 gives 1, and -95 gives 0.
        if(emitter.getRssi() > -50)
            scope = 3;
        else if(emitter.getRssi() > -70)
            scope = 2;
        else if (emitter.getRssi() > -90)
            scope = 1;
        else
            scope = 0;
        // position % 3 cycles through the three schemes. For example, row 4 uses scheme 1, and the
        // indicator below uses the same index, so each row's icon and indicator match.
        holder.iv_rssi.setBackground(mContext.getResources().getDrawable(signal[position%3][scope]));
        holder.tv_ind.setBackground(mContext.getResources().getDrawable(background[position%3]));

        // The text starts as unconnected. An established link overrides it, and connecting
        // overrides both. The progress bar is shown only while connecting.
        holder.tv_state.setText(mContext.getResources().getString(R.string.unconnected));
        if (emitter.isEstablish()) {
            holder.tv_state.setText(mContext.getResources().getString(R.string.connected));
        }
        if (emitter.isIs_connecting()) {
            holder.bar.setVisibility(View.VISIBLE);
            holder.tv_state.setText(mContext.getResources().getString(R.string.connecting));
        }else {
            holder.bar.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Despite its name, this returns the Emitter at the given position.
     */
    public Emitter getSelectedPosition(int position)
    {
        return this.list.get(position);
    }
    /*
        ViewHolder静态类
        多次调用findViewById()也会降低效率，那有什么办法可以存储之前获取过的对象呢
        这个时候ViewHolder就应运而生。

        ViewHolder是一个内部静态类，它里面包含了一个Item中的各个组件，然后多次重用ListView的话，就直接取得已经findViewBy过的对象.
        当第一次View为空的时候，
        它创建了一个ViewHolder对象，并将创建的对象的findViewById对象 通过View的结构存储当 ViewHolder里边
        当要显示第二个View的时候，convertView不为空，它就不创建新的View对象，直接取得存储在convertView对象中的ViewHolder对象里边的组件View
     */

    private static class ViewHolder
    {
        /**
         * Views found once when the row is inflated and reused on every later bind.
         */
        private ImageView iv_rssi;
        private TextView tv_device_name;
        private TextView tv_state;
        private TextView tv_ind;
        private ProgressBar bar;
    }

}
