/*
 * Holds what is known about one downloaded ontology: where it was saved locally, when it was
 * downloaded, the URL it came from, and whether it can be used.
 */
package org.zenvaro.cse.act.ontology;

import java.util.Date;

/**
 * 一个下载的本体：本地路径、下载时间、URL及是否可用
 */
public class DownloadData {
	private String localpath;
	private Date downDate;
	private String url;
	/**
	 * The flag stays false until setUsable is called.
	 */
	private boolean usable;

	public String getLocalpath() {
		return localpath;
	}

	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	public Date getDownDate() {
		return downDate;
	}

	public void setDownDate(Date downDate) {
		this.downDate = downDate;
	}

	/**
	 * The URL can be set here but is not read anywhere in this class.
	 */
	public void setURL(String url) {
		this.url = url;
	}

	public boolean getUsable() {
		return usable;
	}

	public void setUsable(boolean usable) {
		this.usable = usable;
	}
}
