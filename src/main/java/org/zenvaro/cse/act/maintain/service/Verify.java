package org.zenvaro.cse.act.maintain.service;

import java.io.IOException;
import java.net.URL;

/**
 * 检查URL是否可以访问
 */
public class Verify {
	/**
	 * True when the URL answers with content; an HTTP error status or no answer gives false.
	 */
	public boolean connect(String url) {
		try {
			new URL(url).openConnection().getInputStream().close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
