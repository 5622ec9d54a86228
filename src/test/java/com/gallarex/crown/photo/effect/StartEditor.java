/*
 * Runs the editor end to end under Robolectric the way a real launch would. A plain activity
 * starts it through startWithUri, the captured intent builds the editor, and its whole window is
 * then rendered to a PNG file.
 */
package com.gallarex.crown.photo.effect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.gallarex.crown.photo.effect.activity.EditeurActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start, not a test: `mvn -B test -Dtest=StartEditor -Dphoto=PATH` opens the editor on the
 * photo (the shipped sample without -Dphoto) under Robolectric and writes its window to
 * target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        String photo = System.getProperty("photo", "");
        File file = new File(photo);
        // Without a path, the sample resource is copied to a temporary JPEG, so the editor still
        // gets a file URI.
        if (photo.isEmpty()) {
            file = File.createTempFile("sample", ".jpg");
            try (InputStream in = StartEditor.class.getResourceAsStream("/sample.jpg")) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // AsyncTasks then run at once on the calling thread, so any work they hold finishes during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity gallery = Robolectric.setupActivity(Activity.class);
        EditeurActivity.startWithUri(gallery, Uri.fromFile(file));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        EditeurActivity activity = Robolectric.buildActivity(EditeurActivity.class, intent).setup().get();
        // Runs the work posted to the main looper, such as layout, before the window is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root.
        File out = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Editor drawn into " + out);
    }
}
