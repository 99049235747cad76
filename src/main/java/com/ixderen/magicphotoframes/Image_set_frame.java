/*
 * Runs the photo-frame editor screen. The user picks one of the bundled frames, brings in a photo
 * from the camera or the gallery, crops it, can filter it with GPUImage, and places it at a start
 * position set per frame; stickers and a movable text label can be layered on top. onCreate wires
 * every button, the frame and sticker strips and the text tools. onActivityResult hands the chosen
 * photo to frameActivity, which leads to Filter_Image and then to either the back path or
 * picSaveListener to add the photo view. The shared fields id (current frame index), Save_Count
 * (whether a photo is placed) and mCurrentView (sticker being edited) tie these steps together,
 * and saving renders frame_layout to a JPEG and opens Save_Photo while interstitial ads and a
 * short countdown run alongside.
 */
package com.ixderen.magicphotoframes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.crashlytics.android.Crashlytics;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.ixderen.magicphotoframes.Adapter.AdapterFontViewHolder;
import com.ixderen.magicphotoframes.Adapter.RecyclerView_Adapter_Frame;
import com.ixderen.magicphotoframes.Adapter.RecyclerView_Adapter_Stickers;
import com.ixderen.magicphotoframes.Class.Data_Model;
import com.ixderen.magicphotoframes.Class.Daynamic_Image_view;
import com.ixderen.magicphotoframes.ColorPicker.ColorPickerClickListener;
import com.ixderen.magicphotoframes.ColorPicker.ColorPickerDialogBuilder;
import com.ixderen.magicphotoframes.ColorPicker.ColorPickerView;
import com.ixderen.magicphotoframes.Filter_Adapter.Model;
import com.ixderen.magicphotoframes.Filter_Adapter.RecyclerViewAdapter;
import com.ixderen.magicphotoframes.Filter_Class.GPUImageFilterTools;
import com.ixderen.magicphotoframes.MultiTouch.MultiTouchListener;
import com.ixderen.magicphotoframes.RecyclerItemClick.RecyclerItemClickListener;
import com.ixderen.magicphotoframes.StickerView_Set.StickerView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Single activity holding all editor state: most view fields are looked up once in onCreate and
 * then read by the listeners and dialogs created there.
 */
public class Image_set_frame extends AppCompatActivity {


    /**
     * Last bitmap taken from the crop view. It is static, and the delayed Filter_Image call reads
     * it when it runs, not when it is scheduled.
     */
    static Bitmap croppedImage;
    /**
     * Sticker currently in edit mode, or null; setCurrentEdit and the sticker onEdit callback
     * replace it, and main_layout taps and saving switch its edit mode off.
     */
    public static StickerView mCurrentView;
    TextView Photo, Frames, Font, Sticker, Delete, Text, Font_Style, Font_Color, Color_font, Clear;
    TextView Eraser;
    ImageView btn_edit, btn_color, btn_bakcolor, btn_clear, fontsty;
    ImageView camera_image;
    /**
     * Incremented before each placed photo view is given its id, so the ids run 1, 2, 3 and so on
     * within one activity instance.
     */
    int imageViewCounter = 0;
    /**
     * Set to 1 by the photo button, then checked and reset to 0 by the crop button in
     * frameActivity; cropping goes on to Filter_Image only while it is 1.
     */
    static int ChImage = 0;
    GPUImageView img_filter;
    /**
     * Adjuster built for mFilter; the seek bar sends its progress here.
     */
    GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    RelativeLayout Filter_Back;
    LinearLayout savephotos, stickersset, cameraset;
    LinearLayout text_setall, delete_image;
    ArrayList<View> mViews;
    /**
     * Filter currently set on img_filter; switchFilterTo compares the next choice against its
     * class.
     */
    GPUImageFilter mFilter;
    /**
     * Filter labels listed in the filter dialog. The tapped row's position is passed to
     * GPUImageFilterTools.showDialog, so this order is what ties each label to the filter chosen
     * for its position.
     */
    final String[] NAME = {
            "Contrast",
            "Invert",
            "Pixelation",
            "Hue",
            "Gamma",
            "Brightness",
            "Sepia",
            "Grayscale",
            "Sharpness",
            "Sobel Edge Detection",
            "3x3 Convolution",
            "Emboss",
            "Posterize",
            "Grouped",
            "Saturation",
            "Exposure",
            "Highlight Shadow",
            "Monochrome",
            "Opacity",
            "RGB",
            "White Balance",
            "Vignette",
            "Blend (Difference)",
            "Blend (Source Over)",
            "Blend (Color Burn)",
            "Blend (Color Dodge)",
            "Blend (Darken)",
            "Blend (Dissolve)",
            "Blend (Exclusion)",
            "Blend (Hard Light)",
            "Blend (Lighten)",
            "Blend (Add)",
            "Blend (Divide)",
            "Blend (Multiply)",
            "Blend (Overlay)",
            "Blend (Screen)",
            "Blend (Alpha)",
            "Blend (Color)",
            "Blend (Hue)",
            "Blend (Saturation)",
            "Blend (Luminosity)",
            "Blend (Linear Burn)",
            "Blend (Soft Light)",
            "Blend (Subtract)",
            "Blend (Chroma Key)",
            "Blend (Normal)",
            "Lookup (Amatorka)",
            "Gaussian Blur",
            "Crosshatch",
            "Box Blur",
            "CGA Color Space",
            "Dilation",
            "Kuwahara",
            "RGB Dilation",
            "Sketch",
            "Toon",
            "Smooth Toon",
            "Bulge Distortion",
            "Glass Sphere",
            "Haze",
            "Laplacian",
            "Non Maximum Suppression",
            "Sphere Refraction",
            "Swirl",
            "Weak Pixel Inclusion",
            "False Color",
            "Color Balance",
            "Levels Min (Mid Adjust)",
            "Bilateral Blur",
    };
    TextView header_textview, add_text;
    LinearLayout recycler_frame, input_textlayout, recyclestic;
    private ImageView imageviewset;
    String picturePath;
    Uri mImageUri;
    Bitmap Crop_image_Complate;
    AlertDialog.Builder alertDialog_Filter;
    private View convertView_filter;
    Uri uriGallery;
    RelativeLayout main_header, main_layout;
    private ProgressDialog pDialogs;
    //RecyclerView
    RecyclerView recycler_sticker;
    LinearLayout framechange;
    /**
     * 0 until a photo view is placed, when Filter_Back or picSaveListener set it to 1. The delete
     * button acts only when it is exactly 1 and the save button when it is at least 1, and both
     * reset it to 0.
     */
    int Save_Count = 0;
    /**
     * Start positions for placed photos, one per frame, filled by prepareDaynamic_image_set and
     * indexed by the frame index held in id.
     */
    List<Daynamic_Image_view> Daynamic_Image_List;
    private Daynamic_Image_view daynamicImage;
    /**
     * Size of the last cropped bitmap, recorded by the crop button.
     */
    private int imageWidth, imageHeight;
    long time;
    /**
     * Thumbnails shown in the frame strip; the item at position p selects FRAMES[p], so both
     * arrays have to keep the same length and order.
     */
    public static final Integer[] THM_FRAMES = {R.drawable.thumbnail1, R.drawable.thumbnail2, R.drawable.thumbnail3, R.drawable.thumbnail4, R.drawable.thumbnail5, R.drawable.thumbnail6, R.drawable.thumbnail7,
            R.drawable.thumbnail8, R.drawable.thumbnail9, R.drawable.thumbnail10, R.drawable.thumbnail11, R.drawable.thumbnail12, R.drawable.thumbnail13, R.drawable.thumbnail14, R.drawable.thumbnail15
            , R.drawable.thumbnail16, R.drawable.thumbnail17, R.drawable.thumbnail18, R.drawable.thumbnail19, R.drawable.thumbnail20};
    RecyclerView recycleviewframchange;

    /**
     * Full frame drawables shown in get_image, indexed by the intent's index extra and by
     * frame-strip taps.
     */
    public static final Integer[] FRAMES = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15
            , R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};
    /**
     * Sticker drawables; the sticker strip is built from this array in order, and a tap at
     * position p decodes stickers_array[p].
     */
    public static final Integer[] stickers_array = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7,
            R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15
            , R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24
            , R.drawable.sticker25, R.drawable.sticker26, R.drawable.sticker27};
    /**
     * id is the current frame index kept as a decimal string; it is parsed to index
     * Daynamic_Image_List when a photo is placed and passed to Save_Photo as the index extra.
     * savepath names the public folder saved frames are written to.
     */
    String id, savepath;
    /**
     * Request code for the gallery picker; the camera intent uses request code 0, and
     * onActivityResult tells the two results apart by these values.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    FrameLayout frame_layout;
    ImageView get_image;
    /**
     * Container for placed photo views; it is looked up when a photo is placed, and the delete
     * button clears it.
     */
    private RelativeLayout daynemicimageview;
    /**
     * Location of the last saved JPEG, handed to Save_Photo as its intent data.
     */
    Uri urisave;
    /**
     * Request code matched in onRequestPermissionsResult for the combined camera and storage
     * request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    Typeface[] fontstyles;
    ImageView Back_activity;


    //AdMob import
    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Length in milliseconds of the countdown restarted by loadAdAndStartTimer.
     */
    private static final long ADMOB_LENGTH_MILLISECONDS = 500L;
    /**
     * Time left on the countdown as last reported by onTick; onResume restarts the timer from this
     * value.
     */
    private long mTimerMilliseconds;
    /**
     * True from resumeTimer until the countdown finishes; onResume restarts the timer only while
     * it is still true.
     */
    private boolean mTimerIsRunning;
    private CountDownTimer mCountDownTimer;


    /**
     * Builds the editor in order: full-screen window, crash reporting, ads and permission request,
     * view lookup and fonts, frame start positions, the frame chosen by the caller, then the
     * strips and every button listener. Each stage sits in its own try block, so a failure in one
     * stage is printed and later stages still run, with any field that stage did not set left
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_set_frame);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        // Hides the status bar; with the action bar hidden above, the editor fills the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // Starts crash reporting with debug logging on; a failure here is printed and does not
            // stop the screen from loading.
            Fabric.with(new Fabric.Builder(Image_set_frame.this).kits(new Crashlytics()).debuggable(true).build());
        } catch (Exception e) {
            e.printStackTrace();
        }


        //SetAdd
        try {
            // SetAdd creates the countdown timer that onPause cancels, so it runs before anything
            // else that can fail; openRun then asks for camera and storage access on API level M
            // and later.
            SetAdd();
            openRun();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Stickers added to frame_layout, in drawing order: the last element is the sticker added
        // or raised most recently.
        mViews = new ArrayList<>();

        //Resource Find //
        try {
            savepath = getResources().getString(R.string.savepath_set);
            header_textview = (TextView) findViewById(R.id.header_textview);
            // Loads the app font once from the asset path named in the string resource and applies
            // it to the header and the toolbar labels below.
            Typeface face = Typeface.createFromAsset(getAssets(), "" + getResources().getString(R.string.FontName));
            Photo = (TextView) findViewById(R.id.Photo);
            Frames = (TextView) findViewById(R.id.Frames);
            Font = (TextView) findViewById(R.id.Font);
            Sticker = (TextView) findViewById(R.id.Sticker);
            Delete = (TextView) findViewById(R.id.Delete);
            Text = (TextView) findViewById(R.id.Text);
            Font_Style = (TextView) findViewById(R.id.Font_Style);
            Font_Color = (TextView) findViewById(R.id.Font_Color);
            Color_font = (TextView) findViewById(R.id.Color_font);
            Clear = (TextView) findViewById(R.id.Clear);


            header_textview.setTypeface(face);
            Photo.setTypeface(face);
            Frames.setTypeface(face);
            Font.setTypeface(face);
            Sticker.setTypeface(face);
            Delete.setTypeface(face);
            Text.setTypeface(face);
            Font_Style.setTypeface(face);
            Font_Color.setTypeface(face);
            Color_font.setTypeface(face);
            Clear.setTypeface(face);


            main_layout = (RelativeLayout) findViewById(R.id.main_layout);
            recycler_sticker = (RecyclerView) findViewById(R.id.recyclerallstickers);
            recyclestic = (LinearLayout) findViewById(R.id.recyclestickersview);
            frame_layout = (FrameLayout) findViewById(R.id.frame_layout);
            get_image = (ImageView) findViewById(R.id.image_getin);
            add_text = (TextView) findViewById(R.id.text_view);
            cameraset = (LinearLayout) findViewById(R.id.camera_imageset);

            framechange = (LinearLayout) findViewById(R.id.Frame_change);
            text_setall = (LinearLayout) findViewById(R.id.text_setall);
            delete_image = (LinearLayout) findViewById(R.id.deletephotos);
            stickersset = (LinearLayout) findViewById(R.id.stickersallbutton);
            savephotos = (LinearLayout) findViewById(R.id.save_image);
            Back_activity = (ImageView) findViewById(R.id.Back_activity);

            main_header = (RelativeLayout) findViewById(R.id.main_header);
            input_textlayout = (LinearLayout) findViewById(R.id.input_textlayout);
            recycler_frame = (LinearLayout) findViewById(R.id.recycler_frame);
            recycleviewframchange = (RecyclerView) findViewById(R.id.recycleviewframchange);
            btn_edit = (ImageView) findViewById(R.id.edit_name);
            btn_color = (ImageView) findViewById(R.id.edit_color);
            btn_bakcolor = (ImageView) findViewById(R.id.edit_colorbackgrpond);

            btn_clear = (ImageView) findViewById(R.id.edit_clear);
            fontsty = (ImageView) findViewById(R.id.fontstyle);

            Animation Top_to_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom_animation);
            main_header.setAnimation(Top_to_bottom);
            // Created here so that prepareDaynamic_image_set, called in the next block, has a list
            // to fill.
            Daynamic_Image_List = new ArrayList<>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

//recycle View Frame Get
        try {

            // Fills the start-position list before the frame is chosen, so the index later stored
            // in id can look up its entry.
            prepareDaynamic_image_set();
            // The caller passes the chosen frame as a string extra named index; for example "3"
            // shows FRAMES[3]. An index outside 0 to 19 matches no position in the loop, so
            // get_image is left unchanged while id still holds that value.
            if (getIntent().getExtras() != null) {
                Intent intent = getIntent();
                id = intent.getStringExtra("index").toString();
                int i = Integer.parseInt(id);
                Toast.makeText(getApplicationContext(), i + "", Toast.LENGTH_SHORT);
                for (int position = 0; position < FRAMES.length; position++) {
                    if (position == i) {
                        get_image.setImageResource(FRAMES[position]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Recycle View set
        try {
            freeMemory();
            // Horizontal strip of frame thumbnails; each Data_Model wraps one drawable id from
            // THM_FRAMES.
            recycleviewframchange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ArrayList<Data_Model> arrayList_frame = new ArrayList<Data_Model>();
            for (int i = 0; i < THM_FRAMES.length; i++) {
                arrayList_frame.add(new Data_Model(THM_FRAMES[i]));
            }
            RecyclerView_Adapter_Frame adapter_frame = new RecyclerView_Adapter_Frame(Image_set_frame.this, arrayList_frame);
            recycleviewframchange.setAdapter(adapter_frame);
            adapter_frame.notifyDataSetChanged();
            freeMemory();
            // A tap at position p shows FRAMES[p] and stores p in id, so a photo placed afterwards
            // uses that frame's start position; photos already placed are not moved.
            recycleviewframchange.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    get_image.setImageResource(FRAMES[position]);
                    id = String.valueOf(position);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            freeMemory();
            recycler_sticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ArrayList<Data_Model> arrayList_sticker = new ArrayList<Data_Model>();
            for (int i = 0; i < stickers_array.length; i++) {
                arrayList_sticker.add(new Data_Model(stickers_array[i]));
            }
            RecyclerView_Adapter_Stickers adapter = new RecyclerView_Adapter_Stickers(Image_set_frame.this, arrayList_sticker);
            recycler_sticker.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            freeMemory();
            //Back click set anim
            Back_activity.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    freeMemory();
                    new AlertDialog.Builder(Image_set_frame.this)
                            .setMessage("Are You Sure You Want To Delete This Frame?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intent = new Intent(getApplicationContext(), BannerPhotoMaker.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    showInterstitial();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        //Main Layout Click Btn

        try {
            // Tapping the empty editor area ends sticker editing and closes any open tool panel,
            // bringing back the header.
            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    recycler_frame.setVisibility(View.GONE);
                    input_textlayout.setVisibility(View.GONE);
                    recyclestic.setVisibility(View.GONE);
                    main_header.setVisibility(View.VISIBLE);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Button Frame Change
        try {
            // The frame, sticker and text buttons share one pattern. If their panel is hidden they
            // show it and hide the other two panels and the header; otherwise they hide all three
            // panels and show the header, so at most one panel is visible at a time.
            framechange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (recycler_frame.getVisibility() == View.GONE) {
                        recycler_frame.setVisibility(View.VISIBLE);
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        main_header.setVisibility(View.GONE);
                    } else {
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //TO set Stickers
        try {
            stickersset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (recyclestic.getVisibility() == View.GONE) {
                        recyclestic.setVisibility(View.VISIBLE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        main_header.setVisibility(View.GONE);
                    } else {
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //set Text
        try {
            text_setall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (input_textlayout.getVisibility() == View.GONE) {
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        input_textlayout.setVisibility(View.VISIBLE);
                        main_header.setVisibility(View.GONE);

                    } else {
                        input_textlayout.setVisibility(View.GONE);
                        recyclestic.setVisibility(View.GONE);
                        recycler_frame.setVisibility(View.GONE);
                        main_header.setVisibility(View.VISIBLE);

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Delete acts only while Save_Count is 1, and confirming removes every view inside
            // set_daynamic_image and resets Save_Count. daynemicimageview is assigned in the same
            // step that sets Save_Count to 1, so the check also means the container has been
            // looked up.
            delete_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    freeMemory();
                    if (Save_Count == 1) {
                        new AlertDialog.Builder(Image_set_frame.this)
                                .setMessage("Are You Sure You Want To Delete This Photo?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        Save_Count = 0;
                                        input_textlayout.setVisibility(View.GONE);
                                        recyclestic.setVisibility(View.GONE);
                                        recycler_frame.setVisibility(View.GONE);
                                        main_header.setVisibility(View.VISIBLE);
                                        daynemicimageview.removeAllViews();

                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        }).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        ///Recycleview Sticker Get
        try {
            // Each tap creates a new StickerView from the decoded drawable, adds it to
            // frame_layout and to the end of mViews, and makes it the sticker in edit mode.
            recycler_sticker.addOnItemTouchListener(
                    new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Bitmap bm = BitmapFactory.decodeResource(getResources(), stickers_array[position]);
                            final StickerView stickerView = new StickerView(Image_set_frame.this);
                            stickerView.setImageBitmap(bm);
                            stickerView.setOperationListener(new StickerView.OperationListener() {
                                @Override
                                public void onDeleteClick() {
                                    try {
                                        // Removes the sticker from both the order list and the
                                        // layout, keeping the two in step.
                                        mViews.remove(stickerView);
                                        frame_layout.removeView(stickerView);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onEdit(StickerView stickerView) {
                                    try {
                                        if (mCurrentView != null) {
                                            mCurrentView.setInEdit(false);
                                        }
                                        mCurrentView.setInEdit(false);
                                        // The sticker that reported the edit becomes mCurrentView
                                        // and is put in edit mode.
                                        mCurrentView = stickerView;
                                        mCurrentView.setInEdit(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onTop(StickerView stickerView) {
                                    try {
                                        // Moves the sticker to the end of mViews and to the top of
                                        // frame_layout's drawing order: for mViews [A, B, C],
                                        // raising A gives [B, C, A]. A sticker that is already
                                        // last is left alone.
                                        int position = mViews.indexOf(stickerView);
                                        if (position == mViews.size() - 1) {
                                            return;
                                        }
                                        StickerView stickerTemp = (StickerView) mViews.remove(position);
                                        mViews.add(mViews.size(), stickerTemp);
                                        stickerTemp.bringToFront();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                            try {
                                // Match-parent size in both directions, so the sticker view covers
                                // the whole frame area.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                                frame_layout.addView(stickerView, lp);
                                mViews.add(stickerView);
                                // Gives the new sticker edit mode and turns it off on the previous
                                // one.
                                setCurrentEdit(stickerView);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }
                    })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Camera Set page

        try {
            // Opens the camera or gallery chooser and then sets ChImage. The chooser only shows a
            // dialog, so the flag is already 1 when the picked photo later reaches the crop step.
            cameraset.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    freeMemory();
                    takePicture_Click();
                    ChImage = 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Saving first ends sticker edit mode and then needs Save_Count of at least 1, meaning
            // a photo has been placed.
            savephotos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    freeMemory();
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                    if (Save_Count >= 1) {

                        new AlertDialog.Builder(Image_set_frame.this)
                                .setMessage("Are You Sure You Want To Save This Frame ?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        input_textlayout.setVisibility(View.GONE);
                                        recycler_frame.setVisibility(View.GONE);
                                        recyclestic.setVisibility(View.GONE);
                                        main_header.setVisibility(View.VISIBLE);

                                        // time is set again inside bitmapConvertToFile, and that
                                        // later value names the file and is also used for urisave
                                        // below, so the URI points at the file just written.
                                        time = System.currentTimeMillis();
                                        // Renders frame_layout into its drawing cache; the cache
                                        // is destroyed on both the failure and the success path
                                        // once the bitmap has been used.
                                        frame_layout.setDrawingCacheEnabled(true);
                                        frame_layout.buildDrawingCache();
                                        Bitmap map = frame_layout.getDrawingCache();
                                        // A null return means the JPEG was not written; the user
                                        // stays on this screen with the photo still placed.
                                        if (bitmapConvertToFile(map, "") == null) {
                                            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_LONG).show();
                                            frame_layout.destroyDrawingCache();
                                            return;
                                        }
                                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                                        // Rebuilds the saved file's location from savepath and
                                        // time, the same parts bitmapConvertToFile used, for
                                        // Save_Photo.
                                        urisave = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory("" + savepath), time + ".jpg"));
                                        frame_layout.destroyDrawingCache();
                                        share();

                                        Save_Count = 0;
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        }).show();

                    } else {
                        Toast.makeText(Image_set_frame.this, "Select Image", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The text label is moved by touch gestures handled by MultiTouchListener.
            add_text.setOnTouchListener(new MultiTouchListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //add_text set font style
        try {
            fontsty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The typefaces are loaded from assets on every tap of the font button. The
                    // list row at position p applies fontstyles[p], so the row labels below and
                    // this array are matched by position.
                    fontstyles = new Typeface[]{
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font1.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font2.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font3.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font4.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font5.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font6.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font8.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font9.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font10.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font10.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font12.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font13.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font14.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font15.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font16.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font17.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font18.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font19.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font20.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font21.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font22.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font23.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font24.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font25.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font27.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font28.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font29.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font30.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font31.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font32.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font33.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font34.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font35.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font36.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font37.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font38.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font39.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font40.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font41.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font42.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font43.ttf"),
                            Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/font44.ttf"),
                    };
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Image_set_frame.this);
                    LayoutInflater inflater = getLayoutInflater();
                    final View convertView = inflater.inflate(R.layout.list, null);
                    alertDialog.setView(convertView);
                    alertDialog.setPositiveButton("OK", null);
                    alertDialog.setNegativeButton("Cancel", null);
                    final AlertDialog dialog = alertDialog.create();
                    ListView fontsListView = (ListView) convertView.findViewById(R.id.lv);
                    // One placeholder label per row; the position of a tapped row indexes
                    // fontstyles.
                    String[] fonts = new String[]{"font", "font", "font", "font",
                            "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font",
                            "font", "font", "font", "font", "font",
                            "font", "font", "font", "font",
                            "font", "font", "font", "font", "font",
                            "font", "font", "font", "font",
                            "font", "font", "font", "font", "font",};
                    AdapterFontViewHolder listAdapter = new AdapterFontViewHolder(Image_set_frame.this, R.layout.fonts_simple_row, fonts);
                    fontsListView.setAdapter(listAdapter);
                    fontsListView.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(
                                        AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id) {
                                    // Applies the typeface at the tapped position and closes the
                                    // dialog.
                                    add_text.setTypeface(fontstyles[position]);
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //add_text set Btn
        try {
            // Opens a full-screen text entry dialog. Saving sets the label text, switches it to
            // font6 and makes it visible; closing leaves the label unchanged.
            btn_edit.setOnClickListener(new View.OnClickListener() {
                //AlertDialog
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(Image_set_frame.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    LayoutInflater inflater = getLayoutInflater();
                    final View convertView = inflater.inflate(R.layout.add_text_image, null);
                    alertDialog.setView(convertView);
                    final AlertDialog btn_edit_dialog = alertDialog.create();
                    btn_edit_dialog.show();
                    final ImageView close_icon = (ImageView) convertView.findViewById(R.id.close_icon);
                    final ImageView save_icon = (ImageView) convertView.findViewById(R.id.save_icon);

                    TextView header_add_text = (TextView) convertView.findViewById(R.id.header_add_text);
                    Typeface face = Typeface.createFromAsset(getAssets(), "" + getResources().getString(R.string.FontName));
                    header_add_text.setTypeface(face);
                    final EditText user_input = (EditText) convertView.findViewById(R.id.user_input);
                    try {
                        save_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String input_get = user_input.getEditableText().toString();
                                    // Each save resets the typeface to font6, replacing any style
                                    // picked earlier from the font list.
                                    Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/font6.ttf");
                                    add_text.setTypeface(tf);
                                    add_text.setText(input_get);
                                    add_text.setVisibility(View.VISIBLE);
                                    btn_edit_dialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                        close_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    btn_edit_dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Add_text clear set
        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (add_text != null) {
                        if (add_text.getText() != null) {
                            add_text.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try {
            // Shows a colour wheel dialog with a hex entry field; OK applies the selected colour
            // to the label text, and Cancel changes nothing.
            btn_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = Image_set_frame.this;
                    ColorPickerDialogBuilder
                            .with(context)
                            .setTitle(R.string.color_dialog_title)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (allColors != null) {
                                        StringBuilder sb = null;
                                        for (Integer color : allColors) {
                                            if (color == null)
                                                continue;
                                            if (sb == null)
                                                sb = new StringBuilder("Color List:");
                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                    // selectedColor is the colour chosen on the wheel or typed in
                                    // the edit field.
                                    add_text.setTextColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .showColorEdit(true)
                            .setColorEditTextColor(ContextCompat.getColor(Image_set_frame.this, android.R.color.holo_blue_bright))
                            .build()
                            .show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same picker as the text colour button, but the chosen colour fills the label's
            // background instead.
            btn_bakcolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = Image_set_frame.this;
                    ColorPickerDialogBuilder
                            .with(context)
                            .setTitle(R.string.color_dialog_title)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(12)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    if (allColors != null) {
                                        StringBuilder sb = null;
                                        for (Integer color : allColors) {
                                            if (color == null)
                                                continue;
                                            if (sb == null)
                                                sb = new StringBuilder("Color List:");
                                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                        }
                                    }
                                    add_text.setBackgroundColor(selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .showColorEdit(true)
                            .setColorEditTextColor(ContextCompat.getColor(Image_set_frame.this, android.R.color.black))
                            .build()
                            .show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Moves edit mode from the previous sticker, if any, to the given one, which also becomes
     * mCurrentView.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Adds one start position per frame in FRAMES order, so entry p is used for a photo placed on
     * frame p; both lists have twenty entries. Each entry is read back through getX_position_1 and
     * getY_position_1 as the translation of the placed photo view.
     */
    private void prepareDaynamic_image_set() {

        try {
            daynamicImage = new Daynamic_Image_view(50, 250);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(650, 50);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(250, 50);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(250, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(250, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(50, 100);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(450, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(450, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(500, 250);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(500, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(550, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(150, 450);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(20, 100);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(600, 200);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(600, 250);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(200, 150);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(50, 80);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(100, 100);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(50, 50);
            Daynamic_Image_List.add(daynamicImage);
            daynamicImage = new Daynamic_Image_view(550, 300);
            Daynamic_Image_List.add(daynamicImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens Save_Photo with the saved image URI as its data and the frame index as the index
     * extra, then finishes this editor with a fade and shows or requests an interstitial.
     */
    private void share() {
        try {
            final Intent myIntent1 = new Intent(Image_set_frame.this, Save_Photo.class);
            myIntent1.setData(urisave);
            myIntent1.putExtra("index", id);
            startActivity(myIntent1);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            showInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Bitmap to file
    public File bitmapConvertToFile(Bitmap bitmap, String mode) {

        // Writes the bitmap as a full-quality JPEG named after the current time in the public
        // folder named by savepath, creating that folder if needed, asks the media scanner to
        // index it, and returns the File. Mode "" is the only one that names a file: "edit" writes
        // nothing and returns null, and any other mode reaches the stream with a null file, ends
        // in the catch and also returns null.
        FileOutputStream fileOutputStream = null;
        // Overwrites the shared time field; callers that rebuild the path afterwards read this
        // value.
        time = System.currentTimeMillis();
        File bitmapFile = null;
        try {
            if (mode.equals("edit")) {

            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory("" + savepath), "");
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so the public parent directory
                    // must already exist.
                    file.mkdir();
                }
                if (mode.equals("")) {
                    bitmapFile = new File(file, time + ".jpg");
                }

                fileOutputStream = new FileOutputStream(bitmapFile);
                // compress returns false when encoding fails; throwing here sends that case to the
                // catch, so the method returns null.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                    throw new IOException("Could not write " + bitmapFile);
                }

                // Registers the new file with the media store so gallery apps can list it; the
                // completion callback does no further work.
                MediaScannerConnection.scanFile(this,
                        new String[]{bitmapFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(final String path, final Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            bitmapFile = null;
        } finally {
            // Flushes and closes the stream whether or not the write succeeded, ignoring errors
            // from closing.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception ignore) {
                }
            }
        }

        return bitmapFile;
    }

    /**
     * Offers camera or gallery. The camera writes its picture to image.jpg at the root of external
     * storage under request code 0; the gallery returns a content URI under RESULT_LOAD_IMAGE.
     * Both results arrive in onActivityResult.
     */
    public void takePicture_Click() {
        try {
            final CharSequence[] options = {"Take Photo", "Choose from Gallery"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Pic Using...");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        try {
                            freeMemory();
                            Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera app is told to write to this fixed file, which
                            // onActivityResult reads back from the same path; each capture
                            // replaces the previous one.
                            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "image.jpg")));
                            startActivityForResult(intent_camera, 0);
                        } catch (ActivityNotFoundException e) {
                            // Only a missing camera app is caught here; any other failure is
                            // printed by the outer catch.
                            e.printStackTrace();
                        }
                    } else if (options[item].equals("Choose from Gallery")) {
                        freeMemory();
                        Intent intent_gallery = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent_gallery, RESULT_LOAD_IMAGE);
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores any result other than RESULT_OK. Otherwise it turns the gallery or camera result
     * into a file path and passes it to frameActivity for cropping.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        uriGallery = data.getData();
                        Log.d("uriGallery", "" + data.getData());
                        // Looks up the file path behind the gallery content URI through the media
                        // store DATA column; the cursor is closed even if reading the row throws.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        try {
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                        Log.d("filePathUri", "" + picturePath);
                        // The plain path is wrapped in a Uri, and frameActivity gets it back
                        // through getPath() to load the file.
                        Uri filePathUri = Uri.parse(picturePath);

                        frameActivity(filePathUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //Camera Working Code
                if (requestCode == 0) {
                    try {
                        picturePath = java.io.File.separator + "image" + ".jpg";
                        picturePath = Environment.getExternalStorageDirectory() + picturePath;
                        mImageUri = Uri.parse(picturePath);
                        if (mImageUri != null) {
                            Log.d("imagePathUrl", "" + mImageUri);
                            frameActivity(mImageUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    //Crop Image

    private void frameActivity(Uri imageUri) {
        // Shows a full-screen crop dialog for the photo at imageUri's path. Glide decodes the file
        // asynchronously and fills the crop view when it is ready. The crop button takes the
        // cropped bitmap, shows a progress dialog and, when ChImage is 1, opens Filter_Image two
        // seconds later, while the close button only dismisses the crop dialog.
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Image_set_frame.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            LayoutInflater inflater = getLayoutInflater();
            final View convertView = inflater.inflate(R.layout.crop_image, null);
            alertDialog.setView(convertView);
            final AlertDialog dialog = alertDialog.create();
            dialog.show();
            Log.e("imageUri", String.valueOf(imageUri));
            freeMemory();
            final CropImageView cropImageView = (CropImageView) convertView.findViewById(R.id.CropImageView);
            final ImageView Crop_image = (ImageView) convertView.findViewById(R.id.Crop_image);
            ImageView close_button = (ImageView) convertView.findViewById(R.id.close_button);
            TextView Crop_image_textview = (TextView) convertView.findViewById(R.id.Crop_image_textview);
            Typeface face = Typeface.createFromAsset(getAssets(), "" + getResources().getString(R.string.FontName));
            Crop_image_textview.setTypeface(face);
            Glide.with(Image_set_frame.this).load(imageUri.getPath()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    cropImageView.setImageBitmap(resource);
                }
            });
            try {
                Crop_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The bitmap is read from the crop view at tap time, so the crop area
                            // the user set is what goes on to filtering.
                            croppedImage = cropImageView.getCroppedImage();
                            pDialogs = new ProgressDialog(Image_set_frame.this);
                            pDialogs.setMessage("Please wait...");
                            pDialogs.setIndeterminate(true);
                            pDialogs.setCancelable(false);
                            pDialogs.show();
                            // Records the crop size, which is logged below.
                            imageWidth = croppedImage.getWidth();
                            imageHeight = croppedImage.getHeight();
                            Log.e("imageWidth Before", String.valueOf(imageWidth));
                            Log.e("imageHeight Before", String.valueOf(imageHeight));
                            if (ChImage == 1) {
                                if (croppedImage != null) {
                                    ChImage = 0;
                                    // Filter_Image runs two seconds later on the main thread and
                                    // dismisses pDialogs itself once the filter dialog is showing.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Filter_Image(croppedImage, dialog, pDialogs);
                                        }
                                    }, 2000);

                                }
                            }

                            // The crop dialog closes right away, before the delayed Filter_Image
                            // call; Filter_Image still receives it and dismisses it again on its
                            // Apply and back paths.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                close_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the filter screen for the cropped bitmap. Wide images are shrunk for the preview, the
     * list of NAME entries picks a GPUImage filter through GPUImageFilterTools, and the seek bar
     * tunes it. Apply saves the filtered preview, whose saved copy picSaveListener places on the
     * frame; the back control instead places the unfiltered cropped bitmap. Both paths set
     * Save_Count to 1 and close the dialogs.
     */
    private void Filter_Image(final Bitmap doneCropImage, final AlertDialog dialog_crop, final ProgressDialog pDialog) {
        List<Model> arrayList_filter = new ArrayList<Model>();

        alertDialog_Filter = new AlertDialog.Builder(Image_set_frame.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getLayoutInflater();
        convertView_filter = inflater.inflate(R.layout.fiter_image_background, null);
        alertDialog_Filter.setView(convertView_filter);
        final AlertDialog dialog = alertDialog_Filter.create();
        dialog.show();
        // The progress dialog from the crop step is closed only after the filter dialog is
        // showing.
        pDialog.dismiss();
        try {
            Filter_Back = (RelativeLayout) convertView_filter.findViewById(R.id.Filter_Back);
            final FrameLayout Filter_Save = (FrameLayout) convertView_filter.findViewById(R.id.Filter_Save);
            img_filter = (GPUImageView) convertView_filter.findViewById(R.id.img1);
            final SeekBar seekBar = (SeekBar) convertView_filter.findViewById(R.id.seekBar_filter);
            final RecyclerView mRecyclerView = (RecyclerView) convertView_filter.findViewById(R.id.recyclerview);
            TextView Apply = (TextView) convertView_filter.findViewById(R.id.Applay);
            Log.e("Width  doneCropImage", String.valueOf(doneCropImage.getWidth()));
            Log.e("Height  doneCropImage", String.valueOf(doneCropImage.getHeight()));
            if (doneCropImage != null) {
                int height = doneCropImage.getHeight();
                int width = doneCropImage.getWidth();
                // Images wider than 800 px are scaled to 512 px wide, keeping the aspect ratio:
                // 1000 by 750 gives nh = 750 × 512 / 1000 = 384, a 512 by 384 preview. Narrower
                // images are used as they are. Either way Filter_Save is sized to the preview's
                // pixel size, and Crop_image_Complate holds the bitmap handed to the filter list.
                if (width > 800) {
                    int nh = (int) ((double) doneCropImage.getHeight() * (512 / (double) doneCropImage.getWidth()));
                    final Bitmap scaled = Bitmap.createScaledBitmap(doneCropImage, 512, nh, true);
                    Crop_image_Complate = scaled;
                    img_filter.setImage(scaled);
                    int heigh = scaled.getHeight();
                    int widh = scaled.getWidth();
                    ViewGroup.LayoutParams layoutParams = Filter_Save.getLayoutParams();
                    layoutParams.width = widh;
                    layoutParams.height = heigh;
                    Filter_Save.setLayoutParams(layoutParams);
                } else {
                    Crop_image_Complate = doneCropImage;
                    img_filter.setImage(doneCropImage);
                    ViewGroup.LayoutParams layoutParams = Filter_Save.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    Filter_Save.setLayoutParams(layoutParams);
                }
            }

            // One list row per NAME entry; the adapter also receives the preview bitmap.
            for (int i = 0; i < NAME.length; i++) {
                arrayList_filter.add(new Model(NAME[i]));
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(new RecyclerViewAdapter(arrayList_filter, Image_set_frame.this, Crop_image_Complate));
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(Image_set_frame.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positin) {
                    // The tapped row's position selects the filter inside GPUImageFilterTools; the
                    // callback swaps it in and asks the view to redraw.
                    GPUImageFilterTools.showDialog(positin, Image_set_frame.this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

                        @Override
                        public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {

                            switchFilterTo(filter);
                            img_filter.requestRender();
                        }

                    });
                }

                // Installs the new filter only when none is set yet or its class differs from the
                // current one, so picking a filter of the same class keeps the existing instance
                // and its adjustment. The seek bar is shown only when the new filter's adjuster
                // can change a value.
                private void switchFilterTo(final GPUImageFilter filter) {
                    if (mFilter == null
                            || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
                        mFilter = filter;
                        img_filter.setFilter(mFilter);
                        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                        convertView_filter.findViewById(R.id.seekBar_filter).setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
                    }

                }
            }));

            img_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Each progress change goes to the current filter's adjuster, if a filter has been
            // chosen, and the image is redrawn; before any filter is chosen a move only triggers
            // the redraw.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                    progress = progresValue;
                    if (mFilterAdjuster != null) {
                        mFilterAdjuster.adjust(progress);
                    }
                    img_filter.requestRender();
                    img_filter.invalidate();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // Apply asks GPUImageView to save the filtered image as Filterimage.jpg under the
            // filter_path folder and report it to picSaveListener, which adds it to the frame. Two
            // seconds later the filter dialog closes, that saved file is deleted and the progress
            // dialog ends.
            Apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pDialogs = new ProgressDialog(Image_set_frame.this);
                    pDialogs.setMessage("Please wait...");
                    pDialogs.setIndeterminate(true);
                    pDialogs.setCancelable(false);
                    pDialogs.show();
                    try {
                        img_filter.setDrawingCacheEnabled(true);

                        // Creates the filter_path folder directly under the public storage root.
                        File file = new File(Environment.getExternalStoragePublicDirectory(""+getResources().getString(R.string.filter_path)), "");
                        file.mkdir();
                        Filter_Save.setDrawingCacheEnabled(false);
                        img_filter.saveToPictures(""+getResources().getString(R.string.filter_path), "Filterimage.jpg", picSaveListener);
                        picSaveListener.onPictureSaved(Uri.fromFile(file));
                        dialog_crop.dismiss();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The copy saved under Pictures and filter_path is deleted here;
                                // the view added by picSaveListener holds the decoded bitmap, not
                                // the file.
                                File file = new File(Environment.getExternalStoragePublicDirectory("Pictures/"+getResources().getString(R.string.filter_path)), "Filterimage.jpg");
                                if (file.exists()) {
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                                freeMemory();
                                pDialogs.dismiss();
                            }
                        }, 2000);
                        Log.e("Click", String.valueOf(file));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The back control skips filtering and places the full-size cropped bitmap, not the
            // scaled preview, at the start position for the current frame.
            Filter_Back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        pDialogs = new ProgressDialog(Image_set_frame.this);
                        pDialogs.setMessage("Please wait...");
                        pDialogs.setIndeterminate(true);
                        pDialogs.setCancelable(false);
                        pDialogs.show();

                        // id has to hold a frame index by now, from the index extra or a frame
                        // tap; it selects the Daynamic_Image_List entry whose values become the
                        // view's translation.
                        int pos = Integer.parseInt(id);
                        daynemicimageview = (RelativeLayout) findViewById(R.id.set_daynamic_image);
                        // These wrap-content params are set on the view so that getLayoutParams()
                        // below returns an object whose width and height can be overwritten with
                        // the bitmap's size.
                        LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        imageviewset = new ImageView(Image_set_frame.this);
                        // Each placed photo gets the next counter value as its view id.
                        imageViewCounter++;
                        imageviewset.setId(imageViewCounter);
                        imageviewset.setLayoutParams(imageViewParam);
                        Resources res = getResources();
                        // The drawable's intrinsic size is the bitmap's size scaled for screen
                        // density, and it becomes the view's width and height.
                        BitmapDrawable bDrawable = new BitmapDrawable(res, doneCropImage);
                        int bitmapWidth = bDrawable.getIntrinsicWidth();
                        int bitmapHeight = bDrawable.getIntrinsicHeight();
                        imageviewset.setTranslationX(Daynamic_Image_List.get(pos).getX_position_1());
                        imageviewset.setTranslationY(Daynamic_Image_List.get(pos).getY_position_1());
                        imageviewset.getLayoutParams().height = bitmapHeight;
                        imageviewset.getLayoutParams().width = bitmapWidth;
                        imageviewset.setImageBitmap(doneCropImage);
                        imageviewset.setClickable(true);
                        // The view is added to set_daynamic_image and made draggable, and
                        // Save_Count becomes 1, which enables save and delete.
                        daynemicimageview.addView(imageviewset);
                        imageviewset.setOnTouchListener(new MultiTouchListener());
                        Save_Count = 1;
                        // Closes the filter and crop dialogs; the progress dialog stays up for two
                        // more seconds.
                        AlertDialog dialogs = alertDialog_Filter.create();
                        dialogs.dismiss();
                        dialog.dismiss();
                        dialog_crop.dismiss();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                pDialogs.dismiss();
                            }
                        }, 2000);

                    } catch (Exception ex) {
                        throw new RuntimeException(ex);

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Called with the URI of the saved filtered image. It decodes the image through the media
     * store and places it the same way as the back path, but with the filtered bitmap. A failure
     * while building the view is rethrown, and the outer catch prints it.
     */
    GPUImageView.OnPictureSavedListener picSaveListener = new GPUImageView.OnPictureSavedListener() {
        @Override
        public void onPictureSaved(Uri uri) {
            try {

                // getBitmap reads the whole image into memory through the content resolver.
                Bitmap filter_image_done = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                try {
                    int pos = Integer.parseInt(id);
                    daynemicimageview = (RelativeLayout) findViewById(R.id.set_daynamic_image);
                    LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    imageviewset = new ImageView(Image_set_frame.this);
                    imageViewCounter++;
                    imageviewset.setId(imageViewCounter);
                    imageviewset.setLayoutParams(imageViewParam);
                    Resources res = getResources();
                    BitmapDrawable bDrawable = new BitmapDrawable(res, filter_image_done);
                    int bitmapWidth = bDrawable.getIntrinsicWidth();
                    int bitmapHeight = bDrawable.getIntrinsicHeight();
                    imageviewset.setTranslationX(Daynamic_Image_List.get(pos).getX_position_1());
                    imageviewset.setTranslationY(Daynamic_Image_List.get(pos).getY_position_1());
                    imageviewset.getLayoutParams().height = bitmapHeight;
                    imageviewset.getLayoutParams().width = bitmapWidth;
                    imageviewset.setImageBitmap(filter_image_done);
                    imageviewset.setClickable(true);
                    daynemicimageview.addView(imageviewset);
                    imageviewset.setOnTouchListener(new MultiTouchListener());
                    Save_Count = 1;

                } catch (Exception ex) {
                    throw new RuntimeException(ex);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Target length in pixels for the longer side in resizeImageForImageView.
     */
    int scaleSize = 1024;

    /**
     * Scales the bitmap so its longer side equals scaleSize and the shorter side keeps the ratio,
     * without filtering. 2000 by 1000 gives multFactor 0.5 and so 1024 by 512; 600 by 900 gives
     * 682 by 1024 after truncation; a square becomes 1024 by 1024. Smaller images are scaled up
     * the same way.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {
        Bitmap resizedBitmap = null;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;
        float multFactor = -1.0F;
        if (originalHeight > originalWidth) {
            newHeight = scaleSize;
            multFactor = (float) originalWidth / (float) originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = scaleSize;
            multFactor = (float) originalHeight / (float) originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            newHeight = scaleSize;
            newWidth = scaleSize;
        }
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return resizedBitmap;
    }

    //Permission Set


    private void openRun() {
        // On API level M and later, asks for whichever of camera, read storage and write storage
        // access is not yet granted; earlier versions only clear the transition animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Collects every ungranted permission in permissionsList, and through addPermission names in
     * permissionsNeeded those for which no rationale should be shown. If permissionsList is not
     * empty, both branches request the whole list with the same request code, so the answer
     * reaches onRequestPermissionsResult; if everything is granted it only clears the transition
     * animation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, android.Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");


        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {

                // Joins the names with commas: Camera and Read Storage give "You need to grant
                // access to Camera, Read Storage".
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
            return;
        } else
            overridePendingTransition(0, 0);
    }

    /**
     * Adds the permission to the list when it is not granted, and returns false only in that case
     * when the system says no rationale should be shown. A granted permission, one needing a
     * rationale, and any version before API level M all return true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Starts all three permissions as granted and overwrites them with the returned results, so a
     * permission that was not in the request counts as granted. For example, if only CAMERA was
     * requested and denied, the map holds CAMERA denied and both storage entries granted, and the
     * denial toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();

                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    overridePendingTransition(0, 0);
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a platform alert with the given message; OK runs okListener, and Cancel, having no
     * listener, only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.app.AlertDialog.Builder(this);
        new android.app.AlertDialog
                .Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Has an empty body, so every call to it in this activity does nothing.
     */
    public void freeMemory() {
    }

    //AdMob Initialize.
    private void SetAdd() {
        // Initialises the mobile ads SDK with the app id, loads an interstitial that is reloaded
        // after each close, then starts the first countdown through loadAdAndStartTimer; this is
        // where mCountDownTimer is first created.
        MobileAds.initialize(this, "" + getResources().getString(R.string.app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The first load is requested before the listener is set; from then on onAdClosed starts a
        // reload for the next display.
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdAndStartTimer();
            }
        });

        loadAdAndStartTimer();
    }

    /**
     * Cancels any earlier timer and creates, without starting, a countdown of the given length
     * that records the time left every 50 ms and clears mTimerIsRunning when it ends.
     */
    private void createTimer(long milliseconds) {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
                mTimerMilliseconds = millisUnitFinished;
            }

            @Override
            public void onFinish() {
                mTimerIsRunning = false;
            }
        };
    }

    /**
     * Restarts the countdown from the time it had left when paused, if it had not finished.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mTimerIsRunning)
            resumeTimer(mTimerMilliseconds);
    }

    /**
     * Stops the countdown; mTimerIsRunning stays true, so onResume resumes it from
     * mTimerMilliseconds.
     */
    @Override
    public void onPause() {
        mCountDownTimer.cancel();
        super.onPause();
    }

    /**
     * Shows the interstitial if one has loaded; otherwise requests a load and restarts the
     * countdown.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadAdAndStartTimer();
        }
    }

    /**
     * Requests an ad only when none is loading or loaded, so repeated calls do not stack requests,
     * and restarts the 500 ms countdown either way.
     */
    private void loadAdAndStartTimer() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        resumeTimer(ADMOB_LENGTH_MILLISECONDS);
    }

    /**
     * Marks the timer as running and starts a new countdown for the given milliseconds;
     * createTimer cancels any previous one.
     */
    private void resumeTimer(long milliseconds) {
        // Create a new timer for the correct length and start it.
        mTimerIsRunning = true;
        mTimerMilliseconds = milliseconds;
        createTimer(milliseconds);
        mCountDownTimer.start();
    }
    /**
     * The system back key leaves without the confirmation that the back icon asks for: it
     * finishes, opens BannerPhotoMaker with a fade and shows or requests an interstitial.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), BannerPhotoMaker.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        showInterstitial();
    }

}
