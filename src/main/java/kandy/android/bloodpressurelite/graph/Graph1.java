/*
 * Draws a red numeric vertical scale and two caption strings into a bitmap, sized to the spread of
 * the readings it is given. The constructor scans the rows of xy for the highest and lowest
 * nonzero values, picks one of four label spacings from their difference, and paints the labels at
 * fixed pixel positions; getGraph then hands out the result. Which columns are scanned depends on
 * the static bloodpressureType flags of LineGraph and LineGraphSizeCh, read at construction time.
 * The bitmap and the chosen scale are static fields, so each construction replaces them for every
 * instance and for any code reading Graph1.scale.
 */
package kandy.android.bloodpressurelite.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kandy.android.common.Common;

public class Graph1
{
	private final String EMPTY = "";
	/**
	 * Overwritten by every construction with one of "SMALL", "MIDDLE", "BIG" or "BIG_2", so it
	 * reflects the most recently built graph.
	 */
	public static  String scale = "SMALL";
	/**
	 * Static, so it is shared by all instances: getGraph on an older instance returns the bitmap
	 * of the newest one.
	 */
	public static Bitmap bmp;
	
	/**
	 * wg and hg give the bitmap size, but only the vertical bar follows hg and wg affects nothing
	 * drawn; labels use fixed coordinates down to y 501. Columns 2, 3, 5 and 6 of xy are parsed
	 * with Integer.valueOf outside the try, so a non-numeric value there throws
	 * NumberFormatException out of the constructor. data needs at least two entries.
	 */
	public Graph1(int wg, int hg,Context context, String [][] xy,String[] data)
	{
		
		// Only the exact value "BIG" selects ARGB_8888; any other value takes ARGB_4444, which
		// stores 2 bytes per pixel instead of 4.
		String Screen=Common.screenSize(context);
		// After an allocation failure bmp is null, nothing is drawn and getGraph returns null.
		bmp = null;
		// OutOfMemoryError is an Error, not an Exception, so it needs its own catch clause to be
		// swallowed here.
		try{
			if(Screen.equals("BIG"))
				bmp = Bitmap.createBitmap(wg, hg, Bitmap.Config.ARGB_8888);
			else
				bmp = Bitmap.createBitmap(wg, hg, Bitmap.Config.ARGB_4444);
		}catch (Exception e) {
		}catch (OutOfMemoryError e) {
		}
		if (bmp == null) {
			return;
		}
	
		Canvas c = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		// These flags let the first counted reading seed maxy and, if its low value is nonzero,
		// miny. In the mixed mode both must still be true, so only the very first pair seen, from
		// either series, does the seeding.
		boolean firstsy=true;
		boolean firstsy2=true;
		int maxy=0;
		// With no usable rows miny stays 200 and maxy 0, giving a difference of -200 and the SMALL
		// scale; truncation5(200) is 200, so the major labels read 215, 210, 205 and 200.
		int miny=200;
		// find the highest and lowest non-zero readings to choose the axis scale
		for(int i=0;i<xy.length;i++)
		{
			// A row with an empty column 3 is skipped entirely, even in type "2" mode where only
			// columns 5 and 6 are read.
			if(xy[i][3].equals("")==false)
			{
				// Type "1" treats column 2 as the high value and column 3 as the low value. A zero
				// high value skips the row, and a zero low value is ignored so it cannot drag miny
				// down to 0.
				if(LineGraph.bloodpressureType.equals("1")||LineGraphSizeCh.bloodpressureType.equals("1"))
				{
					if(Integer.valueOf(xy[i][2])!=0)
					{
						if(firstsy==true)
						{
							if(Integer.valueOf(xy[i][3])!=0)
							{
								miny=Integer.valueOf(xy[i][3]);
							}
							maxy=Integer.valueOf(xy[i][2]);
							firstsy=false;
						}
						
						if(Integer.valueOf(xy[i][3])<miny&&Integer.valueOf(xy[i][3])!=0)
							miny=Integer.valueOf(xy[i][3]);
						if(Integer.valueOf(xy[i][2])>maxy)
							maxy=Integer.valueOf(xy[i][2]);
					}
				}
				else if(LineGraph.bloodpressureType.equals("2")||LineGraphSizeCh.bloodpressureType.equals("2"))
				{
					// Type "2" applies the same rules to columns 5 (high) and 6 (low).
					if(Integer.valueOf(xy[i][5])!=0)
					{
						if(firstsy==true)
						{
							if(Integer.valueOf(xy[i][6])!=0)
							{
								miny=Integer.valueOf(xy[i][6]);
							}
							maxy=Integer.valueOf(xy[i][5]);
							firstsy=false;
						}
						
						if(Integer.valueOf(xy[i][6])<miny&&Integer.valueOf(xy[i][6])!=0)
							miny=Integer.valueOf(xy[i][6]);
						if(Integer.valueOf(xy[i][5])>maxy)
							maxy=Integer.valueOf(xy[i][5]);

					}
				}
				else
				{
						
					// Any other type value scans both pairs, so the range covers both series
					// together.
					if(Integer.valueOf(xy[i][2])!=0)
					{
						if(firstsy==true&&firstsy2==true)
						{
							if(Integer.valueOf(xy[i][3])!=0)
							{
								miny=Integer.valueOf(xy[i][3]);
							}
							maxy=Integer.valueOf(xy[i][2]);
							firstsy=false;
						}
						
						if(Integer.valueOf(xy[i][3])<miny&&Integer.valueOf(xy[i][3])!=0)
							miny=Integer.valueOf(xy[i][3]);
						if(Integer.valueOf(xy[i][2])>maxy)
							maxy=Integer.valueOf(xy[i][2]);
					}
					if(Integer.valueOf(xy[i][5])!=0)
					{
						// If this row already had a nonzero column 2, firstsy was just cleared and
						// this seeding is skipped; it runs only while no reading at all has been
						// counted.
						if(firstsy==true&&firstsy2==true)
						{
							if(Integer.valueOf(xy[i][6])!=0)
							{
								miny=Integer.valueOf(xy[i][6]);
							}
							maxy=Integer.valueOf(xy[i][5]);
							firstsy2=false;
						}
						
						if(Integer.valueOf(xy[i][6])<miny&&Integer.valueOf(xy[i][6])!=0)
							miny=Integer.valueOf(xy[i][6]);
						if(Integer.valueOf(xy[i][5])>maxy)
							maxy=Integer.valueOf(xy[i][5]);

					}
				}
			}
		}
		int tmp;
		// Example: highest 140 and lowest 85 give 55, which falls in 34 to 76 and selects BIG.
		tmp=maxy-miny;
		
		// Ranges: 19 to 33 is MIDDLE, 34 to 76 BIG, 77 and up BIG_2; 18 and below, including
		// negative values, is SMALL.
		if(tmp>18&&tmp<=33)
		{
			scale ="MIDDLE";
		}
		else if(tmp>33&&tmp<=76)
			scale ="BIG";
		else if(tmp>76)
			scale ="BIG_2";

		else
			scale="SMALL";
		// The three horizontal bars across x 0 to 58 at y 460, 480 and 500 bracket the caption
		// lines drawn at baselines 478 and 498; the vertical bar at x 58 to 60 runs down to hg-9.
		c.drawRect(0, 460,58, 462, paint);
		c.drawRect(0, 480,58, 481, paint);
		c.drawRect(0, 500,58, 501, paint);
		c.drawRect(58,0,60,hg-9, paint);

		if(scale.equals("SMALL"))
		{
			;
		}
		else if(scale.equals("MIDDLE"))
		{
			;
		}
		else if(scale.equals("BIG"))
		{
			;
		}
		// Every scale branch draws four major labels at text size 20 on baselines 106, 206, 306
		// and 406, the bottom one being the base tr. It then draws 18 minor labels at size 14 on
		// the 20-pixel rows between them, including two at 424 and 444 below the base.
		if(scale.equals("SMALL"))
		{
			int tr;
			// SMALL spans 5 units per 100 pixels, so each 20-pixel row is one unit and the minor
			// labels show only the units digit.
			tr=truncation5(miny);
			
			// a base that is not a multiple of 10 gets the "4,3,2,1" minor labels
			if(tr!=0&&tr!=10&&tr!=20&&tr!=30&&tr!=40&&tr!=50&&tr!=60&&tr!=70&&tr!=80&&tr!=90&&tr!=100&&tr!=110&&tr!=120&&tr!=130&&tr!=140&&tr!=150&&tr!=160&&tr!=170&&tr!=180&&tr!=190&&tr!=200)
				{
					// Example tr 65: majors 80, 75, 70, 65. Rows above 80 are 81 to 84, shown "1"
					// at y 84 up to "4" at y 24. Rows between 80 and 75 are 79 down to 76, shown
					// "9" to "6". Below 65 come 64 and 63.
					paint.setTextSize(20);
					int dan;					
					int illiteration =10;
					dan=tr+15;
					if(dan<100)
						illiteration =10;
					else
						illiteration =0;
					// illiteration adds 10 pixels to x for values under 100, shifting two-digit
					// numbers right so they end about where three-digit ones do.
					c.drawText(String.valueOf(dan),15+illiteration,106, paint);
					dan=tr+10;
					if(dan<100)
						illiteration =10;
					else
						illiteration =0;
					c.drawText(String.valueOf(dan),15+illiteration,206, paint);
					dan=tr+5;
					if(dan<100)
						illiteration =10;
					else
						illiteration =0;
					c.drawText(String.valueOf(dan),15+illiteration,306, paint);					
					if(tr<100)
						illiteration =10;
					else
						illiteration =0;
					c.drawText(String.valueOf(tr),15+illiteration,406, paint);
						
					// Minor labels sit at x 38, just left of the vertical bar at x 58.
					paint.setTextSize(14);
					c.drawText("4", 38, 24, paint);
					c.drawText("3", 38, 44, paint);
					c.drawText("2", 38, 64, paint);
					c.drawText("1", 38, 84, paint);
					c.drawText("9", 38, 124, paint);
					c.drawText("8", 38, 144, paint);
					c.drawText("7", 38, 164, paint);
					c.drawText("6", 38, 184, paint);
					c.drawText("4", 38, 224, paint);
					c.drawText("3", 38, 244, paint);
					c.drawText("2", 38, 264, paint);
					c.drawText("1", 38, 284, paint);
					c.drawText("9", 38, 324, paint);
					c.drawText("8", 38, 344, paint);
					c.drawText("7", 38, 364, paint);
					c.drawText("6", 38, 384, paint);
					c.drawText("4", 38, 424, paint);
					c.drawText("3", 38, 444, paint);
					
				}
			else
			{
				
				// Example tr 70: majors 85, 80, 75, 70. Rows above 85 are 86 to 89, so y 24 reads
				// "9". Rows between 85 and 80 are 84 down to 81, and below 70 come 69 and 68.
				paint.setTextSize(20);
				int dan;					
				int illiteration =10;
				dan=tr+15;
				if(dan<100)
					illiteration =10;
				else
					illiteration =0;
				c.drawText(String.valueOf(dan),15+illiteration,106, paint);
				dan=tr+10;
				if(dan<100)
					illiteration =10;
				else
					illiteration =0;
				c.drawText(String.valueOf(dan),15+illiteration,206, paint);
				dan=tr+5;
				if(dan<100)
					illiteration =10;
				else
					illiteration =0;
				c.drawText(String.valueOf(dan),15+illiteration,306, paint);
				dan=tr;
				if(dan<100)
					illiteration =10;
				else
					illiteration =0;
				c.drawText(String.valueOf(dan),15+illiteration,406, paint);
				paint.setTextSize(14);
				c.drawText("9", 38, 24, paint);
				c.drawText("8", 38, 44, paint);
				c.drawText("7", 38, 64, paint);
				c.drawText("6", 38, 84, paint);
				c.drawText("4", 38, 124, paint);
				c.drawText("3", 38, 144, paint);
				c.drawText("2", 38, 164, paint);
				c.drawText("1", 38, 184, paint);
				c.drawText("9", 38, 224, paint);
				c.drawText("8", 38, 244, paint);
				c.drawText("7", 38, 264, paint);
				c.drawText("6", 38, 284, paint);
				c.drawText("4", 38, 324, paint);
				c.drawText("3", 38, 344, paint);
				c.drawText("2", 38, 364, paint);
				c.drawText("1", 38, 384, paint);
				c.drawText("9", 38, 424, paint);
				c.drawText("8", 38, 444, paint);
				
				
			}
		
		}
		else if(scale.equals("MIDDLE"))
		{
			
			int tr;
			// MIDDLE spans 10 units per 100 pixels, 2 per row, so minor labels give the last digit
			// of even values. Example tr 90: majors 120, 110, 100, 90; y 84 "2" is 122, y 24 "8"
			// is 128, and y 424 and 444 are 88 and 86.
			tr=truncation10(miny);
			paint.setTextSize(20);
			int dan;					
			int illiteration =10;
			dan=tr+30;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,106, paint);
			dan=tr+20;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,206, paint);
			dan=tr+10;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,306, paint);
			dan=tr;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,406, paint);

			// Because tr is a multiple of 10 here, the last digits repeat the same 8, 6, 4, 2
			// pattern between every pair of major labels.
			paint.setTextSize(14);
			c.drawText("8", 38, 24, paint);
			c.drawText("6", 38, 44, paint);
			c.drawText("4", 38, 64, paint);
			c.drawText("2", 38, 84, paint);
			c.drawText("8", 38, 124, paint);
			c.drawText("6", 38, 144, paint);
			c.drawText("4", 38, 164, paint);
			c.drawText("2", 38, 184, paint);
			c.drawText("8", 38, 224, paint);
			c.drawText("6", 38, 244, paint);
			c.drawText("4", 38, 264, paint);
			c.drawText("2", 38, 284, paint);
			c.drawText("8", 38, 324, paint);
			c.drawText("6", 38, 344, paint);
			c.drawText("4", 38, 364, paint);
			c.drawText("2", 38, 384, paint);
			c.drawText("8", 38, 424, paint);
			c.drawText("6", 38, 444, paint);
			
		}
		else if(scale.equals("BIG"))
		{
			
			int tr;
			// BIG spans 20 units per 100 pixels, 4 per row, and the minor labels print full
			// values. Example tr 70: majors 130, 110, 90, 70; minors run from 146 at y 24 down to
			// 74 at y 384, then 66 and 62 below the base.
			tr=truncation10(miny);
			paint.setTextSize(20);
			int dan;					
			int illiteration =10;
			dan=tr+60;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,106, paint);
			dan=tr+40;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,206, paint);
			dan=tr+20;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,306, paint);
			dan=tr;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,406, paint);
			
			// Minor labels start at x 23, plus 8 more for values under 100.
			paint.setTextSize(14);
			dan=tr+76;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,24, paint);
			dan=tr+72;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,44, paint);
			dan=tr+68;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,64, paint);
			dan=tr+64;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,84, paint);
			dan=tr+56;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,124, paint);
			dan=tr+52;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,144, paint);
			dan=tr+48;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,164, paint);
			dan=tr+44;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,184, paint);
			dan=tr+36;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,224, paint);
			dan=tr+32;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,244, paint);
			dan=tr+28;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,264, paint);
			dan=tr+24;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,284, paint);
			dan=tr+16;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,324, paint);
			dan=tr+12;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,344, paint);
			dan=tr+8;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,364, paint);
			dan=tr+4;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,384, paint);
			// When tr is 0, because miny was under 6, these two rows show -4 and -8; negative
			// values count as under 100 and get the 8-pixel shift.
			dan=tr-4;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,424, paint);
			dan=tr-8;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,444, paint);
			
		
		}
		
		else if(scale.equals("BIG_2"))
		{
			
			int tr;
			// BIG_2 spans 50 units per 100 pixels, 10 per row. Example tr 60: majors 210, 160,
			// 110, 60; minors run from 250 at y 24 down to 70 at y 384, then 50 and 40 below the
			// base.
			tr=truncation10(miny);
			paint.setTextSize(20);
			int dan;					
			int illiteration =10;
			dan=tr+150;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,106, paint);
			dan=tr+100;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,206, paint);
			dan=tr+50;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,306, paint);
			dan=tr;
			if(dan<100)
				illiteration =10;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+illiteration,406, paint);

			paint.setTextSize(14);
			dan=tr+190;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,24, paint);
			dan=tr+180;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,44, paint);
			dan=tr+170;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,64, paint);
			dan=tr+160;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,84, paint);
			dan=tr+140;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,124, paint);
			dan=tr+130;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,144, paint);
			dan=tr+120;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,164, paint);
			dan=tr+110;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,184, paint);
			dan=tr+90;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,224, paint);
			dan=tr+80;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,244, paint);
			dan=tr+70;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,264, paint);
			dan=tr+60;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,284, paint);
			dan=tr+40;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,324, paint);
			dan=tr+30;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,344, paint);
			dan=tr+20;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,364, paint);
			dan=tr+10;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,384, paint);
			dan=tr-10;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,424, paint);
			dan=tr-20;
			if(dan<100)
				illiteration =8;
			else
				illiteration =0;
			c.drawText(String.valueOf(dan),15+8+illiteration,444, paint);
			
		}
		// Captions use the paint as the last branch left it: red and text size 14, since every
		// scale branch ends by setting 14.
		c.drawText(data[0], 0, 478, paint);
		c.drawText(data[1], 0, 498, paint);
	}
	
	/**
	 * Returns the static bitmap from the most recent construction, which is null if that
	 * allocation failed.
	 */
	public Bitmap getGraph()
	{
		return bmp;
	}
	
	// rounds to the nearest multiple of 5; anything below 8 gives 5
	private int truncation5(int i) {
		// Each later branch covers the interval from 5k-2 up to 5k+3 (exclusive) and returns 5k.
		// So 67 gives 65 and 68 gives 70, negative input gives 5, and 198 or more gives 200. The
		// base can therefore lie up to 2 above the lowest reading, or more below 3.
		int j = 0;
		if(i<3)
		{
			j =5;
			return j;
		}
		else if(i>=3&&i<8)
			{
			j =5;
			return j;
			}
		else if(i>=8&&i<13)
		{
		j =10;
		return j;
		}
		
		else if(i>=13&&i< 18) {
		j =15;
		return j;
		}
		
		else if(i>=18&&i< 23) {
		j =20;
		return j;
		}
		
		else if(i>= 23&&i<28) {
		j =25;
		return j;
		}
		
		else if(i>= 28&&i<33) {
		j =30;
		return j;
		}
		
		else if(i>= 33&&i<38) {
		j =35;
		return j;
		}
		
		else if(i>= 38&&i<43) {
		j =40;
		return j;
		}
		
		else if(i>= 43&&i<48) {
		j =45;
		return j;
		}
		
		else if(i>= 48&&i<53) {
		j =50;
		return j;
		}
		
		else if(i>= 53&&i<58) {
		j =55;
		return j;
		}
		
		else if(i>= 58&&i< 63) {
		j =60;
		return j;
		}
		
		else if(i>= 63&&i< 68) {
		j =65;
		return j;
		}
		
		else if(i>= 68&&i<73) {
		j =70;
		return j;
		}
		
		else if(i>=73&&i< 78) {
		j =75;
		return j;
		}
		
		else if(i>=78&&i< 83) {
		j =80;
		return j;
		}
		
		else if(i>=83&&i< 88) {
		j =85;
		return j;
		}
		
		else if(i>= 88&&i< 93) {
		j =90;
		return j;
		}
		
		else if(i>= 93&&i< 98) {
		j =95;
		return j;
		}
		
		else if(i>=98&&i< 103) {
		j =100;
		return j;
		}
		
		else if(i>= 103&&i< 108) {
		j =105;
		return j;
		}
		
		else if(i>=108&&i< 113) {
		j =110;
		return j;
		}
		
		else if(i>= 113&&i< 118) {
		j =115;
		return j;
		}
		
		else if(i>=118&&i< 123) {
		j =120;
		return j;
		}
		
		else if(i>= 123&&i<128) {
		j =125;
		return j;
		}
		else if(i>= 128&&i<133) {
			j =130;
			return j;
			}
			else if(i>= 133&&i<138) {
				j =135;
				return j;
				}
			else if(i>= 138&&i< 143) {
				j =140;
				return j;
				}
			else if(i>= 143&&i< 148) {
				j =145;
				return j;
				}
			else if(i>= 148&&i<153) {
				j =150;
				return j;
				}
			else if(i>= 153&&i< 158) {
				j =155;
				return j;
				}
			else if(i>= 158&&i<163) {
				j =160;
				return j;
				}
			else if(i>= 163&&i< 168) {
				j =165;
				return j;
				}
			else if(i>= 168&&i<173) {
				j =170;
				return j;
				}
			else if(i>= 173&&i<178) {
				j =175;
				return j;
				}
			else if(i>= 178&&i<183) {
				j =180;
				return j;
				}
			else if(i>= 183&&i<188) {
				j =185;
				return j;
				}
			else if(i>= 188&&i<193) {
				j =190;
				return j;
				}
			else if(i>= 193&&i<198) {
				j =195;
				return j;
				}
			else if(i>= 198) {
				j =200;
				return j;
				}
		
		
		return j;
		
	}
	
	// rounds to the nearest multiple of 10, capped at 200
	private int truncation10(int i) {
		// Each later branch covers the interval from 10k-4 up to 10k+6 (exclusive) and returns
		// 10k, so 75 gives 70 and 76 gives 80; negative input gives 0. The base can lie up to 4
		// above the lowest reading, which then sits just under the bottom major label, where the
		// rows at 424 and 444 continue the scale.
		int j = 0;
		if(i<6)
		{
			j =0;
			return j;
		}
		else if(i>=6&&i<16)
			{
			j =10;
			return j;
			}
		else if(i>=16&&i<26)
		{
		j =20;
		return j;
		}
		
		else if(i>=26&&i< 36) {
		j =30;
		return j;
		}
		
		else if(i>=36&&i< 46) {
		j =40;
		return j;
		}
		
		else if(i>= 46&&i<56) {
		j =50;
		return j;
		}
		
		else if(i>= 56&&i<66) {
		j =60;
		return j;
		}
		
		else if(i>= 66&&i<76) {
		j =70;
		return j;
		}
		
		else if(i>= 76&&i<86) {
		j =80;
		return j;
		}
		
		else if(i>= 86&&i<96) {
		j =90;
		return j;
		}
		
		else if(i>= 96&&i< 106) {
		j =100;
		return j;
		}
		
		else if(i>= 106&&i< 116) {
		j =110;
		return j;
		}
		
		else if(i>= 116&&i< 126) {
		j =120;
		return j;
		}
		
		else if(i>= 126&&i< 136) {
		j =130;
		return j;
		}
		
		else if(i>=136&&i<146) {
		j =140;
		return j;
		}
		
		else if(i>= 146&&i<156) {
		j =150;
		return j;
		}
		
		else if(i>=156&&i<166) {
		j =160;
		return j;
		}
		
		else if(i>= 166&&i<176) {
		j =170;
		return j;
		}
		
		else if(i>= 176&&i<186) {
		j =180;
		return j;
		}
		
		else if(i>= 186&&i<196) {
		j =190;
		return j;
		}
		else if(i>= 196) {
		j =200;
		return j;
		}
		
		
		return j;
		
	}
}
