package app.ui;

import nl.renbezo.ethexplorer.MainActivity;

import recycler.RecyclerViewCallback;

public final class MainActivityRef extends RecyclerViewCallback {
    public final MainActivity activity;

    /**
     * Holds the activity for callbacks; the reference never changes.
     */
    public MainActivityRef(MainActivity activity){
        this.activity = activity;
    }
}
