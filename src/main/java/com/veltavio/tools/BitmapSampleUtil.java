/*
 * Holds fixed lists of remote image addresses grouped by safety topic, and picks one of them at
 * random. The nine arrays are public static fields that are not final, so any caller may read them
 * or replace them. getBmpUrl reads IMAGES01 afresh on each call and draws a uniform index into it
 * with a new Random. Only the folder and file names tell the groups apart: general, building,
 * earthquake, first aid, gas, fire, electrical, thunder and typhoon images.
 */
package com.veltavio.tools;

import java.util.Random;

public class BitmapSampleUtil {
	/**
	 * Fifteen entries in three runs set apart by blank lines: six whose file names start with nor,
	 * six with rig and three with other.
	 */
	public static String[] IMAGES = {
		"http://www.safety-images.example/phonePic/baseSecur/nor01.jpg",
		"http://www.safety-images.example/phonePic/baseSecur/nor02.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/nor03.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/nor04.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/nor05.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/nor06.jpg" ,
		
		"http://www.safety-images.example/phonePic/baseSecur/rig01.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/rig02.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/rig03.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/rig04.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/rig05.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/rig06.jpg" ,
	
		"http://www.safety-images.example/phonePic/baseSecur/other01.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/other02.jpg" ,
		"http://www.safety-images.example/phonePic/baseSecur/other03.jpg"
		
	};
	/**
	 * Two building images; this is the only array getBmpUrl draws from, so its length sets the
	 * range of that method's result.
	 */
	public static String[] IMAGES01 = {
		"http://www.safety-images.example/phonePic/build/build01.jpg",
		"http://www.safety-images.example/phonePic/build/build02.jpg"
		
	};
	/**
	 * Nine earthquake entries: numbers 04 to 10, then two extra files named other01 and other02.
	 */
	public static String[] IMAGES02 = {
		"http://www.safety-images.example/phonePic/earthquake/earth04.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth05.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth06.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth07.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth08.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth09.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/earth10.jpg" ,
		
		"http://www.safety-images.example/phonePic/earthquake/other01.jpg" ,
		"http://www.safety-images.example/phonePic/earthquake/other02.jpg"
		
	};
	/**
	 * Eleven first-aid entries: eight numbered images followed by three named other.
	 */
	public static String[] IMAGES03 = {
		"http://www.safety-images.example/phonePic/firstaid/first01.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first02.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first03.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first04.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first05.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first06.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first07.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/first08.jpg" ,
		
		"http://www.safety-images.example/phonePic/firstaid/other01.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/other02.jpg" ,
		"http://www.safety-images.example/phonePic/firstaid/other03.jpg"
		
	};
	/**
	 * Seven gas images, numbered 01 to 07 with no gaps.
	 */
	public static String[] IMAGES04 = {
		"http://www.safety-images.example/phonePic/gas/gas01.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas02.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas03.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas04.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas05.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas06.jpg" ,
		"http://www.safety-images.example/phonePic/gas/gas07.jpg"

	};
	/**
	 * Nine fire images, numbered 01 to 09.
	 */
	public static String[] IMAGES05 = {
		"http://www.safety-images.example/phonePic/fire/fire01.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire02.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire03.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire04.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire05.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire06.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire07.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire08.jpg" ,
		"http://www.safety-images.example/phonePic/fire/fire09.jpg"

	};
	/**
	 * Eight entries in the folder spelled ielcetr, numbered 02 to 09, with no 01.
	 */
	public static String[] IMAGES06 = {
		"http://www.safety-images.example/phonePic/ielcetr/ie02.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie03.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie04.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie05.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie06.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie07.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie08.jpg" ,
		"http://www.safety-images.example/phonePic/ielcetr/ie09.jpg"

	};
	/**
	 * Seven thunder images, numbered 01 to 07.
	 */
	public static String[] IMAGES07 = {
		"http://www.safety-images.example/phonePic/thunder/thunder01.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder02.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder03.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder04.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder05.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder06.jpg" ,
		"http://www.safety-images.example/phonePic/thunder/thunder07.jpg"

	};
	/**
	 * Three typhoon images.
	 */
	public static String[] IMAGES08 = {
		"http://www.safety-images.example/phonePic/typhoon/typhoon01.jpg" ,
		"http://www.safety-images.example/phonePic/typhoon/typhoon02.jpg" ,
		"http://www.safety-images.example/phonePic/typhoon/typhoon03.jpg"

	};

	// 返回一个图片的网址
	public static String getBmpUrl(){
		// nextInt(n) returns 0 to n-1, so with two entries the index is 0 or 1 and each address
		// comes back about half the time. If IMAGES01 were replaced by an empty array, nextInt(0)
		// would throw IllegalArgumentException.
		int index = new Random().nextInt(IMAGES01.length);
		return IMAGES01[index];
	}
	
}
