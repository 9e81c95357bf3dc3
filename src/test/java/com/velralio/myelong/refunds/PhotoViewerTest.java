/*
 * Checks how the photo viewer titles and numbers a picture, given the picture list and start index
 * it receives. With the comefrom extra, the counter gives the position within the unbroken run of
 * same-named pictures around the index. Without it, the counter runs over the whole list. An empty
 * list brings up a dialog whose confirm closes the screen.
 */
package com.velralio.myelong.refunds;

import com.velralio.myelong.testing.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The full-screen photo viewer, "name n/m" per group of same-named pictures. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Builds a picture entry from a display name, which may be null, and an image path.
     */
    private static ImageInfoEntity image(String name, String path) {
        ImageInfoEntity entity = new ImageInfoEntity();
        entity.setImageNameCn(name);
        entity.setImagePath(path);
        return entity;
    }

    private static String text(PhotosWithDiscriptionActivity viewer, int id) {
        return String.valueOf(((TextView) viewer.findViewById(id)).getText());
    }

    @Test
    public void picturesAreCountedWithinTheirNameAndAnEmptyAlbumSaysSo() {
        ArrayList<ImageInfoEntity> images = new ArrayList<ImageInfoEntity>();
        images.add(image("外观", "http://img.example/a1.jpg"));
        images.add(image("外观", "http://img.example/a2.jpg"));
        images.add(image("客房", "http://img.example/r1.jpg"));
        images.add(image("客房", "http://img.example/r2.jpg"));
        images.add(image("客房", "http://img.example/r3.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosWithDiscriptionActivity.class);
        intent.putExtra("imageList", images);
        // With comefrom set, index 3 is the second of the three 客房 pictures at indices 2 to 4,
        // giving the title 客房 and the counter "2/3".
        intent.putExtra("idx", 3);
        intent.putExtra("comefrom", 1);
        PhotosWithDiscriptionActivity viewer = Screens.open(PhotosWithDiscriptionActivity.class, intent);
        assertEquals("客房", text(viewer, R.id.common_head_title));
        assertEquals("2/3", text(viewer, R.id.hotel_photoview_index));

        // Without comefrom the counter runs over all pictures.
        intent.removeExtra("comefrom");
        // Without comefrom, index 1 is the second of all five pictures, so the counter reads "2/5"
        // and the title is still 外观.
        intent.putExtra("idx", 1);
        viewer = Screens.open(PhotosWithDiscriptionActivity.class, intent);
        assertEquals("外观", text(viewer, R.id.common_head_title));
        assertEquals("2/5", text(viewer, R.id.hotel_photoview_index));

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), PhotosWithDiscriptionActivity.class);
        // The list extra is the string "[]", which the viewer treats as holding no pictures.
        empty.putExtra("imageList", "[]");
        PhotosWithDiscriptionActivity none = Screens.open(PhotosWithDiscriptionActivity.class, empty);
        assertTrue(Steps.dialogText(), Steps.dialogText().contains("此图集暂无图片"));
        Steps.tapInDialog("确定");
        // Idles the main looper so the dialog button's handling runs before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aNameThatComesBackIsCountedInItsOwnGroupAndAnUnnamedPictureOpens() {
        ArrayList<ImageInfoEntity> images = new ArrayList<ImageInfoEntity>();
        images.add(image(null, "http://img.example/n1.jpg"));
        images.add(image("外观", "http://img.example/a1.jpg"));
        images.add(image("客房", "http://img.example/r1.jpg"));
        images.add(image("外观", "http://img.example/a2.jpg"));
        images.add(image("外观", "http://img.example/a3.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotosWithDiscriptionActivity.class);
        intent.putExtra("imageList", images);
        // Index 4 falls in the second run of 外观 (indices 3 and 4), so the counter reads "2/2" and
        // not "3/3" over all three 外观 pictures. The unnamed picture at index 0 does not stop the
        // screen from opening.
        intent.putExtra("idx", 4);
        intent.putExtra("comefrom", 1);
        PhotosWithDiscriptionActivity viewer = Screens.open(PhotosWithDiscriptionActivity.class, intent);
        assertEquals("外观", text(viewer, R.id.common_head_title));
        assertEquals("2/2", text(viewer, R.id.hotel_photoview_index));
    }
}
