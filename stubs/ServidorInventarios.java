/* Sustituto del servidor de la app (android.php/inventarios/...), que es codigo externo:
 * solo lo que la app llama, guardaRegistro y upload_file, en 127.0.0.1.
 * La app llega a el por el proxy de la JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<puerto>.
 * Uso: java stubs/ServidorInventarios.java <puerto> */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ServidorInventarios {
	public final List<Map<String, String>> registros = new ArrayList<>();
	public final Path carpeta;
	private final HttpServer server;

	public ServidorInventarios(int puerto) throws IOException {
		carpeta = Files.createTempDirectory("inventarios");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/android.php/inventarios/guardaRegistro", this::guardaRegistro);
		server.createContext("/android.php/inventarios/upload_file", this::uploadFile);
		server.start();
	}

	public int puerto() {
		return server.getAddress().getPort();
	}

	public void detener() {
		server.stop(0);
	}

	//Formulario: un campo repetido se queda con su primer valor
	private void guardaRegistro(HttpExchange ex) throws IOException {
		Map<String, String> reg = new HashMap<>();
		for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2) reg.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		if (!reg.containsKey("imei") || !reg.containsKey("id_bd_cel")) {
			responder(ex, "{\"success\":0,\"msg\":\"Faltan imei o id_bd_cel\"}");
			return;
		}
		synchronized (registros) {
			registros.add(reg);
		}
		System.out.println("Registro " + reg.get("id_bd_cel") + " de " + reg.get("imei") + ": " + reg);
		responder(ex, "{\"success\":1,\"msg\":\"Insertado\"}");
	}

	//multipart/form-data: el campo imei y un archivo, que se guarda con el nombre del imei
	private void uploadFile(HttpExchange ex) throws IOException {
		String tipo = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String limite = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
		String imei = null, archivo = null;
		for (String parte : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split(Pattern.quote(limite))) {
			int fin = parte.indexOf("\r\n\r\n");
			if (fin < 0 || !parte.endsWith("\r\n")) continue;
			String cabecera = parte.substring(0, fin), valor = parte.substring(fin + 4, parte.length() - 2);
			if (cabecera.contains("filename=")) archivo = valor;
			else if (cabecera.contains("name=\"imei\"")) imei = valor;
		}
		if (archivo == null || imei == null) {
			responder(ex, "{\"success\":0,\"msg\":\"Sin archivo\"}");
			return;
		}
		Path destino = carpeta.resolve(imei.replaceAll("[^0-9A-Za-z]", "_") + ".db");
		Files.write(destino, archivo.getBytes(StandardCharsets.ISO_8859_1));
		System.out.println("Archivo de " + imei + ": " + destino + " (" + Files.size(destino) + " bytes)");
		responder(ex, "{\"success\":1,\"msg\":\"Archivo recibido\"}");
	}

	private static void responder(HttpExchange ex, String json) throws IOException {
		byte[] b = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	public static void main(String[] args) throws IOException {
		ServidorInventarios s = new ServidorInventarios(Integer.parseInt(args[0]));
		System.out.println("Servidor de inventarios en 127.0.0.1:" + s.puerto() + ", archivos en " + s.carpeta);
	}
}
