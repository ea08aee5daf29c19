/*
 * Holds one list of strings that the whole process shares through a static field.
 */
package com.veltavio.entity;

import java.util.ArrayList;
import java.util.List;

public class MyList {
	public static List<String> mylist = new ArrayList<String>();
}
