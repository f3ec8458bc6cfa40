/*
 * Splash screen that checks for an active network connection and, when one is present, runs an
 * AsyncTask that loads seven named filters and the point-limit feature collection off the main
 * thread. The task then hands everything to MainMapActivity as Intent extras and finishes. The
 * JSON text is compressed into a byte array before it goes into the Intent. Without a connection,
 * a dialog that cannot be cancelled is shown, and its OK button finishes the activity. Back
 * presses are ignored throughout, so the activity ends only through that button or after loading.
 */
package com.welnerix.rer.limiti;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.welnerix.icoandroidlib.filters.MultiChoiceFilter;
import com.welnerix.icoandroidlib.filters.SingleChoiceFilter;
import com.welnerix.icoandroidlib.util.TextZipper;
import com.welnerix.rer.limiti.filters.FilterLibrary;
import com.welnerix.rer.limiti.util.FeatureFactory;

import java.io.IOException;

public class SplashScreenActivity extends AppCompatActivity {

    //~ Static fields ----------------------------------------------------------

    private static final String LOG_TAG = "SplashScreenActivity";

    //~ Methods ----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // getActiveNetworkInfo returns null when no network is active, which is why the null check
        // comes before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) { // Connection OK. Load data.
            // Start Asyntask
            new PrefetchData().execute();
        } else {                                   // No connection. Show alert dialog & finish app
            // Shown before the activity finishes when there is no connection.
            String text = "Impossibile connettersi al server";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(text);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            // Not cancelable, so back or an outside touch cannot dismiss the dialog and leave the
            // user on an empty splash. OK is the only exit.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * The override is empty, so back is ignored and loading cannot be interrupted.
     */
    @Override
    public void onBackPressed() {
    }

    //~ Inner Classes ----------------------------------------------------------

    /*
     * Async Task to load data.
     */
    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        //~ Instance fields ----------------------------------------------------

        //FILTRI
        MultiChoiceFilter filtro_provincia;
        /**
         * These fields are written in doInBackground and read in onPostExecute. AsyncTask runs
         * onPostExecute on the main thread only after doInBackground returns, so the values are
         * complete when read.
         */
        MultiChoiceFilter filtro_comune;
        MultiChoiceFilter filtro_class_amm_mista;
        /**
         * Portata and sagoma are cast to SingleChoiceFilter, unlike the others. If the library
         * returns another type for these keys, the cast throws ClassCastException.
         */
        SingleChoiceFilter filtro_lim_portata;
        SingleChoiceFilter filtro_lim_sagoma;
        MultiChoiceFilter filtro_lim_tipo;
        MultiChoiceFilter filtro_tipo_lim_puntuale;

        // JSON RESULTS
        String json_limiti_puntuali;

        //~ Methods ------------------------------------------------------------

        @Override
        protected Void doInBackground(Void... params) {

            // LOAD FILTERS

            // Filtro Provincia
            Log.d("Splash", "Loading filtro provincia");
            // Each filter is fetched by a string key through FilterLibrary, with this activity as
            // context. The calls run one after another, so the splash lasts about as long as all
            // of them together.
            filtro_provincia = (MultiChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.Provincia", SplashScreenActivity.this);

            // Filtro COMUNE
            Log.d("Splash", "Loading filtro comune");
            filtro_comune = (MultiChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.Comune", SplashScreenActivity.this);

            // Filtro Classificazione Amministrativa Mista
            Log.d("Splash", "Loading filtro portata");
            filtro_class_amm_mista = (MultiChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.ClassAmmMista", SplashScreenActivity.this);

            // Filtro lim_portata
            Log.d("Splash", "Loading filtro class_amm_mista");
            filtro_lim_portata = (SingleChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.LimitiPortata", SplashScreenActivity.this);

            // Filtro lim_sagoma
            Log.d("Splash", "Loading filtro sagoma");
            filtro_lim_sagoma = (SingleChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.LimitiSagoma", SplashScreenActivity.this);

            // Filtro lim_tipo
            Log.d("Splash", "Loading filtro tipo");
            filtro_lim_tipo = (MultiChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.LimitiTipologia", SplashScreenActivity.this);

            // Filtro lim_puntuale
            Log.d("Splash", "Loading filtro punti");
            filtro_tipo_lim_puntuale = (MultiChoiceFilter) FilterLibrary.getFilterByName(
                    "Limiti.TipoLimitePuntuale", SplashScreenActivity.this);

            // FETCH DATA
            // Download limiti puntuali
            Log.d("Splash", "Loading filtro tipo limite puntuale");
            // The feature collection is turned into a String here so that onPostExecute can
            // compress it on the main thread without touching the library again.
            json_limiti_puntuali = FeatureFactory.getFeatureCollectionAsJSON(
                    "Limiti.LimitiPuntuali",
                    SplashScreenActivity.this).toString();
            Log.d("Splash", "Ok");

            // The result type is Void because all data is passed through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A compression failure is only logged; the map is opened anyway, without point limits.
            byte[] json_limiti_puntuali_zip = null;
            // The byte array starts as null, so if compression fails the extra below carries null.
            try {
                // Compression shrinks the payload carried by the Intent, whose extras pass through
                // a size-limited Binder transaction.
                json_limiti_puntuali_zip = TextZipper.compress(json_limiti_puntuali);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(LOG_TAG, e.getMessage(), e);
            }

            Intent i = new Intent(SplashScreenActivity.this, MainMapActivity.class);

            // FILTRI
            i.putExtra("filtro_provincia", this.filtro_provincia);
            // Each value travels under a key equal to its field name, and MainMapActivity must
            // read it back with exactly these keys.
            i.putExtra("filtro_comune", this.filtro_comune);
            i.putExtra("filtro_class_amm_mista",
                    this.filtro_class_amm_mista);
            i.putExtra("filtro_lim_portata",
                    this.filtro_lim_portata);
            i.putExtra("filtro_lim_sagoma",
                    this.filtro_lim_sagoma);
            i.putExtra("filtro_lim_tipo", this.filtro_lim_tipo);
            i.putExtra("filtro_tipo_lim_puntuale",
                    this.filtro_tipo_lim_puntuale);
            i.putExtra("json_limiti_puntuali", json_limiti_puntuali_zip);

            startActivity(i);
            // Finishing removes the splash from the back stack, so back from the map does not
            // return here.
            finish();
        }
    }
}
