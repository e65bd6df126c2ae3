/*
 * Lists single measurement values as numbered rows, each showing the value converted for the
 * adapter's unit code plus its basal length text. Data arrives through notifyAdapter, which
 * replaces the list or appends to it and then refreshes all rows. The unit code is fixed at
 * construction and picks both the numeric conversion and the suffix.
 */
package com.tortator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortator.myapplication.R;
import com.tortator.myapplication.sqldata.ValueData;
import com.tortator.myapplication.util.UnitTranlate;

import java.util.ArrayList;
import java.util.List;

/**
 * 量测数值的适配器 与sql有联系
 */
public class StatisticAdapter extends RecyclerView.Adapter<StatisticAdapter.ViewHolder> {

    private List<ValueData> mMyLiveList; //当前数据集合
    private MineRadioAdapter.OnItemClickListener mOnItemClickListener; //点击列表item的监听接口

    private UnitTranlate u;
    private int unit;
    private String unittoStirng;

    private static final int MYLIVE_MODE_CHECK = 0; //默认模式
    int mEditMode = MYLIVE_MODE_CHECK; //当前管理模式 为默认模式
    private Context context;

    //替换或追加数据后刷新
    public void notifyAdapter(ArrayList<ValueData> newList, boolean isAdd) {
        if (!isAdd) { //替换数据   false
            // Keeps the caller's list reference, not a copy, so a later append also changes the
            // caller's list.
            mMyLiveList = newList;
        } else { //增加新数据
            mMyLiveList.addAll(newList);
        }
        notifyDataSetChanged(); //刷新数据
    }

    public List<ValueData> getMyLiveList() {
        if (mMyLiveList == null) {
            // Creates an empty list on first use so callers never get null here.
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    //创建item视图 交给ViewHolder渲染
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item_re, parent, false);

        //view获得控件id
        ViewHolder holder = new ViewHolder(view);
        holder.tv_no = view.findViewById(R.id.tv_static_no); //序号
        holder.tv_value = view.findViewById(R.id.tv_static_value); //测量值
        holder.tv_basal = view.findViewById(R.id.tv_static_basal); //基准长度

        // The suffix is picked for each created holder; unit codes other than 1 to 3 leave it
        // empty.
        if (unit==1){
            unittoStirng ="\u03bcm";
        }else if (unit==2){
            unittoStirng ="mm";
        }else if (unit==3){
            unittoStirng ="mil";
        }

        return holder;
    }

    //设置条目数据或获取条目里的数据
    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Data is fetched by the holder's adapter position, while the No. label uses the index i
        // plus one, so the first row reads No.1.
        int position = holder.getAdapterPosition(); //获取位置 索引

        ValueData valueData = mMyLiveList.get(position); //获取对应数据

        //按当前单位换算数值
        String value="";
        // Stored values are scaled per unit: for unit 1 a stored 125 becomes 12.5 before umString.
        // Units 2 and 3 pass the stored value through getmm_Data or getmil_Data, multiply by
        // 0.0001 or 0.01 and cast to float. Any other code leaves the text empty.
        if (unit==1){
            value=u.umString(valueData.getValue()*0.1);
        }else if (unit==2){
            value=u.mmString((float) (u.getmm_Data(valueData.getValue())*0.0001));
        }else if (unit==3){
            value=u.milString((float) (u.getmil_Data(valueData.getValue())*0.01));
        }

        //将数据显示到控件
        holder.tv_no.setText("No."+(i+1));
        holder.tv_value.setText(value+unittoStirng);
        // The basal text is shown as stored, with no unit conversion.
        holder.tv_basal.setText(valueData.getValuebasal());
    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }


    /**
     * Unit code 1, 2 or 3 selects the conversion and the suffix.
     */
    public StatisticAdapter(Context context,int unit) {
        u = new UnitTranlate();//工具类
        unittoStirng="";
        this.context=context;
        this.unit=unit;
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_no;
        TextView tv_value;
        TextView tv_basal;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
