/*
 * Launches MainActivity on a 360x640 dp xhdpi screen with native graphics, checks that the device
 * tab is selected with its list and the music tab shown, then draws the whole window into a PNG
 * file.
 */
package com.zalsano.rrd.audiobulb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MainActivity opens as the launcher opens it, on the device screen with its four tabs.
 * Its screen is saved as target/screen.png (README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {
    @Test
    public void opensOnTheDeviceScreenWithItsTabs() throws Exception {
        agreedBefore();
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        assertEquals(R.id.rb_device, ((android.widget.RadioGroup) root.findViewById(R.id.rgOperator)).getCheckedRadioButtonId());
        assertTrue(root.findViewById(R.id.list).isShown());
        assertTrue(root.findViewById(R.id.rb_music).isShown());

        // The bitmap takes the decor view's laid-out size, so it covers the full window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the absolute path is printed to locate
        // the file.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }
}
