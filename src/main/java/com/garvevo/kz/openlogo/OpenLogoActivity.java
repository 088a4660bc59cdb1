/*
 * Shows a splash screen. The logo view fades from 10% to full opacity over 3000 ms. When the
 * animation ends, the activity opens ServiceMain through BaseActivity.go and finishes itself, so
 * Back does not return to the splash. The activity also adds itself to ExitApplication's activity
 * list.
 */
package com.garvevo.kz.openlogo;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.garvevo.kz.R;
import com.garvevo.kz.alfs.BaseActivity;
import com.garvevo.kz.common.function.ExitApplication;
import com.garvevo.kz.common.method.CommonMethod;
import com.garvevo.kz.service.main.ServiceMain;

public class OpenLogoActivity extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.openlogo);

        ExitApplication.getInstance().addActivity(this);

        //让闪屏停留3秒钟
        AlphaAnimation aa = new AlphaAnimation(.1f,1.0f);
        aa.setDuration(3000);
        View view = findViewById(R.id.logo);
        view.startAnimation(aa);
        // The listener is attached after startAnimation. It still receives the end callback
        // because the animation only runs when the view is next drawn.
        aa.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

                CommonMethod.SystemOutLog("动画开始...",null);

            }

            public void onAnimationRepeat(Animation animation) {

                CommonMethod.SystemOutLog("动画重复...",null);

            }

            public void onAnimationEnd(Animation animation) {

                CommonMethod.SystemOutLog("动画结束...",null);
                go(ServiceMain.class);
                // Finishing here keeps the splash out of the back stack.
                finish();
            }
        });

	}
    @Override
	protected void onResume() {

		super.onResume();

	}

    @Override
	protected void onStop() {

		super.onStop();

	}

	protected void go(Class des) {
		super.go(des);

	}

}
