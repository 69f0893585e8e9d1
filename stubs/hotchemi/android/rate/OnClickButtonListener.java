// Stand-in for the Android-Rate library's OnClickButtonListener: hears which button of the rate dialog was pressed.
package hotchemi.android.rate;

public interface OnClickButtonListener {
    /** which: DialogInterface.BUTTON_POSITIVE (rate now), BUTTON_NEUTRAL (later) or BUTTON_NEGATIVE (no, thanks). */
    void onClickButton(int which);
}
