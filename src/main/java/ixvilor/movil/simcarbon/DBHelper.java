/*
 * Wraps the app's local SQLite database: it creates the bitacora record table, one id/name table
 * for each name in DB_CATALOGOS and, when Constants.cat_ubicaciones is true, a locations table,
 * then offers insert, update, delete and query helpers over them. The constructor must fill
 * DB_CATALOGOS before onCreate or onUpgrade loop over it. Write methods open the database through
 * getWritableDatabase and return a row id or a success flag. Query methods return an open Cursor
 * that the caller must close, or null when SQLite throws. The bitacora status column drives which
 * records are picked up later.
 */
package ixvilor.movil.simcarbon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

//Manejo de la base de datos local SQLite
public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * Kept so that insertar can build a FuncionesGenerales for date checks.
	 */
	Context context;
	
	/**
	 * Static, so every DBHelper shares one array and each construction rewrites the same four
	 * entries; its size comes from Constants.numeroDeCatalogos.
	 */
	static String[] DB_CATALOGOS = new String[Constants.numeroDeCatalogos];
	/**
	 * Instance scratch counter reused by the constructor, onCreate and onUpgrade; each of them
	 * resets it to 0 before looping.
	 */
	int i = 0;
	/**
	 * Scratch SQL text that onCreate and onUpgrade overwrite on every statement.
	 */
	String qry = "";
	/**
	 * Column that getIDFechaCampo matches against the caller's IDCampo.
	 */
	String fldId = "trampa_id";

	public DBHelper(Context context, String nombre, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, nombre, factory, version);
		this.context = context;
		// Reset before filling, because i is an instance field that later loops also use.
		i = 0;

		DB_CATALOGOS[i] = "catTipoMaquinaria";
		i++;
		DB_CATALOGOS[i] = "catActividad";
		i++;
		DB_CATALOGOS[i] = "catTipoSemilla";
		i++;
		DB_CATALOGOS[i] = "catDiagnostico";
		// After four increments i is 4, which matches the array length, so every slot is filled.
		i++;
	}
	
	@Override	
	public void onCreate(SQLiteDatabase db) {
		//  crear la tabla(s) si la basededatos está recien creada
		qry = "CREATE TABLE IF NOT EXISTS bitacora(id integer primary key autoincrement,imei text,fecha text,fechaHora text,longitud real,latitud real,accuracy real,distancia_qr real,updated text,status int,actividad_id int,ubicacion_id int,observacion text,superficie real,tipo_semilla_id int,diag_fitosanitario int,fuera_norma int,maquinaria_insp_total int)";
		// IF NOT EXISTS lets this statement run again on an existing file without failing.
		db.execSQL(qry);
		
		i = 0;
		// Creates one two-column (id, name) table for each catalog name set in the constructor.
		while (i < DB_CATALOGOS.length){
			qry = "CREATE TABLE IF NOT EXISTS " + DB_CATALOGOS[i] + "  (";
			qry += "id integer primary key," ;
			qry += "name text)";
			db.execSQL(qry);
			i++;
		}

		// Columns y and x hold latitude and longitude; getNearlyPoints filters on them.
		if(Constants.cat_ubicaciones){
			qry = "CREATE TABLE IF NOT EXISTS " + Constants.cat_ubicaciones_name + " (id INTEGER , name TEXT, status INT, y REAL, x REAL, municipio TEXT, propietario TEXT,comunidad TEXT, actividad_id int);";
			db.execSQL(qry);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnte, int versionNue) {
		//actualizar la(s) tabla(s) de la aplicación
		qry = "drop table if exists bitacora;";	
		// Any version change drops bitacora, so every stored record is lost before the table is
		// rebuilt.
		db.execSQL(qry);

		qry = "CREATE TABLE IF NOT EXISTS bitacora(id integer primary key autoincrement,imei text,fecha text,fechaHora text,longitud real,latitud real,accuracy real,distancia_qr real,updated text,status int,actividad_id int,ubicacion_id int,observacion text,superficie real,tipo_semilla_id int,diag_fitosanitario int,fuera_norma int,maquinaria_insp_total int)";
		db.execSQL(qry);

		i = 0;
		// Catalog tables are dropped first and rebuilt in the next loop, so their rows must be
		// loaded again after an upgrade.
		while (i < DB_CATALOGOS.length){
			qry = "DROP TABLE IF EXISTS " + DB_CATALOGOS[i] + ";";
			db.execSQL(qry);
			i++;
		}

		i = 0;
		while (i < DB_CATALOGOS.length){
			qry = "CREATE TABLE IF NOT EXISTS " + DB_CATALOGOS[i] + "  (";
			qry += "id integer primary key," ;
			qry += "name text)";
			db.execSQL(qry);
			i++;
		}
		// The locations table is rebuilt only when the flag is on, matching onCreate.
		if(Constants.cat_ubicaciones){
			qry = "DROP TABLE IF EXISTS " + Constants.cat_ubicaciones_name + ";";
			db.execSQL(qry);

			qry = "CREATE TABLE IF NOT EXISTS " + Constants.cat_ubicaciones_name + " (id INTEGER , name TEXT, status INT, y REAL, x REAL, municipio TEXT, propietario TEXT,comunidad TEXT, actividad_id int);";
			db.execSQL(qry);
		}
	}
	
	//Convierte los valores en argumentos para una consulta SQL
	private static String[] argumentos(String... valores) {
		// Turns each value into text for a bound "?" placeholder; a null value becomes the text
		// "null" through String.valueOf.
		String[] args = new String[valores.length];
		for (int j = 0; j < valores.length; j++) {
			args[j] = String.valueOf(valores[j]);
		}
		return args;
	}
	
    /**
     * Inserts one bitacora row whose column names come from the pair names; returns the new row
     * id, or -1 if SQLite rejects the row or any exception occurs.
     */
    public long insertar(List<NameValuePair> params) {
    	long insert;
    	try{
    		//Abrir la base de datos en modo escritura
    		SQLiteDatabase bd = getWritableDatabase();
    		
    		//Insertamos los datos en la tabla bitacora
    		ContentValues rec = new ContentValues();
    		int i = 0;

    		for(i = 0; i < params.size();i++){
    			// Values are stored as text; if two pairs share a name, the later value replaces
    			// the earlier one, and a null value throws, so -1 is returned.
    			rec.put(params.get(i).getName().toString(), params.get(i).getValue().toString());
    		}

    		insert = bd.insert(Constants.table1, null, rec);
        	bd.close();
    	} catch(Exception e){
    		e.printStackTrace();
    		insert = -1;
    	}
    	
    	return insert;
    }
    
    /**
     * Like the first insertar, but inserts only when the record's date passes
     * FuncionesGenerales.validaFecha against the latest date already stored.
     */
    public long insertar(List<NameValuePair> params, boolean comparaFecha) {
    	long insert;
    	try{
    		FuncionesGenerales fc = new FuncionesGenerales(context);

    		//Abrir la base de datos en modo escritura
    		SQLiteDatabase bd = getWritableDatabase();
    		
    		//Insertamos los datos en la tabla bitacora
    		ContentValues rec = new ContentValues();
    		int i = 0;

    		for(i = 0; i < params.size();i++){
    			rec.put(params.get(i).getName().toString(), params.get(i).getValue().toString());
    		}
    		
    		// Reads the value stored under the "fecha" key; it is null if no pair carried that
    		// name.
    		String fnew = rec.getAsString(Constants.campo_fecha);
    		// For an empty table getDateLimit returns today's date, so the first record is
    		// compared with today.
    		String fold = getDateLimit("max");
    		
			if (fc.validaFecha(fold, fnew)){
	    		insert = bd.insert(Constants.table1, null, rec);
	    		bd.close();
			}else {
				// A record that fails the date check is not stored, and -1 is returned just as for
				// an error.
				insert = -1;
			}
    	} catch(Exception e){
    		e.printStackTrace();
    		insert = -1;
    	}
    	
    	return insert;
    }
    
    //ACTUALIZAR registro
    public boolean modificar(int id, List<NameValuePair> params) {
    	boolean result;
    	try{
    		//Abrir la base de datos en modo escritura
    		SQLiteDatabase bd = getWritableDatabase();
    		ContentValues rec = new ContentValues();
    		int i = 0;
    		
    		for(i = 0; i < params.size();i++){
    			rec.put(params.get(i).getName().toString(), params.get(i).getValue().toString());
    		}
    		
    		// Actualizar el registro mediante su id

			int success = bd.update(Constants.table1, rec, " id=" + id, null);
    		bd.close();
    		
    		result = success == 1;
    	} catch(Exception e){
    		e.printStackTrace();
    		result = false;
    	}
    	
    	return result;
    }


	//Pasar todos los regsitros a status = 2 para envio
	public boolean regresarTodos() {
		boolean result;
    	try{
    		//Abrir la base de datos en modo escritura
    		SQLiteDatabase bd = getWritableDatabase();
    		
  			// No WHERE clause: every bitacora row gets status 2, whatever its current status.
  			String insQry = "UPDATE "+ Constants.table1 + " SET status = 2 ";
    		bd.execSQL(insQry);
    		result = true;
    	} catch(Exception e){
    		e.printStackTrace();
    		result = false;
    	}
    	
    	return result;
	}
    
	//Rellena los catalogos que necesitan datos para los usuarios.
	public boolean fillTable(SQLiteDatabase db, String t) {
		boolean result;
    	try{
   			String insQry = "";
  			// The table name is compared without regard to case, so "actividades" and
  			// "ACTIVIDADES" both pick this block.
  			if (t.toUpperCase().compareTo("ACTIVIDADES") == 0){
 				insQry = "INSERT INTO actividades (id, name) VALUES " +
 						"('1',\t'Servicio')," +
 						"('2',\t'Sin servicio');";
     		} 
 			
  			if (t.toUpperCase().compareTo("FENOLOGIAS") == 0){
 				insQry = "INSERT INTO fenologias (id, name) VALUES " +
 						"(239,\t'BROTACIÓN')," +
 						"(245,\t'FLORACIÓN')," +
 						"(243,\t'DESARROLLO (CRECIMIENTO)')," +
 						"(244,\t'DORMANCIA')," +
 						"(246,\t'FRUCTIFICACION')";
     		} 
  			if (t.toUpperCase().compareTo("RAZONES") == 0){
 				// Each reason row carries actividad_id 1 or 2, the two ids inserted in the
 				// ACTIVIDADES block.
 				insQry = "INSERT INTO razones (id, name,actividad_id) VALUES " +
 						"(1,\t'Si (Revisión)',1)," +
 						"(2,\t'Reubicación',1)," +
 						"(3,\t'Reinstalación',1)," +
 						"(4,\t'Extraviada',2)," +
 						"(5,\t'Puerta Cerrada',2)," +
 						"(6,\t'Camino Cerrado',2);";
     		} 

  
    		// Runs on the database the caller passes in, not one opened here, so it can be used
    		// inside onCreate-style setup.
    		db.execSQL(insQry);
    		result = true;
    	} catch(SQLiteException e){
    		e.printStackTrace();
    		result = false;
    	}
    	
    	return result;

	}

    public boolean eliminar(int id){
    	boolean result = true;
    	try{  
    		//Abrir la base de datos en modo escritura
    		SQLiteDatabase bd = getWritableDatabase();
    		// Returns true only when exactly one row was deleted; a missing id yields false.
    		int success = bd.delete(Constants.table1, " id=" + id, null);
    		bd.close();
    		
    		if (!(success == 1)) result = false;
    	} catch(Exception e){
    		e.printStackTrace();
    		result = false;
    	}
    	
    	return result;
    }
    
    public Cursor selectFromTabla(String t){
    	Cursor crs = null;
    	try{
    		SQLiteDatabase bd = getWritableDatabase();
    		// order by 2 sorts on the second selected column, name.
    		crs = bd.rawQuery(" SELECT id, name from " + t + " order by 2", null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
        
    	return crs;
    }
    

    
    //SELECT * FROM bitacora WHERE clave = claveselec
    public Cursor selectRecordFromClave(String key){

    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// The key is bound as a parameter, not pasted into the SQL text.
    		crs = bd.rawQuery("SELECT * FROM " + Constants.table1 + " WHERE clave = ?", argumentos(key));
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return crs;
    }
    
//SELECT * FROM bitacora WHERE id = idselec
  public Cursor selectRecordFromID(String key){
	   Cursor crs = null;
  	try{
      	SQLiteDatabase bd = getWritableDatabase();
    	// Looks up a bitacora row by its id, passed as text and bound to the placeholder.
    	crs = bd.rawQuery("SELECT * FROM " + Constants.table1 + " WHERE id = ?", argumentos(key));
  	} catch(SQLiteException e){
  		e.printStackTrace();
  	}
  	
  	return crs;
  }

  //SELECT * FROM tabla WHERE id = idselec
public Cursor selectRecordFromID(String table,String id){

 	Cursor crs = null;
	try{
		SQLiteDatabase bd = getWritableDatabase();
		// Same lookup as the one-argument overload, but the table name is supplied by the caller.
		crs = bd.rawQuery("SELECT * FROM " + table + " WHERE id = ?", argumentos(id));
	} catch(SQLiteException e){
		e.printStackTrace();
	}

	return crs;
}

    public Cursor selectRecordFromIDAndName(String table,String id,String name){

        Cursor crs = null;
        try{
            SQLiteDatabase bd = getWritableDatabase();
            // Matches only when both id and name equal the given values.
            crs = bd.rawQuery("SELECT * FROM " + table + " WHERE id = ? and name = ?", argumentos(id, name));
        } catch(SQLiteException e){
            e.printStackTrace();
        }

        return crs;
    }
  
  //SELECT id,fecha_instalacion FROM tabla WHERE status = 3 AND trampa_id = id AND fecha_instalacion entre fecha_ant y fecha
  public Cursor checarInstalacion(String table,String id,String fecha,String fecha_ant){
 	 
 	Cursor crs = null;
  	try{
      	SQLiteDatabase bd = getWritableDatabase();
    	// Arguments bind in order trampa_id, fecha_ant, fecha; BETWEEN is inclusive and, on text,
    	// compares lexically, so dates written as yyyy-MM-dd order correctly, e.g. 2020-01-05 lies
    	// between 2020-01-01 and 2020-01-31.
    	crs = bd.rawQuery("SELECT " + "id,fecha_instalacion"+ " FROM " + table + " WHERE status = 3 and trampa_id = ? and fecha_instalacion BETWEEN  ? and ?", argumentos(id, fecha_ant, fecha));
    	
  	} catch(SQLiteException e){
  		e.printStackTrace();
  	}
  	
  	return crs;
  }
    
//SELECT * FROM bitacora WHERE status = statusmandado
    public Cursor selectClavesPorStatus(int status){
    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// Returns every bitacora column for rows with the given status, e.g. 2 after
    		// regresarTodos.
    		crs = bd.rawQuery("SELECT * FROM " + Constants.table1 + " WHERE status = " + status, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return crs;
    }
         
    public Cursor getIDFechaCampo(String Fecha, String IDCampo){
    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// fldId is "trampa_id", so this finds records for one field id on one date.
    		crs = bd.rawQuery("SELECT id from " + Constants.table1 + " WHERE fecha = ? AND " + fldId + " = ?", argumentos(Fecha, IDCampo));
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return crs;
    }
    
  //SELECT id FROM bitacora WHERE fecha = Fecha AND trampa_id = IDCampo AND status = Status (el ultimo)
    public Cursor getIDFechaCampo(String Fecha, String IDCampo, String Status){
    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// ORDER BY 1 DESC LIMIT 1 keeps the highest id, which for the autoincrement key is the
    		// most recently inserted match.
    		crs = bd.rawQuery("SELECT id from " + Constants.table1 + " WHERE fecha = ? AND " + fldId + " = ? AND status = ? ORDER BY 1 DESC LIMIT 1 ", argumentos(Fecha, IDCampo, Status));
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return crs;
    }

    //SELECT id FROM actividades WHERE name = 'algo'
	public String getIDPorValor(String Tabla, String Valor){
		// Returns "" when no name matches and "-1" when SQLite throws, so callers can tell these
		// two cases apart.
		String ret = "";
		try{
        	SQLiteDatabase bd = getWritableDatabase();
			Cursor crs = bd.rawQuery("SELECT id from " + Tabla + " WHERE name = ? LIMIT 1 ", argumentos(Valor));
			
			if (crs.moveToFirst()) {
	            do {
	    	        // LIMIT 1 means this loop runs at most once.
	    	        ret = crs.getString(0);
	            } while(crs.moveToNext());
	    	} 
			crs.close();
    	} catch(SQLiteException e){
    		e.printStackTrace();
    		ret = "-1";
    	}
		
		return ret;
	}

    //SELECT name FROM actividades  WHERE id = numero
	public String getValorPorID(String Tabla, String Valor){
		// Reverse of getIDPorValor: id to name, with the same "" and "-1" results.
		String ret = "";
		try{
        	SQLiteDatabase bd = getWritableDatabase();
			Cursor crs = bd.rawQuery("SELECT name from " + Tabla + " WHERE id = ? LIMIT 1 ", argumentos(Valor));
			
			if (crs.moveToFirst()) {
	            do {
	    	        ret = crs.getString(0);
	            } while(crs.moveToNext());
	    	} 
			crs.close();
    	} catch(SQLiteException e){
    		e.printStackTrace();
    		ret = "-1";
    	}
		
		return ret;
	}
    
//    ejecuta una serie de queries    
    public boolean execute(String qry){
    	boolean result;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	// Splitting on ";" runs each statement separately; split drops trailing empty strings,
        	// so "A;B;" runs A and B only.
        	String[] qrys = qry.split(";");

        	int i = 0;
        	for(i=0; i < qrys.length; i++){
        		// No transaction wraps these, so statements run before a failing one stay applied
        		// when false is returned.
        		bd.execSQL(qrys[i]);
        	}       	
    		result = true;
    	} catch(SQLiteException e){
    		e.printStackTrace();
    		result = false;
    	}
    	
    	return result;
    }   

    //Obtiene el cursor de una tabla(catalogo)
    public Cursor selectFromTable(String t){
    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// Same query as selectFromTabla(String).
    		crs = bd.rawQuery(" SELECT id, name from " + t + " order by 2", null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
        
    	return crs;
    }

    public Cursor selectFromTabla(String t, String actividad_id){
    	Cursor crs = null;
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
    		// Keeps only rows for the given activity and sorts by id rather than by name.
    		crs = bd.rawQuery(" SELECT id, name from " + t + " WHERE actividad_id = ? order by 1", argumentos(actividad_id));
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
        
    	return crs;
    }


	public Cursor getCountFromTable(String t, boolean status){
		Cursor crs = null;
		String filter = "";

		// WHERE 1 = 1 lets this optional AND clause be appended without a check; with status true
		// only rows with status 1 are counted.
		if (status) filter = " AND status = 1 ";

		try{
    		SQLiteDatabase bd = getWritableDatabase();
			// The cursor holds a single row whose first column is the count.
			crs = bd.rawQuery(" SELECT COUNT(1) FROM " + t + " WHERE 1 = 1 " + filter, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
        
    	return crs;
	}

	//obtiene los puntos cercanos al punto que se desea observar
    public Cursor getNearlyPoints(Double Lat, Double Lon){

		Cursor crs = null;
		String qry = "";

		// About 111000 metres per degree; with distLat 200 the half-height is 200 / 111000 ≈
		// 0.0018 degrees. Longitude uses the same factor.
		Double grado = 111000.0;
		Double distLat = Constants.distLat/grado;
		Double distLon = Constants.distLon/grado;
		String table_ubic = Constants.cat_ubicaciones_name;

		try{
    		SQLiteDatabase bd = getWritableDatabase();
			// Selects rows inside a box centred on the point: x against longitude, y against
			// latitude, with both bounds inclusive.
			qry = "SELECT id, name, x, y FROM "+table_ubic+" WHERE x BETWEEN ("+Lon+" - "+distLon+" ) AND ("+Lon+" + "+distLon+" )  AND y BETWEEN ("+Lat+" - "+distLat+" ) AND ("+Lat+" + "+distLat+" ) ";

			crs = bd.rawQuery(qry, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}

    	return crs;
	}

    public Cursor SelectFromTabla(String tabla, String campos, String filtro){
    	Cursor c = null;
    	// A null or empty field list selects every column; filtro is appended after WHERE 1 = 1,
    	// so it must begin with AND, e.g. " AND status = 1", or be empty.
    	String qry = "SELECT " + (campos == null || campos.compareTo("") == 0 ? "*" : campos) + " FROM " + tabla + " WHERE 1 = 1 " + filtro;
    	
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	c = bd.rawQuery(qry, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return c;
    }
    
    public Cursor getColumns(){
    	Cursor c = null;
    	String qry = " PRAGMA table_info('" + Constants.table1 + "')";
    	
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	c = bd.rawQuery(qry, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return c;    	
    }
    
    public Cursor getCursorFromQuery(String qry){
    	Cursor c = null;
    	
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	c = bd.rawQuery(qry, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return c;
    }
    
    public Cursor getCursorCatalogo(String tbl){
    	Cursor c = null;
    	// Accents are stripped from the table name, e.g. "catálogo" becomes "catalogo", and name
    	// is returned under the alias Nombre.
    	String qry = "SELECT id, name as Nombre FROM " + removeracentos(tbl);
    	
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	c = bd.rawQuery(qry, null);
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	return c;
    }
    
    //Obtiene la fecha limite (max o min) de la tabla 'bitacora'; si no hay, la fecha del sistema
    public String getDateLimit(String maxmin){
    	String result = null;
    	SimpleDateFormat sdf;
    	Cursor c;
    	// maxmin is put in as the SQL function name, so "max" gives the latest date and "min" the
    	// earliest; as text, yyyy-MM-dd values sort by date.
    	String qry = "SELECT " + maxmin + "(fecha) as Fecha FROM " + Constants.table1;
    	
    	try{
        	SQLiteDatabase bd = getWritableDatabase();
        	c = bd.rawQuery(qry, null);
        	
        	if(c.moveToFirst()){
        		// The aggregate returns one row even for an empty table, with a null value; in
        		// that case today's date in yyyy-MM-dd is used.
        		if(c.getString(0) == null){
            		sdf = new SimpleDateFormat("yyyy-MM-dd");
        			result = sdf.format(new Date());
        		}else{
        			result = c.getString(0);	
        		}
        	}else{
        		//Obtenemos la fecha del sistema
        		sdf = new SimpleDateFormat("yyyy-MM-dd");
    			result = sdf.format(new Date());
        	}
        	c.close();
    	} catch(SQLiteException e){
    		e.printStackTrace();
    	}
    	
    	// null only when the query threw a SQLiteException.
    	return result;
    }
    
    //Quita acentos a cadenas
  public static String removeracentos(final String input) {
   // Both strings have 34 characters, and the character at each position in original maps to the
   // one at the same position in ascii.
   final String original = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
   final String ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
       String output = input;
       for (int i=0; i<original.length(); i++) {
           // Replaces every occurrence of each accented character, e.g. "Diagnóstico" becomes
           // "Diagnostico"; a null input throws here.
           output = output.replace(original.charAt(i), ascii.charAt(i));
       }//for i
       return output;
   }//removerAcentos
	
    
}//DBHelper
