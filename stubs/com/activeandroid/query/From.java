// Stand-in for ActiveAndroid's query.From (library not served): the chained part of Select and
// Delete. The clauses are plain SQL with "?" placeholders; the values are bound as parameters.
package com.activeandroid.query;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Database;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
  private final Class<? extends Model> type;
  private final boolean delete;
  private String where;
  private Object[] args = new Object[0];
  private String orderBy;
  private String limit;

  From(Class<? extends Model> type, boolean delete) {
    this.type = type;
    this.delete = delete;
  }

  public From where(String clause, Object... args) {
    this.where = clause;
    this.args = args;
    return this;
  }

  public From orderBy(String orderBy) {
    this.orderBy = orderBy;
    return this;
  }

  public From limit(int limit) {
    this.limit = String.valueOf(limit);
    return this;
  }

  /** The selected rows; for a Delete, the rows are deleted and the list is empty. */
  public <T extends Model> List<T> execute() {
    if (delete) {
      Database.get(type).delete(Database.tableName(type), where, arguments());
      // Empty list here; ActiveAndroid's execute gives null for a delete.
      return new ArrayList<>();
    }
    return select();
  }

  /** The first selected row, or null when there is none. */
  public <T extends Model> T executeSingle() {
    limit = "1";
    List<T> rows = select();
    return rows.isEmpty() ? null : rows.get(0);
  }

  public boolean exists() {
    limit = "1";
    return !select().isEmpty();
  }

  private <T extends Model> List<T> select() {
    SQLiteDatabase db = Database.get(type);
    return Database.load(type, db.query(Database.tableName(type), null, where, arguments(), null, null, orderBy, limit));
  }

  private String[] arguments() {
    String[] strings = new String[args.length];
    for (int i = 0; i < args.length; i++) {
      Object arg = args[i];
      strings[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
    }
    return strings;
  }
}
