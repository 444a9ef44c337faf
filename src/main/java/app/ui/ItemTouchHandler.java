/*
 * Hooks a RecyclerView's touch stream into a GestureDetector whose GestureForwarder calls back
 * into this handler's click listener. It never intercepts, so item views still receive their own
 * touches.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemTouchHandler implements RecyclerView.OnItemTouchListener {
    public final ItemClickListener clickListener;
    public final GestureDetector gestureDetector;

    public ItemTouchHandler(Context context, RecyclerView recyclerView, ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
        // The forwarder gets this handler, and reads clickListener from it, which is assigned on
        // the line above.
        this.gestureDetector = new GestureDetector(context, new GestureForwarder(recyclerView, this));
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Events are fed to the detector only when they land on an item and a listener exists, so
        // gestures that start over empty space are never tracked. Whenever the detector returns
        // true, onSingleTapItem is called here as well as whatever the forwarder calls.
        if (childView != null && this.clickListener != null && this.gestureDetector.onTouchEvent(motionEvent)) {

            this.clickListener.onSingleTapItem(recyclerView.getChildAdapterPosition(childView));
        }
        // Returning false means RecyclerView never routes the rest of the gesture to onTouchEvent
        // below.
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        Intrinsics.checkNotNullParameter(motionEvent, "e");
    }
}
