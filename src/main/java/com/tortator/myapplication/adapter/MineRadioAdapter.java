/*
 * Shows stored measurement documents in a RecyclerView, one row per DocumentData with title, time
 * and max, min and average values formatted by UnitTranlate for the unit code given at
 * construction. Callers fill it through notifyAdapter, which either takes their list or appends to
 * the current one. setEditMode switches every row between a hidden checkbox and a checked or
 * unchecked image. Row taps go to the registered listener together with the whole backing list, so
 * a listener has to be set before rows are tapped.
 */
package com.tortator.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortator.myapplication.DocumentActivity;
import com.tortator.myapplication.R;
import com.tortator.myapplication.sqldata.DocumentData;
import com.tortator.myapplication.util.UnitTranlate;

import java.util.ArrayList;
import java.util.List;

/**
 * 量测文件的适配器 与sql有联系
 */
public class MineRadioAdapter extends RecyclerView.Adapter<MineRadioAdapter.ViewHolder> {

    private List<DocumentData> mMyLiveList; //当前数据集合 文件名
    private OnItemClickListener mOnItemClickListener; //点击列表item的监听接口

    /**
     * Scratch holders for the row being bound; each onBindViewHolder call overwrites them, so they
     * only ever hold the last bound row's values.
     */
    private Double max, avg,min;
    private UnitTranlate u;
    private int unit;
    /**
     * Unit suffix appended to every value; it stays empty until the first view holder is created,
     * and for any unit code other than 1, 2 or 3.
     */
    private String unittoStirng;

    private static final int MYLIVE_MODE_CHECK = 0; //默认模式 不显示选择框
    /**
     * Zero hides the checkboxes; any other value shows them.
     */
    int mEditMode = MYLIVE_MODE_CHECK; //当前管理模式 为默认模式
    private Context context;

    //构建接口 用于绑定监听器 回调
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<DocumentData> list);
    }

    public  MineRadioAdapter(Context context,int unit){
        u = new UnitTranlate();//工具类
        unittoStirng="";
        this.context=context;
        this.unit=unit;
    }

    //替换或追加数据后刷新
    public void notifyAdapter(List<DocumentData> newList, boolean isAdd) {
        if (!isAdd) { //替换数据   false
            // Keeps the caller's list reference rather than a copy, so a later append also changes
            // the caller's list.
            mMyLiveList = newList;
        } else { //增加新数据
            // Appending needs a list set earlier; the new items go after the existing rows.
            mMyLiveList.addAll(newList);
        }
        notifyDataSetChanged(); //刷新数据
    }

    public List<DocumentData> getMyLiveList() {
        // Creates an empty list on first use so callers get a non-null list even before
        // notifyAdapter has run.
        if (mMyLiveList == null) {
            mMyLiveList = new ArrayList<>();
        }
        return mMyLiveList;
    }

    //创建item视图 交给ViewHolder渲染
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_live, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mCheckBox = view.findViewById(R.id.check_box); //选择框
        holder.mTitle = view.findViewById(R.id.tv_document_title); //文件名
        holder.tv_document_time = view.findViewById(R.id.tv_document_time); //文件创建时间
        holder.tv_document_max = view.findViewById(R.id.tv_document_max); //最大值
        holder.tv_document_avg = view.findViewById(R.id.tv_document_avg); //平均值
        holder.tv_document_min = view.findViewById(R.id.tv_document_min); //最小值

        // The suffix is set here for each created holder from the fixed unit code, e.g. unit 2
        // makes rows read "Max:" plus the formatted number plus "mm".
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
        // Uses the holder's current adapter position rather than the passed index i.
        int position = holder.getAdapterPosition(); //获取位置 索引

        DocumentData live = mMyLiveList.get(position);

        holder.mTitle.setText(""+live.getmTitle());
        switch (mEditMode) {
            case MYLIVE_MODE_CHECK: //如果是默认模式
                holder.mCheckBox.setVisibility(View.GONE); //不显示选择框
                break;
            // Any non-default mode shows the checkbox and mirrors the item's isSelect flag, so a
            // changed selection only shows after the row is rebound.
            default:
                holder.mCheckBox.setVisibility(View.VISIBLE); //显示选择框
                if (live.isSelect()) { //根据item的isSelect 去确定是否选中
                    holder.mCheckBox.setImageResource(R.mipmap.ic_checked);
                } else {
                    holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
                }
                break;
        }

        //点击列表 通过监听接口回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so the callback gets the row's current index
                // even if rows moved after binding.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mMyLiveList);
            }
        });

        max=live.getmMaxValue();
        min=live.getmMinValue();
        avg=live.getmAvgValue();

        //将数据显示到控件
        holder.tv_document_time.setText(""+live.getmTime());

        // Each value is formatted by UnitTranlate for the unit code, then the suffix chosen in
        // onCreateViewHolder is appended.
        holder.tv_document_max.setText("Max:"+u.valuetostring(max,unit)+unittoStirng);
        holder.tv_document_min.setText("Min:"+u.valuetostring(min,unit)+unittoStirng);
        holder.tv_document_avg.setText("Avg:"+u.valuetostring(avg,unit)+unittoStirng);

    }

    @Override
    public int getItemCount() {
        return mMyLiveList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mCheckBox;
        TextView mTitle;
        TextView tv_document_time;
        TextView tv_document_max;
        TextView tv_document_avg;
        TextView tv_document_min;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    //设置列表item的点击监听
    public void setOnItemClickListener(DocumentActivity listener) {
        mOnItemClickListener = listener;
    }

    //当前编辑状态 根据此位判断该显示什么 和隐藏什么
    public void setEditMode(int editMode) {
        // Storing the mode and refreshing everything rebinds each visible row, which is what shows
        // or hides the checkboxes.
        this.mEditMode = editMode;
        notifyDataSetChanged(); //通知更新
    }

}
