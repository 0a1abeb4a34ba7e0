/*
 * Holds one process-wide Android Context in a static field and uses it to read the default
 * display's size through the window service; init must run before the other methods, since each of
 * them reads that field.
 */
package st.suite.android.suitestinstrumentalservice.app;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ApplicationContext
{
	private static Context context;

	public static Point getDisplaySize()
	{
		Display display = getDisplay();
		Point size = new Point();
		//noinspection deprecation
		display.getSize(size);
		return size;
	}

	public static Point getDisplayRealSize()
	{
		Display display = getDisplay();
		Point size = new Point();
		display.getRealSize(size);
		return size;
	}

	private static Display getDisplay()
	{
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	public static Context context()
	{
		return context;
	}

	public static void init(Context context)
	{
		ApplicationContext.context = context;
	}
}
