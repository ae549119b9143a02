/*
 * Keeps usage statistics in the estadisticas table: eleven columns, one an install timestamp and
 * the rest counters, all written as strings. open must run first. After it, insertDefault creates
 * a zeroed row stamped with the current time, and updateStats overwrites a row from a list of
 * eleven strings. getStatistics reads the first row into a MixRecord, or builds a zeroed record
 * when the table is empty.
 */
package com.valvivel.easyejuice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

public class StatsDao {
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    Context context;

    /**
     * List index i fills the i-th column in queryAll's order after _id, with index 2 holding the
     * install date. The list needs at least eleven entries, or List.get throws on the first
     * missing index.
     */
    private ContentValues toContentValues(List<String> strings){
        ContentValues values = new ContentValues();
        values.put("vecesImportadosDatos",strings.get(0));
        values.put("vecesExportadosDatos",strings.get(1));
        values.put("fechaDeInstalacion",strings.get(2));
        values.put("vecesIniciado",strings.get(3));
        values.put("tiempoEnApp",strings.get(4));
        values.put("entradaSeccionGenerales",strings.get(5));
        values.put("entradaSeccionPesosGotas",strings.get(6));
        values.put("entradaSeccionMezcla100",strings.get(7));
        values.put("entradaSeccionMezclasGuardadas",strings.get(8));
        values.put("vecesGuardadaMezcla",strings.get(9));
        values.put("vecesEliminadaMezcla",strings.get(10));
        return values;
    }

    private ContentValues defaultValues() {
        String defaultValue="0";
        ContentValues values =new ContentValues();
        values.put("vecesImportadosDatos",defaultValue);
        values.put("vecesExportadosDatos",defaultValue);
        // Unlike the counters, the install date is not zero; it is stamped with the current time
        // when the default row is built.
        values.put("fechaDeInstalacion",getInstallDate());
        values.put("vecesIniciado",defaultValue);
        values.put("tiempoEnApp",defaultValue);
        values.put("entradaSeccionGenerales",defaultValue);
        values.put("entradaSeccionPesosGotas",defaultValue);
        values.put("entradaSeccionMezcla100",defaultValue);
        values.put("entradaSeccionMezclasGuardadas",defaultValue);
        values.put("vecesGuardadaMezcla",defaultValue);
        values.put("vecesEliminadaMezcla",defaultValue);
        return values;
    }

    public long updateStats(String id, List<String> list){
        // Replaces all eleven columns of the row whose _id equals id with the list's values.
        database.update("estadisticas",toContentValues(list),"_id=?",new String[]{id});
        return 0;
    }

    public void close() {
        database.close();
        helper.close();
    }

    /**
     * Must be called before any other method, because helper, database and the context that
     * getStatistics' Toast needs are null until then.
     */
    public void open(Context ctx) {
        this.context = ctx;
        this.helper = new DatabaseHelper(ctx);
        this.database = helper.getWritableDatabase();
    }

    public Cursor queryTimesStarted(){
        // Returns _id and vecesIniciado for every row; the caller must close the cursor.
        String[] columns=new String[]{"_id","vecesIniciado"};
        return this.database.query("estadisticas", columns, null,null,null,null,null);
    }

    public long insertDefault(){
        return database.insert("estadisticas",null,defaultValues());
    }

    public Cursor queryAll(){
        String[] columns=new String[]{"_id", "vecesImportadosDatos","vecesExportadosDatos",
                "fechaDeInstalacion" ,"vecesIniciado","tiempoEnApp","entradaSeccionGenerales",
                "entradaSeccionPesosGotas","entradaSeccionMezcla100","entradaSeccionMezclasGuardadas",
                "vecesGuardadaMezcla","vecesEliminadaMezcla"};
        return this.database.query("estadisticas", columns, null,null,null,null,null);
    }

    public MixRecord getStatistics(){
        Cursor c = queryAll();
        MixRecord stats;
        // Only the first row is read. An empty table yields a record with id "1", zero counters
        // and the current time as install date, and also shows a short Toast, which needs the
        // context set by open.
        if (!c.moveToFirst()){
            stats=new MixRecord("1","0","0",
                    getInstallDate(),"0","0", "0","0","0",
                    "0","0","0");
            Toast.makeText(context, "Theres is a..., dont worry", Toast.LENGTH_SHORT).show();
        } else {
            // Cursor index 0 is _id and indexes 1 to 11 follow queryAll's column list, passed to
            // MixRecord in that order.
            stats = new MixRecord(c.getString(0),c.getString(1),c.getString(2),
                    c.getString(3),c.getString(4),c.getString(5), c.getString(6),c.getString(7),c.getString(8),
                    c.getString(9),c.getString(10),c.getString(11));
        }
        c.close();
        return stats;
    }

    public String getInstallDate(){
        // Milliseconds since the Unix epoch as a decimal string, read from the device clock at the
        // moment of the call.
        return String.valueOf(new Date().getTime());
    }
}
