/*
 * Start screen: tapping the start image opens MainActivity. During creation it also loads two
 * interstitial ads, showing one of them as soon as it arrives, and adds a banner at the bottom on
 * top of the inflated layout. Four image views and three endpoint strings go to an XTAD instance,
 * whose load-finished callback posts message 0 to mHandler so that showDialog runs on the
 * handler's thread. The back key calls showMore(true) and the present image calls showMore(false).
 * onDestroy removes that callback and any pending message, and onResume/onPause report to the
 * analytics agent.
 */
package lol.lol.shaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.xt.ads.game.XTAD;

public class startActivity extends Activity {
    ImageView imagestart;
	private AdView adView;
	private RelativeLayout parentLayout;
	private InterstitialAd interstitial;
	private InterstitialAd init_interstitial;
	
	 public ImageView first_image, second_image, third_image, fourth_image;
	 public ImageView present_img;
	 XTAD xtad;
	 /**
	  * The XTAD constructor takes these as jfnew, jfall, jfexit, which is not the order they are
	  * declared in.
	  */
	 String jfall = "http://ads.example/api/a.php?cid=001003";
		String jfexit = "http://ads.example/api/a.php?cid=002001";
		String jfnew = "http://ads.example/api/a.php?cid=002002";
		// Shows the XTAD dialog once its resources have finished loading
		public Handler mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            if(msg.what == 0)
	            {	            	
	            	// Message 0 comes only from loadFinsh, which is registered after xtad is
	            	// assigned, so xtad is set by the time this runs.
	            	xtad.showDialog();
	            }
	        }
	    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_main);
        imagestart = findViewById(R.id.imagestart);
        imagestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(startActivity.this,MainActivity.class));
            }
        });
    //初始化 并立即显示第一个 Interstitial view
    	this.initialads();
    	// showads loads its own interstitial and shows it when it loads. initialads only preloads
    	// init_interstitial, which waits for displayInterstitial.
    	this.showads();
        // Runs after setContentView because addContentView places the banner container on top of
        // the layout that is already set.
        this.addbanner();        
        
        first_image = findViewById(R.id.simage1);
        second_image = findViewById(R.id.simage2);
        third_image = findViewById(R.id.simage3);
        fourth_image = findViewById(R.id.simage4);
        present_img = findViewById(R.id.present_image);
        xtad = new XTAD(this, jfnew, jfall, jfexit);
        //传入 ImageView
        xtad.getRootView(this, first_image, second_image, third_image, fourth_image,null, null, null,null);
        xtad.addJFQ();
        xtad.setDownAllAtStart(false);
        xtad.setResultForDown(new XTAD.resultForDown() {
			@Override
			public void loadFinsh() 
			{
				// obtainMessage ties the message to mHandler, so sendToTarget delivers it to
				// handleMessage on the thread that created the handler, whatever thread loadFinsh
				// runs on.
				Message message=mHandler.obtainMessage();
				message.what=0;
				message.sendToTarget();
			}
		});
        // start is called only after setResultForDown, so the completion callback is already in
        // place when start runs.
        xtad.start();
        present_img.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                xtad.showMore(false);    
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
               // Since super.onKeyDown is skipped for back, the framework does not start tracking
               // the press, so the activity is not finished. showMore(true) runs instead.
               if(keyCode ==KeyEvent.KEYCODE_BACK){
            	   this.xtad.showMore(true);
            	   return false;
               }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // A load that finishes after the screen is gone must not show the dialog on its window.
        xtad.setResultForDown(null);
        // Clearing the callback stops new posts, and this drops a message 0 that was already
        // queued before that.
        mHandler.removeMessages(0);
        super.onDestroy();
    }
    @Override
	protected void onResume() {
		super.onResume();
		/**
		 * 设置统计页面，“Activity页面名称”为被测量的activity类名字
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    private void addbanner(){
		 adView = new AdView(this);
		   adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		   adView.setAdSize(AdSize.BANNER);
		   
		   parentLayout = new RelativeLayout(this);
		   
		   RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The banner is bottom-aligned at full width and wrap height, inside a container that
			// fills the window.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
					parentLayout.addView(adView, layoutParams);
			addContentView(parentLayout, parentLayoutParams);
		   
		   AdRequest adRequest = new AdRequest.Builder()
		   
		   .build();
		   
		   adView.loadAd(adRequest);
		   parentLayout.setVisibility(View.VISIBLE);
	   }
    public void showads(){
    	interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");               
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {  
            	// Checks again that the ad is ready before showing it. If it is not, the case is
            	// only logged.
            	if (interstitial.isLoaded()) {
        		interstitial.show();
        	}else{
        		Log.d("aa", "Interstitial ad was not ready to be shown.");
        	}
        	}
        	@Override
        	public void onAdFailedToLoad(int errorCode) {
            
        	}
        });
        AdRequest adRequest = new AdRequest.Builder()        
        .build();
        interstitial.loadAd(adRequest);	
    }
    public void initialads(){    	
       init_interstitial = new InterstitialAd(this);
       init_interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");        
       AdRequest adRequest = new AdRequest.Builder()
   
       .build();
       init_interstitial.loadAd(adRequest);     
    }
    public void displayInterstitial() {
    	// If the preload has not finished, this does nothing and does not request a new load.
    	if (init_interstitial.isLoaded()) {
    		init_interstitial.show();  		
    	}
    }
    
    
    
}
