/*
 * Screen with a shaver image that plays a looping sound while it is held down. Two toggles decide
 * whether the hold also starts a shake animation and vibration. Releasing or cancelling the touch
 * pauses the sound and stops both effects. A new MediaPlayer is created in each onResume and
 * released in each onPause. Umeng's MobclickAgent session calls follow the same pair. At creation
 * an interstitial ad starts loading, and onDestroy shows it if it has finished loading. addbanner
 * and showads build a bottom banner and an interstitial that shows as soon as it loads.
 */
package lol.lol.shaver;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {
	/**
	 * Both flags are read only on ACTION_DOWN, so switching a toggle during a hold changes the
	 * effects from the next press on.
	 */
	private boolean vibrateOn = false;
	private boolean shakeOn = false;
	private InterstitialAd interstitial;
	private InterstitialAd init_interstitial;
	private AdView adView;
	private RelativeLayout parentLayout;
	private Vibrator vib;
	private Animation anim;
	private MediaPlayer mp;
	private ToggleButton vibrateToggle;
	
	private ToggleButton shakeToggle;
	ImageView shaverImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		vibrateToggle = findViewById(R.id.toggleButton1);
		shakeToggle = findViewById(R.id.toggleButton2);
		 shaverImage = findViewById(R.id.imageButton1);
		 anim = AnimationUtils.loadAnimation(this, R.anim.shake);
		 // REVERSE with INFINITE plays the shake forward and then backward without end, until
		 // anim.cancel runs on release.
		 anim.setRepeatMode(Animation.REVERSE);
		  anim.setRepeatCount(Animation.INFINITE);
		vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				    vibrateOn=isChecked;
				     
				
			}});
		shakeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				    shakeOn=isChecked;
				     
				
			}});
		shaverImage.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {// 判断按键动作
			       case MotionEvent.ACTION_DOWN:
			    	   System.out.println(shakeOn+"&&&");
			    	   shaverImage.setBackgroundResource(R.drawable.shaver_click);
			    	   // Resumes the looping sound where the last release paused it. The player
			    	   // comes from onResume.
			    	   mp.start();
			    	   if(shakeOn) shaverImage.startAnimation(anim); 
			    	   // Vibrator patterns alternate off and on: wait 200 ms, buzz 100 ms, wait
			    	   // 200 ms, buzz 100 ms. Repeat index 0 loops the whole pattern until
			    	   // vib.cancel on release.
			    	   if(vibrateOn) vib.vibrate(new long[]{200,100,200,100},0);
			        break;
			       case MotionEvent.ACTION_CANCEL:
			       case MotionEvent.ACTION_UP:
			    	   shaverImage.setBackgroundResource(R.drawable.shaver);
			    	   // A gesture cancelled after onPause finds the player already released.
			    	   if (mp != null) mp.pause();
			    	   vib.cancel();
			    	   anim.cancel();
			        break;
			    }
				// Returning true consumes ACTION_DOWN, which is what lets the view receive the
				// later UP or CANCEL that stops the sound and effects.
				return true;
			}});
		initialads();
	}
	@Override
	public void onDestroy() {
		// Called before super.onDestroy while the activity can still show the ad. It shows only if
		// loading has completed by then.
		displayInterstitial();
		super.onDestroy();
	}
	@Override
	 protected void onResume() {
	  
	  // 创建MediaPlayer播放音频资源
	  mp = MediaPlayer.create(this, R.raw.trimmr);
	  // 设置是否循环播放
	  mp.setLooping(true);
	  super.onResume();
	  MobclickAgent.onResume(this);
	 }
	@Override
	protected void onPause() {
		if (mp != null)
			mp.release();
		// Nulling the field lets the touch handler's null check skip pause once the player is
		// released.
		mp = null;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void addbanner() {
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adView.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Full-size overlay added on top of the existing content view, so the banner sits over the
		// layout instead of replacing it.
		parentLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams bv_Param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the banner to the bottom edge of the overlay.
		bv_Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);// 放在底下
		parentLayout.addView(adView, bv_Param);
		addContentView(parentLayout, parentLayoutParams);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
		parentLayout.setVisibility(View.VISIBLE);
	}

	public void showads() {
		// Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Shows the ad the moment loading completes; a failed load is ignored by the empty
				// callback below.
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Log.d("aa", "Interstitial ad was not ready to be shown.");
				}
			}

			public void onAdFailedToLoad(int errorCode) {

			}

		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

	}

	public void initialads() {
		// Create the interstitial.
		init_interstitial = new InterstitialAd(this);
		init_interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		init_interstitial.loadAd(adRequest);
	}

	/**
	 * Guards on isLoaded so no show is attempted while the load started in initialads is still
	 * running or has failed.
	 */
	public void displayInterstitial() {
		// If the interstitial has been successfully loaded, then display it
		if (init_interstitial.isLoaded()) {
			init_interstitial.show();
		}
	}
}
