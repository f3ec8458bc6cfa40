/*
 * Tracks the device location and broadcasts it within the app as an Intent carrying the subclass's
 * action name, with the location under the "location" extra. LocationMessageReceiver is the
 * receiving side: it unwraps that extra for a LocationChangedListener. Subclasses choose the
 * provider, the update interval and distance, the action name, and whether isDebug swaps the
 * system LocationManager for a FakeLocationManager. In both modes a listener broadcasts the first
 * fix, then only fixes more than radius metres from the last one broadcast. onDestroy unregisters
 * what onStartCommand set up.
 */
package com.welnerix.icoandroidlib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public abstract class LocationService extends Service {

	public interface LocationChangedListener {
		public void onLocationChanged(Location location);
	}
	
	public static class LocationMessageReceiver extends BroadcastReceiver {
		
		LocationChangedListener listener;
		
		public LocationMessageReceiver(LocationChangedListener listener){
			this.listener = listener;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Location location = intent.getParcelableExtra("location");
			// The extra name must match the one the service puts; a broadcast without it hands
			// null to the listener.
			listener.onLocationChanged(location);
		}
	}
	
	private LocationManager locationManager;
    private LocationListener listener;
    private double radius;
    private FakeLocationManager fakeLocationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	
    	Log.d("IcoAndroidLib", "LocationService --> onStartCommand");
    	
    	if (isDebug()) {
    		fakeStartCommand();
    		return super.onStartCommand(intent, flags, startId);
    	}
    	else {
    		
    		// Both fields are set only after a successful registration, so repeated start commands
    		// do not register a second listener. After the provider-off path, listener stays null,
    		// so a later start tries again.
    		if(locationManager == null || listener == null) {
		    	// Distance is in metres (Location.distanceTo), with a default of 1.0, also when the
		    	// system restarts the sticky service with no intent.
		    	radius = intent == null ? 1.0 : intent.getDoubleExtra("radius", 1.0);
		    	requestLocation();
    		}
	    	return super.onStartCommand(intent, flags, startId);
    	}
    }
    
    private void fakeStartCommand() {
    	
    	// The fake manager is created once, and later start commands in debug mode leave it
    	// running.
    	if (fakeLocationManager == null)
    		requestFakeLocation();
	}

	private void requestFakeLocation() {
		
        listener = new LocationListener() {
        	
        	Location lastLocation;
        	
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}
			
			@Override
			public void onProviderEnabled(String provider) {}
			
			@Override
			public void onProviderDisabled(String provider) {}
			
			@Override
			public void onLocationChanged(Location location) {
				// broadcast only the first location and moves beyond the radius
				if (lastLocation == null || !(location.distanceTo(lastLocation) <= radius)){
				    // With radius 1.0, a fix 0.6 m from the last broadcast one is dropped; a fix
				    // 1.5 m away is broadcast and becomes the new reference point. setPackage
				    // keeps the broadcast inside this app.
				    final Intent message = new Intent(getIntentActionName());
				    message.setPackage(getPackageName());
				    message.putExtra("location", location);
				    sendBroadcast(message);
				    
				    lastLocation = location;
				}
			}
		};
		
		fakeLocationManager = new FakeLocationManager(LocationService.this,listener);
		fakeLocationManager.start();
	}

	private void requestLocation() {
    	
    	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    	
    	if(!locationManager.isProviderEnabled(getProvider())) {
    		
    		Toast.makeText(this, "Location provider is OFF", Toast.LENGTH_SHORT).show();
    		// With the provider off, the service stops itself before any listener is registered,
    		// which leaves listener null for the check in onDestroy.
    		stopSelf();
    	}
    	else {
	        
	        listener = new LocationListener() {
	        	
	        	Location lastLocation;
	        	
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {}
				
				@Override
				public void onProviderEnabled(String provider) {}
				
				@Override
				public void onProviderDisabled(String provider) {}
				
				@Override
				public void onLocationChanged(Location location) {
					// broadcast only the first location and moves beyond the radius
					if (lastLocation == null || !(location.distanceTo(lastLocation) <= radius)){
					    final Intent message = new Intent(getIntentActionName());
					    message.setPackage(getPackageName());
					    message.putExtra("location", location);
					    sendBroadcast(message);
					    
					    lastLocation = location;
					}
				}
			};
			
			
			locationManager.requestLocationUpdates(
					getProvider(), getMinTime(), getMinDistance(), listener);
			
			// The cached last fix is broadcast at once so receivers need not wait for the first
			// update. It does not set the listener's lastLocation, so the first real update is
			// broadcast as well.
			Location firstLocation = locationManager.getLastKnownLocation(getProvider());
			
			if (firstLocation != null)
			{
				final Intent message = new Intent(getIntentActionName());
			    message.setPackage(getPackageName());
			    message.putExtra("location", firstLocation);
			    sendBroadcast(message);
			}
    	}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    
    @Override
    public void onDestroy() {
    	
    	if (isDebug())
    		fakeLocationManager.stopLocationManager();
    	
    	if(locationManager != null && listener != null){
    		locationManager.removeUpdates(listener);
    	}
    	super.onDestroy();
    }
    
    public abstract long getMinDistance();

	public abstract long getMinTime();
	
    public abstract String getProvider();
    public abstract String getIntentActionName();
    public abstract boolean isDebug();
}
