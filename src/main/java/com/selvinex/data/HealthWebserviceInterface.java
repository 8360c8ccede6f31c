/*
 * Contract with two argument-less operations, getData and putData, each returning an int.
 */
package com.selvinex.data;

public interface HealthWebserviceInterface
{
	int getData();
	
	
	int putData();
	
}
