/*
 * Stand-in for ActiveAndroid's table description (com.activeandroid.TableInfo), which no registry serves here.
 * A model's table is named by @Table, else by the class's simple name; it has an "_id" key and one column per
 * @Column field (String as TEXT; int, long and boolean as INTEGER; double and float as REAL).
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {
    public static final String ID_NAME = "_id";

    private final Class<?> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<Field>();
    private final List<String> mColumns = new ArrayList<String>();

    TableInfo(Class<?> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mFields.add(field);
                    mColumns.add(column.name().length() > 0 ? column.name() : field.getName());
                }
            }
        }
    }

    public String getTableName() {
        return mName;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName)
                .append("\" (\"").append(ID_NAME).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (int i = 0; i < mFields.size(); i++) {
            Column column = mFields.get(i).getAnnotation(Column.class);
            sql.append(", \"").append(mColumns.get(i)).append("\" ").append(sqlType(mFields.get(i).getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(")").toString();
    }

    /**
     * Any type not listed here becomes TEXT in this stub, including byte and short, which
     * ActiveAndroid stores as INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (int i = 0; i < mFields.size(); i++) {
                String name = mColumns.get(i);
                Object value = mFields.get(i).get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer || value instanceof Long) {
                    values.put(name, ((Number) value).longValue());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * A new model filled from the cursor's current row; fields whose column the cursor lacks keep their
     * defaults.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> T read(Cursor cursor) {
        try {
            T model = (T) mType.newInstance();
            int idIndex = cursor.getColumnIndex(ID_NAME);
            if (idIndex >= 0) {
                model.setId(cursor.getLong(idIndex));
            }
            for (int i = 0; i < mFields.size(); i++) {
                int index = cursor.getColumnIndex(mColumns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = mFields.get(i);
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
