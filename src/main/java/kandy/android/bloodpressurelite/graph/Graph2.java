/*
 * Draws a blood-pressure line chart into a bitmap that getGraph returns. The constructor does all
 * the work in order: it paints the background grid, reads the chart settings from LineGraph or
 * LineGraphSizeCh, writes date and value labels, and builds the two value arrays from the record
 * rows. Each array then goes through LineGraphRate, which maps values to vertical units, and
 * makeConnectionData, which fills gaps by straight-line interpolation. The diastolic curve is
 * drawn in blue first, then the systolic curve in red. Both curves share one vertical scale, set
 * by the snapped lowest diastolic value.
 */
package kandy.android.bloodpressurelite.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import kandy.android.common.Common;

public class Graph2 {
	/**
	 * Static, so every instance shares it and each construction replaces it. getGraph returns
	 * whatever the latest construction left, which is null if bitmap creation failed.
	 */
	public static Bitmap bmp;
	public Graph2(int desiredWidth,int desiredHeight,Context context,String[][] record){
		String screensize = Common.screenSize(context);
		// ARGB_4444 uses 2 bytes per pixel instead of 4, halving the bitmap's memory on screens
		// not reported as BIG. When no bitmap can be made, nothing is drawn and getGraph returns
		// null.
		bmp = null;
		// Both Exception and OutOfMemoryError are swallowed here, so a failed allocation only
		// shows up as bmp staying null.
		try{if(screensize.equals("BIG")){bmp = Bitmap.createBitmap(desiredWidth,desiredHeight,Bitmap.Config.ARGB_8888);
		}else {bmp = Bitmap.createBitmap(desiredWidth,desiredHeight,Bitmap.Config.ARGB_4444);
		}
		}catch(Exception e){
		}catch(OutOfMemoryError e){
		}
		if(bmp == null){
			return;
		}
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(255,228,225));
		// Eleven pink bands, each 20 px tall, every 40 px: y 20–40, 60–80, and so on up to
		// 420–440.
		int top=20,bottom=top+20;
		for(int i=0;i<11;i++){
			//横線を引く
			canvas.drawRect(0, top, desiredWidth, bottom, paint);
			top+=40;
			bottom+=40;
		}
		paint.setColor(Color.RED);
		canvas.drawRect(0, 100, desiredWidth, 101, paint);
		canvas.drawRect(0, 200, desiredWidth, 201, paint);
		canvas.drawRect(0, 300, desiredWidth, 301, paint);
		canvas.drawRect(0, 400, desiredWidth, 401, paint);
		// y 460 is the zero line of the curves, because a point's y is 460 - rate*5. The thicker
		// line here separates the plot from the label rows below it.
		canvas.drawRect(0, 460, desiredWidth, 462, paint);
		//縦線用の線を引く
		canvas.drawRect(0, 480, desiredWidth, 481, paint);
		//数値用の線を引く
		canvas.drawRect(0, 500, desiredWidth, 501, paint);
		// maxWidth, type and bloodpressureType are copied from static fields of another class, so
		// those must be set before this constructor runs.
		if(Build.VERSION.SDK_INT<=7){
			maxWidth = LineGraph.maxWidth;
			type = LineGraph.type;
			bloodpressureType = LineGraph.bloodpressureType;
		}else{
			maxWidth = LineGraphSizeCh.maxWidth;
			type = LineGraphSizeCh.type;
			bloodpressureType = LineGraphSizeCh.bloodpressureType;
		}
		paint.setColor(Color.RED);
		int beforeleft = 40;
		// One vertical line every 40 px, starting at x 40. In type "0" a second line is drawn at
		// every doubled x (80, 160, ...) across the full height, marking off the two slots that
		// each row occupies.
		for(int a=0;a<maxWidth;a++){
			//縦線を引く
			if(!bloodpressureType.equals("0")){
				canvas.drawLine(beforeleft, 460, beforeleft, desiredHeight-9, paint);
			}else{
				canvas.drawLine(beforeleft*2, 480, beforeleft*2, 0, paint);
				canvas.drawLine(beforeleft, 480, beforeleft, desiredHeight-9, paint);
			}
			beforeleft += 40;
		}
		paint.setColor(Color.BLACK);
		// Each record row advances the label column by 40 px. Type "0" adds another 40 px between
		// its two value pairs, so each of its rows takes 80 px.
		int dateLeft = 10;
		for(int i=0;i<record.length;i++){
			paint.setTextSize(17);
			if(!bloodpressureType.equals("0"))
			{
				if(!record[i][0].equals("")){
					// If the character at index 6 is "0", it is dropped and the text moves 5 px
					// right. For example, a date ending "07" is labelled "7".
					if(record[i][0].substring(6,7).equals("0")){
						canvas.drawText(record[i][0].substring(7), dateLeft+5, 478, paint);
					}else{
						canvas.drawText(record[i][0].substring(6), dateLeft, 478, paint);
					}
				}
			}else{
				if(!record[i][0].equals("")){
					if(record[i][0].substring(6,7).equals("0")){
						canvas.drawText(record[i][0].substring(7), dateLeft+25, 478, paint);
					}else{
						canvas.drawText(record[i][0].substring(6), dateLeft+20, 478, paint);
					}
				}
			}
			paint.setTextSize(10);
			if(bloodpressureType.equals("1"))
			{
				if(!record[i][2].equals("0")){
					// A value of "0" gets no label. A two-character value starts 5 px left of the
					// column and any other length starts 10 px left, which keeps the "sys/dia"
					// text roughly centred.
					if(record[i][2].length() == 2){
						canvas.drawText(record[i][2]+"/"+record[i][3], dateLeft-5, 498, paint);
					}else if(record[i][2].equals("")){
						canvas.drawText("", dateLeft-5, 498, paint);
					}else{
						canvas.drawText(record[i][2]+"/"+record[i][3], dateLeft-10, 498, paint);
					}
				}
			}else if(bloodpressureType.equals("2")){
				if(!record[i][5].equals("0")){
					if(record[i][5].length() == 2){
						canvas.drawText(record[i][5]+"/"+record[i][6], dateLeft-5, 498, paint);
					}else if(record[i][5].equals("")){
						canvas.drawText("", dateLeft-5, 498, paint);
					}else{
						canvas.drawText(record[i][5]+"/"+record[i][6], dateLeft-10, 498, paint);
					}
				}
			}else{
				if(!record[i][2].equals("0")){
					if(record[i][2].length() == 2){
						canvas.drawText(record[i][2]+"/"+record[i][3], dateLeft-5, 498, paint);
					}else if(record[i][2].equals("")){
						canvas.drawText("", dateLeft-5, 498, paint);
					}else{
						canvas.drawText(record[i][2]+"/"+record[i][3], dateLeft-10, 498, paint);
					}
				}
				dateLeft+=40;
				if((!record[i][5].equals("0"))||(record[i][5].equals(""))){
					if(record[i][5].length() == 2){
						canvas.drawText(record[i][5]+"/"+record[i][6], dateLeft-5, 498, paint);
					}else if(record[i][5].equals("")){
						canvas.drawText("", dateLeft-5, 498, paint);
					}else{
						canvas.drawText(record[i][5]+"/"+record[i][6], dateLeft-10, 498, paint);
					}
				}
			}
			dateLeft += 40;
		}

		// The arrays are sized by maxWidth, not by the row count. Type "0" writes two slots per
		// row, so its rows must number at most maxWidth/2.
		double Sbp[]=new double[maxWidth],Dbp[]=new double[maxWidth];
		// m tracks the lowest positive diastolic value and is snapped to the scale grid after
		// every reading. If no diastolic value is present, m stays 9999.
		int a=0,m=9999;
		// Types "1" and "2" fill slot i from one column pair. Type "0" fills slots a and a+1 from
		// columns 2/3 and 5/6, so a advances by two per row.
		for(int i=0;i<record.length;i++){
			if(bloodpressureType.equals("1"))
			{
				if(record[i][2].equals("")){
					Sbp[i]=0;
				}else{
					Sbp[i] = Double.valueOf(record[i][2]);
				}
				if(record[i][3].equals("")){
					Dbp[i]=0;
				}else{
					Dbp[i] = Double.valueOf(record[i][3]);
					if(m>Dbp[i])
						if(Dbp[i]>0)
							m=(int) Dbp[i];
					if(Graph1.scale.equals("SMALL")){
						//目盛りの設定
						m = truncation5(m);
					}else{
						//目盛りの設定
						m = truncation10(m);
					}
				}
			}else if(bloodpressureType.equals("2")){
				if(record[i][5].equals("")){
					Sbp[i]=0;
				}else{
					Sbp[i] = Double.valueOf(record[i][5]);
				}
				if(record[i][6].equals("")){
					Dbp[i]=0;
				}else{
					Dbp[i] = Double.valueOf(record[i][6]);
					if(m>Dbp[i])
						if(Dbp[i]>0)
							m=(int) Dbp[i];
					if(Graph1.scale.equals("SMALL")){
						//目盛りの設定
						m = truncation5(m);
					}else{
						//目盛りの設定
						m = truncation10(m);
					}
				}
			}else{
				if(record[i][2].equals("")){
					Sbp[a]=0;
				}else{
					Sbp[a] = Double.valueOf(record[i][2]);
				}
				if(record[i][3].equals("")){
					Dbp[a]=0;
				}else{
					Dbp[a] = Double.valueOf(record[i][3]);
					if(m>Dbp[a])
						if(Dbp[a]>0)
							m=(int) Dbp[a];
					if(Graph1.scale.equals("SMALL")){
						//目盛りの設定
						m = truncation5(m);
					}else{
						//目盛りの設定
						m = truncation10(m);
					}
				}
				a++;
				if(record[i][5].equals("")){
					Sbp[a]=0;
				}else{
					Sbp[a] = Double.valueOf(record[i][5]);
				}
				if(record[i][6].equals("")){
					Dbp[a]=0;
				}else{
					Dbp[a] = Double.valueOf(record[i][6]);
					if(m>Dbp[a])
						if(Dbp[a]>0)
							m=(int) Dbp[a];
					if(Graph1.scale.equals("SMALL")){
						//目盛りの設定
						m = truncation5(m);
					}else{
						//目盛りの設定
						m = truncation10(m);
					}
				}
				a++;
			}
		}
		// An empty cell becomes 0, LineGraphRate turns 0 into the -99 marker, and
		// makeConnectionData then bridges markers that lie between two real points.
		int[] rate = makeConnectionData(LineGraphRate(Dbp,m),record);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(3);
		// position is the x of slot i: 20, then 60, 100, and so on, 40 px apart. before_position
		// and lastpoint_num record where the latest segment ends, so its end point can be drawn
		// after the loop.
		int lastpoint_num=0,position=20,before_position=0;
		boolean line_false = true;
		int roop_max = 0;
		int i = 0;
		// The loop stops one slot short of the row or slot count, because each step draws a
		// segment from slot i to slot i+1.
		if(bloodpressureType.equals("0")){
			roop_max = record.length*2 - 1;
		}else{
			roop_max = record.length - 1;
		}
		for(i=0;i<roop_max;i++){
			//1番目
			if(i==0){
				if(rate[i] != -99){
					if(rate[i + 1] != -99){
						// The first segment runs from x 20 to x 60. Only its starting point is
						// drawn inside the loop.
						canvas.drawLine(20, 460-rate[i]*5, 30+position+10,460-rate[i + 1]*5, paint);
						//点を描写する
						if(Dbp[i] != 0){
							//データの点を描写する（青）
							paint.setColor(Color.BLUE);
							paint.setStrokeWidth(10);
							canvas.drawPoint(position, 460-rate[i]*5, paint);
							paint.setColor(Color.BLUE);
							paint.setStrokeWidth(3);
							before_position = 30+position+10+2;
							lastpoint_num=i+1;
						}
						line_false = false;
					}
				}
				position+=40;
			}else{
				//最後に点が来た時
				if(i >= rate.length-1){
					if(Dbp[i] != 0){
						//最後に点を描写する
						paint.setColor(Color.BLUE);
						paint.setStrokeWidth(10);
						canvas.drawPoint(position, 460-rate[i]*5, paint);
						paint.setColor(Color.BLUE);
						paint.setStrokeWidth(3);
						before_position = 30+position+10+2;
					}
				}
				else{
					// The segment runs from x position to position+40, from slot i to slot i+1.
					// For example, at i=2 it goes from x 100 to x 140.
					if(rate[i] != -99 && rate[i + 1] != -99){
						canvas.drawLine(30+position-40+10,
								460-rate[i]*5, 30+position+10, 460-rate[i + 1]*5, paint);
						//データの点を描写する（青）
						if(Dbp[i] != 0){
							paint.setColor(Color.BLUE);
							paint.setStrokeWidth(10);
							canvas.drawPoint(position, 460-rate[i]*5, paint);
							paint.setColor(Color.BLUE);
							paint.setStrokeWidth(3);
						}
						before_position = 30+position+10+2;
						lastpoint_num=i+1;
						line_false = false;
					}else{
						// A slot whose rate is exactly 0 is still joined to its neighbour even
						// though one end is the -99 marker.
						if(rate[i] == 0){
							lastpoint_num=i+1;
							canvas.drawLine(30+position-40+10,
									460-rate[i]*5, 30+position+10, 460-rate[i + 1]*5, paint);
							//データの点を描写する（青）
							if(Dbp[i] != 0){
								paint.setColor(Color.BLUE);
								paint.setStrokeWidth(10);
								canvas.drawPoint(position, 460-rate[i]*5, paint);
								paint.setColor(Color.BLUE);
								paint.setStrokeWidth(3);
							}
							before_position = 30+position+10+2;
							line_false = false;
						}
					}
					position+=40;
				}
			}
		}
		//点を描写する
		paint.setStrokeWidth(10.0f);
		paint.setColor(Color.BLUE);
		// When no segment was drawn, a single point is placed. PERIOD charts use the slot taken
		// from the first non-empty date, and other charts use slot 0, or slot 1 if slot 0 is the
		// marker.
		if(line_false){
			if(type.equals("PERIOD")){
				for(i=0;i<record.length;i++){
					if(!record[i][0].equals("")){
						int day = Integer.valueOf(record[i][0].substring(6)) - 1;
						if(bloodpressureType.equals("0")){
							day*=2;
						}
						lastpoint_num=day;
						break;
					}
				}
				before_position=20*lastpoint_num*2+10+10;
			}else{
				if(rate[lastpoint_num] == -99){
					lastpoint_num++;
					before_position=30+30;
				}else{
					before_position=20;
				}
			}
		}
		// This guard keeps the fallback index inside rate, because lastpoint_num can reach
		// rate.length when the last segment ends at the final slot.
		if(lastpoint_num < rate.length){
			canvas.drawPoint(before_position, 460-rate[lastpoint_num]*5, paint);
		}


		//Sbp
		rate = makeConnectionData(LineGraphRate(Sbp,m),record);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		lastpoint_num=0;position=20;before_position=0;
		line_false = true;
		roop_max = 0;
		i = 0;
		if(bloodpressureType.equals("0")){
			roop_max = record.length*2 - 1;
		}else{
			roop_max = record.length - 1;
		}
		for(i=0;i<roop_max;i++){
			//1番目
			if(i==0){
				if(rate[i] != -99){
					if(rate[i + 1] != -99){
						canvas.drawLine(20,460-rate[i]*5,30+position+10,460-rate[i + 1]*5, paint);
						if(Sbp[i] != 0){
							//データの点を描写する（赤）
							paint.setColor(Color.RED);
							paint.setStrokeWidth(10);
							canvas.drawPoint(position, 460-rate[i]*5, paint);
							paint.setColor(Color.RED);
							paint.setStrokeWidth(3);
							before_position = 30+position+10+2;
							lastpoint_num=i+1;
						}
						line_false = false;
					}
				}
				position+=40;
			}else{
				//最後に点が来た時
				if(i >= rate.length-1){
					if(Sbp[i] != 0){
						//最後に点を描写する
						paint.setColor(Color.RED);
						paint.setStrokeWidth(10);
						canvas.drawPoint(position, 460-rate[i]*5, paint);
						paint.setColor(Color.RED);
						paint.setStrokeWidth(3);
						before_position = 30+position+10+2;
					}
				}else{
					if(rate[i] != -99 && rate[i + 1] != -99){
						canvas.drawLine(30+position-40+10,
								460-rate[i]*5, 30+position+10, 460-rate[i + 1]*5, paint);
						//データの点を描写する（赤）
						if(Sbp[i] != 0){
							paint.setColor(Color.RED);
							paint.setStrokeWidth(10);
							canvas.drawPoint(position, 460-rate[i]*5, paint);
							paint.setColor(Color.RED);
							paint.setStrokeWidth(3);
						}
						before_position = 30+position+10+2;
						lastpoint_num=i+1;
						line_false = false;
					}else{
						if(rate[i] == 0){
							lastpoint_num=i+1;
							canvas.drawLine(30+position-40+10,
									460-rate[i]*5, 30+position+10, 460-rate[i + 1]*5, paint);
							//データの点を描写する（赤）
							if(Sbp[i] != 0){
								paint.setColor(Color.RED);
								paint.setStrokeWidth(10);
								canvas.drawPoint(position, 460-rate[i]*5, paint);
								paint.setColor(Color.RED);
								paint.setStrokeWidth(3);
							}
							before_position = 30+position+10+2;
							line_false = false;
						}
					}
					position+=40;
				}
			}
		}
		//点を描写する
		paint.setStrokeWidth(10.0f);
		paint.setColor(Color.RED);
		if(line_false){
			if(type.equals("PERIOD")){
				for(i=0;i<record.length;i++){
					if(!record[i][0].equals("")){
						int day = Integer.valueOf(record[i][0].substring(6)) - 1;
						if(bloodpressureType.equals("0")){
							day*=2;
						}
						lastpoint_num=day;
						break;
					}
				}
				before_position=20*lastpoint_num*2+10+10;
			}else{
				if(rate[lastpoint_num] == -99){
					lastpoint_num++;
					before_position=30+30;
				}else{
					before_position=20;
				}
			}
		}
		if(lastpoint_num < rate.length){
			canvas.drawPoint(before_position, 460-rate[lastpoint_num]*5, paint);
		}
	}
    public Bitmap getGraph(){
    	return bmp;
    }
	/**
	 * These fields are static and overwritten on each construction, so they hold the settings of
	 * the most recent graph.
	 */
	private static int maxWidth = 40;
	private static String type = "",bloodpressureType = "";
	private final String EMPTY = "";

	/**
	 * Converts each value to vertical units above a baseline. The baseline is m plus a
	 * scale-dependent offset, minus the scale's span. The units are later drawn 5 px each.
	 */
	private int[] LineGraphRate(double P[],int m_n){
		int max=m_n;

		// The net baselines are m-3 (SMALL), m-6 (MIDDLE), m-12 (BIG) and m-30 otherwise. Each
		// unit of blood pressure then covers 20, 10, 5 or 2 px.
		if(Graph1.scale.equals("SMALL")){
			max+=2;
		}else if(Graph1.scale.equals("MIDDLE")){
			max+=4;
		}else if(Graph1.scale.equals("BIG")){
			max+=8;
		}else{
			max+=10;
		}
		int rate[];
		if(bloodpressureType.equals("0")){
			// In type "0" the array is twice the input length, but only the first P.length entries
			// are written. The rest stay 0.
			rate = new int[P.length*2];
		}else{
			rate = new int[P.length];
		}
		for(int i=0;i<P.length;i++){
			if(Graph1.scale.equals("SMALL")){
				// Example: m=70 gives max=72 and a baseline of 67. A value of 80 gives (80-67)*4 =
				// 52 units, drawn at y = 460 - 52*5 = 200.
				rate[i] = (int)((P[i] - (max - 5.0)) * 4/*倍率*/+0.005);
			}else if(Graph1.scale.equals("MIDDLE")){
				rate[i] = (int)((P[i] - (max - 10.0)) * 2/*倍率*/+0.005);
			}else if(Graph1.scale.equals("BIG")){
				rate[i] = (int)((P[i] - (max - 20.0)) * 1/*倍率*/+0.005);
			}else{
				rate[i] = (int)((P[i] - (max - 40.0)) * 0.4/*倍率*/+0.005);
			}

			// The value 0 means no reading. It becomes -99, which the drawing loops and
			// makeConnectionData treat as a gap.
			if(P[i] == 0){
				rate[i]=-99;
			}
		}
		return rate;
	}

	/**
	 * Snaps to the nearest multiple of 5 and caps the result at 200. For example, 72 gives 70, 73
	 * gives 75, and anything from 198 up gives 200.
	 */
	private int truncation5(int maximum){
		if(maximum < 3){
			maximum = 0;
		}else if(maximum < 8){
			maximum = 5;
		}else if(maximum < 13){
			maximum = 10;
		}else if(maximum < 18){
			maximum = 15;
		}else if(maximum < 23){
			maximum = 20;
		}else if(maximum < 28){
			maximum = 25;
		}else if(maximum < 33){
			maximum = 30;
		}else if(maximum < 38){
			maximum = 35;
		}else if(maximum < 43){
			maximum = 40;
		}else if(maximum < 48){
			maximum = 45;
		}else if(maximum < 53){
			maximum = 50;
		}else if(maximum < 58){
			maximum = 55;
		}else if(maximum < 63){
			maximum = 60;
		}else if(maximum < 68){
			maximum = 65;
		}else if(maximum < 73){
			maximum = 70;
		}else if(maximum < 78){
			maximum = 75;
		}else if(maximum < 83){
			maximum = 80;
		}else if(maximum < 88){
			maximum = 85;
		}else if(maximum < 93){
			maximum = 90;
		}else if(maximum < 98){
			maximum = 95;
		}else if(maximum < 103){
			maximum = 100;
		}else if(maximum < 108){
			maximum = 105;
		}else if(maximum < 113){
			maximum = 110;
		}else if(maximum < 118){
			maximum = 115;
		}else if(maximum < 123){
			maximum = 120;
		}else if(maximum < 128){
			maximum = 125;
		}else if(maximum < 133){
			maximum = 130;
		}else if(maximum < 138){
			maximum = 135;
		}else if(maximum < 143){
			maximum = 140;
		}else if(maximum < 148){
			maximum = 145;
		}else if(maximum < 153){
			maximum = 150;
		}else if(maximum < 158){
			maximum = 155;
		}else if(maximum < 163){
			maximum = 160;
		}else if(maximum < 168){
			maximum = 165;
		}else if(maximum < 173){
			maximum = 170;
		}else if(maximum < 178){
			maximum = 175;
		}else if(maximum < 183){
			maximum = 180;
		}else if(maximum < 188){
			maximum = 185;
		}else if(maximum < 193){
			maximum = 190;
		}else if(maximum < 198){
			maximum = 195;
		}else{
			maximum = 200;
		}
		return maximum;
	}
	/**
	 * Snaps to a multiple of 10, where a remainder of 5 rounds down: 15 gives 10 and 16 gives 20.
	 * Anything from 196 up gives 200.
	 */
	private int truncation10(int maximum){
		if(maximum < 6){
			maximum = 0;
		}else if(maximum < 16){
			maximum = 10;
		}else if(maximum < 26){
			maximum = 20;
		}else if(maximum < 36){
			maximum = 30;
		}else if(maximum < 46){
			maximum = 40;
		}else if(maximum < 56){
			maximum = 50;
		}else if(maximum < 66){
			maximum = 60;
		}else if(maximum < 76){
			maximum = 70;
		}else if(maximum < 86){
			maximum = 80;
		}else if(maximum < 96){
			maximum = 90;
		}else if(maximum < 106){
			maximum = 100;
		}else if(maximum < 116){
			maximum = 110;
		}else if(maximum < 126){
			maximum = 120;
		}else if(maximum < 136){
			maximum = 130;
		}else if(maximum < 146){
			maximum = 140;
		}else if(maximum < 156){
			maximum = 150;
		}else if(maximum < 166){
			maximum = 160;
		}else if(maximum < 176){
			maximum = 170;
		}else if(maximum < 186){
			maximum = 180;
		}else if(maximum < 196){
			maximum = 190;
		}else{
			maximum = 200;
		}
		return maximum;
	}

	//つなげるデータの補完
	private int[] makeConnectionData(int rate[],String record[][]){
		int before = 0,difference = 0,position = 0;
		boolean trough_flg = true;
		int check_num=0;
		for(int i=0;i<rate.length;i++){
			// check_num walks the record rows, so no slots past the last row are examined.
			if(check_num >= record.length){
				break;
			}
			//データが存在しているか？
			if(rate[i] != -99 && !record[check_num][0].equals(EMPTY)){
				//Bpがなければsetする
				if(before == 0){
					before=rate[i];
					position=i;
				}
				else{
					//最下位Y軸への帰着ではないか
					if(i!=0){
						//差を求める
						double difference2=-(before - rate[i]);
						difference2/=i-position;
						difference=(int) Math.round(difference2);
						for(int ii=position+1;ii<i;ii++){
							//各点を近づける
							rate[ii] = rate[ii-1]+difference;
						}
						before=rate[i];
						position=i;
					}
				}
			}
			// In type "0" each row owns two slots, so the row index advances only on every second
			// slot. In the other types each row owns one slot.
			if(bloodpressureType.equals("0")){
				if(trough_flg){
					trough_flg = false;
				}else{
					check_num++;
					trough_flg = true;
				}
			}else{
				check_num++;
			}
		}
		return rate;
	}
}
