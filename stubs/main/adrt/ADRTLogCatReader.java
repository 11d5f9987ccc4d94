package adrt;

import android.content.Context;

/**
 * STAND-IN, not part of the app: the log hook that the phone IDE the author built with adds to
 * its debug builds, to send the app's log to the IDE. That IDE is a host program and is not
 * rebuilt: the hook does nothing here.
 */
public class ADRTLogCatReader
{
	public static void onContext(Context context, String idePackage)
	{
	}
}
