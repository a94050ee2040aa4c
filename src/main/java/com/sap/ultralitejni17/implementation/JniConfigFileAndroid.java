package com.sap.ultralitejni17.implementation;

import android.content.Context;

import com.sap.ultralitejni17.ConfigFileAndroid;
import com.sap.ultralitejni17.ULjException;

/**
 * Android/Java specific implementation of ConfigFileAndroid.
 * On Android the only difference between a JniConfigFile and JniConfigFileAndroid is 
 * the ability to specify a database filename rather than a full path to a database.
 * The actual location on the device will be discovered from the Context.
 */
public final class JniConfigFileAndroid extends JniConfigFile implements ConfigFileAndroid
{
	/**
	 * Constructor.
	 * 
	 * @param db_name Name of the database
	 * @param context The Android Context
	 * @throws ULjException
	 */	
	public JniConfigFileAndroid(String db_name,Context context)
		throws ULjException
	{
		super(db_name);
		_context = context;
	}
	
	/**
	 * <p>Returns the path to the database file, taking into account whether _db_name is an absolute path
	 * or not.</p>
	 * 
	 * <p>If _db_name is absolute then that is passed through. Otherwise it is combined with the context
	 * application dir</p>

	 * @return the fully qualified path for the given database name
	 */
    protected String buildFilePath() 
    {
    	String sep = System.getProperty("file.separator");
    		
    	// A name starting with the platform separator is taken as an absolute path and used
    	// unchanged.
    	if (_db_name.startsWith(sep))
    		return _db_name;    	
  
        // A relative name is placed under the application data directory, for example "my.udb"
        // becoming dataDir + "/my.udb".
        return _context.getApplicationInfo().dataDir + sep + _db_name;
    }
    
    /**
     * A method to get the context associated with this ConfigFileAndroid
     * 
     * @return the Context implemented specific to Android
     */
    protected Context getContext() 
    {
    	return _context;
    }
    
    /**
     * The Android Context 
     */
    private Context _context;    
}
