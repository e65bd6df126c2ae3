/*
 * Runs every read and write on the document and data tables through one shared SQLiteDatabase
 * handle, which is opened in the constructor and reopened by open(). Document rows are inserted,
 * renamed, deleted and read back into DocumentData objects. Readings are bulk-inserted one
 * transaction per list, each tagged with a document id, and are later listed, deleted or reduced
 * to max, min and avg by that id. allInsert closes the handle when it finishes, so open() must be
 * called before any further use; allInsertauto leaves it open. Callers must close the cursors from
 * getAllDocument and getAllMeterdata.
 */
package com.tortator.myapplication.sqldata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

/**
 * Extends the open helper itself, so each instance owns both the schema setup and the query code
 * for both DAO interfaces.
 */
public class DataService extends DBOpenHelper implements DocumentDao, MeterDataDao{

    /**
     * Despite its name, every insert, update and delete also goes through this handle;
     * closeDatabase and allInsert close it.
     */
    private SQLiteDatabase readableDatabase = null;

    public DataService(Context context) {
        super(context);
        // The first open of a new file runs onCreate, so the tables exist before any method here
        // runs.
        readableDatabase = getReadableDatabase();
    }

    /**
     * Needed after allInsert or closeDatabase has closed the shared handle; otherwise later
     * queries fail on a closed database.
     */
    public void open(){
        readableDatabase = getReadableDatabase();
    }
    //****************************************************************************************
    //********************************Document的操作******************************************
    //****************************************************************************************

    //插入Document数据
    @Override
    public void insertDocument(DocumentData documentData) {
        // The column list puts high and low before sdev, and the value array follows that same
        // order, so editing one means editing the other; the _id is assigned by the table and is
        // not written back to documentData.
        readableDatabase.execSQL("INSERT INTO document (file_title,file_time,max_value,min_value,diff_value,cv_value,avg_value,high_value,low_value,sdev_value) values (?,?,?,?,?,?,?,?,?,?) ",
                new Object[]{documentData.getmTitle(),
                        documentData.getmTime(),
                        documentData.getmMaxValue(),
                        documentData.getmMinValue(),
                        documentData.getmDiffValue(),
                        documentData.getmCVValue(),
                        documentData.getmAvgValue(),
                        documentData.getmHighValue(),
                        documentData.getmLowValue(),
                        documentData.getmSdevValue()});

    }
    //删除Document数据
    @Override
    public void deleteDocument(Integer id) {
        // Removes only the document row; its readings in data stay until deleteMeterdata is called
        // with the same id.
        readableDatabase.execSQL("DELETE FROM document WHERE _id=?", new Object[]{id});
    }
    //修改文件名
    @Override
    public void modifiyDocument(DocumentData documentData) {
        // Changes only the title, matching the row by documentData's mID, so that id must come
        // from the database.
        readableDatabase.execSQL("UPDATE document SET file_title=? where _id=?", new Object[]{documentData.getmTitle(), documentData.getmID()});
    }

    //获取文件名
    public boolean getDocumentName(String documentName) {
        // Returns true when at least one row already has exactly this title, which lets a caller
        // reject a duplicate name; the cursor is closed on both paths.
        Cursor c = readableDatabase.rawQuery("select * from document where file_title=?", new String[]{documentName});
        if (c.getCount() > 0) { // 有数据
            c.close();
            return true;
        } else { // 没有数据
            c.close();
            return false;
        }
    }
    //获取所有的Document数据
    @Override
    public Cursor getAllDocument() {
        // Newest first, because autoincrement _id values grow with each insert.
        return readableDatabase.rawQuery("SELECT * FROM document ORDER BY _id desc", null);
    }
    //获取Document中的某一项
    @Override
    public DocumentData getDocument(Integer id) {
        Cursor cursor = readableDatabase.rawQuery("SELECT * FROM document WHERE _id=?", new String[]{id.toString()});
        if (cursor.moveToFirst()) {
            // Columns are looked up by name, so the order of columns from SELECT * does not
            // matter.
            int id1 = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("file_title"));
            String time = cursor.getString(cursor.getColumnIndex("file_time"));
            Double max = cursor.getDouble(cursor.getColumnIndex("max_value"));
            Double min = cursor.getDouble(cursor.getColumnIndex("min_value"));
            Double dif = cursor.getDouble(cursor.getColumnIndex("diff_value"));
            Double cv = cursor.getDouble(cursor.getColumnIndex("cv_value"));
            Double avg = cursor.getDouble(cursor.getColumnIndex("avg_value"));
            Double high = cursor.getDouble(cursor.getColumnIndex("high_value"));
            Double low = cursor.getDouble(cursor.getColumnIndex("low_value"));
            Double sdev = cursor.getDouble(cursor.getColumnIndex("sdev_value"));
            // The seven-argument constructor takes diff before max and min; the four remaining
            // statistics are filled in by the setters below.
            DocumentData documentData = new DocumentData(id1, title, time, dif, max, min, cv);
            documentData.setmAvgValue(avg);
            documentData.setmHighValue(high);
            documentData.setmLowValue(low);
            documentData.setmSdevValue(sdev);
            cursor.close();
            return documentData;
        }
        cursor.close();
        // Null means no row has this id.
        return null;
    }

    @Override
    public DocumentData getTopDocument() {
        // Keeps the one row for which no larger _id exists, i.e. the most recently inserted
        // document; on an empty table the cursor is empty and null is returned.
        String querySql = "select * from document t1 where not exists (select 1 from document where _id > t1._id)";
        Cursor cursor = readableDatabase.rawQuery(querySql, null);
        DocumentData documentData = null;
        if (cursor.moveToFirst()) {

            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String title = cursor.getString(cursor.getColumnIndex("file_title"));
            String time = cursor.getString(cursor.getColumnIndex("file_time"));
            Double max = cursor.getDouble(cursor.getColumnIndex("max_value"));
            Double min = cursor.getDouble(cursor.getColumnIndex("min_value"));
            Double dif = cursor.getDouble(cursor.getColumnIndex("diff_value"));
            Double cv = cursor.getDouble(cursor.getColumnIndex("cv_value"));
            Double avg = cursor.getDouble(cursor.getColumnIndex("avg_value"));
            Double high = cursor.getDouble(cursor.getColumnIndex("high_value"));
            Double low = cursor.getDouble(cursor.getColumnIndex("low_value"));
            Double sdev = cursor.getDouble(cursor.getColumnIndex("sdev_value"));
            documentData = new DocumentData(id, title, time, dif, max, min, cv);
            documentData .setmAvgValue(avg);
            documentData .setmHighValue(high);
            documentData .setmLowValue(low);
            documentData .setmSdevValue(sdev);

        }
        cursor.close();
        return documentData;
    }

    //关闭数据库
    public void closeDatabase(){
        if (readableDatabase!=null){
            readableDatabase.close();
        }

    }

    //批量导入数据
    public boolean allInsert(List<ValueData> valueDataList,DocumentData documentData){
        SQLiteStatement statement;
        boolean result = false;
        // size() is never negative, so an empty list passes this check, commits an empty
        // transaction and returns true.
        if (readableDatabase != null&&valueDataList!=null&&valueDataList.size()>=0) {
            try {
                String sql = "INSERT  INTO  data (value_um,value_basal,mdid) values (?,?,?)";
                // Compiled once and rebound for each reading, so the SQL is not parsed again per
                // row.
                statement = readableDatabase.compileStatement(sql);
                // All rows of this call go into one transaction; without it each insert would
                // commit on its own.
                readableDatabase.beginTransaction(); //手动设置开始事务
                //循环插入大数据
                for (ValueData valueData : valueDataList) {
                    //绑定要插入的值
                    statement.bindDouble(1, valueData.getValue());
                    statement.bindString(2, valueData.getValuebasal()); //value_basal
                    // documentData must already carry the database _id, for example one read back
                    // through getTopDocument, because insertDocument does not set mID.
                    statement.bindDouble(3, documentData.getmID()); //mdid
                    long rows = statement.executeInsert();
                    // executeInsert returns -1 on failure; the early return still runs finally,
                    // which ends the transaction without success and so rolls back every row of
                    // this call.
                    if (rows < 0) {
                        return result;
                    }
                }
                statement.close();
                // Only with this flag does endTransaction in finally commit the rows.
                readableDatabase.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (readableDatabase != null) {
                        readableDatabase.endTransaction(); //处理完成
                        // Closes the shared handle, so later calls on this object need open()
                        // first.
                        readableDatabase.close(); //关闭数据连接
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // False when the handle or list is null, when an insert fails, or when an exception is
        // thrown.
        return result;
    }


    //批量导入数据，完成后不关闭数据库
    public boolean allInsertauto(List<ValueData> valueDataList,DocumentData documentData){
        // Same steps as allInsert, except that finally only ends the transaction and leaves the
        // handle open for more calls.
        SQLiteStatement statement;
        boolean result = false;
        if (readableDatabase != null&&valueDataList!=null&&valueDataList.size()>=0) {
            try {
                String sql = "INSERT  INTO  data (value_um,value_basal,mdid) values (?,?,?)";
                statement = readableDatabase.compileStatement(sql);
                readableDatabase.beginTransaction(); //手动设置开始事务
                //循环插入大数据
                for (ValueData valueData : valueDataList) {
                    //绑定要插入的值
                    statement.bindDouble(1, valueData.getValue());
                    statement.bindString(2, valueData.getValuebasal()); //value_basal
                    statement.bindDouble(3, documentData.getmID()); //mdid
                    long rows = statement.executeInsert();
                    if (rows < 0) {
                        return result;
                    }
                }
                statement.close();
                readableDatabase.setTransactionSuccessful(); //设置事务处理成功，不设置会自动回滚不提交
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {

                    if (readableDatabase != null) {
                        readableDatabase.endTransaction(); //处理完成

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }






    //****************************************************************************************
    //********************************meterdata的操作******************************************
    //****************************************************************************************

    @Override
    public void insertMeterdata(ValueData valueData) {

    }

    @Override
    public void deleteMeterdata(Integer id) {
        // Deletes every reading that belongs to one document, matched by mdid rather than by the
        // row's own _mid.
        readableDatabase.execSQL("DELETE FROM data where mdid = ? ", new Object[]{id});
    }

    @Override
    public Cursor getAllMeterdata(Integer id) {
        // Returns all readings of one document, in no particular order.
        return readableDatabase.rawQuery("SELECT * FROM data where mdid=?", new String[]{id.toString()});
    }

    @Override
    public float getMaxFs(Integer id) {
        Cursor c = readableDatabase.rawQuery("select max(value_um) from data where mdid=?", new String[]{id.toString()});
        if (c.moveToFirst()) {
            // The result column is named by the aggregate expression text, so that exact string
            // must match the query.
            float fs = c.getFloat(c.getColumnIndex("max(value_um)"));
            c.close();
            return fs;
        } else
            return 0;
    }

    @Override
    public float getMinFs(Integer id) {
        Cursor c = readableDatabase.rawQuery("select min(value_um) from data where mdid=?", new String[]{id.toString()});
        if (c.moveToFirst()) {
            float fs = c.getFloat(c.getColumnIndex("min(value_um)"));
            c.close();
            return fs;
        } else
            return 0;
    }

    @Override
    public float getAvgFs(Integer id) {
        // Averages value_um over one document's readings; the values were stored from shorts, but
        // the average is fractional and is returned as a float.
        Cursor c = readableDatabase.rawQuery("select avg(value_um) from data where mdid=?", new String[]{id.toString()});
        if (c.moveToFirst()) {
            float fs = c.getFloat(c.getColumnIndex("avg(value_um)"));
            c.close();
            return fs;
        } else
            return 0;
    }


}
