package ixvilor.movil.simcarbon;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/*Clase que permite crear,eliminar y obtener archivos.*/
public class AndroidFileFunctions {
	
	//Obtiene informacion del archivo con el nombre aRecibir que esta en el dispositivo. 
    public static String getFileValue (String aRecibir, Context ctx) {
        String content = null;
    	try {
            StringBuffer outStringBuf = new StringBuffer();
            String inputLine = "";
            FileInputStream fIn = new FileInputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), aRecibir));
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader inBuff = new BufferedReader(isr);
            
            while ((inputLine = inBuff.readLine()) != null) {
                outStringBuf.append(inputLine);
                outStringBuf.append("\n");
            }
           
            inBuff.close();
            content = outStringBuf.toString();
    	} 
        catch (IOException e) {
     	    return content;
    	}
            
        return content;
       
    }
    
    public static boolean appendFileValue(String nombre, String contenido, Context ctx) {
    	return AndroidFileFunctions.writeToFile(nombre, contenido, ctx, Context.MODE_APPEND);
    }
    
    public static boolean setFileValue(String nombre, String contenido, Context ctx) {
    	return AndroidFileFunctions.writeToFile(nombre, contenido, ctx, Context.MODE_WORLD_READABLE);
    }
   
	public static boolean writeToFile(String nombre, String contenido, Context ctx, int modo){
		boolean resultado = false;        
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Se puede leer y escribir en media external
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // Se puede leer en media external
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // no se puede leer ni escribir 
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if (mExternalStorageAvailable && mExternalStorageWriteable){
	        //Obtiene un template de la ruta local del dispositivo sin referencia al nombre del archivo
        	File path = Environment.getExternalStoragePublicDirectory(
        	        Environment.DIRECTORY_DOWNLOADS);
	        
        	//Asigna la ubicacion física y el nombre al archivo.
	    	File file = new File(path, nombre);
	    	
	    	if(modo == Context.MODE_WORLD_READABLE || modo == Context.MODE_WORLD_WRITEABLE || modo == Context.MODE_APPEND){
		    	try{
			    	FileOutputStream fos = new FileOutputStream(file, modo == Context.MODE_APPEND);
			    	fos.write(contenido.getBytes());
				    fos.close();
			    } catch (IOException e){
				    return resultado;
			    }
	    	} else {
	    		return resultado;
	    	}
        }
        
        return mExternalStorageWriteable;
    }
	
	/*Elimina el archivo*/
    public static void deleteFile (String aRecibir, Context ctx) {
    	new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), aRecibir).delete();
    }
}
