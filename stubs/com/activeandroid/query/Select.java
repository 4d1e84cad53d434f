// Stand-in for ActiveAndroid's query.Select (library not served): starts a query over a model's
// table; the rows come back as model objects (see From).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
  public From from(Class<? extends Model> table) {
    return new From(table, false);
  }
}
