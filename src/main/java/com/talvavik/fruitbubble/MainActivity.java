/*
 * Hosts the cocos2d GL view and the services its layers call back into: preferences, sound
 * effects, looping background music, vibration and the player-name dialog. onCreate hands the
 * activity to util, loads sounds, sets the full-screen window, reads the flags and name from
 * preferences, picks the image language, then attaches the Director and builds the home scene
 * through util.createLayer. FG_mus, FG_snd and FG_vibe gate starting music, playing sounds and
 * vibrating, and the toggle methods store them back. Lifecycle methods pause and resume the
 * Director and music and free textures and the sound pool.
 */
package com.talvavik.fruitbubble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2d.actions.instant.CallFunc;
import org.cocos2d.actions.interval.DelayTime;
import org.cocos2d.actions.interval.Sequence;
import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;

public class MainActivity extends Activity {
	String devID,devName; 
	RelativeLayout mainRL,adRL;
	EditText edName;
	Dialog dlg;
	/**
	 * The layer onBackPressed fades out; null makes back fall through to the default behaviour.
	 */
	public Layer layer;
	AdView adView;
	/**
	 * The scene that layers' replaceScene shows.
	 */
	public Scene scene;
	private CCGLSurfaceView mGLSurfaceView;
	
	public Handler mHandler = new Handler();
    SharedPreferences mPreferences;	
    /**
     * Language prefix for button images; stays "en" unless the default locale starts with "ru".
     */
    public String lf="en";
	
	boolean FG_mus=true;
	boolean FG_snd=true;
	boolean FG_vibe=true;

	public int last_TG=1;

	SoundPool soundPool;
	MediaPlayer mMediaPlayer= null;
	MediaPlayer mMediaPlayerW = null;
	/**
	 * One slot per stream the sound pool allows, each holding the last stream ID returned for that
	 * sound.
	 */
	int[] sndID=new int[20];
	Vibrator vibe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		     util.setActivity(this);
	         // util needs the activity before it can measure the screen.
	         util.setCorrectSize();
	         vibe = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	         devID=getAndroidId();
		     loadSND();
		     
		     // The title feature must be requested before setContentView below.
		     requestWindowFeature(Window.FEATURE_NO_TITLE);
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		     
	         //Cocos2d
			 mGLSurfaceView = new CCGLSurfaceView(this); 
			 mGLSurfaceView.setKeepScreenOn(true);
			 setContentView(R.layout.main);
			 mainRL=findViewById(R.id.mainRL);
		     mainRL.addView(mGLSurfaceView);
		     
		     //Param
			 mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			 FG_mus=mPreferences.getBoolean( util.KEY_FG_MUS  , true);
			 FG_snd=mPreferences.getBoolean( util.KEY_FG_SND  , true);
			 FG_vibe=mPreferences.getBoolean(util.KEY_FG_VIBE , true);
			 devName=getStringParam(util.KEY_DEVICE_NAME);
			 // getStringParam returns "" for a missing key, so the first run stores a default name
			 // and a zero score.
			 if("".equals(devName)) {
				 devName="Bubble007";
				 setIntParam(util.KEY_DEVICE_SCORE,0);
				 setStringParam(util.KEY_DEVICE_NAME,devName);
			 }
			 //FIND LOCALE
		     if (Locale.getDefault().toString().startsWith("ru")) {
		       lf="ru";
		     } 
		     
	         // attach the OpenGL view to a window
		     Director.sharedDirector().attachInView( mGLSurfaceView );
		     Director.sharedDirector().setLandscape(false);
		     Director.sharedDirector().setDisplayFPS(false);
		     // A 60-frames-per-second target.
		     Director.sharedDirector().setAnimationInterval(1.0f / 60.0f);

		     Typeface dtf = Typeface.createFromAsset(getAssets(), "m_Baveuse.ttf");
		     Director.sharedDirector().setDefaultTypeface(dtf);
		     
		     // Starts with an empty scene so there is a running scene to replace; the home scene
		     // replaces it only when createLayer returns non-zero.
		     Director.sharedDirector().runWithScene( Scene.node() );
		     if( util.createLayer(util.TG_HomeScene)!=0 ) 
		         Director.sharedDirector().replaceScene(scene);
		     
		     // Raises the ad container above the GL view so the banner is drawn on top.
		     adRL=findViewById(R.id.adRL);adRL.bringToFront();
		     ADV();
	}
	
	
	void ADV() {
	        // A 320x50 banner, converted from dp to pixels and centred horizontally.
	        adView  = new AdView( this,  new AdSize(320, 50), "ca-app-pub-0000000000000000/0000000000" );
	        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( 
		         		 (int)util.convertDpToPixel(320), (int)util.convertDpToPixel(50) );
    		    params2.addRule( RelativeLayout.CENTER_HORIZONTAL);
		        adRL.addView(adView , params2 );
             	adView.loadAd( new AdRequest() );
		}
	
	  @Override
	  public void onBackPressed() {
		
		try {
			Scene sc = Director.sharedDirector().runningScene();
		    // With no running scene or no layer the default back behaviour runs.
		    if (sc == null || layer==null) {
		        super.onBackPressed();
		        return;
		    }
	        int TG=sc.getTag();
	        final Layer cur_layer=layer;
	        // Off the home scene, back fades the current layer and returns home instead of
	        // leaving; on the home scene it falls through to the default.
	        if(TG!=util.TG_HomeScene) {
	    	    util.layerFadeOut(cur_layer);
	            cur_layer.runAction(Sequence.actions(
	    	         		    DelayTime.action(util.createLayer(util.TG_HomeScene)),
	                            CallFunc.action(cur_layer, "replaceScene")
	            ));	
	            return;
	       	}
		
		} catch (Exception e) {e.printStackTrace();
		}
		super.onBackPressed();
	    
}
	
	@Override
	public void onPause() {
        Director.sharedDirector().pause();
        // stopMusic releases the player, so onResume creates a new one when music is on.
        stopMusic();
        // Drops all textures while paused to free memory.
        TextureManager.sharedTextureManager().removeAllTextures();
    	System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.sharedDirector().resume();
		if(FG_mus) startMusic();
	}
	
	@Override
	public void onDestroy() {
		// Wrapped so super.onDestroy still runs if releasing fails.
		try{
     	  TextureManager.sharedTextureManager().removeAllTextures();
          Director.sharedDirector().end();
          soundPool.release();
		} catch(Exception e) { e.printStackTrace();}
		super.onDestroy();
	}

	public int getIntParam(String _key)
	  {
		 // Missing keys read as 0, false, 0.0f or "" in these getters; each setter commits
		 // synchronously.
		 return mPreferences.getInt(_key , 0); 
	  }
     public void setIntParam(String _key,int _param)
	  { 
		 Editor le=mPreferences.edit(); le.putInt(_key, _param); le.commit();
      }
     public boolean getBoolParam(String _key)
	  {
		 return mPreferences.getBoolean(_key , false); 
	  }
     public void setBoolParam(String _key,boolean _param)
	  { 
		 Editor le=mPreferences.edit(); le.putBoolean(_key, _param); le.commit();
      }
     public float getFloatParam(String _key)
	  {
		 return mPreferences.getFloat(_key , 0.0f); 
	  }
     public void setFloatParam(String _key,float _param)
	  { 
		 Editor le=mPreferences.edit(); le.putFloat(_key, _param); le.commit();
      }
     public String getStringParam(String _key)
	  {
		 return mPreferences.getString(_key , ""); 
	  }
     public void setStringParam(String _key,String _param)
	  { 
		 Editor le=mPreferences.edit(); le.putString(_key, _param); le.commit();
      }
    
    /**
     * Toggles the flag, starts or stops the music to match, stores it and returns the new state.
     */
    public boolean musicBTN() {
	      FG_mus=!FG_mus;
	      if(FG_mus) startMusic(); else stopMusic();
	      setBoolParam(util.KEY_FG_MUS,FG_mus);
	      return FG_mus; 
   }
   public boolean soundBTN() {
	      FG_snd=!FG_snd;
	      setBoolParam(util.KEY_FG_SND,FG_snd);
	      return FG_snd;
   }
   public boolean vibeBTN() {
	      FG_vibe=!FG_vibe;
	      // A 25 ms pulse confirms vibration was switched on.
	      if(FG_vibe) doVibre(1);
	      setBoolParam(util.KEY_FG_VIBE,FG_vibe);
	      return FG_vibe;
   }
   
   void playSND(int id,int loop) {
	    // Caps the repeat count at 10; the previous stream of the same sound is stopped first, so
	    // a replay restarts it rather than overlapping.
	    if(loop>10) loop=10;
	    // sndID[id] holds the last stream that play returned for sound id; id must be within 0..19.
	    soundPool.stop(sndID[id]);
	    if(FG_snd) sndID[id]=soundPool.play(id, 1, 1,0,loop,1);
   }
   void playSNDFast(int id, float rate) {
        // Plays at the given speed without stopping an earlier stream of the same sound.
        if(FG_snd) sndID[id]=soundPool.play(id, 1, 1,0,0,rate);
  }
   void stopSND(int id) {
	    soundPool.stop(sndID[id]);
   }
	 void SaveDataFile(String fname, String data) {
	   try {
   	       // Overwrites the file at the given path with the string's bytes in the default charset;
   	       // failures are only printed.
   	       FileOutputStream fos = new FileOutputStream(fname);
	       fos.write(data.getBytes());
	       fos.flush();
	       fos.close();  
	    } catch(Exception e) { e.printStackTrace();}
	 }
   
    void loadSND() {
	    // Lets the hardware volume keys control the music stream these sounds use.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	    // Only sounds 1 to 5 are loaded; 5 is the button click used by the menu.
	    soundPool.load(this, R.raw.touch, 1);
	    soundPool.load(this, R.raw.boom, 1);
	    soundPool.load(this, R.raw.rocket, 1);
	    soundPool.load(this, R.raw.bonus_bell, 1);
	    soundPool.load(this, R.raw.button, 1);
	}
	void startMusic() {
	   if(FG_mus) {
		  // An existing player is resumed only if it is not playing; otherwise a new one loops at
		  // 30% volume.
		  if(mMediaPlayer!=null) {
		        if(mMediaPlayer.isPlaying()==false) mMediaPlayer.start();
	       } else {
    	        mMediaPlayer = MediaPlayer.create(this, R.raw.fon);
		        mMediaPlayer.setVolume(0.3f, 0.3f);
		        mMediaPlayer.setLooping(true);
    	        mMediaPlayer.start();
		  }
       }
    }
	void stopMusic() {
      if(mMediaPlayer!=null) {
		  mMediaPlayer.stop(); 
		  mMediaPlayer.release();
    	  // Nulling the released player makes the next startMusic create a new one.
    	  mMediaPlayer = null; 
	  }
    }
	/**
	 * Keeps the player, so a later startMusic resumes it, since it is then not playing.
	 */
	void pauseMusic() {
       try {
       if(mMediaPlayer!=null) {
		        mMediaPlayer.pause();
       }
      } catch (Exception e) { e.printStackTrace();
      }
  }
	
	//Vibre
	void doVibre(int _len) {
		// Length 0 vibrates 10 ms and 1 vibrates 25 ms; any other value does nothing.
		if(FG_vibe) {
		    if(_len==0) {
		          vibe.vibrate(10);
		    }
		    if(_len==1) {
		          vibe.vibrate(25);	
		    }
		}
	}
	
	public String getAndroidId() {
		return Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
	}
	
	/**
	 * Shows a dialog with the current name filled in; Save stores the entered name, or the default
	 * name if left empty, and closes the dialog.
	 */
	public void saveMenu() {
			 //Creating the LayoutInflater instance
		     LayoutInflater li = getLayoutInflater();
			 //Getting the View object as defined in the layout
		     View dialoglayout = li.inflate(R.layout.name_diag, null);
			 final EditText edTXT =dialoglayout.findViewById(R.id.edName);
			 edTXT.setText(devName);
		     Button btn_save=dialoglayout.findViewById(R.id.btn_save);
		     btn_save.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					 devName= edTXT.getText().toString();
					 if("".equals(devName)) devName="Bubble007";
					 setStringParam(util.KEY_DEVICE_NAME,devName);
		             // dlg is assigned below before the dialog is shown, so it is set by the time
		             // Save can be clicked.
		             dlg.dismiss();
				}
		    }); 
		     
		    // Creating the Alert Builder instance
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setView(dialoglayout);
	        dlg=builder.create();
	        dlg.show();
		 
	}
    
}
