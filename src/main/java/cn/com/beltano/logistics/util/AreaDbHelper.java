/*
 * Reads area rows from an SQLite file opened by path. Each query method opens the database through
 * the helper passed in and runs one query. It turns each row into a map keyed ID and Name, plus
 * ParentName for hot cities, then closes both cursor and database before returning. onCreate and
 * onUpgrade do nothing, so the tables must already exist in the opened file.
 */
package cn.com.beltano.logistics.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaDbHelper extends SQLiteOpenHelper {
	/**
	 * sql, row and results are scratch state overwritten by every query method; each call builds a
	 * fresh results list and returns it.
	 */
	private String sql;
	private Map row;
	private List results;
	
	public AreaDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	//载入热门城市列表
	public List loadHotCities(AreaDbHelper dbHelper, String table) {
		results = new ArrayList();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		// The given table is aliased city and joined to base_chinaarea, whose code matches the
		// city's parentcode, to get the province name; only rows with isHotCity '1' are kept.
		sql = new StringBuilder("select city.name CityName, parent.name ProvinceName, city.code CityCode from ")
				.append(table)
				.append(" city inner join base_chinaarea parent on city.parentcode = parent.code where city.isHotCity = '1'")
				.toString();
		
		// The first entry is the all-areas row with ID 100000, so with no hot cities the list
		// holds just that entry.
		row = new HashMap();
		row.put("Name", "全部地区");
		row.put("ParentName", "");
		row.put("ID", "100000");
		results.add(row);
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();//数据库指针移动
			cursor.moveToFirst();//数据库指针移动
			
			while (!cursor.isAfterLast()) {
				row = new HashMap();
				row.put("Name", cursor.getString(0));
				row.put("ParentName", cursor.getString(1));
				row.put("ID", cursor.getString(2));
				results.add(row);
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			return results;
		} else {
			cursor.close();
			db.close();
			
			return results;
		}
	}
	
	//载入城市列表
	public List loadSubAreas(AreaDbHelper dbHelper, String table, String parentCode) {
		results = new ArrayList();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		sql = new StringBuilder("select Code, Name from ")
				.append(table)
				.append(" where ParentCode= ")
				.append(parentCode).toString();
		
		// Only parentCode "0" gets the all-areas row first; with two top-level rows the result has
		// three entries, while other parent codes give only their children.
		if (parentCode.equals("0")) {
			row = new HashMap();
			row.put("ID", "100000");
			row.put("Name", "全部地区");
			results.add(row);
		}
		
		Cursor cursor = db.rawQuery(sql, null);

		if (cursor.getCount() != 0) {
			cursor.moveToFirst();//数据库指针移动
			cursor.moveToFirst();//数据库指针移动
			
			while (!cursor.isAfterLast()) {
				row = new HashMap();
				row.put("ID", cursor.getString(0));
				row.put("Name", cursor.getString(1));
				results.add(row);
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			return results;
		} else {
			cursor.close();
			db.close();
			
			return results;
		}
	}
	
	//按关键字搜索城市数据
	public List searchAreas(AreaDbHelper dbHelper, String table, String areaName, String parentCode) {
		results = new ArrayList();
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();  
		// areaName "山" is wrapped as "%山%", matching any name that contains it; parentCode becomes
		// part of the SQL text itself.
		sql = new StringBuilder("select Code, Name from ")
				.append(table)
				.append(" where Name like ? and ParentCode= ")
				.append(parentCode).toString();
		
		if (parentCode.equals("0")) {
			row = new HashMap();
			row.put("ID", "100000");
			row.put("Name", "全部地区");
			results.add(row);
		}
		
		// 关键字作为参数绑定
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + areaName + "%" });
		
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();//数据库指针移动
			cursor.moveToFirst();//数据库指针移动
			
			while (!cursor.isAfterLast()) {
				row = new HashMap();
				row.put("ID", cursor.getString(0));
				row.put("Name", cursor.getString(1));
				results.add(row);
				cursor.moveToNext();
			}
			
			cursor.close();
			db.close();
			
			return results;
		} else {
			cursor.close();
			db.close();
			
			return results;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
