package ixvilor.movil.simcarbon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

//El papel del anfitrion: busca la actividad de inicio en el manifiesto, la abre e imprime su pantalla;
//despues sube la base de datos desde el menu (el servidor: -Dhttp.proxyHost / -Dhttp.proxyPort)
@RunWith(RobolectricTestRunner.class)
public class Arranque {
	@Test
	public void iniciar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Intent inicio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().queryIntentActivities(inicio, 0).get(0);
		inicio.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		Activity act = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), inicio).setup().get();
		System.out.println(act.getTitle() + ": " + ((TextView) act.findViewById(R.id.lblConteo)).getText());
		shadowOf(act).clickMenuItem(R.id.optSubirArchivo);
		System.out.println(ShadowToast.getTextOfLatestToast());
	}
}
