/*
 * Holds one reading, a short value and a text tag, which DataService's bulk inserts write to
 * value_um and value_basal.
 */
package com.tortator.myapplication.sqldata;

import java.io.Serializable;

public class ValueData implements Serializable {
    /**
     * The constructor does not set it and the inserts do not write it, so it stays 0 unless set.
     */
    private int mID;
    /**
     * A short limits each reading to -32768..32767 before it is stored as a real.
     */
    private short value;
    private String valuebasal;


    public ValueData(short value, String valuebasal) {
        this.value = value;
        this.valuebasal = valuebasal;
    }


    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public short getValue() {
        return value;
    }

    public void setValue(short value) {
        this.value = value;
    }

    public String getValuebasal() {
        return valuebasal;
    }

    public void setValuebasal(String valuebasal) {
        this.valuebasal = valuebasal;
    }
}
