/*
 * Replaces ActiveAndroid's entry point: holds the app's SQLite database and creates each model's
 * table, from its @Table and @Column annotations, when it is first needed.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        // The name is fixed here, while ActiveAndroid takes it from the manifest's AA_DB_NAME and
        // falls back to Application.db only without one.
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    /** The database, with the model's table created if it is not there yet. */
    public static SQLiteDatabase getDatabase(Class<? extends Model> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName(type)).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : getColumnFields(type)) {
            sql.append(", ").append(field.getAnnotation(Column.class).name())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        sDatabase.execSQL(sql.append(")").toString());
        return sDatabase;
    }

    public static String getTableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    /** The fields marked @Column; int, boolean and String are the types stored. */
    public static List<Field> getColumnFields(Class<? extends Model> type) {
        List<Field> fields = new ArrayList<>();
        // getFields sees only public fields; ActiveAndroid also stores private @Column fields.
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
