/*
 * Adds nothing to BaseData; Health stores its check objects under this type.
 */
package com.selvinex.data;

import com.selvinex.commons.BaseData;

public class HealthCheck extends BaseData
{
	
	public HealthCheck()
	{
		
	}
	
}
