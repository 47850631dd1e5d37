package app.pay.tid;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**按设备保存 tid 的数据库*/
public final class TransactionTask extends SQLiteOpenHelper
{
  public TransactionTask(Context context)
  {
    super(context, "pay_tid.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table if not exists tb_tid (imei text, imsi text, tid text, tid_key text, primary key (imei, imsi))");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("drop table if exists tb_tid");
    onCreate(db);
  }

  public void save(String imei, String imsi, String tid, String key)
  {
    ContentValues values = new ContentValues();
    values.put("imei", imei);
    values.put("imsi", imsi);
    values.put("tid", tid);
    values.put("tid_key", key);
    getWritableDatabase().replace("tb_tid", null, values);
  }
}
