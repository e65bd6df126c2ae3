/*
 * Shows the readings passed in as a vertical list with dividers. The readings travel through the
 * fragment arguments, so onCreateView reads them from there whether the fragment was built with
 * the two-list constructor or recreated by the system. The display unit is read from
 * ContentActivity.unit at that moment and handed to StatisticAdapter.
 */
package com.tortator.myapplication.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortator.myapplication.ContentActivity;
import com.tortator.myapplication.R;
import com.tortator.myapplication.adapter.StatisticAdapter;
import com.tortator.myapplication.sqldata.ValueData;

import java.util.ArrayList;

/**
 * 将数据以列表的形式显示的fromgent
 * The fragment to display the list view
 */
public class StatisticFragment extends Fragment {
    private ArrayList<ValueData> data;
    private ArrayList<Double> dataDouble;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * The unit code is copied from ContentActivity.unit each time the view is created, and the
     * adapter keeps that value.
     */
    private int unit;

    /**
     * Used when the system rebuilds the fragment; the readings come back from its arguments.
     */
    public StatisticFragment() {
    }

    /**
     * The lists are kept exactly as passed; the readings also go in the arguments.
     */
    public StatisticFragment(ArrayList<ValueData> data, ArrayList<Double> dataDouble) {
        this.data = data;
        this.dataDouble = dataDouble;
        Bundle arguments = new Bundle();
        // The elements are serialized only when the fragment state is saved, which requires
        // ValueData to be serializable.
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is overwritten from the arguments, so one path serves both constructors.
        data = (ArrayList<ValueData>) getArguments().getSerializable("data");
        View view = inflater.inflate(R.layout.fragment_statistic, container, false);
        recyclerView = view.findViewById(R.id.rv_content);
        context = getContext();
        unit = ContentActivity.unit;
        StatisticAdapter adapter = new StatisticAdapter(context, unit);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.notifyAdapter(data, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
