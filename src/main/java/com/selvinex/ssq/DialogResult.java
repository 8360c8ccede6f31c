/*
 * Plain holder pairing a result Code (OK or Fail) with Data and Tag.
 */
package com.selvinex.ssq;

public class DialogResult
{
	public static final int OK = 0;
	public static final int Fail = 1;
	public int Code;
	public Object Data;
	public Object Tag;
}
