package com.gallarex.crown.photo.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.gallarex.crown.photo.effect.R;

import org.junit.Test;

import java.io.File;

public class EditeurActivityTest extends EditorTestBase {

    @Test
    public void opensThePhotoFittedToTheEditingArea() throws Exception {
        openPhoto();
        assertEquals(GREY, picture().getPixel(10, 10));
        View area = view(R.id.resize_layout);
        View main = view(R.id.main_layout);
        assertEquals(main.getWidth(), area.getWidth());
        assertEquals(area.getWidth() / 2, area.getHeight());
        AdapterView<?> frames = view(R.id.hl_frame);
        assertEquals(3, frames.getAdapter().getCount());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadClosesTheEditor() {
        open(Uri.fromFile(new File("/no/such/photo.png")));
        assertTrue(editor.isFinishing());
    }
}
