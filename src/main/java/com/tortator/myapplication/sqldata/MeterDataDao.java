/*
 * Declares operations on data-table readings; the read and delete methods select rows by the
 * owning document's id, stored in mdid.
 */
package com.tortator.myapplication.sqldata;

import android.database.Cursor;

public interface MeterDataDao {
    void insertMeterdata(ValueData valueData);
    void deleteMeterdata(Integer id);
    Cursor getAllMeterdata(Integer meterid);
    float getMaxFs(Integer id);
    float getMinFs(Integer id);
    float getAvgFs(Integer id);

}
