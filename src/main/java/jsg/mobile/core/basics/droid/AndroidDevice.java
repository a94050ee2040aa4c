/*
 * Implements the Device operations on Android: each action either builds an Intent or looks up a
 * system service, with the App singleton as context. init installs an AndroidFileSystem into the
 * inherited fs_FileSystem field. hasInternet relies on isConnectionFast, so a link counts only if
 * it is Wi-Fi or a mobile subtype the table marks fast. getDeviceSignature builds on getDeviceID.
 * Several methods pass failures to ExceptionHandler instead of letting them propagate.
 */
package jsg.mobile.core.basics.droid;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.basics.Device;
import jsg.mobile.core.system.Str;

public class AndroidDevice extends Device
{

	@Override protected void init() 
	{ 
		// Sets the inherited file system field, so later file operations go through Android
		// storage.
		fs_FileSystem=new AndroidFileSystem(); 
	}
	

	@Override public void startNavigation(String coordinateStr) 
	{
		// The coordinate string is inserted as given as the query value of a map search URL; for
		// example "48.2,16.3" yields query=48.2,16.3. ACTION_VIEW lets the system pick a map or
		// browser app.
		String url="https://www.google.com/maps/search/?api=1&query="+coordinateStr;

        Uri uri=Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
                
        jsg.mobile.core.App.getInstance().startActivity(intent);		
	}
	

	@Override public void startCall(String phoneNo) 
	{
		
	    try 
	    {
	    	// ACTION_CALL dials directly and needs the CALL_PHONE permission. A missing permission
	    	// or an absent dialer raises an exception, which is passed to ExceptionHandler rather
	    	// than thrown.
	    	Intent intent = new Intent(Intent.ACTION_CALL);

	        intent.setData(Uri.parse("tel:"+phoneNo));
	        
	        jsg.mobile.core.App.getInstance().startActivity(intent);
	    } 
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}
	}
	

	@Override public void startEmail(String addresses) 
	{		
		// Builds a mailto URI with a fixed subject and body; the addresses are inserted as given.
		String data="mailto:"+addresses+"?subject=Email von ST&body=Emailtext...";

        Uri uri=Uri.parse(data);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        
        jsg.mobile.core.App.getInstance().startActivity(intent);		
				
	}


	@Override public void startCamera(App.OnActivityResultListener onCameraResult)
	{
	}
	

	@Override public void vibrate(long ms) 
	{ 
	    Vibrator vibrator=(Vibrator)jsg.mobile.core.App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		    	    
		// The duration is in milliseconds.
		vibrator.vibrate(ms);    	
	}

	
	@Override public void openKeyboard() 
	{
		try
		{
			InputMethodManager imm=(InputMethodManager)jsg.mobile.core.App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					
			// SHOW_FORCED toggles the soft keyboard, so a keyboard that is already showing gets
			// hidden.
			if (imm!=null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}
	}


	@Override public boolean hasInternet() 
	{
	    ConnectivityManager cm=(ConnectivityManager)jsg.mobile.core.App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    // getActiveNetworkInfo returns null when no network is active, and that case falls through
	    // to false.
	    NetworkInfo netInfo=cm.getActiveNetworkInfo();
	    
	    if (netInfo!=null && netInfo.isConnectedOrConnecting())
	    {
	       // A connected link still reports false when isConnectionFast rejects it, for example a
	       // mobile link on EDGE.
	       return (isConnectionFast(netInfo.getType(),netInfo.getSubtype()));	    
	    }

	    return (false);
	}


	/**
	 * Classifies a link by its ConnectivityManager type and TelephonyManager subtype. Wi-Fi is
	 * always fast. Mobile follows the table below. Any other type, such as Ethernet, returns
	 * false.
	 */
	public boolean isConnectionFast(int type, int subType)
	{
	    if (type==ConnectivityManager.TYPE_WIFI) return (true);
	    
	    if (type==ConnectivityManager.TYPE_MOBILE)
	    {
	        switch(subType)
	        {
	            case TelephonyManager.NETWORK_TYPE_1xRTT:  return (false);
	            case TelephonyManager.NETWORK_TYPE_CDMA:  return (false);
	            case TelephonyManager.NETWORK_TYPE_EDGE:  return (false);
	            case TelephonyManager.NETWORK_TYPE_EVDO_0:  return (true);
	            case TelephonyManager.NETWORK_TYPE_EVDO_A:  return (true);
	            case TelephonyManager.NETWORK_TYPE_GPRS:  return (false);
	            case TelephonyManager.NETWORK_TYPE_HSDPA:  return (true);
	            case TelephonyManager.NETWORK_TYPE_HSPA:  return (true);
	            case TelephonyManager.NETWORK_TYPE_HSUPA:  return (true);
	            case TelephonyManager.NETWORK_TYPE_UMTS:  return (true);
	                
	            case TelephonyManager.NETWORK_TYPE_EHRPD: return (true);
	            case TelephonyManager.NETWORK_TYPE_EVDO_B: return (true);
	            case TelephonyManager.NETWORK_TYPE_HSPAP:  return (true);
	            case TelephonyManager.NETWORK_TYPE_IDEN: return (false);
	            case TelephonyManager.NETWORK_TYPE_LTE: return (true);
	                
	            // Mobile subtypes not listed, including ones added in later platform versions,
	            // count as fast.
	            default: return (true);
	        }      
	    }
	    
	    return (false);
	}
	

	@Override public String getDeviceID()
	{
		try
		{
			// Combines the secure Android ID, a "|" separator, the upper-cased manufacturer, a
			// space and the model, giving a shape like <id>|MAKER Model.
			String deviceInfo=Str.combine(Settings.Secure.getString(jsg.mobile.core.App.getInstance().getContentResolver(),Settings.Secure.ANDROID_ID),"|",Str.valueOf(android.os.Build.MANUFACTURER).toUpperCase()," ",android.os.Build.MODEL);
	    		
			return (deviceInfo);
		}
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}
				
		// Reached only after an exception has been handled, so callers must cope with null.
		return (null);
	}


	@Override public String getDeviceSignature() 
	{
		// Appends the OS release in parentheses to the device ID, for example <id>|MAKER Model
		// (13).
		String deviceSignature=Str.combine(getDeviceID()," (",android.os.Build.VERSION.RELEASE,")");		
		
		return (deviceSignature);
	}
	

	@Override public Location getCurrentLocation()
	{
		// Stays null if no provider has a last known fix, or if a lookup throws, for example when
		// location permission is missing.
		Location currLoc=null;
		
		try
		{
			LocationManager lm=(LocationManager)jsg.mobile.core.App.getInstance().getSystemService(Context.LOCATION_SERVICE);

			if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) 
			{
				currLoc=lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}

			// The network provider is only tried when GPS gave no fix and it is enabled.
			if (currLoc==null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
		    {
				currLoc=lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		    }

			if (currLoc==null)
			{
				// The passive provider is asked without checking whether it is enabled; it only
				// returns fixes that other providers already produced.
				currLoc=lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
		}
        catch (Exception exc)
        {
            ExceptionHandler.handle(exc);
        }	
	
		return (currLoc);
	}
}
