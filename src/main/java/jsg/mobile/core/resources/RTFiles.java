/*
 * Names the app's well-known files and directories and resolves them to File objects. Directories
 * form a tree through parent references: each child copies its parent's external flag when
 * constructed, while names are read only when a path is built. Files pairs a directory with a file
 * name and hands the lookup to the controler's device file system, which is chosen by the
 * directory's external flag. setRoots renames the two root directories in place, so paths built
 * before that call use the old names.
 */
package jsg.mobile.core.resources;

import java.io.File;

import jsg.mobile.core.App;
import jsg.mobile.core.app.Controler;

public final class RTFiles
{
	public enum Files
	{	
		/**
		 * Only SETTINGS carries an asset path; its utf8 flag is the only one set to true.
		 */
		SETTINGS(Directories.APPLICATION_ROOT, true, "settings.txt", "system/default_settings.json"),
		DATABASE(Directories.DATABASE, false, "_erm.udb"),
		STORAGE(Directories.STORAGE, false, "basic_storage.udb"),
		UPDATE(Directories.APP, false, "update.apk"),
		ERROR(Directories.APPLICATION_ROOT, false, "crash_report.txt"),
		STACKLOG(Directories.APP, false, "stack.txt"),	
		CAMERA_OUTPUT(Directories.CAMERA_SNAPSHOTS, false, "temp.jpg");
	
		private Files(final Directories directory, final boolean utf8, final String fileName, final String resourcePath)
		{
			this.directory = directory;
			this.fileName = fileName;
			this.resourcePath = resourcePath;
			this.utf8 = utf8;
		}
		
		/**
		 * Constants built with this constructor have no bundled asset, so getResourcePath returns
		 * null for them.
		 */
		private Files(final Directories directory, final boolean utf8,final String fileName)
		{
			this.fileName = fileName;
			this.directory = directory;
			this.resourcePath = null;
			this.utf8 = utf8;
		}
		
		private Directories directory;
		private String resourcePath;
		private String fileName;
		private boolean utf8;
		
		public File getInternalFile()
		{
			// Builds a relative path from directory names only, without the device's storage root,
			// e.g. DATABASE gives abacusPlus/<APPLICATION_ROOT name>/database/_erm.udb.
			return new File(directory.getInternalDir(), fileName);
		}
		
		public File getFile(final Controler controler)
		{
			// The flag is the one the directory inherited at construction, so every file under
			// DOCUMENT_ROOT resolves on external storage and the rest on internal storage.
			if (directory.external) 
			{
				return controler.getDevice().getFileSystem().getFromExternalFiles(this);
			}
			return controler.getDevice().getFileSystem().getFromFiles(this);
		}
		
		public File getFileWithPrefix(final Controler controler, final String subDir)
		{
			// The prefix applies to this call only; the shared enum constant is not changed.
			return new File(this.getFile(controler).getParentFile(), subDir + fileName);
		}
		
		public String getResourcePath()
		{
			return resourcePath;
		}
		
		public Directories getParent()
		{
			return directory;
		}

		@Override
		public String toString() 
		{
			return fileName;
		}

		public boolean isUTF8()
		{
			return utf8;
		}
	}
	
	public enum Directories
	{
		NONE("", false),
		SUPER("abacusPlus", false),
		APPLICATION_ROOT(SUPER, App.getFlavorName()),
		DOCUMENT_ROOT(App.getFlavorExternName(), true),
		USER_DATA(APPLICATION_ROOT, "users"),
		DATABASE(APPLICATION_ROOT, "database"),
		STORAGE(APPLICATION_ROOT, "storage"),
		DOCUMENTS(DOCUMENT_ROOT, "documents"),
		LOGS(DOCUMENT_ROOT, "logs"),
		APP(APPLICATION_ROOT, "app"),
		MEDIA(APPLICATION_ROOT, "media"),
		CAMERA_SNAPSHOTS(MEDIA, "DCIM"),
		BACKUPS(DOCUMENT_ROOT, "backups");
		
		/**
		 * Root constructor: only NONE, SUPER and DOCUMENT_ROOT use it, and SUPER's false flag is
		 * what APPLICATION_ROOT and its children inherit.
		 */
		private Directories(final String name, final boolean external)
		{
			this.name = name;
			this.parent = null;
			this.external = external;
		}
		
		/**
		 * The parent must be declared earlier in the enum, because its external flag is read here
		 * during class initialisation.
		 */
		private Directories(final Directories parent ,final String directory)
		{
			this.name = directory;
			this.parent = parent;
			this.external = parent.external;
		}
				
		private String name;
		private Directories parent;
		private boolean external;
		
		/**
		 * This changes shared enum state for the whole process, and every descendant directory
		 * picks up the new name on its next getInternalDir call.
		 */
		public static void setRoots(final String internalName, final String externalName)
		{
			Directories.APPLICATION_ROOT.setName(internalName);
			Directories.DOCUMENT_ROOT.setName(externalName);
		}
		
		public File getInternalDir()
		{
			// Recurses up to a root, so CAMERA_SNAPSHOTS becomes
			// SUPER/APPLICATION_ROOT/media/DCIM.
			if(parent == null) return new File(this.name);
			return new File(parent.getInternalDir(), this.name);
		}
		
		public Directories setName(final String name)
		{
			this.name = name;
			return this;
		}
		
		public File getDir(final Controler controler)
		{
			if(this.external)
			{
				return controler.getDevice().getFileSystem().getExternalFilesDir(this);
			}
			
			return controler.getDevice().getFileSystem().getFilesDir(this);
		}
		
		public Directories getParent()
		{
			// NONE stands in for a missing parent, so callers never get null.
			return parent == null? NONE : parent;
		}

		@Override
		public String toString() 
		{
			return this.name;
		}
	}
}
