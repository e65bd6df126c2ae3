/*
 * Declares the document-table operations that DataService implements, keyed by the row's _id where
 * an id is taken.
 */
package com.tortator.myapplication.sqldata;

import android.database.Cursor;

public interface DocumentDao {
    void insertDocument(DocumentData p);
    void deleteDocument(Integer id);
    void modifiyDocument(DocumentData p);
    Cursor getAllDocument();
    DocumentData getDocument(Integer id);
    DocumentData getTopDocument();
}
