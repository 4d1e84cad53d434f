// Stand-in for ActiveAndroid's query.Delete (library not served): deletes the rows of a model's
// table that the From clause selects (all rows without a where).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
  public From from(Class<? extends Model> table) {
    return new From(table, true);
  }
}
