package com.welnerix.icoandroidlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.welnerix.icoandroidlib.R;
import com.selretro.library.views.StaggeredGridView;

/**
 * Same pattern as GridFragment, but holds a StaggeredGridView and its own click listener type.
 */
public class StaggeredGridFragment extends Fragment {

    /**
     * The staggered grid view.
     */
    private StaggeredGridView staggeredGridView;

    /**
     * Item adapter for the grid.
     */
    private ListAdapter adapter;

    /**
     * OnItemClickListener
     */
    private StaggeredGridView.OnItemClickListener onItemClickListener;


    /**
     * Static factory method for convenience.
     *
     * @return new fragment object.
     */
    public static StaggeredGridFragment newInstance() {
        return new StaggeredGridFragment();
    }

    /**
     * Constructor required by framework.
     */
    public StaggeredGridFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The grid is inflated once and returned again on later calls, so the adapter and listener
        // survive view re-creation.
        final View view;
        if (staggeredGridView != null) {
            view = staggeredGridView;
        } else {
            // Inflated with no parent; the framework attaches the returned view to container. The
            // layout root must be a StaggeredGridView or the cast fails.
            view = staggeredGridView = (StaggeredGridView) inflater.inflate(getLayoutResource(), null);
            ensureGridView();
        }
        return view;
    }

    /**
     * Retrieve the current layout resource
     *
     * @return
     */
    public int getLayoutResource() {
        return R.layout.ial__sgv_grid_staggered;
    }

    /**
     * Ensure that the staggered grid view has its adapter set if an adapter has already
     * been set for this fragment.
     */
    private void ensureGridView() {
        // Re-applies the stored adapter and listener to the new grid; null fields are skipped.
        if (adapter != null) {
            setAdapter(adapter);
        }
        if (this.onItemClickListener != null) {
            setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Update the staggered grid's adapter.
     *
     * @param adapter the adapter to set to the grid.
     */
    public void setAdapter(final ListAdapter adapter) {
        this.adapter = adapter;
        // Needs onCreateView to have created the grid first.
        staggeredGridView.setAdapter(adapter);
    }

    /**
     * Set the listener for item click clicks.
     *
     * @param listener
     */
    public void setOnItemClickListener(final StaggeredGridView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        staggeredGridView.setOnItemClickListener(listener);
    }

    /**
     * Retrieve the staggered grid view displaying items in this fragment.
     *
     * @return
     */
    public StaggeredGridView getStaggeredGridView() {
        // Null until onCreateView has run.
        return staggeredGridView;
    }

    /**
     * Retrieve the adapter set to the grid.
     *
     * @return
     */
    public ListAdapter getAdapter() {
        return adapter;
    }
}
