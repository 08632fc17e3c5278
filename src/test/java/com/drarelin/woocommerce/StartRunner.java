package com.drarelin.woocommerce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.drarelin.api.models.WidgetItem;
import com.drarelin.api.models.db.MenuItem;
import com.drarelin.stubs.shop.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;

/**
 * Starts the app as the README says: the stand-in shop server, then MainActivity under
 * Robolectric. Prints what the home screen shows and draws it to a PNG
 * (-Dstart.png=..., by default target/home.png). Not part of the test run: its name ends in
 * Runner; run it with mvn -Dtest=StartRunner test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        ShopServer.startOnce();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        final RecyclerView widgets = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getView().findViewById(R.id.list);
        // The first ListView found in the window is taken as the drawer menu; get(0) throws if the
        // layout holds none.
        final ListView drawer = Screens.all(root, ListView.class).get(0);
        // The drawer must hold at least two rows, so a list with a single row still counts as not
        // loaded and the wait goes on.
        Screens.until("the home page and the drawer menu", () -> widgets.getAdapter() != null
                && widgets.getAdapter().getItemCount() > 0 && drawer.getCount() > 1);
        // An extra 1.5 s of looper time lets delayed posts and animations settle before anything
        // is read or drawn.
        Screens.idle(1500);

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        // Unchecked cast: the list's adapter is taken to be a BindingRecyclerViewAdapter of
        // WidgetItem, and any other adapter class fails here with ClassCastException.
        BindingRecyclerViewAdapter<WidgetItem> adapter = (BindingRecyclerViewAdapter<WidgetItem>) widgets.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            WidgetItem item = adapter.getAdapterItem(i);
            System.out.println("Widget " + (i + 1) + ": type " + item.type + " \"" + item.title + "\", " + item.items.size() + " entries");
        }
        for (int i = 0; i < drawer.getCount(); i++) {
            Object row = drawer.getItemAtPosition(i);
            // Rows that are not MenuItem are skipped and not printed.
            if (row instanceof MenuItem)
                System.out.println("Drawer: " + ((MenuItem) row).name + " (type " + ((MenuItem) row).getMenu_type() + ")");
        }

        // The drawer opens by itself on the first start; both states are drawn, settled.
        DrawerLayout drawerLayout = activity.binding.drawerLayout;
        File png = new File(System.getProperty("start.png", "target/home.png"));
        // Passing false opens the drawer without animation, so 100 ms of idle time is enough for
        // it to settle.
        drawerLayout.openDrawer(GravityCompat.START, false);
        Screens.idle(100);
        // The drawer image goes beside the main PNG with a drawer- prefix: for the default
        // target/home.png it is target/drawer-home.png.
        draw(root, new File(png.getAbsoluteFile().getParentFile(), "drawer-" + png.getName()));
        drawerLayout.closeDrawer(GravityCompat.START, false);
        Screens.idle(100);
        draw(root, png);
    }

    private static void draw(View root, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size, which follows the qualifiers: a 360x640
        // dp screen at xhdpi, 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates missing parent folders, so a -Dstart.png path in a new folder still
        // works; its result is not checked.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
