package com.drarelin.woocommerce.Activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.api.WooCommerceAPI;
import com.drarelin.api.models.UserModel;
import com.drarelin.woocommerce.DBHandlers.SettingsRecord;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's asynchronous replies from the stand-in shop, and reads what a screen shows.
 */
final class ScreenWait {

    private ScreenWait() {
    }

    /**
     * Runs the main looper (its clock 20 ms a step, so layout passes run) until the condition
     * holds, about 10 s of waiting for the shop's replies at most.
     */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("waited for: " + what, condition.call());
    }

    /**
     * True when a shown TextView under the activity's window has exactly this text.
     */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps a user of the stand-in shop on the phone, as signing in does.
     */
    static UserModel signIn(String username, String password) throws Exception {
        UserModel user = WooCommerceAPI.getInstance().getApiService().loginUser(username, password).execute().body();
        SettingsRecord.SaveUser(user);
        return user;
    }
}
