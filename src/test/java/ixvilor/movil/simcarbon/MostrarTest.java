/*
 * Robolectric tests of the mostrar activity, which renders records and catalogs as HTML in a
 * WebView and offers a date filter. Before building the activity, setup stores a device id and
 * seeds two bitacora rows with status 1 and status 2, the location they refer to, and one
 * machinery catalog row.
 */
package ixvilor.movil.simcarbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MostrarTest {
	Context app = RuntimeEnvironment.getApplication();
	mostrar act;

	@Before
	public void iniciar() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		new DBHelper(app, "db_inventarios", null, 1).execute(
				"INSERT INTO bitacora(fecha,fechaHora,status,ubicacion_id,actividad_id) VALUES ('2026-01-05','2026-01-05 10:00',1,7,1);"
				+ "INSERT INTO bitacora(fecha,fechaHora,status,ubicacion_id,actividad_id) VALUES ('2026-02-10','2026-02-10 11:00',2,7,1);"
				+ "INSERT INTO ubicaciones(id,name,actividad_id) VALUES (7,'Parcela norte',1);"
				+ "INSERT INTO catTipoMaquinaria(id,name) VALUES (4,'Sembradora')");
		act = Robolectric.buildActivity(mostrar.class).setup().get();
	}

	/**
	 * Idles the main looper so posted work runs, then returns the HTML last passed to
	 * loadDataWithBaseURL.
	 */
	String pagina() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) act.findViewById(R.id.wbv)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void sinIdDelDispositivoSeCierra() {
		// With no device id, a newly built activity finishes itself; the one from setup, built
		// with an id, does not.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		assertTrue(Robolectric.buildActivity(mostrar.class).setup().get().isFinishing());
		assertFalse(act.isFinishing());
	}

	@Test
	public void muestraLosRegistrosYLosCatalogos() {
		String html = pagina();
		// The status-1 row shows as "Enviado" and the status-2 row as "Por enviar". Each gets its
		// status class with spaces turned into underscores.
		assertTrue(html.contains("<td class='c_Enviado'>Enviado</td>"));
		assertTrue(html.contains("<td class='c_Por_enviar'>Por enviar</td>"));
		assertTrue(html.contains("Parcela norte"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.divFechas).getVisibility());
		// The date fields start at the earliest and latest fecha in bitacora.
		assertEquals("2026-01-05", ((TextView) act.findViewById(R.id.txtInicio)).getText().toString());
		assertEquals("2026-02-10", ((TextView) act.findViewById(R.id.txtFin)).getText().toString());

		((Spinner) act.findViewById(R.id.cboTablas)).setSelection(2);
		html = pagina();
		assertTrue(html.contains("<tr class='par'><td>4</td><td>Sembradora</td></tr>"));
		assertEquals(View.GONE, act.findViewById(R.id.divFechas).getVisibility());
	}

	//Elige la fecha en el selector del campo
	void fecha(int id, int anio, int mes, int dia) {
		act.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(anio, mes, dia);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void filtraLosRegistrosPorFechas() {
		pagina();
		// The generate button is found as the third child of divFechas, so reordering that layout
		// breaks this test.
		View generar = ((ViewGroup) act.findViewById(R.id.divFechas)).getChildAt(2);
		fecha(R.id.txtInicio, 2026, 1, 1);
		assertEquals("2026-02-01", ((TextView) act.findViewById(R.id.txtInicio)).getText().toString());
		generar.performClick();
		String html = pagina();
		assertTrue(html.contains("Por enviar"));
		// From 2026-02-01 on, only the 2026-02-10 row, with status 2, remains.
		assertFalse(html.contains("<td class='c_Enviado'>"));

		// An end date of 2026-01-31, earlier than the start, leaves the page exactly as it was.
		fecha(R.id.txtFin, 2026, 0, 31);
		generar.performClick();
		assertEquals(html, pagina());
	}
}
