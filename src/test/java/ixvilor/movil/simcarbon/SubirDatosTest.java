/*
 * Robolectric tests of the SubirDatos activity. They cover uploading pending bitacora rows, the
 * messages for no rows and no connection, uploading the database file from the menu, and opening
 * the records view. Each test starts a ServidorInventarios on a free local port and points the
 * JVM's HTTP proxy at it, so the app's requests reach that server. detener stops it after each
 * test.
 */
package ixvilor.movil.simcarbon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServidorInventarios;

@RunWith(RobolectricTestRunner.class)
public class SubirDatosTest {
	ServidorInventarios servidor;
	Context app = RuntimeEnvironment.getApplication();
	DBHelper db = new DBHelper(app, "db_inventarios", null, 1);

	@Before
	public void iniciar() throws Exception {
		// Port 0 lets the system choose a free port, which puerto() reads back for the proxy
		// setting.
		servidor = new ServidorInventarios(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + servidor.puerto());
	}

	@After
	public void detener() {
		servidor.detener();
	}

	SubirDatos abrir() {
		return Robolectric.buildActivity(SubirDatos.class).setup().get();
	}

	String conteo(SubirDatos act) {
		return ((TextView) act.findViewById(R.id.lblConteo)).getText().toString();
	}

	//Pulsa el boton fnCargarDatos y espera el mensaje final
	void cargar(SubirDatos act) throws Exception {
		ViewGroup raiz = (ViewGroup) act.findViewById(R.id.lblConteo).getParent();
		raiz.getChildAt(1).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void abreConElConteoYSubeLosPendientes() throws Exception {
		db.execute("INSERT INTO bitacora(imei,fecha,status,observacion,superficie) VALUES ('11','2026-01-05',2,'uno',1.5);"
				+ "INSERT INTO bitacora(imei,fecha,status,observacion) VALUES ('11','2026-01-06',1,'enviado');"
				+ "INSERT INTO bitacora(imei,fecha,status,observacion) VALUES ('11','2026-01-07',2,'dos')");
		SubirDatos act = abrir();
		// Only rows with status 2 count as not uploaded: two of the three.
		assertEquals("Hay un total de 2 registros sin subir", conteo(act));

		cargar(act);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("2 Registros insertados correctamente", ShadowToast.getTextOfLatestToast());
		assertEquals("Hay un total de 0 registros sin subir", conteo(act));
		assertEquals(2, servidor.registros.size());
		// Each posted record carries its local id as id_bd_cel. Only rows 1 and 3, the status-2
		// ones, are sent, in id order, and numbers arrive as text such as "1.5".
		assertEquals("1", servidor.registros.get(0).get("id_bd_cel"));
		assertEquals("uno", servidor.registros.get(0).get("observacion"));
		assertEquals("1.5", servidor.registros.get(0).get("superficie"));
		assertEquals("3", servidor.registros.get(1).get("id_bd_cel"));
		assertEquals("dos", servidor.registros.get(1).get("observacion"));
		assertEquals("2026-01-07", servidor.registros.get(1).get("fecha"));
		// After the upload all three rows have status 1.
		Cursor c = db.selectClavesPorStatus(1);
		assertEquals(3, c.getCount());
	}

	@Test
	public void sinConexionOSinPendientesNoSubeNada() throws Exception {
		SubirDatos act = abrir();
		cargar(act);
		// With nothing pending, the zero-records message appears even though a network is active.
		assertEquals(app.getString(R.string.msg_error_cero_registros), ShadowToast.getTextOfLatestToast());

		db.execute("INSERT INTO bitacora(imei,fecha,status) VALUES ('11','2026-01-05',2)");
		ShadowToast.reset();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		cargar(act);
		// With a pending row but no active network, the no-connection message appears. Nothing
		// reaches the server, and the row keeps status 2.
		assertEquals(app.getString(R.string.msg_error_no_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(0, servidor.registros.size());
		assertEquals(1, db.selectClavesPorStatus(2).getCount());
	}

	@Test
	public void subeLaBaseDeDatosDesdeElMenu() throws Exception {
		// The device id is set because the server names the saved file after it. The file it
		// receives must match the app's database byte for byte.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		SubirDatos act = abrir();
		shadowOf(act).clickMenuItem(R.id.optSubirArchivo);
		assertEquals(app.getString(R.string.msg_ok_file_upload), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("db_inventarios").toPath()),
				Files.readAllBytes(servidor.carpeta.resolve("356938035643809.db")));

		// With the server stopped, the connection fails and the error message appears.
		servidor.detener();
		shadowOf(act).clickMenuItem(R.id.optSubirArchivo);
		assertEquals(app.getString(R.string.msg_error_file_upload), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void abreLaVistaDeRegistrosDesdeElMenu() {
		SubirDatos act = abrir();
		shadowOf(act).clickMenuItem(R.id.optRevisar);
		// The review menu item starts the mostrar activity.
		assertEquals(mostrar.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
