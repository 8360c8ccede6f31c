/*
 * HealthData subtype adding no fields or behaviour of its own.
 */
package com.selvinex.data;

public class PhysiologicalData extends HealthData{

}
