/*
 * Helpers bound to one Context: toast messages, connectivity and device queries, a strict
 * date-range check, HTTP uploads that return the server's JSON reply, and turning a Cursor into an
 * HTML table. The form-field upload and the multipart file upload both build their whole body in
 * memory. Both hand it to enviar, which posts it and reads the reply through copiar. The table
 * builder reads the cursor from its current position and closes it.
 */
package ixvilor.movil.simcarbon;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

//Funciones de uso general: mensajes, red, fechas y tablas HTML
public class FuncionesGenerales {
	/**
	 * Used for toasts and system services; every method except getAPIVersion and the table
	 * builders needs it to be non-null.
	 */
	Context cntxt;

	public FuncionesGenerales(Context cntxt) {
		this.cntxt = cntxt;
	}

	public void alert(String msg) {
		Toast.makeText(cntxt, msg, Toast.LENGTH_LONG).show();
	}

	public boolean isOnline() {
		// getActiveNetworkInfo gives null when no network is active, so that case reads as
		// offline.
		NetworkInfo red = ((ConnectivityManager) cntxt.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return red != null && red.isConnected();
	}

	public String getIMEI() {
		return ((TelephonyManager) cntxt.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public int getAPIVersion() {
		return Build.VERSION.SDK_INT;
	}

	//true si ambas son fechas yyyy-MM-dd y desde no es posterior a hasta
	public boolean validaFecha(String desde, String hasta) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Strict parsing rejects dates such as 2026-02-30 instead of rolling them over. The
			// exception is caught below and the method returns false.
			sdf.setLenient(false);
			// Equal dates pass, so ("2026-01-05", "2026-01-05") gives true. An empty or malformed
			// string lands in the catch and gives false.
			return !sdf.parse(desde).after(sdf.parse(hasta));
		} catch (Exception e) {
			return false;
		}
	}

	//Envia los parametros por POST y regresa la respuesta JSON
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			StringBuilder datos = new StringBuilder();
			for (NameValuePair p : params) {
				if (datos.length() > 0) datos.append('&');
				// Each name and value is percent-encoded as UTF-8 and the pairs are joined with
				// '&'. For example, [("a","1 2"),("b","x")] becomes "a=1+2&b=x".
				datos.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			return enviar(url, "application/x-www-form-urlencoded; charset=UTF-8", datos.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// Null stands for every failure: encoding, connection, an HTTP error status, or a
			// reply that is not JSON. Callers must check for it.
			return null;
		}
	}

	//Sube el archivo de la ruta junto con el imei del dispositivo
	public boolean subirArchivo(String ruta, String imei) {
		try {
			// The boundary carries the current time, which makes it unlikely to occur inside the
			// file bytes it separates.
			String limite = "----inventarios" + System.currentTimeMillis();
			ByteArrayOutputStream datos = new ByteArrayOutputStream();
			// The first part is the imei field. The second part is the file field "archivo", named
			// after the last segment of the path.
			datos.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"imei\"\r\n\r\n" + imei + "\r\n--" + limite
					+ "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"" + new File(ruta).getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// The whole file is loaded into memory before sending; copiar closes the file stream.
			copiar(new FileInputStream(ruta), datos);
			// The closing boundary ends in "--", which marks the end of the multipart body.
			datos.write(("\r\n--" + limite + "--\r\n").getBytes("UTF-8"));
			JSONObject res = enviar(Constants.SYS_URL_UF, "multipart/form-data; boundary=" + limite, datos.toByteArray());
			// enviar throws rather than returning null. A reply without "success" makes getInt
			// throw, which returns false, as does any value other than 1.
			return res.getInt("success") == 1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * setDoOutput makes HttpURLConnection send a POST. getInputStream throws on an HTTP error
	 * status, so such replies reach the caller's catch instead of being parsed.
	 */
	private JSONObject enviar(String url, String tipo, byte[] datos) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", tipo);
		OutputStream out = con.getOutputStream();
		out.write(datos);
		out.close();
		ByteArrayOutputStream res = new ByteArrayOutputStream();
		copiar(con.getInputStream(), res);
		return new JSONObject(res.toString("UTF-8"));
	}

	private static void copiar(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		// Copies in 8 KB chunks until read signals the end of the stream. It closes only the input
		// and leaves the output to the caller.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
	}

	public String getHTMLTableFromCursor(Cursor c, String style) {
		return getHTMLTableFromCursor(c, style, null, false);
	}

	public String getHTMLTableFromCursor(Cursor c, String style, boolean conteo) {
		return getHTMLTableFromCursor(c, style, null, conteo);
	}

	public String getHTMLTableFromCursor(Cursor c, String style, String colStatus) {
		return getHTMLTableFromCursor(c, style, colStatus, false);
	}

	//Tabla HTML con los registros del cursor; la columna colStatus lleva la clase c_<valor>
	public String getHTMLTableFromCursor(Cursor c, String style, String colStatus, boolean conteo) {
		// style goes into the head as raw text, so callers pass markup such as a style element.
		StringBuilder html = new StringBuilder("<html><head>" + style + "</head><body>");
		if (conteo) html.append("<p>Total de registros: ").append(c.getCount()).append("</p>");
		html.append("<table><tr>");
		for (String col : c.getColumnNames()) html.append("<th>").append(TextUtils.htmlEncode(col)).append("</th>");
		html.append("</tr>");
		// -1 when colStatus is null or is not a column of the cursor, so no cell gets a status
		// class.
		int st = colStatus == null ? -1 : c.getColumnIndex(colStatus);
		// Iterates from the cursor's current position. A fresh cursor starts before the first row
		// and yields every row; a cursor that has already moved skips the rows it has passed.
		while (c.moveToNext()) {
			// Rows alternate by cursor position, so the first row (position 0) gets 'par'.
			html.append(c.getPosition() % 2 == 0 ? "<tr class='par'>" : "<tr class='non'>");
			for (int i = 0; i < c.getColumnCount(); i++) {
				String val = c.isNull(i) ? "" : c.getString(i);
				// The class uses the raw value with spaces turned into underscores, so "Por
				// enviar" becomes c_Por_enviar. Only the cell text is HTML-encoded. A null cell
				// shows as empty text with class "c_".
				html.append(i == st ? "<td class='c_" + val.replace(' ', '_') + "'>" : "<td>").append(TextUtils.htmlEncode(val)).append("</td>");
			}
			html.append("</tr>");
		}
		// The cursor is closed here, so callers cannot reuse it afterwards.
		c.close();
		return html.append("</table></body></html>").toString();
	}
}
