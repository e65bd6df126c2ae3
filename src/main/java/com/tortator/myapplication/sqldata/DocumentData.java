/*
 * Carries one document row: its _id, title, time text and the summary statistics stored with it.
 * It also has an isSelect flag that has no table column and is never written by DataService.
 * DataService builds one with the seven-argument constructor and then fills in average, standard
 * deviation, high and low through setters. mID is meaningful only once read back from the
 * database.
 */
package com.tortator.myapplication.sqldata;

import java.io.Serializable;

public class DocumentData implements Serializable {

    /**
     * Stays 0 for an object that was only passed to insertDocument; it must hold a real _id before
     * use in modifiyDocument or as the mdid of readings.
     */
    private int mID;//数据编号
    private String mTitle;//文件title
    private String mTime;//文件时间
    private double mMaxValue;//最大值
    private double mMinValue;//最小值
    private double mDiffValue;//最值差
    private double mCVValue;//变异系数
    private double mAvgValue;//平均值
    private double mSdevValue;//标准差
    private double mHighValue;//高值
    private double mLowValue;//低值
    /**
     * Public and also exposed through isSelect(); it defaults to false and is never stored.
     */
    public boolean isSelect;//是否已经选中

    /**
     * Leaves every number at 0 and both strings null.
     */
    public DocumentData() {

    }

    /**
     * Takes diff before max and min, and leaves mSdevValue at 0.
     */
    public DocumentData(int mID, String mTitle, String mTime, double mDiffValue, double mMaxValue, double mMinValue, double mCVValue,double mAvgValue,double mHighValue,double mLowValue) {
        this.mID = mID;
        this.mTitle = mTitle;
        this.mTime = mTime;
        this.mDiffValue = mDiffValue;
        this.mMaxValue = mMaxValue;
        this.mMinValue = mMinValue;
        this.mCVValue = mCVValue;
        this.mAvgValue = mAvgValue;
        this.mHighValue = mHighValue;
        this.mLowValue = mLowValue;
    }

    /**
     * Leaves avg, sdev, high and low at 0 until their setters are called, as DataService does
     * after reading a row.
     */
    public DocumentData(int mID, String mTitle, String mTime, double mDiffValue, double mMaxValue, double mMinValue, double mCVValue) {
        this.mID = mID;
        this.mTitle = mTitle;
        this.mTime = mTime;
        this.mDiffValue = mDiffValue;
        this.mMaxValue = mMaxValue;
        this.mMinValue = mMinValue;
        this.mCVValue = mCVValue;
    }

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public double getmDiffValue() {
        return mDiffValue;
    }

    public void setmDiffValue(double mDiffValue) {
        this.mDiffValue = mDiffValue;
    }

    public double getmMaxValue() {
        return mMaxValue;
    }

    public void setmMaxValue(double mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public double getmMinValue() {
        return mMinValue;
    }

    public void setmMinValue(double mMinValue) {
        this.mMinValue = mMinValue;
    }

    public double getmCVValue() {
        return mCVValue;
    }

    public void setmCVValue(double mCVValue) {
        this.mCVValue = mCVValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public double getmAvgValue() {
        return mAvgValue;
    }

    public void setmAvgValue(double mAvgValue) {
        this.mAvgValue = mAvgValue;
    }

    public double getmHighValue() {
        return mHighValue;
    }

    public void setmHighValue(double mHighValue) {
        this.mHighValue = mHighValue;
    }

    public double getmLowValue() {
        return mLowValue;
    }

    public void setmLowValue(double mLowValue) {
        this.mLowValue = mLowValue;
    }

    public double getmSdevValue() {
        return mSdevValue;
    }

    public void setmSdevValue(double mSdevValue) {
        this.mSdevValue = mSdevValue;
    }
}
