/*
 * Hosts the demo with no title bar. It loads demo_layout and puts FirstDemo into the container
 * that the demo fragments replace in turn. Back presses are ignored, so fragments move only
 * through their own controls.
 */
package tortetro.demo;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrabex.R;
import com.solrabex.activities.BaseFragmentActivity;

/**
 * Demo Start Activity
 */

public class DemoStartActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.demo_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, new FirstDemo());
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

    }
}
