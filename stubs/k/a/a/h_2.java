// Stand-in for the rate-prompt library's OnClickButtonListener: hears which button of the rate dialog was pressed.
package k.a.a;

public interface h_2 {
    /** which: DialogInterface.BUTTON_POSITIVE (rate now), BUTTON_NEUTRAL (later) or BUTTON_NEGATIVE (no, thanks). */
    void a(int which);
}
