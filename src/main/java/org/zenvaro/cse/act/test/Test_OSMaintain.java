/*
 * An entry point whose main is empty, so running it does nothing.
 */
package org.zenvaro.cse.act.test;

public class Test_OSMaintain {
	public static void main(String[] args){
	}
}
