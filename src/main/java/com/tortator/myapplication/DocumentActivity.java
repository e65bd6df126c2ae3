/*
 * Lists the stored measurement documents and lets the user open or delete them. onCreate copies
 * each document row from DataService into a DocumentData and hands the list to MineRadioAdapter,
 * along with the unit saved in SharedPreferences. The header button switches between check mode
 * and edit mode. In check mode, tapping a row opens ContentActivity with the unit, the id and the
 * document. In edit mode, a tap toggles the row's selection, and index counts the selected rows,
 * which drives the delete button, the count text and the select-all label. Delete asks for
 * confirmation, then drops the selected rows from the adapter's list and removes their document
 * and meter data from the database.
 */
package com.tortator.myapplication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortator.myapplication.adapter.MineRadioAdapter;
import com.tortator.myapplication.sqldata.DataService;
import com.tortator.myapplication.sqldata.DocumentData;

import java.util.ArrayList;
import java.util.List;

/*
* 历史文档记录
* */

public class DocumentActivity extends AppCompatActivity implements MineRadioAdapter.OnItemClickListener,View.OnClickListener{

    private Context mContext;
    private List<DocumentData> mList = new ArrayList<DocumentData>();
    private MineRadioAdapter mRadioAdapter = null;
    private RecyclerView mRecyclerview;

    /**
     * Kept equal to the number of rows marked selected by item taps, select-all, clearAll and
     * deletion; 0 disables the delete button.
     */
    private int index = 0;//选中的个数
    private LinearLayoutManager mLinearLayoutManager;
    // 编辑模式
    private int mEditMode = MYLIVE_MODE_CHECK;

    private static final int MYLIVE_MODE_CHECK = 0;

    private static final int MYLIVE_MODE_EDIT = 1;

    /**
     * Decides whether the next select-all click selects every row or clears them all.
     */
    private boolean isSelectAll = false;

    private TextView tv_action_title,tv_action_right;

    private ImageView tv_action_left;
    Button mBtnDelete;

    /* 选中的数量*/
    TextView mTvSelectNum;
    // 底部操作栏
    LinearLayout mLlMycollectionBottomDialog;
    /* 编辑状态按钮*/
    TextView mBtnEditor;

    TextView mSelectAll;

    /**
     * Mirrors mEditMode (true only in edit mode) and chooses what an item tap does.
     */
    private boolean editorStatus = false;


    private Intent intent;
    private ArrayList<DocumentData> list;
    private Cursor cursor;
    private DataService service;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "data" preferences under "unit", default 0; passed to the adapter and on to
     * ContentActivity.
     */
    private int unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        intent = getIntent();
        mContext = this;
        list = new ArrayList<>();
        sharedPreferences = getSharedPreferences("data",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        unit = sharedPreferences.getInt("unit",0);
        service = new DataService(mContext);
        mRecyclerview = findViewById(R.id.record_his_contenttitlt);
        mTvSelectNum = findViewById(R.id.tv_select_num);
        mBtnDelete = findViewById(R.id.btn_delete);
        mSelectAll = findViewById(R.id.select_all);
        mLlMycollectionBottomDialog = findViewById(R.id.ll_mycollection_bottom_dialog);

        tv_action_left = findViewById(R.id.record_actionbar_left);
        tv_action_title = findViewById(R.id.record_actionbar_center);
        mBtnEditor = findViewById(R.id.record_actionbar_right);
        tv_action_left.setOnClickListener(this);

        cursor = service.getAllDocument();
        Log.e("TAG", "onCreate: "+cursor );
        // Each row's id, title, time and eight stored statistics are copied into one DocumentData;
        // column names must match the DataService schema.
        while (cursor.moveToNext()){
            int id =  cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("file_title"));
            String time = cursor.getString(cursor.getColumnIndex("file_time"));

            double max = cursor.getDouble(cursor.getColumnIndex("max_value"));
            double min =cursor.getDouble(cursor.getColumnIndex("min_value"));
            double diff = cursor.getDouble(cursor.getColumnIndex("diff_value"));
            double cv = cursor.getDouble(cursor.getColumnIndex("cv_value"));
            double avg = cursor.getDouble(cursor.getColumnIndex("avg_value"));
            double high = cursor.getDouble(cursor.getColumnIndex("high_value"));
            double low = cursor.getDouble(cursor.getColumnIndex("low_value"));
            double sdev = cursor.getDouble(cursor.getColumnIndex("sdev_value"));

            DocumentData d = new DocumentData();
            d.setmID(id);
            d.setmTitle(title);
            d.setmTime(time);
            d.setmMaxValue(max);
            d.setmMinValue(min);
            d.setmDiffValue(diff);
            d.setmCVValue(cv);
            d.setmAvgValue(avg);
            d.setmHighValue(high);
            d.setmLowValue(low);
            d.setmSdevValue(sdev);
            list.add(d);
            Log.e("TAG", "onCreate: +++++++++"+low );
        }
        cursor.close();


        mRadioAdapter = new MineRadioAdapter(this,unit);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerview.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        mRecyclerview.addItemDecoration(dividerItemDecoration);
        mRecyclerview.setAdapter(mRadioAdapter);
        // The adapter is given the list built above; the false argument comes from the call as it
        // stands.
        mRadioAdapter.notifyAdapter(list,false);//设置adpter

        initListener();
    }

    /*
    * 底部按钮的显示
    * */
    private void setBtnBackground(int num) {
        // Any nonzero count enables the button with white text (the int -1 is the opaque white
        // colour); zero disables it and greys the text.
        if (0 != num) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(-1);

        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(this, R.color.color_b7b8bd));
        }
    }

    /**
     * @不停切换选中所有的状态
     */
    private void selectAllMain() {
        if (mRadioAdapter == null) {
            return;
        }

        // 全选和全不选之间切换
        if (!isSelectAll) {

            // Selecting all sets index to the list size, so 5 rows give 5. The later
            // setBtnBackground(index) overrides the setEnabled calls: on an empty list, index is 0
            // and the button ends disabled.
            for (int i = 0; i < mRadioAdapter.getMyLiveList().size(); i++) {
                mRadioAdapter.getMyLiveList().get(i).setSelect(true);
            }

            index = mRadioAdapter.getMyLiveList().size();
            mBtnDelete.setEnabled(true);
            mSelectAll.setText(mContext.getResources().getString(R.string.documetn_invertselect));
            isSelectAll = true;
        } else {
            for (int i = 0; i < mRadioAdapter.getMyLiveList().size(); i++) {
                mRadioAdapter.getMyLiveList().get(i).setSelect(false);
            }
            index = 0;
            mBtnDelete.setEnabled(false);
            mSelectAll.setText(mContext.getResources().getString(R.string.document_allselect));
            isSelectAll = false;
        }
        // The rows are redrawn after their flags change, and then the button and count text are
        // updated to match index.
        mRadioAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTvSelectNum.setText(String.valueOf(index));
    }

    /**
     * @删除选中的文档
     */
    private void deleteVideo() {
        // With nothing selected, no dialog is shown.
        if (index == 0) {
            mBtnDelete.setEnabled(false);
            return;
        }

        final AlertDialog builder = new AlertDialog.Builder(this)
                .create();
        // The dialog is shown before getWindow is used, and its content is replaced with the
        // pop_user layout; if any of its views is missing, the dialog stays up without handlers.
        builder.show();
        if(null==builder.getWindow()){
            return;
        }
        final Window window = builder.getWindow();
        window.setContentView(R.layout.pop_user);

        TextView tv_msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button btn_cancel = (Button) builder.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) builder.findViewById(R.id.btn_sure);
        if (tv_msg == null || btn_cancel == null || btn_sure == null) {
            return;
        }
        if (index == 1) {
            tv_msg.setText(mContext.getResources().getString(R.string.document_deleteitem));
        } else {
            tv_msg.setText(mContext.getResources().getString(R.string.document_deleteitem));
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentData videoMy;
                // Walks from the end so that a removal never shifts the rows still to be visited.
                // With 3 rows where rows 0 and 2 are selected: i=3 removes row 2, i=2 checks row
                // 1, and i=1 removes row 0. remove takes the object, not the position.
                for (int i = mRadioAdapter.getMyLiveList().size(); i > 0; i--) {
                    videoMy = mRadioAdapter.getMyLiveList().get(i - 1);
                    if(videoMy.isSelect()){
                        mRadioAdapter.getMyLiveList().remove(videoMy);
                        //此处删除数据库，
                        service.deleteDocument(videoMy.getmID());
                        service.deleteMeterdata(videoMy.getmID());
                        index--;
                    }

                }

                // Reset to 0 after the loop, since every selected row has been removed.
                index = 0;
                mTvSelectNum.setText(String.valueOf(0));
                setBtnBackground(index);

                // The bottom bar is hidden once no documents remain.
                if (mRadioAdapter.getMyLiveList().size() == 0) {
                    mLlMycollectionBottomDialog.setVisibility(View.GONE);
                }
                mRadioAdapter.notifyDataSetChanged();
                builder.dismiss();
            }
        });

    }
    /**
     * @更新编辑模式
     */
    private void updataEditMode() {
        // Each call flips the mode. Leaving edit mode clears every selection through clearAll
        // before the adapter is told the new mode.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT
                : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            mBtnEditor.setText(mContext.getResources().getString(R.string.document_cancel));
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            mBtnEditor.setText(mContext.getResources().getString(R.string.document_edit));
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            editorStatus = false;
            clearAll();
        }
        mRadioAdapter.setEditMode(mEditMode);
    }

    /**
     * @清空选中的东西
     */
    private void clearAll() {
        mTvSelectNum.setText(String.valueOf(0));
        isSelectAll = false;
        mSelectAll.setText("全选");
        setBtnBackground(0);
        index = 0;
        for (int j = 0; j < mRadioAdapter.getMyLiveList().size(); j++) {
            mRadioAdapter.getMyLiveList().get(j).setSelect(false);
        }
    }


    private void initListener(){
        mRadioAdapter.setOnItemClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mBtnEditor.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_delete:
                deleteVideo();
                break;
            case R.id.record_actionbar_left:
                finish();
                break;
            case R.id.record_actionbar_right:
                updataEditMode();
                break;
            case R.id.select_all:
                selectAllMain();
                break;
        }
    }

    @Override
    public void onItemClickListener(int position, List<DocumentData> mList) {
        if(editorStatus){
            DocumentData myLive = mList.get(position);
            if (!myLive.isSelect()) {
                index ++;
                myLive.setSelect(true);
                if(index==mList.size()){
                    isSelectAll = true;
                    mSelectAll.setText(mContext.getResources().getString(R.string.document_cancelallselect));
                }
            } else {
                myLive.setSelect(false);
                index--;
                isSelectAll = false;
                mSelectAll.setText(mContext.getResources().getString(R.string.document_allselect));
            }

            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
            mRadioAdapter.notifyDataSetChanged();
        }else{
            // In check mode, the position is looked up in the list built in onCreate, not in the
            // mList argument.
            int mID = list.get(position).getmID();
            DocumentData doc = list.get(position);
            Intent intent = new Intent(mContext,ContentActivity.class);
            intent.putExtra("unit",unit);
            intent.putExtra("mID",mID);
            intent.putExtra("document",doc);
            startActivity(intent);
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
