package norritia;

import android.app.Activity;
import android.app.Application;

/**
 * Base of the screens that hand the application to their adapters (KeShiKaActivity).
 */
public class ThinkAndroidBaseActivity extends Activity {

	public Application getTAApplication() {
		return getApplication();
	}
}
