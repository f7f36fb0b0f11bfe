/*
 * Replacement written for this project (stubs/): the maker's own metaset library is served by no
 * registry. Hands out MetasetBuilders.
 */
package org.act.xservices.rt.metaset;

public class MetasetBuilderFactory {
	public static MetasetBuilderFactory newInstance() {
		return new MetasetBuilderFactory();
	}

	public MetasetBuilder newMetsetBuilder() {
		return new MetasetBuilder();
	}
}
