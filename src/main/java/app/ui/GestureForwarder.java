/*
 * Turns gestures from a GestureDetector into item callbacks. For a confirmed single tap, a double
 * tap or a long press it finds the RecyclerView child under the touch point and, if there is one
 * and the owning ItemTouchHandler has a click listener, calls the matching ItemClickListener
 * method. The listener is read from the handler on each gesture, not copied here.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;
    public final ItemTouchHandler listener;

    public GestureForwarder(RecyclerView recyclerView, ItemTouchHandler itemTouchHandler) {
        this.recyclerView = recyclerView;
        this.listener = itemTouchHandler;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        // findChildViewUnder returns null for a touch between or outside item views, so taps on
        // empty space reach no callback.
        View childView = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null) {
            ItemClickListener itemClickListener = this.listener.clickListener;

            if (itemClickListener != null) {
                // getChildAdapterPosition can be RecyclerView.NO_POSITION (-1), for example while
                // the tapped item is being removed, so listeners must handle a negative position.
                itemClickListener.onSingleTapItem(this.recyclerView.getChildAdapterPosition(childView));
            }
        }
        // SimpleOnGestureListener returns false here, so the event is never reported as consumed.
        return super.onSingleTapConfirmed(motionEvent);
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        View childView = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null) {
            ItemClickListener itemClickListener = this.listener.clickListener;

            if (itemClickListener != null) {
                this.recyclerView.getChildAdapterPosition(childView);
                // onDoubleTapItem takes no position, so the listener learns only that a double tap
                // landed on some item.
                itemClickListener.onDoubleTapItem();
            }
        }
        return super.onDoubleTap(motionEvent);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        View childView = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null) {
            ItemClickListener itemClickListener = this.listener.clickListener;

            if (itemClickListener != null) {
                // Long press returns nothing, so the detector's own long-press handling is
                // unaffected.
                itemClickListener.onLongPressItem(this.recyclerView.getChildAdapterPosition(childView));
            }
        }
    }
}
