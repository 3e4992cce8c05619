// Stand-in for the Android support library (v4), which no registry serves:
// only the permission check, answered by the context itself.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
	private ContextCompat() {
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
