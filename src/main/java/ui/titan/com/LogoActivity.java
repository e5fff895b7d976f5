/*
 * Launcher screen: inflates the logo layout and fades its logo view from 0.1 to full alpha over
 * 2000 ms.
 */
package ui.titan.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Launcher screen: fades the logo in, then LogoAnimationListener opens MainActivity.
 */
public class LogoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);

		//显示Logo动画，结束后进入主界面
		Animation animation=new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(2000);
		// The listener gets this activity to act on when the fade ends; AppStartTest shows it then
		// starts MainActivity and finishes this screen.
		animation.setAnimationListener(new LogoAnimationListener(LogoActivity.this));
		findViewById(R.id.logo).startAnimation(animation);
	}
}
