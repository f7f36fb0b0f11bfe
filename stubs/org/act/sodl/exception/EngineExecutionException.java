/*
 * Replacement written for this project (stubs/): the maker's SODL engine is served by no registry.
 * Thrown when a SAWSDL file cannot be read or its template cannot be written.
 */
package org.act.sodl.exception;

public class EngineExecutionException extends Exception {
	private static final long serialVersionUID = 1L;

	public EngineExecutionException(Throwable cause) {
		super(cause);
	}
}
