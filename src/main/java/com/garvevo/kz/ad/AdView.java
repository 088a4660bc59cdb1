/*
 * Shows a banner of ad images in a SurfaceView, drawn by a thread of its own that slides between
 * images every 10 seconds or after a horizontal fling. The constructor that takes attributes
 * passes the view to an AdUpdate task on a new thread and sets up fling detection. surfaceCreated
 * starts run() once. run() scales the images to the view, picks the incoming and outgoing indexes,
 * and either slides with drawLeft or drawRight or repaints the current image. The static AdNum,
 * adurls and adImages are read by the draw thread and the touch handler. The fling listener sets
 * direction and istouch, and the loop uses and clears them. A tap opens AdvertActivity with the
 * current image's address.
 */
package com.garvevo.kz.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvevo.kz.R;
import com.garvevo.kz.advert.AdvertActivity;
import com.garvevo.kz.common.method.CommonMethod;

public class AdView extends SurfaceView implements SurfaceHolder.Callback,Runnable {

	/**
	 * run and drawIndexBar index adImages and adurls with values below AdNum, so once AdNum is
	 * above 1 those arrays must hold at least AdNum entries.
	 */
	public static volatile int AdNum=0;
	public static String[] adurls=null;
	public static Bitmap[] adImages=null;
	
	/**
	 * Counts failed lockCanvas attempts across both slide methods; once it reaches 30, a slide
	 * gives up instead of waiting.
	 */
	private int drawOutTime = 0;
	private Thread mainDrawThread = null;
	/**
	 * Placeholder put into empty adImages slots; run rescales it to the view size, and each slide
	 * frame replaces it with the incoming image.
	 */
	private Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.ad_default).copy(Bitmap.Config.ARGB_8888, true);
	private Bitmap indexBarImage =  BitmapFactory.decodeResource(getResources(), R.drawable.ad_backbar).copy(Bitmap.Config.ARGB_8888, true);
	
	private int adIndex=0;
	private SurfaceHolder drawSH=null;
	//轮换动画方向：1 向左，2 向右
	private int direction = 0;
	/**
	 * Loop condition for run: startThread sets it and stopThread clears it.
	 */
	private boolean drawStrart = false;
	/**
	 * Starts true, so with several ads the first pass of run slides right away rather than waiting
	 * 10 seconds.
	 */
	private boolean changeImg=true;
	/**
	 * Zero means the 10-second timer has not started; run sets it on its first pass.
	 */
	private long lastTime=0;
		
	private GestureDetector mGD;
	/**
	 * Minimum horizontal distance in pixels for onFling to count a swipe.
	 */
	private final int MAJOR_MOVE = 10;
	/**
	 * Set by surfaceDestroyed so that a slide waiting on a null canvas returns; the slide clears
	 * it when it does.
	 */
	private boolean stopSleep = false ;	
	/**
	 * Makes surfaceCreated start drawing only the first time the surface is created.
	 */
	private int startDraw = 1 ;	
	/**
	 * After a fling, adds touchspeed to the slide step: 20 + 20 = 40 pixels per frame, which
	 * halves the number of frames.
	 */
	private boolean istouch = false ;
	private int touchspeed = 20 ;
	/**
	 * Press position from ACTION_DOWN, compared with the release position on ACTION_UP to detect a
	 * tap.
	 */
	int mDownX = 0 ;
	int mDownY = 0 ;
	int mEndX = 0 ;
	int mEndY = 0 ;

	private long sleepLastTime=0;
	/**
	 * 30 fps gives sleep() a frame budget of 1000/30 = 33 ms in integer division.
	 */
	private int drawFPS=30;
	public AdView(Context context) {
		super(context);
		drawSH = this.getHolder();
		this.drawSH.addCallback(this);
		this.setFocusable(true);

	}
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//初始化广告图片
		new Thread(new AdUpdate(this)).start();
		
		// 手势监听器
		mGD = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// A swipe counts only if it moves more than MAJOR_MOVE pixels and horizontal speed
			// beats vertical. Example: dx = -80, velocityX = -1200, velocityY = 300 gives
			// direction 1, a slide to the next image. A positive velocityX gives direction 2, the
			// previous image.
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				int dx = (int) (e2.getX() - e1.getX());
				boolean result = false; // 事件处理完成标志

				if ((Math.abs(dx) > MAJOR_MOVE) && (Math.abs(velocityX) > Math.abs(velocityY))) {
					istouch = true ;
					if (velocityX > 0){
						direction = 2;
						Log.d("v","右边");
					}else {
						direction = 1;
						Log.d("v","左边");
					}
					result = true; // 结束事件处理
					
				} 
				return result;
			}
		});
		// Registering the callback is what makes surfaceCreated fire and start the draw thread.
		this.drawSH = this.getHolder();
		this.drawSH.addCallback(this);
		this.setFocusable(true);
	}
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Slides souBitmap out to the right while souBitmap2 comes in from the left at x minus width.
	 * Example: width 480 at step 20 takes 24 frames, x = 0 to 460. speed is fixed before the loop,
	 * so clearing istouch after the first frame does not change it.
	 */
	private void drawRight(Bitmap souBitmap, Bitmap souBitmap2, Runnable thread) {
		Paint paint = new Paint();
        
        int souBitmapWidth = souBitmap.getWidth();
        int souBitmapHeight = souBitmap.getHeight();
        int speed = 20 ;
		if (istouch){
			speed = speed + touchspeed ;
		}
		for(int x = 0; x < souBitmapWidth; x += speed ) 
        {
			Canvas c = null;
			while(true)
			{
				// Each null canvas costs one frame of sleep until stopSleep is set or drawOutTime
				// reaches 30.
				c = drawSH.lockCanvas();
				if ( c!= null )
					break;
				if ( stopSleep || (drawOutTime >= 30) ) 
				{
					stopSleep = false;
					return ;
				}
				drawOutTime++;
				sleep();
			}
            
            c.drawBitmap(souBitmap, x , 0, paint);
            c.drawBitmap(souBitmap2, x - souBitmapWidth, 0, paint);
            //画下标
            drawIndexBar( c);
            defaultImage = souBitmap2;
            
            drawSH.unlockCanvasAndPost(c);
            sleep();
            istouch = false;
        }
	}

	/**
	 * Mirror of drawRight: souBitmap moves to -x and souBitmap2 comes in from the right at width -
	 * x. run also uses it for the timed change.
	 */
	private void drawLeft(Bitmap souBitmap, Bitmap souBitmap2, Runnable thread) {
		Paint paint = new Paint();
        int souBitmapWidth = souBitmap.getWidth();
        int souBitmapHeight = souBitmap.getHeight();
        int speed = 20 ;
		if (istouch){
			speed = speed + touchspeed ;
		}
        for(int x = 0; x < souBitmapWidth; x += speed ) 
        {
        		Canvas c = null;
        		while ( true )
        		{
        			c = drawSH.lockCanvas();
        			if ( c != null )
        				break;
        			if ( stopSleep || (drawOutTime >= 30) ) 
        			{
        				stopSleep = false;
        				return;
        			}
        			drawOutTime++;
        			sleep();
        		}
            c.drawBitmap(souBitmap, 0 - x , 0, paint);
            c.drawBitmap(souBitmap2, souBitmapWidth - x, 0, paint);
            //画下标
            drawIndexBar( c);
            defaultImage = souBitmap2;
            drawSH.unlockCanvasAndPost(c);
            sleep();
            istouch = false;
        }       
	}
	
	public void run() {
		
		// Waits until layout gives the view a width, because the scale factors below divide by
		// sizes and use this.getWidth().
		while (defaultImage.getWidth() == 0 || this.getWidth() == 0)
		{
			CommonMethod.SystemOutLog("---------------------", null);
			sleep();
		}
		while (drawStrart) {
			//初始化 背景图片
			if (this.getWidth() > 0)
			{
				Matrix scale = new Matrix();
				// Scales each axis to the view. Example: a 480x200 image in a 720x300 view is
				// scaled 1.5 by 1.5.
				scale.postScale((float) this.getWidth() / (float) defaultImage.getWidth(), (float) this.getHeight() / (float) defaultImage.getHeight());
				defaultImage = Bitmap.createBitmap(defaultImage, 0, 0, defaultImage.getWidth(),
						defaultImage.getHeight(), scale, true);
				//初始化 index图片
				Matrix scale2 = new Matrix();
							
				// The index bar is stretched only horizontally and keeps its height, which
				// drawIndexBar uses to size the dots.
				scale2.postScale((float) this.getWidth() / (float) indexBarImage.getWidth(), 1);
				indexBarImage = Bitmap.createBitmap(indexBarImage, 0, 0, indexBarImage.getWidth(),
							indexBarImage.getHeight(), scale2, true);
			}
			
			//如果到达10秒的转换时间
			if(lastTime==0){
				lastTime = System.currentTimeMillis();
			}

			long nowTime = System.currentTimeMillis();
			// Sets changeImg every 10000 ms. The lastTime < nowTime check skips the change if the
			// clock has moved backwards.
			if (lastTime<nowTime&&(nowTime-lastTime)>=10000){
				changeImg = true;
				lastTime= System.currentTimeMillis();
			}
			//判断是否存在多个广告切换
			if (AdNum > 1) {//多个广告切换
				//判断是否到达转换时间，以及是否有用户操作该区域
				if (changeImg||direction > 0) {
					//开始计算 2个图片索引
					if (direction == 2) {
						// direction 2 steps back and anything else steps forward, wrapping at both
						// ends. Example with AdNum 3: adIndex 0 with direction 2 becomes 2, and
						// adIndex 2 stepping forward becomes 0.
						if (adIndex > 0)
							adIndex--;
						else
							adIndex = AdNum - 1;
					} else {
						if (adIndex < AdNum - 1)
							adIndex++;
						else
							adIndex = 0;
					}		
					// adLast is the image being slid out, on the far side of adIndex. Stepping
					// forward from 2 to 0 gives adLast 2, and stepping back to 2 gives adLast 0.
					int adLast;
					if(direction == 2) {
						if(adIndex<AdNum-1){
							adLast = adIndex+1;
						}
						else{
							adLast = 0;
						}
					}
					else{
						if(adIndex>0){
							adLast = adIndex-1;
						}
						else{
							adLast = AdNum-1;
						}
					}			
					//判断图片下载是否完成，如果没下载完成就先采用默认图片替换
					if(adImages[adIndex]==null)
					{
						// Fills a missing image with the placeholder so drawBitmap is never passed
						// null.
						adImages[adIndex]=defaultImage;
					}
					if(adImages[adLast]==null)
					{
						adImages[adLast]=defaultImage;
					}
					
					// A fling resets direction to 0 after its slide. A timed change (direction 0)
					// also slides left.
					if ( direction == 1 ) {
						drawLeft(adImages[adLast], adImages[adIndex], this);
						direction = 0;
					} else if ( direction == 2 ) {
						drawRight(adImages[adLast], adImages[adIndex], this);
						direction = 0;
					}
					else {
						drawLeft(adImages[adLast], adImages[adIndex], this);
					}
					// Holds the new image until the timer fires again or the user flings.
					changeImg = false;
					
				} else {// 此刻停留此页
					// Hold branch: repaints the current image once per frame. If lockCanvas throws
					// or returns null, that frame is skipped.
					Paint paint = new Paint();
					Canvas c = null;
					try{
					c = drawSH.lockCanvas();
					}
					catch (Exception e){
					}
					if (c != null) {
						//判断图片下载是否完成，如果没下载完成就先采用默认图片替换 adImages
						if(adImages[adIndex]==null)
						{
							adImages[adIndex]=defaultImage;
						}
						c.drawBitmap(adImages[adIndex], 0, 0, paint);
						//画下标
						drawIndexBar( c);
						
						drawSH.unlockCanvasAndPost(c);
					}
					sleep();
				}
			} else {//单个广告
				// With one ad or none, adImages[adIndex] is shown. When adImages is still null,
				// the placeholder is shown.
				Paint paint = new Paint();
				Canvas c = null;
				try {
				c = drawSH.lockCanvas();
				}
				catch (Exception e){
				}
				if (c != null) {
					if(adImages!=null){
						//判断图片下载是否完成，如果没下载完成就先采用默认图片替换
						if(adImages[adIndex]==null){
							adImages[adIndex]=defaultImage;
						}
						c.drawBitmap(adImages[adIndex], 0, 0, paint);
						drawIndexBar( c);
						drawSH.unlockCanvasAndPost(c);
					}
					else{
						c.drawBitmap(defaultImage, 0, 0, paint);
						drawIndexBar( c);
						drawSH.unlockCanvasAndPost(c);
					}
				}
				sleep();
			}
			
		}
	}

	
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * startDraw moves to 2, so recreating the surface does not start another draw loop.
	 */
	public void surfaceCreated( SurfaceHolder holder ) 
	{
		if ( startDraw == 1 )
		{
			startThread();
			startDraw++;
		}   
	}

	/**
	 * Clearing drawStrart makes run leave its loop after the current pass.
	 */
	public void stopThread()
	{
		drawStrart = false;
		mainDrawThread.stop();
	}
	
	/**
	 * drawStrart is set before a thread runs run(), so its loop condition already holds.
	 */
	public void startThread()
	{
		drawStrart = true;
		if ( mainDrawThread == null )
			mainDrawThread = new Thread(this);
		if ( !mainDrawThread.isAlive() ) {
			new Thread(this).start();
		}
	}
	
	/**
	 * Only sets stopSleep, which ends a slide blocked on a missing canvas. The hold branches
	 * simply skip frames while lockCanvas gives null.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopSleep = true ;

   } 

	/**
	 * Paces frames to drawFPS. Example: at 30 fps the budget is 1000/30 = 33 ms, so if 13 ms have
	 * passed since sleepLastTime, it sleeps 20 ms. sleepLastTime is set at the end of every call,
	 * so agoTime measures the time since the previous frame.
	 */
	public void sleep()
	{
		try	{
			long sleepNowTime=System.currentTimeMillis();
			
			// On the first call, or if the clock moved backwards, it only records the time and
			// does not sleep.
			if (sleepLastTime!=0&&sleepLastTime<sleepNowTime)
			{
				long agoTime = sleepNowTime-sleepLastTime;
				long sleepTime = (long) ((1000/this.drawFPS)-agoTime);
				if(sleepTime>0)
				{
					Thread.sleep(sleepTime);
				}
			}
			else
			{
				sleepLastTime=sleepNowTime;
			}
			sleepLastTime=System.currentTimeMillis();
		} 
		catch ( InterruptedException e){
			e.printStackTrace();
		} 
	}

	/**
	 * A tap is a press and release within 10 pixels on both axes. Every event is also passed to
	 * mGD for flings. Returning true keeps the later move and up events coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {   
            case MotionEvent.ACTION_DOWN:   
            {   	
            	mDownX = (int) event.getX();
            	mDownY = (int) event.getY();
	            CommonMethod.SystemOutLog("点下事件", null);
	            CommonMethod.SystemOutLog("mDownX", mDownX);
	            CommonMethod.SystemOutLog("mDownY", mDownY);
			}
                break;   
            case MotionEvent.ACTION_UP:   
            {
            	mEndX = (int) event.getX();
            	mEndY = (int) event.getY();
            	CommonMethod.SystemOutLog("释放事件", null);
	            CommonMethod.SystemOutLog("mEndX", mEndX);
	            CommonMethod.SystemOutLog("mEndY", mEndY);
	            
	            if ( Math.abs(mEndX - mDownX) < 10 && Math.abs(mEndY -mDownY) < 10 )
	            {
	            	CommonMethod.SystemOutLog("单击事件", null);
		            CommonMethod.SystemOutLog("adIndex", adIndex);
		            
		            if ( adurls != null )	
		            {
		            	// An entry of one character or less counts as having no address, so
		            	// nothing is opened.
		            	if ( adurls[adIndex].length() > 1 )
			            {
		            		CommonMethod.SystemOutLog("urls", adurls[adIndex]);
				        	Bundle param = new Bundle();
				        	param.putString("AdvertUri", adurls[adIndex]);
				        	
				            Intent intent = new Intent(getContext(), AdvertActivity.class);
				            intent.putExtras(param);
				            getContext().startActivity(intent);
			            }
		            	else
		            		CommonMethod.SystemOutLog("---------没有地址--------", null);
		            }
	            }
            	
            }   
                	break;   
            case MotionEvent.ACTION_MOVE:   
                    break;
		}		
		mGD.onTouchEvent(event);   
        return true;  
	}
	

	/**
	 * Draws only when there are several ads: the bar sits at the bottom and the dots are
	 * right-aligned, 3 radii apart, with the current dot darker. Example: width 720, bar height 50
	 * and AdNum 3 give radius 10, centres at x = 630, 660 and 690, and circleY = height - 22.
	 */
	private void drawIndexBar(Canvas c){
		Paint paint = new Paint();
		if(AdNum>1){
			c.drawBitmap(indexBarImage, 0, this.getHeight() - indexBarImage.getHeight(), paint);
			Paint cpaint=new Paint();
			int radis = (indexBarImage.getHeight()) / 5;
			int circleY = getHeight() - indexBarImage.getHeight() + radis * 2 + 8;
			for (int i = 0; i < AdNum; i++) {
				
				if (i == adIndex) {
					cpaint.setColor(Color.rgb(171, 171, 171));
					
				} else {
					cpaint.setColor(Color.rgb(221, 221, 221));
				}

				int realX = 0;
				switch(i){
					case 0:
						realX = this.getWidth() - (AdNum - i) * radis * 3;
						break;
					case 1:
						realX = this.getWidth() - (AdNum - i) * radis * 3;
						break;
					case 2:
						realX = this.getWidth() - (AdNum - i) * radis * 3;
						break;
					case 3:
						realX = this.getWidth() - (AdNum - i) * radis * 3;
						break;
				}
				c.drawCircle(realX, circleY, radis, cpaint);
			}
		}
	}

}
