/*
 * Robolectric tests of DBHelper on the database "db_inventarios" version 1. They cover the six
 * tables and their rebuild on upgrade, inserts, updates, deletes and status changes on bitacora
 * from name/value pairs, and inserts gated by date. They also cover catalog lookups by id and by
 * name, the nearby-point query, accent removal, and the earliest and latest fecha.
 */
package ixvilor.movil.simcarbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	DBHelper db = new DBHelper(RuntimeEnvironment.getApplication(), "db_inventarios", null, 1);

	/**
	 * Pairs alternating arguments as name and value, so campos("a","1","b","2") gives
	 * [(a,1),(b,2)]. An odd count throws on the last name.
	 */
	static List<NameValuePair> campos(String... kv) {
		List<NameValuePair> l = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) l.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		return l;
	}

	int contar(String qry) {
		return contar(db.getCursorFromQuery(qry));
	}

	/**
	 * Reads the first column of the first row, which suits COUNT(1) queries because they always
	 * return one row.
	 */
	static int contar(Cursor c) {
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void creaYRehaceElEsquema() {
		String tablas = "SELECT COUNT(1) FROM sqlite_master WHERE type = 'table' AND name IN "
				+ "('bitacora','ubicaciones','catTipoMaquinaria','catActividad','catTipoSemilla','catDiagnostico')";
		assertEquals(6, contar(tablas));
		db.insertar(campos("fecha", "2026-01-05"));
		db.execute("INSERT INTO catActividad(id,name) VALUES (1,'Siembra')");
		SQLiteDatabase bd = db.getWritableDatabase();
		// After onUpgrade from 1 to 2, the six tables exist again and hold no rows, and bitacora
		// reports 18 columns.
		db.onUpgrade(bd, 1, 2);
		assertEquals(6, contar(tablas));
		assertEquals(0, contar("SELECT COUNT(1) FROM bitacora"));
		assertEquals(0, contar("SELECT COUNT(1) FROM catActividad"));
		assertEquals(18, db.getColumns().getCount());
	}

	@Test
	public void insertaModificaEliminaYRegresaTodos() {
		long id = db.insertar(campos("imei", "11", "fecha", "2026-01-05", "status", "1"));
		assertEquals(1, id);
		// A pair naming a missing column makes insertar return -1 instead of throwing.
		assertEquals(-1, db.insertar(campos("no_existe", "x")));
		assertTrue(db.modificar((int) id, campos("observacion", "revisado")));
		// Updating an id with no row returns false.
		assertFalse(db.modificar(99, campos("observacion", "x")));
		Cursor c = db.selectRecordFromID("" + id);
		c.moveToFirst();
		assertEquals("revisado", c.getString(c.getColumnIndex("observacion")));

		db.insertar(campos("fecha", "2026-01-06", "status", "1"));
		assertEquals(2, contar(db.getCountFromTable("bitacora", true)));
		// Both rows inserted with status 1 are afterwards found under status 2.
		assertTrue(db.regresarTodos());
		assertEquals(2, db.selectClavesPorStatus(2).getCount());

		assertTrue(db.eliminar((int) id));
		// The second delete finds no row and returns false.
		assertFalse(db.eliminar((int) id));
		assertEquals(1, contar("SELECT COUNT(1) FROM bitacora"));
	}

	@Test
	public void insertaSoloConFechaNoAnterior() {
		db.insertar(campos("fecha", "2026-01-05"));
		// With the flag true, an insert succeeds only when its fecha is not earlier than the
		// latest stored one. After 01-05 comes 01-05 (equal, accepted), then 02-01 (accepted),
		// then 01-31 (rejected with -1, since 02-01 is now the latest).
		assertTrue(db.insertar(campos("fecha", "2026-01-05"), true) > 0);
		assertTrue(db.insertar(campos("fecha", "2026-02-01"), true) > 0);
		assertEquals(-1, db.insertar(campos("fecha", "2026-01-31"), true));
		assertEquals(3, contar("SELECT COUNT(1) FROM bitacora"));
	}

	@Test
	public void consultaCatalogosYPuntosCercanos() {
		// Several statements separated by ';' run in one call. A failing statement makes execute
		// return false rather than throw.
		assertTrue(db.execute("INSERT INTO catDiagnostico(id,name) VALUES (3,'Sano');"
				+ "INSERT INTO ubicaciones(id,name,y,x) VALUES (1,'cerca',19.001,-99.001);"
				+ "INSERT INTO ubicaciones(id,name,y,x) VALUES (2,'lejos',19.01,-99.0)"));
		assertFalse(db.execute("INSERT INTO tabla_inexistente VALUES (1)"));
		assertEquals("3", db.getIDPorValor("catDiagnostico", "Sano"));
		assertEquals("Sano", db.getValorPorID("catDiagnostico", "3"));
		// An id with no row gives an empty string, not null.
		assertEquals("", db.getValorPorID("catDiagnostico", "4"));
		// Seen from (19.0, -99.0), the point 0.001 away on each axis is returned and the one 0.01
		// away is not. Column 1 of the result holds the name.
		Cursor c = db.getNearlyPoints(19.0, -99.0);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("cerca", c.getString(1));
		assertEquals("aeiounNcC", DBHelper.removeracentos("áéíóúñÑçÇ"));
	}

	@Test
	public void daLasFechasLimite() {
		String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// With bitacora empty, both limits fall back to today's date as yyyy-MM-dd.
		assertEquals(Arrays.asList(hoy, hoy), Arrays.asList(db.getDateLimit("min"), db.getDateLimit("max")));
		db.execute("INSERT INTO bitacora(fecha) VALUES ('2026-03-02');INSERT INTO bitacora(fecha) VALUES ('2026-01-05')");
		// The limits come from the fecha values, whatever the order in which rows were inserted.
		assertEquals("2026-01-05", db.getDateLimit("min"));
		assertEquals("2026-03-02", db.getDateLimit("max"));
	}
}
