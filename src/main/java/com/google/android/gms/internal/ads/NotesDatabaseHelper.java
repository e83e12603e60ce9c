/*
 * Opens a SQLite database, version 1, with one notes table, and offers insert, update and delete
 * of a note's text by row id; the row's timestamp comes only from the column default.
 */
package com.google.android.gms.internal.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The notes database: table notes(id, note, timestamp). The timestamp is set on insert, to the
 * millisecond, so that the newest note sorts first.
 */
public final class NotesDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "notes_db";

    public NotesDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The %f field gives seconds with three decimals, so notes added within the same second
        // still sort apart.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT,"
                + " timestamp DATETIME DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its notes and creates it again empty.
        db.execSQL("DROP TABLE IF EXISTS notes");
        onCreate(db);
    }

    /** Inserts the note text and gives its row id. */
    public long insertNote(String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        // SQLiteDatabase.insert gives -1 when the row cannot be inserted.
        return getWritableDatabase().insert("notes", null, values);
    }

    public void updateNote(int id, String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        // The id is passed as a bound argument; an id that matches no row changes nothing.
        getWritableDatabase().update("notes", values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void deleteNote(int id) {
        getWritableDatabase().delete("notes", "id = ?", new String[]{String.valueOf(id)});
    }
}
