// Part of the ActiveAndroid stand-in (library not served): the SQLite side of the small ORM.
// Opens one database, creates each model's table from its @Column fields on first use, and maps
// rows to model objects and back by reflection. Nothing calls ActiveAndroid.initialize in this
// app, so the database takes the running Application as its context when first used, and is
// opened again when the running Application is another one (a new test under Robolectric; the app
// has one Application per process).
package com.activeandroid;

import android.app.ActivityThread;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Database {
  private static SQLiteOpenHelper helper;
  /** The Application the helper was opened for. */
  private static Context helperContext;
  private static final Set<Class<?>> created = new HashSet<>();

  private Database() {
  }

  /** The database, with the table of the given model class created if it is not there yet. */
  public static synchronized SQLiteDatabase get(Class<? extends Model> type) {
    Context app = ActivityThread.currentApplication();
    if (helper == null || helperContext != app) {
      if (helper != null) {
        helper.close();
        created.clear();
      }
      helperContext = app;
      helper = new SQLiteOpenHelper(app, "Application.db", null, 1) {
        @Override public void onCreate(SQLiteDatabase db) {
        }

        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
      };
    }
    SQLiteDatabase db = helper.getWritableDatabase();
    if (created.add(type)) {
      StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
          .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
      for (Field field : columns(type)) {
        sql.append(", ").append(field.getAnnotation(Column.class).name())
            .append(isText(field.getType()) ? " TEXT" : " INTEGER");
      }
      db.execSQL(sql.append(")").toString());
    }
    return db;
  }

  public static String tableName(Class<?> type) {
    return type.getAnnotation(Table.class).name();
  }

  /** The @Column fields of the class and of its superclasses up to Model. */
  static List<Field> columns(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (field.isAnnotationPresent(Column.class)) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  private static boolean isText(Class<?> t) {
    // Only int, long and boolean, boxed or not, become INTEGER; all else is TEXT, unlike
    // ActiveAndroid, which stores doubles as REAL and dates as INTEGER.
    return !(t == int.class || t == Integer.class || t == long.class || t == Long.class
        || t == boolean.class || t == Boolean.class);
  }

  static ContentValues values(Model model) {
    ContentValues values = new ContentValues();
    try {
      for (Field field : columns(model.getClass())) {
        String name = field.getAnnotation(Column.class).name();
        Object value = field.get(model);
        if (value == null) {
          values.putNull(name);
        } else if (value instanceof Integer) {
          values.put(name, (Integer) value);
        } else if (value instanceof Long) {
          values.put(name, (Long) value);
        } else if (value instanceof Boolean) {
          values.put(name, (Boolean) value);
        } else {
          values.put(name, value.toString());
        }
      }
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    return values;
  }

  /** Builds one model object per row through the class's no-argument constructor. */
  public static <T extends Model> List<T> load(Class<? extends Model> type, Cursor cursor) {
    List<T> rows = new ArrayList<>();
    List<Field> fields = columns(type);
    try {
      java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
      constructor.setAccessible(true);
      while (cursor.moveToNext()) {
        Model model = constructor.newInstance();
        model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : fields) {
          int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
          if (cursor.isNull(i)) continue;
          Class<?> t = field.getType();
          if (t == int.class || t == Integer.class) {
            field.set(model, cursor.getInt(i));
          } else if (t == long.class || t == Long.class) {
            field.set(model, cursor.getLong(i));
          } else if (t == boolean.class || t == Boolean.class) {
            field.set(model, cursor.getInt(i) != 0);
          } else {
            // Any other field gets a String, which field.set rejects unless the field's type takes
            // a String.
            field.set(model, cursor.getString(i));
          }
        }
        @SuppressWarnings("unchecked") T row = (T) model;
        rows.add(row);
      }
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    } finally {
      cursor.close();
    }
    return rows;
  }
}
