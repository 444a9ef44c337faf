/*
 * Callbacks for item gestures; single tap and long press pass the adapter position.
 */
package app.ui;

public interface ItemClickListener {
    void onSingleTapItem(int position);

    void onDoubleTapItem();

    void onLongPressItem(int position);
}
