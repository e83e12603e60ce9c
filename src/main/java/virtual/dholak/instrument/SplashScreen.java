/*
 * Launch screen that configures the app through AppSetup and AppStartup, then hands off to the SDK
 * splash activity under request code 1212. When that activity returns RESULT_OK, it opens
 * HomeActivity unless the result carries an "exit" extra. Either way it then finishes itself.
 */
package virtual.dholak.instrument;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import setup.AppSetup;

import sound.recorder.widget.ui.activity.SplashScreenSDKActivity;

import startup.AppStartup;

public final class SplashScreen extends BaseActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or any result other than RESULT_OK, leaves this activity open.
        if (requestCode == 1212 && resultCode == RESULT_OK) {
            boolean result = data != null && data.hasExtra("exit");
            if (!result) {
                Intent home = new Intent(this, HomeActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(home);
            }
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppSetup.INSTANCE.init(this, 3, "1.3", getString(R.string.app_name), "data_json", "#FF4081", false);
        AppStartup.initialize(this);

        // The second comparison is between two equal literals, so only the app name decides
        // whether the SDK splash starts or the activity closes at once.
        if ("Virtual Dholak".equals(getString(R.string.app_name)) && "virtual.dholak.instrument".equals("virtual.dholak.instrument")) {
            startActivityForResult(new Intent(this, SplashScreenSDKActivity.class), 1212);
        } else
            finish();
    }
}
