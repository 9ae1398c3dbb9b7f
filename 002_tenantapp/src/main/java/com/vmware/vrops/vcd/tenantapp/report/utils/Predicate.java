/*
 * Declares evaluate, a yes-or-no test on a value of type T.
 */
package com.vmware.vrops.vcd.tenantapp.report.utils;

public interface Predicate<T> {

	boolean evaluate(T t);
	
}
