/*
 * Wraps one shared SQLite connection for the yatirim ledger of purchases and sales, plus the ruya
 * and TAKVIM tables. open() must run before any query, because database is only assigned there.
 * mal_ekle, sat, tumliste, harf_sorgu, harf_sorgu2, favoriler_sorgu and tabir_ekle close the
 * connection when they finish, so open() is needed again before the next call. Purchase rows have
 * alismi=1 and sale rows alismi=0, and a sale made through sat points back at its purchase through
 * satisbagid. Prices are stored as text and are converted in SQL by replacing a comma with a dot
 * before multiplying.
 */
package com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.dbworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnera.altin.borsa.guncel.dovizkurlaridovizcevirici.Objects.DbObj;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseAccess {
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call and then reused; later calls ignore the context they
     * pass.
     */
    private static DatabaseAccess instance;
    /**
     * Pattern for sale prices, without grouping so that a stored "3000" does not read as 3.0; the
     * decimal symbol follows the default locale.
     */
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Used by the insert and update calls, while the raw queries spell the table name out.
     */
    private static final String TABLE_NAME = "yatirim";


    private DatabaseAccess(Context context) {
        // Only the helper is made here; no connection exists until open().
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Singleton pattern implementation
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open() {
        // Reassigns database on each call, so it also reopens the connection after one of the
        // closing methods.
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close() {
        if (database != null) {
            this.database.close();
        }
    }


    public ArrayList<DbObj> getAktifVarlik() {
        ArrayList<DbObj> resultList = new ArrayList<DbObj>();
        // The inner query turns each active purchase into toplam = price * adet. The middle query
        // sums per kuradi and divides for the average: adet 2 at "10,5" plus adet 3 at "12" gives
        // toplam 57, adet 5 and ortalama 11.4. Groups with zero adet or toplam are dropped. birim
        // is not aggregated, so SQLite takes it from one row of the group.
        Cursor cursor = database.rawQuery(" select kuradi, adet,  toplam,  ortalama, birim,tummal from (" +
                "  select kuradi,sum(tummal)tummal,sum(adet)adet,sum(toplam) toplam,sum(toplam)/sum(adet) ortalama, birim from  " +
                "(select kuradi,adet tummal,birimfiyati,adet,replace(birimfiyati,\",\",\".\")*adet toplam,\"alim\" tur,birim from " +
                "yatirim where alismi=1 and pasif=0   ) group by kuradi) where adet>0 and toplam>0 order by birim ", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                DbObj dbObj = new DbObj();
                dbObj.setKuradi(cursor.getString(0));
                dbObj.setAdet(cursor.getInt(1));
                dbObj.setToplam(cursor.getDouble(2));
                // ortalama is read as text, so the average keeps SQLite's own number formatting.
                dbObj.setOrtalama(cursor.getString(3));
                dbObj.setBirim(cursor.getInt(4));
                resultList.add(dbObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }
    public ArrayList<DbObj> getAktifVarlikToplam() {
        ArrayList<DbObj> resultList = new ArrayList<DbObj>();
        // Same query as getAktifVarlik but without the adet>0 and toplam>0 filter, so a holding
        // that sat has fully sold still appears with zero totals.
        Cursor cursor = database.rawQuery(" select kuradi, adet,  toplam,  ortalama, birim,tummal from (" +
                "  select kuradi,sum(tummal)tummal,sum(adet)adet,sum(toplam) toplam,sum(toplam)/sum(adet) ortalama, birim from  " +
                "(select kuradi,adet tummal,birimfiyati,adet,replace(birimfiyati,\",\",\".\")*adet toplam,\"alim\" tur,birim from " +
                "yatirim where alismi=1 and pasif=0   ) group by kuradi) order by birim ", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                DbObj dbObj = new DbObj();
                dbObj.setKuradi(cursor.getString(0));
                dbObj.setAdet(cursor.getInt(1));
                dbObj.setToplam(cursor.getDouble(2));
                dbObj.setOrtalama(cursor.getString(3));
                dbObj.setBirim(cursor.getInt(4));
                resultList.add(dbObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }



    public ArrayList<DbObj> getAktifVarlikToplamSatisKari() {
        ArrayList<DbObj> resultList = new ArrayList<DbObj>();
        // Runs the same query and the same row mapping as getAktifVarlikToplam.
        Cursor cursor = database.rawQuery(" select kuradi, adet,  toplam,  ortalama, birim,tummal from (" +
                "  select kuradi,sum(tummal)tummal,sum(adet)adet,sum(toplam) toplam,sum(toplam)/sum(adet) ortalama, birim from  " +
                "(select kuradi,adet tummal,birimfiyati,adet,replace(birimfiyati,\",\",\".\")*adet toplam,\"alim\" tur,birim from " +
                "yatirim where alismi=1 and pasif=0   ) group by kuradi) order by birim ", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                DbObj dbObj = new DbObj();
                dbObj.setKuradi(cursor.getString(0));
                dbObj.setAdet(cursor.getInt(1));
                dbObj.setToplam(cursor.getDouble(2));
                dbObj.setOrtalama(cursor.getString(3));
                dbObj.setBirim(cursor.getInt(4));
                resultList.add(dbObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }



    public ArrayList<DbObj> getTumIslemler() {
        ArrayList<DbObj> resultList = new ArrayList<DbObj>();
        // Lists every row with the newest id first. baglisatisvarmi counts the rows whose
        // satisbagid equals this id, so a value above 0 marks a row that sat has sold from.
        Cursor cursor = database.rawQuery("select id,birim,adet,tarih,alismi,pasif,birimfiyati,kuradi, " +
                "(select count(1) from yatirim where satisbagid=y.id) baglisatisvarmi,satisfiyati,satisbagid from " +
                "yatirim y order by id desc", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                DbObj dbObj = new DbObj();
                dbObj.setId(cursor.getInt(0));
                dbObj.setBirim(cursor.getInt(1));
                dbObj.setAdet(cursor.getInt(2));
                dbObj.setTarih(cursor.getString(3));
                dbObj.setAlismi(cursor.getInt(4));
                dbObj.setPasif(cursor.getInt(5));
                dbObj.setBirimfiyati(cursor.getString(6));
                dbObj.setKuradi(cursor.getString(7));
                dbObj.setBaglisatisvarmi(cursor.getInt(8));
                dbObj.setSatisfiyati(cursor.getString(9));
                dbObj.setSatisbagid(cursor.getInt(10));
                resultList.add(dbObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }
    public ArrayList<DbObj> getTumSatislar() {
        ArrayList<DbObj> resultList = new ArrayList<DbObj>();
        // Same columns as getTumIslemler, limited to sale rows (alismi=0).
        Cursor cursor = database.rawQuery("select id,birim,adet,tarih,alismi,pasif,birimfiyati,kuradi, " +
                "(select count(1) from yatirim where satisbagid=y.id) baglisatisvarmi,satisfiyati,satisbagid from " +
                "yatirim y where alismi=0 order by id desc", null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                DbObj dbObj = new DbObj();
                dbObj.setId(cursor.getInt(0));
                dbObj.setBirim(cursor.getInt(1));
                dbObj.setAdet(cursor.getInt(2));
                dbObj.setTarih(cursor.getString(3));
                dbObj.setAlismi(cursor.getInt(4));
                dbObj.setPasif(cursor.getInt(5));
                dbObj.setBirimfiyati(cursor.getString(6));
                dbObj.setKuradi(cursor.getString(7));
                dbObj.setBaglisatisvarmi(cursor.getInt(8));
                dbObj.setSatisfiyati(cursor.getString(9));
                dbObj.setSatisbagid(cursor.getInt(10));
                resultList.add(dbObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }


    public void mal_ekle(String adet,String birimfiyati,int alismi,int birim,String tarih,String kuradi){
        //burada işlemleri yapıyoruz.
        //gelen sayıdaki virgül sıralamalarını tekrar yaptırıyoruz.
        if(birimfiyati.contains(",") && birimfiyati.contains(".")){
            // When both separators appear, the later one is kept as the decimal mark and every
            // copy of the other is removed. For example, "1.234,56" becomes "1234,56" and
            // "1,234.56" becomes "1234.56". A price with only one kind of separator is stored
            // unchanged.
            if(birimfiyati.indexOf(",") > birimfiyati.indexOf("."))
                birimfiyati = birimfiyati.replace(".","");
            else
                birimfiyati = birimfiyati.replace(",","");
        }

        ContentValues values = new ContentValues();
        values.put("adet", adet);
        values.put("birimfiyati", birimfiyati);
        values.put("alismi", alismi);
        values.put("birim", birim);
        values.put("tarih", tarih);
        values.put("kuradi", kuradi);
        if (alismi == 0) {
            // A sale recorded here is set against the average cost of the holding, so that its
            // (sale price - average cost) * adet counts as realised profit.
            values.put("satisfiyati", birimfiyati);
            // Averages the active purchases of the same kuradi the way getAktifVarlik does; the
            // sale's own row is not inserted yet, so it does not count. Purchases of 2 at "10,5"
            // and 3 at "12" store "11.4". With no purchases the sum is NULL, and the entered price
            // stays as birimfiyati.
            Cursor cursor = database.rawQuery("select sum(replace(birimfiyati,',','.')*adet)/sum(adet) from yatirim where alismi=1 and pasif=0 and kuradi=?", new String[]{kuradi});
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                values.put("birimfiyati", String.valueOf(cursor.getDouble(0)));
            }
            cursor.close();
        }
        database.insert(TABLE_NAME, null, values);
        // Closes the shared connection, so open() must be called before the next query.
        database.close();
    }

    /**
     * Removes the row and every row linked to it through satisbagid. Any exception is caught and
     * dropped, so a failed delete returns silently.
     */
    public void sil(int id){
        try{
            database.delete("yatirim","id="+id, null);
            database.delete("yatirim","satisbagid="+id, null);
        }
        catch (Exception e){}
    }

    /**
     * Adds satilansayi back to the adet of row satisid, then deletes row alisid and the rows
     * linked to it. The update runs outside the try, so its exceptions reach the caller while
     * those of the deletes do not.
     */
    public void sil(int alisid, int satilansayi, int satisid) {
        database.execSQL("update yatirim set adet=adet+"+satilansayi+" where id="+satisid);
        try{
            database.delete("yatirim","id="+alisid, null);
            database.delete("yatirim","satisbagid="+alisid, null);
        }
        catch (Exception e){}
    }

    public void sat(int id, int satilansayi, double satisfiyati){

        DbObj obj = null;
        //ilk once bir cursor olusturuyoruz ve gelen id'ye ait birimfiyatını buluyoruz.
        Cursor cursor = database.rawQuery("select id,birim,adet,tarih,alismi,pasif,birimfiyati,kuradi from yatirim where id=" + id, null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            do {
                obj = new DbObj();
                obj.setId(cursor.getInt(0));
                obj.setBirim(cursor.getInt(1));
                obj.setAdet(cursor.getInt(2));
                obj.setTarih(cursor.getString(3));
                obj.setAlismi(cursor.getInt(4));
                obj.setPasif(cursor.getInt(5));
                obj.setBirimfiyati(cursor.getString(6));
                obj.setKuradi(cursor.getString(7));
            } while (cursor.moveToNext());
        }
        cursor.close();
        //sonra da gelen double sayıyı biçimlendirilmiş metne çeviriyoruz.
        String satisfiyattxt;

        // df rounds to at most two decimals, so 3.14159 becomes "3.14", and zero gives "0".
        satisfiyattxt = doubleToString(satisfiyati);

        //satış fiyatında da işlem yapıyoruz...
        if(satisfiyattxt.contains(",") && satisfiyattxt.contains(".")){
            // Same separator rule as in mal_ekle: the later separator is kept as the decimal mark.
            if(satisfiyattxt.indexOf(",") > satisfiyattxt.indexOf("."))
                satisfiyattxt = satisfiyattxt.replace(".","");
            else
                satisfiyattxt = satisfiyattxt.replace(",","");
        }
        //öncelikle satış/işlemi kaydediyoruz.
        ContentValues values = new ContentValues();
        values.put("adet", satilansayi);
        // The sale row copies the purchase's unit price, birim, tarih and kuradi, and points back
        // at the purchase through satisbagid, which getTumIslemler counts.
        values.put("birimfiyati", obj.getBirimfiyati());
        values.put("satisfiyati", satisfiyattxt);
        values.put("satisbagid", id);
        values.put("alismi", 0);
        values.put("birim", obj.getBirim());
        values.put("tarih", obj.getTarih());
        values.put("kuradi", obj.getKuradi());
        database.insert(TABLE_NAME, null, values);


        //sonra da satmadan aldığımız kısmın adetini güncelliyoruz.
        ContentValues values2 = new ContentValues();
        // The purchase keeps the remaining count: selling 4 of 10 leaves adet 6 here, next to a
        // new sale row with adet 4.
        values2.put("adet", (obj.getAdet() - satilansayi));

        String where="id = ?";
        String[] whereArgs = new String[] {String.valueOf(id)};
        database.update(TABLE_NAME, values2, where, whereArgs);

        // Closes the shared connection, like mal_ekle.
        database.close();
    }

    /**
     * Returns null for null, Double.toString for NaN and the infinities ("NaN", "Infinity",
     * "-Infinity"), and "0" for zero, including -0.0, which compares equal. Every other value goes
     * through df.
     */
    private String doubleToString(Double doubleVal) {
        if (doubleVal == null) {
            return null;
        }

        if (doubleVal.isNaN() || doubleVal.isInfinite()) {
            return doubleVal.toString();
        }

        if (doubleVal == 0) {
            return "0";
        } else {
            return df.format(doubleVal);
        }

    }

    public String getSoru(int ya, String hangisi){
        String variable = "";

        // hangisi is placed into the SQL as a column name and ya as the YAŞ value. Only the value
        // from the last matching row is returned, or "" when no row matches; the connection stays
        // open.
        Cursor cursor = database.rawQuery("SELECT " + hangisi + " FROM TAKVIM where YAŞ=" + ya , null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            variable = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return variable;
    }
    public ArrayList<HashMap<String, String>> tumliste() {
        // Each row becomes a map from column name to its value read through getString.
        String selectQuery = "SELECT * FROM ruya ORDER BY id asc ";
        Cursor cursor = database.rawQuery(selectQuery, null);
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        // Closes the cursor and then the shared database after reading.
        cursor.close();
        database.close();
        return wordList;
    }
    public ArrayList<HashMap<String, String>> harf_sorgu(String harf) {
        String selectQuery = "SELECT * FROM ruya WHERE ruya LIKE ? ORDER BY id ";
        // harf works as a prefix, so "a" becomes the pattern "a%". SQLite's LIKE ignores case only
        // for ASCII letters, so Turkish letters such as "Ş" must match case exactly.
        Cursor cursor = database.rawQuery(selectQuery, new String[] {harf + "%"});
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return wordList;
    }

    public ArrayList<HashMap<String, String>> harf_sorgu2(String harf) {
        // Selects only aciklama, so each map has that single key.
        String selectQuery = "SELECT aciklama FROM ruya WHERE ruya LIKE ? ORDER BY id ";
        Cursor cursor = database.rawQuery(selectQuery, new String[] {harf + "%"});
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return wordList;
    }


    public ArrayList<HashMap<String, String>> favoriler_sorgu() {
        // There is no ORDER BY, so rows come in whatever order SQLite returns them.
        String selectQuery = "SELECT * FROM ruya WHERE favori=1";
        Cursor cursor = database.rawQuery(selectQuery, null);
        ArrayList<HashMap<String, String>> wordList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        if (cursor.moveToFirst()) {
            do {
                map = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                wordList.add(map);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return wordList;
    }


    /**
     * Inserts into the ruya table only when no row there has this id.
     */
    public boolean tabir_ekle(String ruya, String yatirim, String aciklama) {
        String sorgu = "SELECT * FROM ruya WHERE id=?";
        // The ruya argument is used as the id, both for the lookup and for the insert.
        Cursor c = database.rawQuery(sorgu, new String[] {ruya});
        c.moveToFirst();
        boolean result = false;
        // result becomes true only when a row is inserted, and the connection is closed on both
        // paths.
        if (c.getCount() <= 0 ) {
            ContentValues values = new ContentValues();
            values.put("id", ruya);
            values.put("yatirim", yatirim);
            values.put("aciklama", aciklama);
            values.put("favori", 0);
            database.insert("ruya", null, values);
            result = true;
        }

        c.close();
        database.close();
        return result;
    }




    public boolean favori_ekle(int id){
        try{
            ContentValues values2 = new ContentValues();
            values2.put("favori", 1);
            String where="id = ?";
            String[] whereArgs = new String[] {String.valueOf(id)};
            // Marks the entry in ruya, where favoriler_sorgu reads favourites. Returns true even
            // when no row matched the id, since the updated row count is not checked.
            database.update("ruya", values2, where, whereArgs);
            return true;
        }
        catch (Exception e){
            // Any exception turns into false, and the connection is left open either way.
            return false;
        }

    }






}
