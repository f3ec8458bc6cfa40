package com.welnerix.icoandroidlib.util;

import android.annotation.TargetApi;
import android.app.AlertDialog.Builder;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.welnerix.icoandroidlib.IoUtil;
import com.welnerix.icoandroidlib.R;

import java.io.File;

/**
 * Opens PDFs from assets or URLs in an installed viewer, falling back to the Google Drive web
 * viewer when nothing handles application/pdf.
 */
public class PDFTools {
		
	final protected static String LOG_TAG = "IcoAndroidLib";
	  
	private static final String PDF_MIME_TYPE = "application/pdf";
	
	private static final String HTML_MIME_TYPE = "text/html";
	
	private static final String GOOGLE_DRIVE_PDF_READER_PREFIX = "http://drive.google.com/viewer?url=";
	
	/**
	 * Mostra il pdf interno all'app.
	 * @param context
	 * @param assetsFileName
	 * @param tempDir
	 */
	public static void showPDFfromAssets(final Context context, final String assetsFileName, final String tempDir){
		 // The copy runs in the background; the viewer check and launch run on the UI thread in
		 // onPostExecute.
		 final AssetManager assetManager = context.getAssets();
		  
		 AsyncTask<Void, Void, Boolean> copyTask = new AsyncTask<Void, Void, Boolean>() {
			 
			  private boolean copyStatus;
			  
			  protected Boolean doInBackground(final Void... params) {
				  
				  // copy(decompress) the file
				  if(!new File(tempDir).exists()){
					  new File(tempDir).mkdirs();
				  }
				                  
			      // The result travels in a field because doInBackground returns null, so
			      // onPostExecute's argument is always null.
			      this.copyStatus = IoUtil.copyFileFromAssetsToSDCard(assetManager, assetsFileName, tempDir);
			      Log.d(LOG_TAG, "copyStatus = " + this.copyStatus);
			      
			      return null;
			  }
			  
			  protected void onPostExecute(final Boolean success) {
				  
				  // A failed copy shows nothing to the user.
				  if(this.copyStatus){
									  
					  if(PDFTools.isPDFSupported(context, tempDir, assetsFileName)){
						  // The name must match where IoUtil copied the asset, so both sides use
						  // the asset's file name inside tempDir.
						  File tempFile = new File(tempDir, IoUtil.extractFileName(assetsFileName));
						  PDFTools.openPDF(context, tempFile);
					  }else{
						  Toast.makeText(context, "Nessun lettore PDF presente nel dispositivo", Toast.LENGTH_LONG).show();
					  }
					  
				  }
			  }
			};
			  
		copyTask.execute();
	}
	
	/**
	 * Download and show the pdf obtained from Url.
	 * @param context
	 * @param pdfUrl
	 */
	public static void showPDFUrl(final Context context, final String pdfUrl, final String tempDir){
		
		// Only asks whether some activity takes application/pdf; the test file need not exist.
		if(isPDFSupported(context, tempDir)){
			
			// downloadAndOpenPDF
			downloadAndOpenPDF(context, pdfUrl, tempDir);
						
		}else{
			
			// askToOpenPDFThroughGoogleDrive
			askToOpenPDFThroughGoogleDrive(context, pdfUrl);
			
		}
		
	}
	
	/**
	 * Download and open the PDF.
	 * @param context
	 * @param pdfUrl
	 * @param tempDir
	 * @param replaceOldFile force remove of old file and download it again
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void  downloadAndOpenPDF(final Context context, final String pdfUrl, final String tempDir, boolean replaceOldFile) {
		
		// Extract PDF filename from the url
		String filename = pdfUrl.substring( pdfUrl.lastIndexOf("/")+1 );
		
		// Check if the PDF file is already downloaded
		File tempFile = new File(tempDir, filename);
		
			
		// The local name is everything after the last '/', so ".../report.pdf?v=2" is stored as
		// "report.pdf?v=2".
		if(tempFile.exists()){
			
			if (!replaceOldFile) {
				// if the PDF is present in the file system... open the PDF.
				
				openPDF(context, tempFile);
				return;
			}
			// Deleted so the new download lands at the same path instead of the old copy being
			// opened.
			tempFile.delete();
			
		}
		
		// Show progress dialog
		final ProgressDialog progress = ProgressDialog.show(context, context.getString(R.string.pdf_show_local_progress_title), context.getString(R.string.pdf_show_local_progress_content),
		        true);
         
         
		//...then we use the download manager to download the PDF file
		DownloadManager.Request r = new DownloadManager.Request(Uri.parse(pdfUrl));      
		r.setDestinationUri(Uri.fromFile(tempFile));
		   
		//Enqueue the request
		final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		   
		// Receives every completed download; it acts only on this one, and once, since that
		// completion dismisses and unregisters.
		final long[] requestId = {-1};
		BroadcastReceiver onComplete=new BroadcastReceiver() {
		    public void onReceive(Context ctxt, Intent intent) {
		      	
		      if(progress.isShowing() && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == requestId[0]){
		    	 ctxt.unregisterReceiver(this);
		         progress.dismiss();
		         
		         long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		         Query query = new Query();
		         query.setFilterById(downloadId);
		         Cursor c = dm.query(query);
		         if (c.moveToFirst()) {
		             int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
		             if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
		            	 openPDF(ctxt, new File(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).replace("file://", "")));
		             }
		         }
		         c.close();
		         
		         
		      }
		     
		    }
		  };
		
		   // Registered before enqueue so a quick completion is not missed.
		   context.registerReceiver(onComplete,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		   
		   // Call the DownloadManager service with the request
		   
		   requestId[0] = dm.enqueue(r);

	}
	
	/**
	 * Download and open the PDF. If the file is already present, it is kept and opened.
	 * @param context
	 * @param pdfUrl
	 * @param tempDir
	 */
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void  downloadAndOpenPDF(final Context context, final String pdfUrl, final String tempDir) {
		
		// An existing file with the same name is kept and opened.
		downloadAndOpenPDF(context, pdfUrl, tempDir, false);
		
	}
		
	/**
	 * Yes opens the Drive viewer; No only closes the dialog.
	 */
	public static void askToOpenPDFThroughGoogleDrive(final Context context, final String pdfUrl){
		
		Builder builder = new Builder(context);
		
		builder.setTitle(R.string.pdf_show_online_dialog_title)
			   .setMessage(R.string.pdf_show_online_dialog_question)
			   .setNegativeButton(R.string.pdf_show_online_dialog_button_no, null)
			   .setPositiveButton(R.string.pdf_show_online_dialog_button_yes,
				new OnClickListener(){
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openPDFThroughGoogleDrive(context, pdfUrl);						
					}					
				});
		
		builder.show();
				
					   
	}
	
	/**
	 * Method used when no controller for PDF into Android device.
	 * Open the PDF through the Google Drive viewer.
	 * @param context
	 * @param pdfUrl
	 */
	public static void openPDFThroughGoogleDrive(Context context, String pdfUrl){
				
		Intent i = new Intent(Intent.ACTION_VIEW);
		// pdfUrl is encoded as the viewer's url parameter and opened as text/html in a browser.
		i.setDataAndType(Uri.parse(GOOGLE_DRIVE_PDF_READER_PREFIX+Uri.encode(pdfUrl)), HTML_MIME_TYPE);
		context.startActivity(i);
				
	}
	
//	Caricare pdf generico da local
	
	public final static void openPDF(Context context, File localFile) {
		  try {	    
		    Intent i = new Intent(Intent.ACTION_VIEW);
	    
		    // The authority must match a provider declared in the manifest, and the file must lie
		    // under a path it covers; otherwise getUriForFile throws and the toast is shown.
		    Uri localUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".com.welnerix.icoandroidlib.provider", localFile);
		    i.setDataAndType(localUri, PDF_MIME_TYPE);
		    // Lets the viewer read the content URI without storage permission of its own.
		    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    context.startActivity(i);
		    
		  } catch (Exception e) {
		        Log.e("IcoAndroidLib",e.getMessage(),e);
		        Toast.makeText(context, "Nessun lettore PDF presente nel dispositivo", Toast.LENGTH_LONG).show();
		  }
	}
	
	/**
	 * The caller supplies the Uri; the read grant only matters for content URIs.
	 */
	public final static void openPDF(Context context, Uri localUri) {
		  try {	    
		    Intent i = new Intent(Intent.ACTION_VIEW);
	  
		    i.setDataAndType(localUri, PDF_MIME_TYPE); 
		    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    context.startActivity(i);
		    
		  } catch (Exception e) {
		        Log.e("IcoAndroidLib",e.getMessage(),e);
		        Toast.makeText(context, "Nessun lettore PDF presente nel dispositivo", Toast.LENGTH_LONG).show();
		  }
	}
	
	/**
	 * Same check with a fixed file name; only the MIME type and file scheme affect the result.
	 */
	public static boolean isPDFSupported(Context context, String tempDir) {
		
	    Intent i = new Intent(Intent.ACTION_VIEW);

	    File tempFile = new File(tempDir, "test.pdf");
	    
	    i.setDataAndType(Uri.fromFile(tempFile), PDF_MIME_TYPE);
	    return context.getPackageManager().queryIntentActivities(i,
	        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	    
	}
	
	public static boolean isPDFSupported(Context context, String tempDir, String filename) {
		
	    Intent i = new Intent(Intent.ACTION_VIEW);

	    File tempFile = new File(tempDir, filename);
	    
	    i.setDataAndType(Uri.fromFile(tempFile), PDF_MIME_TYPE);
	    return context.getPackageManager().queryIntentActivities(i,
	        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	    
	}
	
	/**
	 * Uses the same name rule as downloadAndOpenPDF, so it tells whether that method would reopen
	 * a cached copy.
	 */
	public static boolean isPDFAlreadyDownloaded(String pdfUrl, String tempDir){
		
		// Extract PDF filename from the url
		String filename = pdfUrl.substring( pdfUrl.lastIndexOf("/")+1 );
		
		// Check if the PDF file is already downloaded
		File tempFile = new File(tempDir, filename);
		
		return tempFile.exists();
	}
	
}
