/*
 * Shows local data as HTML tables in a WebView, chosen from a spinner backed by the mostrar_array
 * resource. Each selection goes to getTableInfo, which runs a query, turns the cursor into a table
 * styled with `style`, and loads it through setHTMLVal. The first option lists records with
 * readable status labels and shows a date-range filter. Its bounds come from the database, and
 * fnGenerar applies them. onCreate relaxes StrictMode, then builds the views, and closes the
 * activity when no IMEI is available.
 */
package ixvilor.movil.simcarbon;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

public class mostrar extends Activity {
	Spinner cbo;
	Context cntxt;
	WebView wv;
	FuncionesGenerales func;
	DBHelper dbH;
	/**
	 * CSS that goes into every generated table. The c_ rules use the same words as the Status
	 * labels that getRegistrosQuery returns.
	 */
	String style = "<style type = 'text/css'>"
		      +"*{"
		    		  	+"color:white;"
		    		  	+"text-align:center;"
		    		 +"}"
		      +"table, th, td{"
		    	  	+"border:1px solid white;"
		    	  	+" border-collapse: collapse;"
		      +"}"
		      +"table th{"
		      		+"font: bold 15px tahoma;"
		      		+" background-color: #EAEAEA;"
		      		+" color: black;"
		      +"}"
		      +"tr.par{"
		      		+"background-color: #666666;"
		      +"}"
		      +"tr.non{"
		      		+"background-color: transparent;"
		      +"}"
		      +"td.c_Enviado{background-color:green;font-weight:bold;}"
		      +"td.c_Eliminado{background-color:red;font-weight:bold;}"
		      +"td.c_Pendiente{background-color:#14A9FF;font-weight:bold;}"
		      +"td.c_Por_enviar{background-color:#DAE444;color:#E48144;font-weight:bold;}"
			  +"</style>";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
        {
			//<permiso>
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			// permitAll stops StrictMode from flagging disk or network work on the main thread,
			// where this activity runs its queries.
			StrictMode.setThreadPolicy(policy); 
			//</permiso>
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mostrar);
            // setDefaults creates func, so the IMEI check has to come after it.
            setDefaults();
            if(func.getIMEI()==null){
            	// finish does not return, so the debug alert below still runs.
            	finish();
            }
            if (Constants.isDebuggable)func.alert("Modo depuracion");
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the menu has no items.
		return true;
	}
	
	
	private void setDefaults(){
		cntxt=this;
		func = new FuncionesGenerales(cntxt);
		dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
		//Lista de catalogos
		cbo = (Spinner) findViewById(R.id.cboTablas);
		wv = (WebView)findViewById(R.id.wbv);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.mostrar_array, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item);
	    cbo.setAdapter(adapter);
	    cbo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	@Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	    		// Every selection rebuilds the whole table from the selected label text.
	    		setHTMLVal(wv,getTableInfo(cbo.getSelectedItem().toString()));
	        }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
	    }); 
	    // Starts with an empty page until something is selected.
	    setHTMLVal(wv, "<html></html>");
	}
	
	
	
	/**
	 * Sets up the WebView again on every call. It enables JavaScript, registers the bridge as
	 * "Android", and uses software rendering from Honeycomb on.
	 */
	public void setHTMLVal(WebView wb, String htmlCode){
		try{
			wb.setWebViewClient(new WebViewClient());
			wb.setWebChromeClient(new WebChromeClient());
			wb.addJavascriptInterface(new WebAppInterface(), "Android");
			if(func.getAPIVersion()>=Build.VERSION_CODES.HONEYCOMB)
	        {
	            wb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
	        }
			wb.getSettings().setJavaScriptEnabled(true);
			wb.getSettings().setLoadWithOverviewMode(true);
			wb.getSettings().setUseWideViewPort(true);
			wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
			wb.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			wb.setVerticalScrollBarEnabled(true);
			wb.getSettings().setSupportZoom(true);
			wb.getSettings().setBuiltInZoomControls(true);
			wb.loadDataWithBaseURL(null, "<html><body>Cargando...<body></html>", "text/html", "utf-8", null);
			// This load replaces the "Cargando..." placeholder loaded just before it.
			wb.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
			wb.refreshDrawableState();
		}catch(Exception e){
			e.printStackTrace();
			func.alert("Hubo un error al mostrar los datos");
		}
		
	}
		
	/**
	 * Page scripts can reach this object as Android. andrDelete posts its work to the UI thread.
	 */
	public class WebAppInterface {
	    WebAppInterface() {
	    }
	    @JavascriptInterface
	    public void andrDelete(int val) {
	    	runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        }
		    }
		);
	    }
	}
	
	
	/**
	 * Shows or hides divFechas. When shown, it fills the start and end fields with the min and max
	 * dates from dbH.getDateLimit.
	 */
	private void mostrarFiltroFecha(boolean mostrar){
	    	int m = mostrar ? View.VISIBLE : View.GONE;
	    	View v = findViewById(R.id.divFechas);
	    	v.setVisibility(m);
	    	
	    	if(mostrar){
	        	//Establecer las fecha maximas y minimas
		    	DateDisplayPicker dpInicio = (DateDisplayPicker)findViewById(R.id.txtInicio);
		        dpInicio.setText(dbH.getDateLimit("min"));
		        
		        DateDisplayPicker dpFin = (DateDisplayPicker)findViewById(R.id.txtFin);
		        dpFin.setText(dbH.getDateLimit("max"));
		        
	    	}
	    }
	 
	 /**
	  * If func.validaFecha rejects the range, the current table stays. Otherwise single quotes are
	  * doubled before the dates go into the BETWEEN clause, so O'X becomes O''X.
	  */
	 public void fnGenerar(View v){
    	Cursor c1;
    	TextView tvInicio = (TextView) findViewById(R.id.txtInicio);
 		String ini = tvInicio.getText().toString();
        
 		TextView tvFin = (TextView) findViewById(R.id.txtFin);
 		String fin = tvFin.getText().toString();
 		if(func.validaFecha(ini, fin)){	
 			String qry = getRegistrosQuery(" AND fecha BETWEEN '" + ini.replace("'", "''") + "' AND '" + fin.replace("'", "''") + "'");
 			c1 = dbH.getCursorFromQuery(qry);
 			String html = func.getHTMLTableFromCursor(c1,style,"Status");
 	 		setHTMLVal(wv,html);	
 		}
	    }
	 
	 /**
	  * WHERE 1 = 1 lets a filter that starts with AND be appended, and an empty filter returns all
	  * rows. The LEFT JOIN keeps records with no matching location, whose Ubic becomes "(id) "
	  * plus the raw id, such as "(id) 7". Status 0, 1 and 2 map to labels, and any other value is
	  * shown as stored.
	  */
	 private String getRegistrosQuery(String filter ){
		 String tbl = Constants.table1;
		 String ubic = Constants.cat_ubicaciones_name;
		 return " SELECT "
				 	+"t.id, "
				 	+" t.longitud as Lon, "
				 	+" t.latitud as Lat, "
				 	+" CASE WHEN u.name IS NOT NULL THEN u.name ELSE '(id) ' || t.ubicacion_id END as Ubic, "
				 	+" t.fechaHora as Fecha, "
				 	+" CASE WHEN t.status = 0 THEN 'Eliminado' "
				 	+"WHEN t.status = 1 THEN 'Enviado' "
				 	+"WHEN t.status = 2 THEN 'Por enviar' "
				 	+" ELSE t.status END as Status "
				 +" FROM "
				 +" " + tbl + " t "
				 +" LEFT JOIN " + ubic + " "
				 +" u ON t.ubicacion_id = u.id and t.actividad_id = u.actividad_id WHERE 1 = 1 " + filter;
	 }
	 
	
	private String getTableInfo(String val){
		try{
			Cursor c;
			String[] opt = getResources().getStringArray(R.array.mostrar_array);
			String ret;
			dbH = new DBHelper(getApplicationContext(),Constants.SQLITE_DB_NAME,null,Constants.SQLITE_DB_VERSION);
			// The selected label's position in mostrar_array picks the case. Positions 0 to 5 run
			// fixed queries, and any other label goes to getCursorCatalogo with the label itself.
			switch (Arrays.asList(opt).indexOf(val)) {
			case 0:
				String qry = getRegistrosQuery("");
				Cursor c1 = dbH.getCursorFromQuery(qry);
				ret = func.getHTMLTableFromCursor(c1,style,"Status",true);
				// Only the records view shows the date filter; every other case hides it.
				mostrarFiltroFecha(true);
				break;
			case 1:
			 	mostrarFiltroFecha(false);
			 	c = dbH.getCursorFromQuery("SELECT id as id, name as Ubic, x as 'Long.', y as 'Lat.',municipio as mun,comunidad as com, propietario as Prop,actividad_id FROM " + Constants.cat_ubicaciones_name + " ORDER BY 2 ASC ");
				ret = func.getHTMLTableFromCursor(c,style,true);
				break;
			case 2:
				mostrarFiltroFecha(false);
				c = dbH.getCursorFromQuery("SELECT id,name FROM catTipoMaquinaria ORDER BY 1 ASC ");
				ret = func.getHTMLTableFromCursor(c,style);
				break;
			case 3:
				mostrarFiltroFecha(false);
				c = dbH.getCursorFromQuery("SELECT id,name FROM catTipoSemilla ORDER BY 1 ASC ");
				ret = func.getHTMLTableFromCursor(c,style);
				break;
			case 4:
				mostrarFiltroFecha(false);
				c = dbH.getCursorFromQuery("SELECT id,name FROM catDiagnostico ORDER BY 1 ASC ");
				ret = func.getHTMLTableFromCursor(c,style);
			break;
			case 5:
					mostrarFiltroFecha(false);
					c = dbH.getCursorFromQuery("SELECT id,name FROM catActividad ORDER BY 1 ASC ");
					ret = func.getHTMLTableFromCursor(c,style);
					break;
			default:
				mostrarFiltroFecha(false);
				c1 = dbH.getCursorCatalogo(val);
				ret = func.getHTMLTableFromCursor(c1,style);
				break;
			}
			return ret;
		}catch(Exception e){
			e.printStackTrace();
			// On any error the WebView gets an empty string to load.
			return "";
		}
	}
}
