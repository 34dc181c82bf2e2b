/*
 * Shows a splash screen with a fading version label, then opens LaunchActivity after five seconds
 * and finishes. On first run it also copies the bundled onemaster.xml asset into the app's files
 * directory as onemaster.txt. A SharedPreferences flag records a successful copy so later launches
 * skip it. If the copy throws IOException, the flag stays unset and the copy is tried again on the
 * next launch.
 */
package com.jallenia.life;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SplashActivity extends Activity {
	TextView splashText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		splashText=(TextView) findViewById(R.id.splash_text);
		Animation animation= AnimationUtils.loadAnimation(this,R.anim.fade_in);
		splashText.startAnimation(animation);
		// With Global.version at 3.6f this shows "Jeevan Pramaan Version:3.6".
		splashText.setText("Jeevan Pramaan Version:"+ Global.version);

		boolean copyTheFile=getSharedPreferences("ONE_TIME_MASTER_DATA_COPY",MODE_PRIVATE).getBoolean("DATA_COPIED",false);

		if(!copyTheFile){
			StringBuilder contents=new StringBuilder();
			BufferedReader reader=null;
			BufferedWriter writer=null;
			try {
				String line;
				reader=new BufferedReader(new InputStreamReader(getAssets().open("onemaster.xml"),"UTF-8"));
				while ((line=reader.readLine())!=null){
					// readLine strips line terminators, so each line is given a '\n'. An asset
					// with CRLF endings is therefore written with LF endings, and a non-empty
					// result always ends in a newline.
					contents.append(line).append('\n');

				}
				// FileWriter replaces any existing onemaster.txt and encodes with the platform
				// default charset, although the asset is read as UTF-8.
				writer=new BufferedWriter(new FileWriter(new File(getApplicationContext().getFilesDir()+File.separator+"onemaster.txt")));
				writer.write(contents.toString());
				// Closed before the flag is saved, so a failed flush leaves the flag unset.
				writer.close();
				SharedPreferences sharedPreferences=getSharedPreferences("ONE_TIME_MASTER_DATA_COPY",MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPreferences.edit();
				editor.putBoolean("DATA_COPIED",true);
				editor.apply();
			} catch (IOException ignored) {
			}finally {
				if(reader!=null){
					try {
						reader.close();
					} catch (IOException ignored) {
					}
				}
				if(writer!=null){
					try {
						// After a successful copy the writer is already closed, and closing a
						// closed BufferedWriter has no effect.
						writer.close();
					}catch (Exception e){
					}
				}
			}

			// The copy runs synchronously in onCreate before this delay is posted, so the five
			// seconds start only once the copy has finished. Both branches navigate the same way.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i=new Intent(SplashActivity.this,LaunchActivity.class);
					startActivity(i);
					finish();
				}
			},5000);
		}else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent i=new Intent(SplashActivity.this,LaunchActivity.class);
					startActivity(i);
					finish();
				}
			},5000);
		}
	}
}
