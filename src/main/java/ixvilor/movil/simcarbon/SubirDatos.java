/*
 * Shows how many local records still wait for upload and sends them one at a time to a remote
 * service. setDefaults reads the table's column names and types into arrays shared with Constants.
 * fnCargarDatos opens a cursor over the pending rows (status 2) and hands it to the CargarDatos
 * task. CargarDatos turns each row into POST parameters and marks the row status 1 once the server
 * confirms it. When the task finishes it counts the pending rows again and refreshes the label.
 * The options menu uploads the whole database file or opens the mostrar view.
 */
package ixvilor.movil.simcarbon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubirDatos extends Activity {
	TextView lblConteo;
	/**
	 * NUM_REG holds the count of status-2 rows and is refreshed on create and after each run.
	 * RegInsertados counts the rows the server confirmed in the current run.
	 */
	private int NUM_REG,RegInsertados = 0;
	private JSONObject res;
	private FuncionesGenerales func;
	private DBHelper dbH;
	/**
	 * After setDefaults these fields point at the same arrays as Constants. SYS_VALUES is one
	 * buffer that is reused for every row.
	 */
	private String SYS_FIELDS[];
	private String SYS_TYPES[];
	private String SYS_VALUES[];
	int delay = 40;
	int maxBarValue = 200;
	int typeBar= 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.main_sd);
			// Must run before any upload, because doInBackground indexes SYS_FIELDS and SYS_TYPES.
			// It catches its own exceptions.
			setDefaults();
			func = new FuncionesGenerales(getApplicationContext());
			dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
			
			NUM_REG = getNumRegistrosPorStatus(2);
			
			updateLegend();
    	}catch(Exception e){
    		e.printStackTrace();
    		if(Constants.isDebuggable)func.alert(e.getMessage());
    	}
	}
	
	public void fnCargarDatos(View v)
	{
		if(func.isOnline()==true)
		{
			try{
				dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
				SQLiteDatabase db=dbH.getReadableDatabase();
				// doInBackground reads this cursor by index in SYS_FIELDS order, so its columns
				// have to line up with the getColumns order.
				Cursor c = dbH.selectClavesPorStatus(2);
				maxBarValue = NUM_REG;
				if(c.getCount()>0)
				{
					if(c.moveToFirst()==true)
					{
						// The cursor is already on its first row and the task closes it after its
						// loop, so it is only closed here when it is empty.
						new CargarDatos().execute(c);
					}
					else{
						func.alert(getString(R.string.msg_error_cero_registros));
					}
				}
				else{
					c.close();
					func.alert(this.getString(R.string.msg_error_cero_registros));
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		else{
			func.alert(this.getString(R.string.msg_error_no_connection));
		}
	}
	
	private class CargarDatos extends AsyncTask<Cursor, Integer, String>{

		ProgressDialog dialog;
		Cursor c;
		/**
		 * Evaluated when the task object is built on the UI thread. Each confirmed row adds 1, so
		 * a run where all 5 pending rows succeed ends at 5 of 5.
		 */
		int MAX_VAL = getNumRegistrosPorStatus(2);

		protected void onPreExecute(){
			dialog = new ProgressDialog(SubirDatos.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(MAX_VAL);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Reset here so the final message counts only this run.
			RegInsertados = 0;
			super.onPreExecute();
			
	    }
	 	
	    protected void onProgressUpdate(Integer... progress) {
	        dialog.incrementProgressBy(progress[0]);
	        super.onProgressUpdate(progress);
	    }
	 	
	    protected void onPostExecute(String result){
	    	func.alert(RegInsertados + " Registros insertados correctamente");
	    	// Recounting after the run drives the label; for example, 5 pending with 3 marked
	    	// status 1 leaves 2.
	    	NUM_REG = getNumRegistrosPorStatus(2);
	    	updateLegend();
	    	super.onPostExecute(result);
	    }

		@Override
		protected String doInBackground(Cursor... cs) {
			try {
				c = cs[0];		
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// A do-while is used because fnCargarDatos already moved the cursor to its first
				// row.
				do{
					params.clear();
					//Preparar los datos post
					for (int i = 0; i < SYS_FIELDS.length; i++) {
						// INTEGER or INT is read with getLong, REAL with getFloat, and TEXT or any
						// other type with getString. Each value becomes a string, so a null string
						// turns into "null".
						if(SYS_TYPES[i].toUpperCase().equals("INTEGER") || SYS_TYPES[i].toUpperCase().equals("INT")){
							SYS_VALUES[i] = "" + c.getLong(i);
						}else{
							if(SYS_TYPES[i].toUpperCase().equals("TEXT"))
							{
								SYS_VALUES[i] = "" + c.getString(i);
							}
							else if(SYS_TYPES[i].toUpperCase().equals("REAL"))
							 	SYS_VALUES[i] = "" + c.getFloat(i);
							else
								SYS_VALUES[i] = "" + c.getString(i);
						}
					}
					// Only the first SYS_PARAM_NUMBER fields are posted.
					for (int i = 0; i < Constants.SYS_PARAM_NUMBER; i++) {
						params.add(new BasicNameValuePair(SYS_FIELDS[i],SYS_VALUES[i]));
					}	
					try{
						// Sends the "id" column's value a second time. If no column is named "id",
						// indexOf returns -1 and the access throws, which marks the row status 2
						// in the catch below.
						params.add(new BasicNameValuePair("id_bd_cel",SYS_VALUES[Arrays.asList(SYS_FIELDS).indexOf("id")]));
						//Subir la informacion
						res = null;
						if(func.isOnline()==true)
						{
							try{
								res = func.getJSONFromUrl("http://server.example/android.php/inventarios/guardaRegistro", params);
								// A row counts as uploaded only when success is 1 and msg is
								// exactly "Insertado". Column 0 is then used as the local key to
								// set status 1.
								if(res!=null && res.has("success") && res.isNull("success") == false && res.getInt("success") ==1){
									if(res.has("msg") && res.isNull("success") == false && res.getString("msg").compareTo("Insertado")==0){
										//Registro insertado en servidor
										List<NameValuePair> params2 = new ArrayList<NameValuePair>();
										params2.add(new BasicNameValuePair("status","1"));
										if(dbH.modificar((int) c.getLong(0), params2))
										{
											// Progress and the counter advance only when the local
											// update also succeeds.
											publishProgress(1);
											RegInsertados++;
											params2.clear();
										}
									}
								}				
							}catch(JSONException e){
								e.printStackTrace();
								List<NameValuePair> params2 = new ArrayList<NameValuePair>();
								// On a JSON error the row is set to status 2, which keeps it
								// pending, and the loop goes on to the next row.
								params2.add(new BasicNameValuePair("status","2"));
								if(dbH.modificar((int) c.getLong(0), params2))
								{
									func.alert(getString(R.string.msg_error_insertar));
									params2.clear();
									dialog.dismiss();
								}
							}
					
						}
					}catch(Exception e){
							e.printStackTrace();
							List<NameValuePair> params2 = new ArrayList<NameValuePair>();
							params2.add(new BasicNameValuePair("status","2"));
							if(dbH.modificar((int) c.getLong(0), params2))
							{
								func.alert(getString(R.string.msg_error_insertar));
								dialog.dismiss();
							}	
						}
					}
					while(c.moveToNext()==true);
					// Closes the dialog and, if still open, the cursor handed over by
					// fnCargarDatos.
					dialog.dismiss();		
					if(c.isClosed()==false) 
						c.close();
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}	 	
	}
	
	/**
	 * Counts rows with the given status by putting the number straight into the SQL. It replaces
	 * the shared dbH with a new helper and closes it, and it returns 0 if the query gives no row.
	 */
	public int getNumRegistrosPorStatus(int status){
		int num = 0;
		Cursor c;
		String qry = "SELECT COUNT(id) from " + Constants.table1 + " Where Status = " + status;
		dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
		SQLiteDatabase db=dbH.getReadableDatabase();
		c = db.rawQuery(qry, null);
		if(c.moveToFirst()==true)
			num = c.getInt(0);		
		c.close();
		dbH.close();
		return num;
	}
	
	/**
	 * Each row of getColumns gives a name in column 1 and a type in column 2, stored at the row's
	 * position. The Constants arrays must have room for every column.
	 */
	public void setDefaults(){
		try{
			SYS_FIELDS = new String[Constants.SYS_PARAM_NUMBER];
			SYS_VALUES = new String[Constants.SYS_PARAM_NUMBER];
			Cursor col = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION).getColumns();
			// moveToNext starts from before the first row, so the positions fill the arrays from
			// index 0.
			while(col.moveToNext()){
				Constants.SYS_FIELDS[col.getPosition()] = col.getString(1);
				Constants.SYS_TYPES[col.getPosition()] = col.getString(2);
			}
			col.close();
			SYS_FIELDS = Constants.SYS_FIELDS;
			SYS_TYPES = Constants.SYS_TYPES;
			
			for (int i = 0; i < Constants.SYS_FIELDS.length	; i++) {
				SYS_VALUES[i] = "";
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateLegend(){
		lblConteo = (TextView) findViewById(R.id.lblConteo);
		lblConteo.setText("Hay un total de " + NUM_REG + " registros sin subir");
	} 
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sd_menu, menu);
		return true;
	}

	@Override
	/** This is called when a menu item is selected */
    public boolean onOptionsItemSelected(MenuItem item) {        	
        // Handle menu item selection
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
        switch (item.getItemId()) {
        	case R.id.optSubirArchivo:
        		try{
        			dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
        			SQLiteDatabase db=dbH.getReadableDatabase();
        			String ruta = db.getPath();
        			// Uploads the database file found at the helper's path, tagged with the device
        			// id.
        			if(func.subirArchivo(ruta,telephonyManager.getDeviceId().toString())) func.alert(getString(R.string.msg_ok_file_upload));
        				else func.alert(getString(R.string.msg_error_file_upload));
        			return true;
        		}catch (Exception e) {
        			e.printStackTrace();
        			if (Constants.isDebuggable)func.alert(e.getMessage());
        			else func.alert(getString(R.string.msg_error_file_upload));
				}
        		//Si falla la subida se abre la vista de registros
        	case R.id.optRevisar:
        		// Opens the table view with request code 3. This case is also reached after a
        		// caught upload exception.
        		Intent intent2 = new Intent(this.getApplicationContext(),mostrar.class);
    			startActivityForResult(intent2,3);
        		return true;
        	default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	/**
	 * Lists the same type names that the upload loop compares as text.
	 */
	enum types{
		INTEGER,
		INT,
		TEXT,
		REAL,
		NULL
	}
}
