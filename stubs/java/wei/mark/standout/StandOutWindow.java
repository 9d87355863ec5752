/*
 * Stand-in for the StandOut floating-window library (not served by any registry here). A Service
 * that shows, closes and closes all floating windows of its subclass: each shown window is a
 * Window added to the WindowManager with the subclass's params and flags, and the service keeps a
 * persistent notification while any is shown.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {
	public static final int DEFAULT_ID = 0;
	public static final String ACTION_SHOW = "SHOW";
	public static final String ACTION_CLOSE = "CLOSE";
	public static final String ACTION_CLOSE_ALL = "CLOSE_ALL";

	private final Map<Integer, Window> windows = new HashMap<Integer, Window>();

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	public Intent getHiddenNotificationIntent(int id) {
		return null;
	}

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id);
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra("id", id);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		int id = intent == null ? DEFAULT_ID : intent.getIntExtra("id", DEFAULT_ID);
		// Only show, close and close-all are handled; any other action does nothing here, whereas
		// the library also hides and restores windows.
		if (ACTION_SHOW.equals(action)) {
			show(id);
		} else if (ACTION_CLOSE.equals(action)) {
			close(id);
		} else if (ACTION_CLOSE_ALL.equals(action)) {
			for (Integer shown : windows.keySet().toArray(new Integer[0])) {
				close(shown);
			}
		}
		return START_NOT_STICKY;
	}

	private void show(int id) {
		if (windows.containsKey(id)) {
			return;
		}
		final Window window = new Window(this);
		createAndAttachView(id, window);
		final StandOutLayoutParams params = getParams(id, window);
		final int flags = getFlags(id);
		if ((flags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		window.setOnTouchListener(new View.OnTouchListener() {
			float lastX, lastY;

			public boolean onTouch(View v, MotionEvent event) {
				if ((flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0) {
					return false;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					params.x += (int) (event.getRawX() - lastX);
					params.y += (int) (event.getRawY() - lastY);
					getWindowManager().updateViewLayout(window, params);
				}
				lastX = event.getRawX();
				lastY = event.getRawY();
				return true;
			}
		});
		getWindowManager().addView(window, params);
		windows.put(id, window);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(getAppIcon())
				.setContentTitle(getAppName() + " running")
				.setContentText(getPersistentNotificationMessage(id))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getService(this, id, getPersistentNotificationIntent(id),
						PendingIntent.FLAG_UPDATE_CURRENT))
				.build();
		startForeground(getClass().hashCode(), notification);
	}

	private void close(int id) {
		Window window = windows.remove(id);
		if (window != null) {
			getWindowManager().removeView(window);
		}
		if (windows.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	/** Window size and place; a position beyond the screen is held at its nearest edge. */
	public class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
			super(w, h, TYPE_SYSTEM_ALERT, 0, PixelFormat.TRANSLUCENT);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			gravity = Gravity.TOP | Gravity.LEFT;
			x = Math.max(0, Math.min(xpos, metrics.widthPixels - w));
			y = Math.max(0, Math.min(ypos, metrics.heightPixels - h));
		}
	}
}
