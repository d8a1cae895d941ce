// Stand-in for afinal's FinalDb, written for this project: each bean class is a SQLite table
// with one text column for each of its String fields.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
	}

	private List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Tables take the simple class name here, not afinal's full class name with dots as
		// underscores.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (");
		for (Field field : clazz.getDeclaredFields()) {
			// Only non-static String fields are stored; afinal also stores number, boolean and
			// date fields.
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				sql.append(fields.isEmpty() ? "" : ", ").append(field.getName()).append(" TEXT");
				fields.add(field);
			}
		}
		db.execSQL(sql.append(')').toString());
		return fields;
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				values.put(field.getName(), (String) field.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(entity.getClass().getSimpleName(), null, values);
	}

	public void deleteAll(Class<?> clazz) {
		columns(clazz);
		db.delete(clazz.getSimpleName(), null, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		List<Field> fields = columns(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(clazz.getSimpleName(), null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields) {
					field.set(entity, cursor.getString(cursor.getColumnIndex(field.getName())));
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
