// Stand-in for the unavailable com.sap.ultralitejni17 library: the parameters of a synchronization (implementation.JniSyncParms).
package com.sap.ultralitejni17;

public abstract class SyncParms {

	public abstract StreamTCPIPParms getStreamParms();
	public abstract boolean getAcknowledgeDownload();
	public abstract String getAdditionalParms();
	public abstract String getAuthenticationParms();
	public abstract int getLivenessTimeout();
	public abstract String getNewPassword();
	public abstract String getPassword();
	public abstract String getPublications();
	public abstract boolean getSendColumnNames();
	public abstract SyncObserver getSyncObserver();
	public abstract SyncResult getSyncResult();
	public abstract String getTableOrder();
	public abstract String getUserName();
	public abstract String getVersion();
	public abstract boolean isDownloadOnly();
	public abstract boolean isPingOnly();
	public abstract boolean isUploadOnly();
	public abstract void setAcknowledgeDownload(boolean enable);
	public abstract void setAdditionalParms(String parms) throws ULjException;
	public abstract void setAuthenticationParms(String parms) throws ULjException;
	public abstract void setDownloadOnly(boolean enable);
	public abstract void setKeepPartialDownload(boolean enable);
	public abstract void setLivenessTimeout(int timeout) throws ULjException;
	public abstract void setNewPassword(String password);
	public abstract void setPassword(String password) throws ULjException;
	public abstract void setPingOnly(boolean enable);
	public abstract void setPublications(String publications) throws ULjException;
	public abstract void setResumePartialDownload(boolean enable);
	public abstract void setSendColumnNames(boolean enable);
	public abstract void setSyncObserver(SyncObserver observer);
	public abstract void setTableOrder(String table_list) throws ULjException;
	public abstract void setUploadOnly(boolean enable);
	public abstract void setUserName(String user_name);
	public abstract void setVersion(String version) throws ULjException;
}
