/*
 * Shows a non-cancelable dialog for editing a vehicle's weight, width and type, taken from the
 * configurations object passed to create(). onCreateDialog reads the vehicle out of the arguments,
 * places two sliders and a spinner from the vehicle's current values, and then attaches listeners
 * that write each change straight back into that same vehicle. Pressing OK hands the fragment to
 * the host activity's listener, if it implements one, and the host then reads the edited vehicle
 * through getOpt_my_vehicle(). Because the vehicle is only set in onCreateDialog, the getter
 * returns null before the dialog has been built.
 */
package com.welnerix.rer.limiti.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnerix.rer.limiti.R;
import com.welnerix.rer.limiti.util.MyVehicle;
import com.welnerix.rer.limiti.util.TipoVeicolo;

import java.io.Serializable;

/**
 * L'oggetto che {@link TransDialogFragment} mostra è lo stesso che è ambientato in {@link TransDialogFragment.TransDialogFragmentConfigurations}
 * Per accedere alle configurazioni basta chiamare la funzione {@link TransDialogFragment#getOpt_my_vehicle()}
 */
public class TransDialogFragment extends DialogFragment {

	/**
	 * Serializable so that create() can store it in the arguments Bundle with putSerializable and
	 * onCreateDialog can read it back under the same "configurations" key.
	 */
	public static class TransDialogFragmentConfigurations implements Serializable {
		private static final long serialVersionUID = -2985661166413304752L;
		
		/**
		 * The vehicle the dialog shows and edits; onCreateDialog dereferences it straight away, so
		 * it must not be null.
		 */
		public MyVehicle opt_my_vehicle;
	}
	
	/**
	 * Stays null when the host activity does not implement TransDialogFragmentListener, and in
	 * that case OK just closes the dialog.
	 */
	private TransDialogFragmentListener mListener = null;
	/**
	 * Shared by all three widget listeners, so every change lands on this one object.
	 */
	private MyVehicle opt_my_vehicle;
	
    /**
     * Called only from the OK button, with this fragment, so the host can read the edited vehicle.
     */
    public interface TransDialogFragmentListener {
    	public void onDialogPositiveClick(TransDialogFragment dialog);
    }

    /**
     * Arguments are used rather than constructor fields so the configuration survives the fragment
     * being recreated by the system.
     */
    public static TransDialogFragment create(TransDialogFragmentConfigurations conf) {
        Bundle parameters = new Bundle();
        parameters.putSerializable("configurations", conf);

        TransDialogFragment d = new TransDialogFragment();
        d.setArguments(parameters);

        return d;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	// The key must match the one written in create(); if the arguments were not set that way,
    	// conf is null and the next line throws.
    	TransDialogFragmentConfigurations conf = (TransDialogFragmentConfigurations) getArguments().get("configurations");
    	this.opt_my_vehicle = conf.opt_my_vehicle;

    	// Use the Builder class for convenient dialog construction
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View mainView = inflater.inflate(R.layout.lay_trans_dialog, null);
        
        //  PORTATA
        final SeekBar skb_portata = (SeekBar) mainView.findViewById(R.id.skb_trans_dialog_portata);
        final TextView txt_portata = (TextView) mainView.findViewById(R.id.txt_trans_dialog_portata_value);
        // Six steps, 0 to 5, matching the weights 0, 33, 40, 56, 75 and 100 t used in
        // onProgressChanged.
        skb_portata.setMax(5);
        // Picks the smallest step that holds the weight, so 50 t gives step 3 while the label
        // still shows "50 t" until the slider moves. A weight above 100 matches no branch, so the
        // progress is left as the layout set it.
        if (opt_my_vehicle.getPeso_t() < 33) {
        	skb_portata.setProgress(0);
        } else if (opt_my_vehicle.getPeso_t() <= 33) {
        	skb_portata.setProgress(1);
        } else if (opt_my_vehicle.getPeso_t() <= 40) {
        	skb_portata.setProgress(2);
        } else if (opt_my_vehicle.getPeso_t() <= 56) {
        	skb_portata.setProgress(3);
        } else if (opt_my_vehicle.getPeso_t() <= 75) {
        	skb_portata.setProgress(4);
        } else if (opt_my_vehicle.getPeso_t() <= 100) {
        	skb_portata.setProgress(5);
        }
        txt_portata.setText(getPesoTxtValue());
        // Registered after setProgress above, so setting the initial position does not fire
        // onProgressChanged and does not snap the stored weight to a step value.
        skb_portata.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Overwrites the weight with the fixed value for each step; for example, moving to
				// step 3 stores 56 and the label reads "56 t".
				switch(progress) {
				case 0:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(0);
					break;
				case 1:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(33);
					break;
				case 2:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(40);
					break;
				case 3:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(56);
					break;
				case 4:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(75);
					break;
				case 5:
					TransDialogFragment.this.opt_my_vehicle.setPeso_t(100);
					break;
				}
				txt_portata.setText(getPesoTxtValue());
			}
		});
                
        // SAGOMA
        final SeekBar skb_sagoma = (SeekBar) mainView.findViewById(R.id.skb_trans_dialog_sagoma);
        final TextView txt_sagoma = (TextView) mainView.findViewById(R.id.txt_trans_dialog_sagoma_value);
        // Three steps, 0 to 2, for widths 0, 6 and 7 m; a width above 7 matches no branch below.
        skb_sagoma.setMax(2);
        if (opt_my_vehicle.getLarghezza_m() < 6) {
        	skb_sagoma.setProgress(0);
        } else if (opt_my_vehicle.getLarghezza_m() <= 6) {
        	skb_sagoma.setProgress(1);
        } else if (opt_my_vehicle.getLarghezza_m() <= 7) {
        	skb_sagoma.setProgress(2);
        }
        txt_sagoma.setText(getLarghezzaTxtValue());
        // As with the weight slider, registered after the initial setProgress so the stored width
        // is not changed until the user moves it.
        skb_sagoma.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				switch(progress) {
				case 0:
					TransDialogFragment.this.opt_my_vehicle.setLarghezza_m(0);
					break;
				case 1:
					TransDialogFragment.this.opt_my_vehicle.setLarghezza_m(6);
					break;
				case 2:
					TransDialogFragment.this.opt_my_vehicle.setLarghezza_m(7);
					break;
				}
				txt_sagoma.setText(getLarghezzaTxtValue());
			}
		});
        
        // TIPO
        Spinner spn_tipo = (Spinner) mainView.findViewById(R.id.spn_trans_dialog_tipo);
        ArrayAdapter<TipoVeicolo> spn_tipo_adapter = new ArrayAdapter<TipoVeicolo>(getActivity(), android.R.layout.simple_spinner_item, MyVehicle.getTipiVeicolo());
        spn_tipo_adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        spn_tipo.setAdapter(spn_tipo_adapter);
        // The vehicle type is stored as an index into MyVehicle.getTipiVeicolo(), the same list
        // that fills the adapter, so position and stored value match.
        spn_tipo.setSelection(opt_my_vehicle.getTipo_veicolo());
        spn_tipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				TransDialogFragment.this.opt_my_vehicle.setTipo_veicolo(pos);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With nothing selected, the type falls back to index 0.
				TransDialogFragment.this.opt_my_vehicle.setTipo_veicolo(0);
			}
		});
        
        // Add main view
        builder.setView(mainView)
               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   if (mListener != null) mListener.onDialogPositiveClick(TransDialogFragment.this);
                   }
               });
        
        AlertDialog dialog = builder.create();
        // Back and outside touches cannot dismiss the dialog, so the only way to close it is
        // through OK, which notifies the listener.
        setCancelable(false);
        
        return dialog;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (activity instanceof TransDialogFragmentListener) {
        	mListener = (TransDialogFragmentListener) activity;
        }
    }
    
    public MyVehicle getOpt_my_vehicle() {
    	return this.opt_my_vehicle;
    }
    
    private String getPesoTxtValue() {
    	// A zero weight is shown as a bare "0"; any other weight gets the " t" unit, for example
    	// "33 t".
    	return (opt_my_vehicle.getPeso_t() == 0) ? "0" : opt_my_vehicle.getPeso_t() + " t";
    }
    
    private String getLarghezzaTxtValue() {
    	// A zero width is shown as a bare "0"; otherwise the " m" unit is added, for example "6
    	// m".
    	return (opt_my_vehicle.getLarghezza_m() == 0) ? "0" : opt_my_vehicle.getLarghezza_m() + " m";
    }
}
