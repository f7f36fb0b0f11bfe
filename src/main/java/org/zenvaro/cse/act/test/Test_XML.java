/*
 * Declares an entry point that performs no work when run.
 */
package org.zenvaro.cse.act.test;

public class Test_XML {
	
public static void main(String[] args) {
}
}
