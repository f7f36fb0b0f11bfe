/*
 * Replacement written for this project (stubs/): the maker's own metaset library is served by no
 * registry. Thrown when a document cannot be read as XML.
 */
package org.act.xservices.rt.metaset.exception;

public class MetasetParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public MetasetParsingException(Throwable cause) {
		super(cause);
	}
}
