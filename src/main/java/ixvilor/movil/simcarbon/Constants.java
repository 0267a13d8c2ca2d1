package ixvilor.movil.simcarbon;

import android.location.LocationManager;

public final class Constants {


	
// constantes para transferencia de registros
	public static final String HOST = "app-server.example";
	public static final String SYS_CONTROLLER_NAME = "inventarios";
	private Constants(){}
	public static final double minSuperficie = 0.0001; //hectareas
	public static final double maxSuperficie = 800;
	public static final String SYS_URL = "http://" + Constants.HOST + "/android.php/" + Constants.SYS_CONTROLLER_NAME + "/guardaRegistro";
	public static final String SYS_URL_UF = "http://" + Constants.HOST + "/android.php/" + Constants.SYS_CONTROLLER_NAME + "/upload_file";
	public static final String SYS_URL_UPDTABLE = "http://" + Constants.HOST + "/android.php/" + Constants.SYS_CONTROLLER_NAME + "/updateTable";
	public static final String SYS_URL_UPDTABLEUBIC = "http://" + Constants.HOST + "/android.php/" + Constants.SYS_CONTROLLER_NAME + "/updateTableUbic";
	public static final String SYS_APP_NAME = "inventarios";
	public static final String table1 = "bitacora";
	public static final String SYS_db_NAME = "inventarios";
	public static int numeroDeRegistros = 60; //registros obligados para validar un sitio 
	public static boolean registrosObligados = true; //lee el numero de registros para finalizar un sitio
	
public final static Float MIN_ACCURACY = 20f;
public static double distLat = 200;
public static double distLon = 200;
public static long mTimeInterval = 10000; //milisegundos
//ultimos valores
public static double lastLatitud = -9999;
public static double lastLongitud = -9999;
public static double lastAccuracy = -9999;
public final static int SQLITE_DB_VERSION = 1;
public final static String SQLITE_DB_NAME = "db_inventarios";
public final static String campo_fecha = "fecha";
public final static String GPSProv = LocationManager.GPS_PROVIDER;
public final static int SYS_PARAM_DEFAULT_NUMBER = 11;
public final static int SYS_PARAM_NUMBER = 18;
public final static String[] SYS_FIELDS = new String[SYS_PARAM_NUMBER];
public final static String[] SYS_VALUES = new String[SYS_PARAM_NUMBER];
public final static String[] SYS_TYPES = new String[SYS_PARAM_NUMBER];

public static float QR_Lat = 0;
public static float QR_Lon = 0;
public static String QR_Name = "";
public static String QR_Plaga = "";
public static String QR_Plaga_id = "";
public static String Instalacion = "";
public static String FechaInstalacion = "";
public static String captura_id = "";
public static String QR_municipio = "";
public static String QR_comunidad = "";
public static String QR_propietario = "";
public static String QR_actividad_id = "";
public static String QR_id = "";

/***************modificar para cada inventario********************/
public static int numeroDeLineas = 6; //numero de campos contenidos en cada campo del archivo de texto
public final static int qrIDPosition = 0; 	//posición donde esta el ID
public final static int qrNamePosition = 1; //posición donde esta el Name
public final static int qrNadaPosition = 2; //posición donde esta Nada (observaciones)
public final static int qrLatPosition = 4; 	//posición donde esta la latitud
public final static int qrLonPosition = 5; 	//posición donde esta la longitud
public final static int qrMunicipioPosition = 6;
public final static int qrComunidadPosition = 8;
public final static int qrPropietarioPosition = 7;
public final static int qrActividadPosition = 9;  
public final static int numeroDeCatalogos = 4;	// inicializar arreglo en dbhelper clase
public final static String[] DB_CATALOGOS = new String[Constants.numeroDeCatalogos];
public static boolean isDebuggable = false;
public static boolean cat_ubicaciones = true;
public static String cat_ubicaciones_name = "ubicaciones";


}
