/*
 * Stand-in for the vendor's common plug-in: a quickstart entry that the configuration may hide.
 */
package com.fenvavio.utils.config;

public interface IQSEntryInternal {

	boolean isCppNature();

	String getId();
}
