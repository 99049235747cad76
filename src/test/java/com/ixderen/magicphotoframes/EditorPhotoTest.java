/*
 * Walks the editor's photo path in both apps: the photo button's chooser, the camera or gallery
 * result, the crop dialog, the filter dialog, placing the photo in the frame, deleting it, and
 * saving the framed picture into Save_Photo. Before each test, open() sets the device's GL ES
 * version, registers Media under the media-store authority and builds the editor for frame index
 * 1, in that order. Pictures are real JPEG files written into external storage. Each step idles
 * the main looper, or polls it while image loads arrive. Private state of the editor and of
 * GPUImage is read by reflection where no view exposes it.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The editor's photo path in Image_set_frame of both apps: chooser, crop, filters, placing, delete, save, Save_Photo.
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class EditorPhotoTest {

    // the photo's place for frame index 1 (prepareDaynamic_image_set)
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> apps() {
        // The two floats are the expected translation of the placed photo: x is 650 in both apps,
        // while y is 50 in one and 350 in the other.
        return Arrays.asList(new Object[]{com.ixderen.magicphotoframes.Image_set_frame.class, 650f, 50f},
                new Object[]{com.velmeren.carphotoframesmaker.Image_set_frame.class, 650f, 350f});
    }

    private final Class<? extends Activity> editor;
    /**
     * Compared with the placed ImageView's translation in skipPlacesTheCroppedPhotoInTheFrame.
     */
    private final float x, y;
    /**
     * The editor built by open() before each test.
     */
    private Activity activity;

    public EditorPhotoTest(Class<? extends Activity> editor, float x, float y) {
        this.editor = editor;
        this.x = x;
        this.y = y;
    }

    // stands in for the media provider: its rows give gallery.jpg's path, its file scan gives the file's own Uri
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the method and the extras, takes arg as a file path and hands it back as that
         * file's Uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * Every query, whatever its Uri, projection or selection, gets the same single row, so the
         * gallery pick resolves to gallery.jpg.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(Environment.getExternalStorageDirectory(), "gallery.jpg").getPath()});
            return cursor;
        }
        /**
         * The remaining operations do nothing and report no rows changed.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void open() {
        // The GL ES version and the provider are both set up before the editor is built, so they
        // are in place when the editor and its dialogs look them up.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // Index "1" fixes the frame whose photo place the x and y parameters describe.
        activity = Robolectric.buildActivity(editor, new Intent().putExtra("index", "1")).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Checks the confirm dialog's message exactly, then presses its positive button and idles so
     * the dialog's work completes.
     */
    private static void yes(String message) {
        AlertDialog dialog = (AlertDialog) dialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Writes an all-black JPEG of w by h pixels into external storage through ImageIO, creating
     * its folders first.
     */
    private static void jpeg(String name, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static void assertSize(int w, int h, Bitmap bitmap) {
        // Compares as a "WxH" string, so a failure shows both sizes together.
        assertEquals(w + "x" + h, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    // Photo button, then the chooser's item; gives the intent started for a result
    private ShadowActivity.IntentForResult choose(int item) {
        click(R.id.camera_imageset);
        AlertDialog chooser = (AlertDialog) dialog();
        assertEquals("Select Pic Using...", ((TextView) chooser.findViewById(R.id.alertTitle)).getText().toString());
        // The item's label is checked so a reordered chooser fails here instead of opening the
        // other source. performItemClick gets a null view, with the position also used as the id.
        assertEquals(item == 0 ? "Take Photo" : "Choose from Gallery", chooser.getListView().getAdapter().getItem(item).toString());
        chooser.getListView().performItemClick(null, item, item);
        idle();
        // Only the latest intent started for a result is returned.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // the CropImageView's picture (its first child is its ImageView)
    private static Bitmap picture(Dialog crop) {
        // Returns null until a BitmapDrawable is set, which is what cropDialog() polls on.
        Drawable d = ((ImageView) ((ViewGroup) crop.findViewById(R.id.CropImageView)).getChildAt(0)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    // the crop dialog, once Glide has put the picture in
    private static Dialog cropDialog() throws Exception {
        Dialog crop = dialog();
        // Polls up to 250 times with a 20 ms sleep, about 5 s, idling the looper each round so a
        // load finished off the main thread is delivered. The dialog must then be showing.
        for (int i = 0; i < 250 && picture(crop) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(crop.isShowing());
        return crop;
    }

    private Dialog camera(int w, int h) throws Exception {
        // image.jpg is the file the camera intent names as its output, so writing it first means
        // the editor finds the picture there when the result arrives with no data intent.
        jpeg("image.jpg", w, h);
        shadowOf(activity).receiveResult(choose(0).intent, Activity.RESULT_OK, null);
        return cropDialog();
    }

    // Crop in the crop dialog as laid out on the screen; the filter dialog opens 2 s later
    private static Dialog filterDialog(Dialog crop) {
        crop.findViewById(R.id.Crop_image).performClick();
        // Idling 2 s of clock time runs the delayed opening. The img1 check tells the filter
        // dialog apart from the crop dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog filters = dialog();
        assertTrue(filters.isShowing() && filters.findViewById(R.id.img1) != null);
        return filters;
    }

    private Dialog filterDialog() throws Exception {
        // A 400 by 300 camera picture, cropped as laid out, which gives 320 by 240 in the filter
        // dialog.
        return filterDialog(camera(400, 300));
    }

    private Bitmap placePhoto() throws Exception {
        Dialog filters = filterDialog();
        Bitmap shown = shown(filters);
        // Filter_Back closes the filter dialog without choosing a filter. The bitmap shown there
        // is returned so its size can be compared with the placed photo.
        filters.findViewById(R.id.Filter_Back).performClick();
        idle();
        assertFalse(filters.isShowing());
        return shown;
    }

    private static Bitmap shown(Dialog filters) throws Exception {
        // Reads GPUImage's private mCurrentBitmap, the bitmap the filter view was given. If that
        // field is renamed, this throws NoSuchFieldException.
        Field field = Class.forName("jp.co.cyberagent.android.gpuimage.GPUImage").getDeclaredField("mCurrentBitmap");
        field.setAccessible(true);
        return (Bitmap) field.get(((GPUImageView) filters.findViewById(R.id.img1)).getGPUImage());
    }

    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null unless the row is laid out. The tap point is the row's
        // centre in the list's own coordinates: a row at left 0, right 200, top 100 and bottom 180
        // is tapped at (100, 140). The events go to the list, so its item touch handling sees
        // them.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = (row.getLeft() + row.getRight()) / 2f, y = (row.getTop() + row.getBottom()) / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            list.dispatchTouchEvent(event);
            // Each event is recycled once it has been dispatched.
            event.recycle();
        }
        idle();
    }

    private ViewGroup placed() {
        // The container holding placed photos; the tests read its child count as the number
        // placed.
        return (ViewGroup) activity.findViewById(R.id.set_daynamic_image);
    }

    @Test
    public void photoButtonOffersCameraAndGallery() {
        ShadowActivity.IntentForResult camera = choose(0);
        // The camera intent must write to image.jpg in external storage, the same file camera()
        // creates.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ShadowActivity.IntentForResult gallery = choose(1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery intent must pick from the external images content Uri.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
    }

    @Test
    public void pictureFromCameraOrGalleryOpensTheCropDialog() throws Exception {
        // A 60 by 40 camera picture reaches the crop view unscaled. close_button must dismiss the
        // crop dialog before the gallery run.
        Dialog crop = camera(60, 40);
        assertSize(60, 40, picture(crop));
        crop.findViewById(R.id.close_button).performClick();
        idle();
        assertFalse(crop.isShowing());

        assertSize(36, 48, picture(gallery(36, 48)));
    }

    private Dialog gallery(int w, int h) throws Exception {
        jpeg("gallery.jpg", w, h);
        // The id 7 in the picked Uri has no effect, because Media answers any query with
        // gallery.jpg's path.
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"));
        shadowOf(activity).receiveResult(choose(1).intent, Activity.RESULT_OK, picked);
        return cropDialog();
    }

    @Test
    public void cropOpensTheFiltersWithTheCroppedPicture() throws Exception {
        // a portrait picture, then a landscape one: the crop window starts 10% in from each edge
        Dialog filters = filterDialog(gallery(240, 320));
        // 240 by 320 times 0.8 in each direction is 192 by 256. The 400 by 300 picture from
        // filterDialog() likewise gives 320 by 240.
        assertSize(192, 256, shown(filters));
        filters.findViewById(R.id.Filter_Back).performClick();
        idle();
        filters = filterDialog();
        assertSize(320, 240, shown(filters));
        // NAME, read by reflection from the editor, must hold 69 filter names, and the list must
        // show one row per name in order.
        Field field = editor.getDeclaredField("NAME");
        field.setAccessible(true);
        String[] names = (String[]) field.get(activity);
        assertEquals(69, names.length);
        RecyclerView list = (RecyclerView) filters.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(69, adapter.getItemCount());
        for (int i = 0; i < names.length; i++) {
            // Holders are created and bound directly through the adapter, so all 69 rows are
            // checked without laying out or scrolling the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            assertEquals(names[i], ((TextView) holder.itemView.findViewById(R.id.filter_name)).getText().toString());
        }
    }

    @Test
    public void tappingAFilterSetsItAndTheSeekbarAdjustsIt() throws Exception {
        Dialog filters = filterDialog();
        RecyclerView list = (RecyclerView) filters.findViewById(R.id.recyclerview);
        GPUImageView image = (GPUImageView) filters.findViewById(R.id.img1);
        SeekBar seekBar = (SeekBar) filters.findViewById(R.id.seekBar_filter);
        // Row 0 must set a contrast filter and show the seek bar. Progress 25 must come out as
        // contrast 0.5, read from the filter's private field.
        tap(list, 0);
        GPUImageContrastFilter contrast = (GPUImageContrastFilter) image.getFilter();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(25);
        Field field = GPUImageContrastFilter.class.getDeclaredField("mContrast");
        field.setAccessible(true);
        assertEquals(0.5f, field.getFloat(contrast), 1e-4);
        // Row 1 sets colour inversion and must hide the seek bar.
        tap(list, 1);
        assertTrue(image.getFilter() instanceof GPUImageColorInvertFilter);
        assertEquals(View.GONE, seekBar.getVisibility());
    }

    @Test
    public void skipPlacesTheCroppedPhotoInTheFrame() throws Exception {
        // The placed photo must be the only child, moved to the frame's place for index 1 and as
        // large as the bitmap shown in the filter dialog.
        Bitmap shown = placePhoto();
        assertEquals(1, placed().getChildCount());
        ImageView photo = (ImageView) placed().getChildAt(0);
        assertEquals(x, photo.getTranslationX(), 0);
        assertEquals(y, photo.getTranslationY(), 0);
        assertSize(shown.getWidth(), shown.getHeight(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Save_Count, read by reflection, must be 1 after one placed photo.
        Field count = editor.getDeclaredField("Save_Count");
        count.setAccessible(true);
        assertEquals(1, count.getInt(activity));
    }

    @Test
    public void deleteRemovesThePlacedPhoto() throws Exception {
        // Delete with no photo only warns. After placing, it asks first, and the positive answer
        // empties the container.
        click(R.id.deletephotos);
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        placePhoto();
        click(R.id.deletephotos);
        yes("Are You Sure You Want To Delete This Photo?");
        assertEquals(0, placed().getChildCount());
    }

    @Test
    public void saveWritesTheFrameAndOpensSavePhoto() throws Exception {
        // Save with no photo only warns. After placing and confirming, exactly one .jpg must
        // appear in the public folder named by savepath_set, as large as the frame layout.
        click(R.id.save_image);
        assertEquals("Select Image", ShadowToast.getTextOfLatestToast());
        placePhoto();
        click(R.id.save_image);
        yes("Are You Sure You Want To Save This Frame ?");
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        File dir = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.savepath_set));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        View frame = activity.findViewById(R.id.frame_layout);
        assertSize(frame.getWidth(), frame.getHeight(), BitmapFactory.decodeFile(saved[0].getPath()));
        // Save_Photo must then be started with the saved file's Uri as data and the frame index
        // carried on as "1".
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor.getPackage().getName() + ".Save_Photo", started.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved[0]), started.getData());
        assertEquals("1", started.getStringExtra("index"));

        // Save_Photo is built from that same intent. It must show the saved picture, share it
        // through a chooser that wraps a JPEG send of the same Uri, and on back start the editor
        // again with index "1".
        Activity save = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        assertSize(frame.getWidth(), frame.getHeight(), ((BitmapDrawable) ((ImageView) save.findViewById(R.id.saved_image)).getDrawable()).getBitmap());
        save.findViewById(R.id.share_image).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(started.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        save.onBackPressed();
        Intent back = shadowOf(save).getNextStartedActivity();
        assertEquals(editor.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("index"));
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotShownAsSaved() throws Exception {
        placePhoto();
        // Intents queued by earlier steps are cleared, so the null check below sees only what the
        // failed save starts.
        shadowOf(activity).clearNextStartedActivities();
        File dir = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.savepath_set));
        // delete() succeeds only on an existing empty folder, so the folder must already exist and
        // be empty at this point.
        assertTrue(dir.delete() && dir.createNewFile()); // a file where the folder should be
        click(R.id.save_image);
        yes("Are You Sure You Want To Save This Frame ?");
        // The write must fail, show Save Failed, start nothing and leave the editor open.
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
