/*
 * Browses the directory held in the CURRENT_DIR stage property, listing each entry with an icon
 * and a click action. A folder reopens the documents mode on that folder. An HTML file is read
 * into a string and shown in a dialog. Any other file is handed to the device's default program;
 * on Android 11 and later, the all-files-access settings page may be opened first. The toolbar
 * title is built from the flavor extern name and the part of the path that follows it.
 */
package jsg.mobile.app.modules;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import jsg.mobile.R;
import jsg.mobile.app.AcxProperties;
import jsg.mobile.app.AcxUIMode;
import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.ui.UIModule;
import jsg.mobile.core.ui.UIStage;
import jsg.mobile.core.ui.adapter.BasicViewAdapter;
import jsg.mobile.core.ui.adapter.Dlg;
import jsg.mobile.core.ui.views.InfoItem;

public class UIModule_c_Documents extends UIModule {	protected ListView lv_Data;
	
	//Init
	@Override protected View
	init_Content(LayoutInflater inflater) {return inflater.inflate(R.layout.uim_c_documents, null);}
	
	@Override protected void
	init_Views(View v) {lv_Data = (ListView)castView(R.id.uim_c_documents_lv_data);}
	
	//Loader
	@Override protected void
	applyProperties()
	{
		super.applyProperties();
		File current_dir = (File)getProperty(AcxProperties.CURRENT_DIR);
		// The path must contain the flavor extern name, which split treats as a regular
		// expression, and index 1 is the part after its first occurrence. For example,
		// "/x/Name/docs/a" split on "Name" gives "/docs/a", which is combined with "Name" for the
		// title.
		String title = Str.combine(App.getFlavorExternName(), current_dir.getPath().split(App.getFlavorExternName())[1]);
		
		setToolbarTitle(title);
		
		//Fill
		BasicViewAdapter<InfoItem> adpt_Data = new BasicViewAdapter<InfoItem>(new InfoItem[]{});
		// listFiles returns null when the path cannot be listed as a directory; the list is then
		// shown empty. Items keep the order listFiles returns.
		File[] files = current_dir.listFiles();
		
		if(files != null)
			for(File single : files)
				adpt_Data.add(InfoItem.create(getIcon(single), 13312, single.getName()).setOnClick(getListener(single)));
		
		lv_Data.setAdapter(adpt_Data);
	}
	
	protected int
	getIcon(File item)
	{
		final File exfile = item;
		
		// Directories get the folder icon. A file whose only dot is its first character, or that
		// has no dot (lastPointPos <= 0, e.g. "README" or ".hidden"), gets the gear icon. Entries
		// that are neither a file nor a directory, or whose extension matches no rule, fall
		// through to the notebook icon.
		if(exfile.isDirectory()) return R.drawable.ex_folder_large;
		else if(exfile.isFile())
		{
			int lastPointPos = exfile.getName().lastIndexOf('.');
			
			if(lastPointPos <= 0) return R.drawable.ex_document_gear_medium;
			
			String extension = exfile.getName().substring(lastPointPos + 1);
			
			// The extension is uppercased and matches needs the whole string, so "jpg" matches but
			// "jpgx" does not.
			if(extension.toUpperCase().matches("JPEG|JPG|PNG|GIF|BMP"))
				return R.drawable.ex_photo_landscape_medium;
			else if(extension.toUpperCase().matches("HTML"))
				return R.drawable.ex_earth_link_medium;
		}
		
		return R.drawable.ex_document_notebook_medium;
	}
	
	protected View.OnClickListener
	getListener(File item)
	{
		final File exfile = item;
		
		if(exfile.isDirectory())
			return (v1) -> {getControler().setUIMode(Controler.UIStepType.NORMAL, UIStage.set(AcxUIMode.DOCUMENTS, AcxProperties.CURRENT_DIR, exfile));};
		else
		{
			// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, so a file
			// named "html" is treated as HTML.
			int	lastPointPos = exfile.getName().lastIndexOf('.');
			String extension = exfile.getName().substring(lastPointPos + 1);
			
			if(extension.toUpperCase().matches("HTML"))
				return (v2) -> {
					{try	  {String clearText = Flx.streamToString(exfile); Dlg.showHTMLContent(clearText);}
				     catch(Exception e) {ExceptionHandler.handle(e);}}};
			else
			{
				// On Android 11 (API 30) and later, the all-files-access settings page opens on
				// click when that access is not granted.
				return (v2) -> {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
				{
					try
					{
						if(!Environment.isExternalStorageManager())
						{
							// The package URI uses a fixed package name. The file is opened right
							// after, without waiting for the user to come back from the settings
							// page.
							Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
			                        Uri.parse("package:" + "jsg.mobile.wrv2"));
			                this.getApp().startActivity(intent);
						}
					}
					catch(Exception exc) {ExceptionHandler.handle(exc);}}
				// Runs on every click of a non-HTML file, on any API level, and also after a
				// failed settings launch.
				getControler().getDeviceFileSystem().openFileWithDefaultProgram(getControler(), exfile);};}}
	}
	
	//Props
	@Override public String getDefaultToolbarTitle() {return null;}
}
