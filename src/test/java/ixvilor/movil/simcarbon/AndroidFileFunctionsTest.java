/*
 * Robolectric tests of AndroidFileFunctions on a file in the public Downloads folder. Writes fail
 * until external storage reports it is mounted. Appending adds text with no separator. Reading
 * gives each line back with a trailing newline, and gives null once the file is deleted.
 */
package ixvilor.movil.simcarbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidFileFunctionsTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void escribeYAgregaEnDescargas() throws Exception {
		// While external storage is not reported as mounted, the write returns false.
		assertFalse(AndroidFileFunctions.setFileValue("sitio.txt", "uno;", ctx));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(AndroidFileFunctions.setFileValue("sitio.txt", "uno;", ctx));
		assertTrue(AndroidFileFunctions.appendFileValue("sitio.txt", "dos", ctx));
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "sitio.txt");
		// The appended text follows the written text directly: "uno;" plus "dos".
		assertEquals("uno;dos", new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void leeYEliminaLoEscrito() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AndroidFileFunctions.setFileValue("datos.txt", "a\nb", ctx);
		// Every line read back ends in "\n", so "a\nb" returns as "a\nb\n".
		assertEquals("a\nb\n", AndroidFileFunctions.getFileValue("datos.txt", ctx));
		AndroidFileFunctions.deleteFile("datos.txt", ctx);
		assertNull(AndroidFileFunctions.getFileValue("datos.txt", ctx));
	}
}
