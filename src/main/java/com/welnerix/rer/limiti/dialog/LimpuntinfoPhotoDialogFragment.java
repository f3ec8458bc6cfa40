/*
 * Dialog that shows a title and up to two remote photos. create() stores the title and two URLs in
 * the fragment arguments inside a Serializable configuration. onCreateDialog reads the
 * configuration back, loads each non-null URL into a LimitiRemoteImageView, and hides the view for
 * any null URL. OK notifies the host activity if it implements
 * LimpuntinfoPhotoDialogFragmentListener, and the dialog cannot be dismissed any other way.
 */
package com.welnerix.rer.limiti.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welnerix.rer.limiti.R;
import com.welnerix.rer.limiti.view.LimitiRemoteImageView;

import java.io.Serializable;

public class LimpuntinfoPhotoDialogFragment extends DialogFragment {

    //~ Instance fields --------------------------------------------------------

    private LimpuntinfoPhotoDialogFragmentListener mListener = null;

    /**
     * Set from the configuration each time onCreateDialog runs.
     */
    private String foto_1_url;

    private String foto_2_url;

    private String title;

    //~ Methods ----------------------------------------------------------------

    public static LimpuntinfoPhotoDialogFragment create(LimpuntinfoPhotoDialogFragmentConfigurations conf) {
        // Storing the configuration in the arguments lets the framework rebuild the fragment with
        // the same data. With the bare constructor, getArguments() returns null and onCreateDialog
        // throws.
        Bundle parameters = new Bundle();
        parameters.putSerializable("configurations", conf);
        LimpuntinfoPhotoDialogFragment d = new LimpuntinfoPhotoDialogFragment();
        d.setArguments(parameters);
        return d;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get parameters
        LimpuntinfoPhotoDialogFragmentConfigurations conf = (LimpuntinfoPhotoDialogFragmentConfigurations) getArguments().get(
                "configurations");

        foto_1_url = conf.foto_1_url;
        foto_2_url = conf.foto_2_url;
        title = conf.title;

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mainView = inflater.inflate(R.layout.lay_limpuntinfo_photowin, null);

        TextView txt_title = (TextView) mainView.findViewById(R.id.txt_limpuntinfo_header);

        // A null title leaves the header empty, because TextView shows null as empty text.
        txt_title.setText(title);

        // Recupera immagini da URL
        LimitiRemoteImageView img1 = (LimitiRemoteImageView) mainView.findViewById(R.id.img_limpuntinfo_foto1);

        // A null URL sets the view to GONE, so it takes no space in the layout instead of leaving
        // an empty frame.
        if (foto_1_url != null) {
            img1.setImageUrl(foto_1_url);
        } else
            img1.setVisibility(View.GONE);

        LimitiRemoteImageView img2 = (LimitiRemoteImageView) mainView.findViewById(R.id.img_limpuntinfo_foto2);

        if (foto_2_url != null) {
            img2.setImageUrl(foto_2_url);
        } else
            img2.setVisibility(View.GONE);

        // Set dialog View
        builder.setView(mainView)
                // Add action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Notify the parent activity of positive action
                        if (mListener != null) {
                            mListener.onDialogPositiveClick(LimpuntinfoPhotoDialogFragment.this);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        // Calling setCancelable on the fragment blocks back and outside touches, so only OK closes
        // the dialog.
        setCancelable(false);

        return dialog;
    }

    // Override the Fragment.onAttach() method to instantiate the LimpuntinfoPhotoDialogFragmentListener
    @Override
    public void onAttach(Activity activity) {
        // If the host does not implement the listener, mListener stays null and OK only dismisses
        // the dialog.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (activity instanceof LimpuntinfoPhotoDialogFragmentListener) {
            // Instantiate the LimpuntinfoPhotoDialogFragmentListener so we can send events to the host
            mListener = (LimpuntinfoPhotoDialogFragmentListener) activity;
        }
    }

    /**
     * Sets the view's minimum height and width as fractions of the window's visible display frame.
     * For example, a height of 0.8 on a frame 1000 px tall gives a minimum of 800 px. The int cast
     * drops any fractional pixels.
     */
    private void setDimensions(View contentView, double height, double width) {

        // 1-get display size
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        // 2 establish desired size
        contentView.setMinimumHeight((int) (displayRectangle.height() * height));
        contentView.setMinimumWidth((int) (displayRectangle.width() * width));

    }

    //~ Inner Interfaces -------------------------------------------------------

    public interface LimpuntinfoPhotoDialogFragmentListener {

        public void onDialogPositiveClick(LimpuntinfoPhotoDialogFragment dialog);
    }

    //~ Inner Classes ----------------------------------------------------------

    public static class LimpuntinfoPhotoDialogFragmentConfigurations implements Serializable {

        /**
         * Serializable so the configuration fits in the arguments Bundle. Any of the three String
         * fields may be null, and the dialog handles a null in each case.
         */
        private static final long serialVersionUID = 8500470858768143553L;

        public String title;

        public String foto_1_url;

        public String foto_2_url;
    }
}
