// Stand-in for ActiveAndroid's Model (library not served): base class of the rows that the app
// keeps in SQLite. Each subclass is stored in the table named by its @Table, one column per
// @Column field, plus the row id "Id". See Database for the SQLite side.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
  /** Row id; null until the object is first saved or when it was not loaded from the table. */
  Long mId;

  /**
   * Updates the row of this object's id; inserts a new row when it has no id yet or its row is
   * gone (deleted meanwhile). Returns the row id.
   */
  public Long save() {
    SQLiteDatabase db = Database.get(getClass());
    String table = Database.tableName(getClass());
    ContentValues values = Database.values(this);
    // ActiveAndroid only updates a saved model; this stub also re-inserts.
    if (mId == null || db.update(table, values, "Id = ?", new String[] {mId.toString()}) == 0) {
      mId = db.insert(table, null, values);
    }
    return mId;
  }

  public void delete() {
    Database.get(getClass()).delete(Database.tableName(getClass()), "Id = ?", new String[] {String.valueOf(mId)});
  }
}
