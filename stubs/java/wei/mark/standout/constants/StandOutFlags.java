/*
 * Stand-in for the StandOut floating-window library (not served by any registry here): the
 * window flags that SimpleWindow asks for.
 */
package wei.mark.standout.constants;

public class StandOutFlags {
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 1;
	/**
	 * Never checked by this stub; the library brings a tapped window to the front.
	 */
	public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 2;
}
