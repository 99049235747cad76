/*
 * Drives the start-up path and the editor's frame screens of both apps under Robolectric, running
 * every test once per package name that apps() supplies. Activities are loaded by simple name
 * inside that package, so one test body exercises each app's own classes, while resource ids come
 * from R of this test's package and are used for both. Time moves only when the paused main looper
 * is idled, which lets the tests place checks just before and after the splash's delay. Taps are
 * sent as real touch events through tap(), so listeners that react only to touches are reached.
 * Tests that need a returning user write the welcomeScreenShown preference before the splash is
 * built.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the splash, the reminder, the main screen and the editor's frames, in both apps. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class AppStartTest {

    /**
     * Each row is one package name, and the runner builds one instance per row and names the run
     * after it, so every test appears twice.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{"com.ixderen.magicphotoframes"}, {"com.velmeren.carphotoframesmaker"}});
    }

    /**
     * Package prefix that activity() joins to a simple class name.
     */
    private final String app;

    public AppStartTest(String app) {
        this.app = app;
    }

    /**
     * A missing class throws ClassNotFoundException. The generic cast is unchecked, so a class
     * that exists but is not an Activity only fails later, when it is built as one.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activity(String name) throws Exception {
        return (Class<? extends Activity>) Class.forName(app + "." + name);
    }

    /**
     * Builds and resumes the splash, then moves the clock in two steps. After 3.9 s nothing may
     * have been started and no dialog shown. The 0.2 s that follows brings the clock to 4.1 s,
     * past the four-second point, so whatever the splash does on time has happened when this
     * returns.
     */
    private Activity splashAfterFourSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(activity("Splase_screen")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return splash;
    }

    /**
     * Taps the centre of the view, in window coordinates, and dispatches through the root view so
     * normal hit-testing routes the touch to the child under that point. Example: a view at (100,
     * 200) in its window, 300 by 50 pixels, is tapped at (250, 225). The view must already be laid
     * out, otherwise its size is zero and the tap lands on its top-left corner. The up event comes
     * 10 ms after the down, so it counts as a click and not a long press.
     */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void firstRunShowsThePrivacyDialogAndAgreeingOpensTheMainScreen() throws Exception {
        // With no welcomeScreenShown preference, the splash shows the privacy dialog once its
        // delay is over.
        Activity splash = splashAfterFourSeconds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView policy = (WebView) dialog.findViewById(R.id.privacy_policy_webviews);
        // The dialog's web view must have been asked to load the policy address from the string
        // resource.
        assertEquals(splash.getString(R.string.privacypolicyUri), shadowOf(policy).getLastLoadedUrl());

        ImageView yes = (ImageView) dialog.findViewById(R.id.btn_yes);
        CheckBox agree = (CheckBox) dialog.findViewById(R.id.chkAndroid);
        // Yes is pressed while the box is unchecked and must start nothing. Checking and then
        // unchecking the box must raise the Please Click toast, and yes is pressed again to show
        // that unchecking blocks it again.
        yes.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        agree.setChecked(true);
        agree.setChecked(false);
        assertEquals("Please Click", ShadowToast.getTextOfLatestToast());
        yes.performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Only with the box checked does yes store the preference, show the agreement toast, start
        // the main screen and finish the splash.
        agree.setChecked(true);
        yes.performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("welcomeScreenShown", false));
        assertEquals("I Agree Terms And Conditions true", ShadowToast.getTextOfLatestToast());
        assertEquals(activity("BannerPhotoMaker").getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashBeforeItsFourSecondsStartsNothingLater() throws Exception {
        // commit() writes synchronously, so the splash built next already sees a returning user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("welcomeScreenShown", true).commit();
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(activity("Splase_screen")).setup();
        // Back is pressed at 1 s and the splash is then driven through pause, stop and destroy.
        // Idling 4 s more puts the clock at 5 s, past the point where the delayed start would have
        // run, and nothing may have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void cancellingThePrivacyDialogClosesTheSplash() throws Exception {
        Activity splash = splashAfterFourSeconds();
        // Cancel in the dialog must finish the splash without starting the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancels).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterRunGoesStraightToTheMainScreen() throws Exception {
        // Same returning-user setup as above, but here the four-second wait must end in the main
        // screen with no dialog at all.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("welcomeScreenShown", true).commit();
        Activity splash = splashAfterFourSeconds();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity("BannerPhotoMaker").getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theDailyReminderPostsItsNotification() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The time is taken before the splash is built, so the expected trigger, one day after it,
        // can be compared within a one-minute allowance for setup time.
        long before = System.currentTimeMillis();
        // Building the splash is what schedules the reminder; the activity itself is not used
        // afterwards.
        Robolectric.buildActivity(activity("Splase_screen")).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The alarm must be a wake-up on wall-clock time that repeats daily, first due about one
        // day from now: |trigger − before − one day| < 60 000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - AlarmManager.INTERVAL_DAY) < 60000);
        // Robolectric records alarms without firing them. The intent saved in the alarm's pending
        // intent is therefore read, and its receiver is instantiated by reflection and called
        // directly.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(app + ".AlarmReceiver_App_Remander", fired.getComponent().getClassName());

        ((android.content.BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(context, fired);

        // Receiving must start the BackgroundService and post exactly one notification, titled
        // with the app name and worded with the rate message.
        assertEquals(app + ".BackgroundService", shadowOf(context).getNextStartedService().getComponent().getClassName());
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(context.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(context.getString(R.string.rate_app_message), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With auto-cancel set, the notification is dismissed when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The last saved intent of the content pending intent is the activity that opens on tap,
        // and it must be the splash.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(app + ".Splase_screen", opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void theMainScreenListsTheFramesAndOpensTheOneTapped() throws Exception {
        // Setting up the main screen starts its web view loading. Robolectric loads no page, so
        // the page-finished callback is invoked by hand, and that call must hide the loading
        // image.
        Activity main = Robolectric.buildActivity(activity("BannerPhotoMaker")).setup().get();
        WebView offers = (WebView) main.findViewById(R.id.Amazon_Sale_Offer);
        assertNotNull(shadowOf(offers).getLastLoadedUrl());
        shadowOf(offers).getWebViewClient().onPageFinished(offers, shadowOf(offers).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.imageLoading1).getVisibility());

        // The frame list must hold 20 items. Idling lets the recycler lay out its rows, so child 3
        // exists and has a size before tap().
        RecyclerView frames = (RecyclerView) main.findViewById(R.id.recycler_frames);
        assertEquals(20, frames.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Child 3 is position 3 only because the freshly laid-out list starts at position 0.
        tap(frames.getChildAt(3));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(app + ".Image_set_frame", started.getComponent().getClassName());
        // The index travels as the String "3", not as an int.
        assertEquals("3", started.getStringExtra("index"));

        // The editor is built from the very intent the main screen started, and its frame image
        // must come from the resource at FRAMES[3].
        Activity editor = Robolectric.buildActivity(activity("Image_set_frame"), started).setup().get();
        ImageView frame = (ImageView) editor.findViewById(R.id.image_getin);
        assertEquals(Image_set_frame.FRAMES[3].intValue(), shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    /**
     * Waits for an image load to reach the row's first child. It sleeps 20 ms up to 250 times,
     * about 5 s in all, and idles the main looper each round so results posted from the loader's
     * worker thread are delivered. If nothing arrives, getBitmap() on the null drawable fails the
     * test.
     */
    private static Bitmap loaded(RecyclerView.ViewHolder row) throws InterruptedException {
        ImageView image = (ImageView) ((ViewGroup) row.itemView).getChildAt(0);
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void aRecycledRowShowsTheImageOfItsNewItemOnly() throws Exception {
        // images that no other test loads through Glide, so that their loads are still pending when the row is rebound
        int[] pending = app.endsWith("magicphotoframes") ? new int[]{R.drawable.frame17, R.drawable.frame18} : new int[]{R.drawable.frame19, R.drawable.frame20};
        // Data_Model and both adapters are reached by reflection because their packages differ
        // between the apps; each model wraps an Integer resource id.
        Constructor<?> model = Class.forName(app + ".Class.Data_Model").getConstructor(Integer.class);
        String[] adapters = {".Adapter.RecyclerView_Adapter_Frame", ".Adapter.RecyclerView_Adapter_Stickers"};
        for (int a = 0; a < adapters.length; a++) {
            // For each of the two adapters in turn, item 0 is the pending image and item 1 is the
            // app icon.
            ArrayList<Object> items = new ArrayList<Object>(Arrays.asList(model.newInstance(pending[a]), model.newInstance(R.mipmap.app_icon)));
            RecyclerView.Adapter rows = (RecyclerView.Adapter) Class.forName(app + adapters[a])
                    .getConstructor(Context.class, ArrayList.class).newInstance(RuntimeEnvironment.getApplication(), items);
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
            // Two holders are created. other loads the icon first, so the icon is in Glide's
            // cache, and its bitmap is kept for the final identity check.
            RecyclerView.ViewHolder other = rows.createViewHolder(list, 0), reused = rows.createViewHolder(list, 0);
            rows.bindViewHolder(other, 1);
            Bitmap icon = loaded(other);
            // Binding reused to item 0 starts the slow load, and meanwhile the image must be
            // cleared, not left holding the icon.
            rows.bindViewHolder(reused, 0);
            assertNull(((ImageView) ((ViewGroup) reused.itemView).getChildAt(0)).getDrawable());
            rows.bindViewHolder(reused, 1); // the icon comes from memory at once, the first load is still on its way
            // A third holder bound to item 0 and waited on makes sure the pending image's load has
            // finished, so any late delivery to reused would already have happened.
            RecyclerView.ViewHolder third = rows.createViewHolder(list, 0);
            rows.bindViewHolder(third, 0);
            loaded(third);
            // reused must still hold the very same icon bitmap, showing that the finished first
            // load did not overwrite its new item.
            assertSame(icon, loaded(reused));
        }
    }

    @Test
    public void theEditorAsksForItsPermissionsAndSaysWhenOneIsDenied() throws Exception {
        // On start the editor asks for the camera permission and both storage permissions
        // together, in this order.
        Activity editor = Robolectric.buildActivity(activity("Image_set_frame"), new Intent().putExtra("index", "0")).setup().get();
        String[] asked = shadowOf(editor).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        int requestCode = shadowOf(editor).getLastRequestedPermission().requestCode;
        // The reply is fed back with the same request code. All granted shows no toast, and one
        // denial among the three is enough for the denied toast.
        editor.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
        editor.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFramesPanelChangesTheFrame() throws Exception {
        // Frame_change toggles the thumbnail panel and the header in opposite directions, and a
        // second press must restore both.
        Activity editor = Robolectric.buildActivity(activity("Image_set_frame"), new Intent().putExtra("index", "0")).setup().get();
        View panel = editor.findViewById(R.id.recycler_frame);
        editor.findViewById(R.id.Frame_change).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.main_header).getVisibility());
        // Idling lets the thumbnail list lay out before child 2 is tapped; child 2 is position 2
        // because the list starts at its top.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = (RecyclerView) editor.findViewById(R.id.recycleviewframchange);
        tap(thumbnails.getChildAt(2));
        ImageView frame = (ImageView) editor.findViewById(R.id.image_getin);
        assertEquals(Image_set_frame.FRAMES[2].intValue(), shadowOf(frame.getDrawable()).getCreatedFromResId());
        editor.findViewById(R.id.Frame_change).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_header).getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingTheFrame() throws Exception {
        Activity editor = Robolectric.buildActivity(activity("Image_set_frame"), new Intent().putExtra("index", "0")).setup().get();
        // Taking that queued item off lets the later null check see only what the dialog starts.
        shadowOf(editor).getNextStartedActivity(); // the permission request
        // Back opens a confirm dialog whose message speaks of deleting the frame. Its negative
        // button must close it and leave the editor open.
        editor.findViewById(R.id.Back_activity).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You Want To Delete This Frame?",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // The positive button must go back to the main screen and finish the editor.
        editor.findViewById(R.id.Back_activity).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app + ".BannerPhotoMaker", shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
