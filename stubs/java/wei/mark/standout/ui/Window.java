/*
 * Stand-in for the StandOut floating-window library (not served by any registry here): the frame
 * that holds one floating window's view.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A bare FrameLayout here; the library's window also draws decorations and handles touch and
 * focus.
 */
public class Window extends FrameLayout {

	public Window(Context context) {
		super(context);
	}
}
