package frame.kit.utils;

import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BarUtils {
    /** Makes the toolbar the screen's action bar, with a back arrow. */
    public static void setupToolbar(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static void setStatusBar(AppCompatActivity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }
}
