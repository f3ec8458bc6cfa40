package com.welnerix.icoandroidlib.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.welnerix.icoandroidlib.R;

/**
 * Holds one GridView, and keeps its adapter and click listener in fields.
 */
public class GridFragment extends Fragment {

    /**
     * The grid view.
     */
    private GridView gridView;

    /**
     * Item adapter for the grid.
     */
    private ListAdapter adapter;

    /**
     * OnItemClickListener
     */
    private AdapterView.OnItemClickListener onItemClickListener;


    /**
     * Static factory method for convenience.
     *
     * @return new fragment object.
     */
    public static GridFragment newInstance() {
        return new GridFragment();
    }

    /**
     * Constructor required by framework.
     */
    public GridFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The grid is inflated once and returned again on later calls, so the adapter and listener
        // survive view re-creation.
        final View view;
        if (gridView != null) {
            view = gridView;
        } else {
            // Inflated with no parent; the framework attaches the returned view to container. The
            // layout root must be a GridView or the cast fails.
            view = gridView = (GridView) inflater.inflate(getLayoutResource(), null);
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
        return R.layout.ial__gdv_grid_view;
    }

    /**
     * Ensure that the grid view has its adapter set if an adapter has already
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
     * Update the grid's adapter.
     *
     * @param adapter the adapter to set to the grid.
     */
    public void setAdapter(final ListAdapter adapter) {
        this.adapter = adapter;
        // Needs onCreateView to have created the grid first.
        gridView.setAdapter(adapter);
    }

    /**
     * Set the listener for item click clicks.
     *
     * @param listener
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        gridView.setOnItemClickListener(listener);
    }

    /**
     * Retrieve the grid view displaying items in this fragment.
     *
     * @return
     */
    public GridView getGridView() {
        // Null until onCreateView has run.
        return gridView;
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
