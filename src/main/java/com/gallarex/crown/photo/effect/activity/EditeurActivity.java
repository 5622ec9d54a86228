/*
 * Runs a single-photo editor screen. The cropped image held by BaseActivity becomes the static
 * origBitmap, and bottom-bar tools open panels for lights, overlays, frames, fx filters, oval and
 * rectangle blur, aspect ratio, skin smoothing, stickers and text. Picks in the light, overlay,
 * frame and fx lists only store a position in a field and start ProcessBitmap. ProcessBitmap
 * reloads the chosen assets, blends them with GPUImage onto the current source (processed, else
 * changedimage, else origBitmap), adds the frame and any oval blur, and shows the result. The
 * onBack field records how deep the menus are open (0 main bar, 1 tool panel, 2 sub view) and
 * drives the back button, animatemenu and the fade helpers. Saving asks for storage permissions,
 * may show an interstitial first, then renders resize_layout into a bitmap and stores it in the
 * gallery.
 */
package com.gallarex.crown.photo.effect.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.amnix.skinsmoothness.AmniXSkinSmooth;
import com.edmodo.cropper.CropImageView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gallarex.crown.photo.effect.Interface.SmoothImageFragmentListener;
import com.gallarex.crown.photo.effect.R;
import com.gallarex.crown.photo.effect.adapter.FontAdapter;
import com.gallarex.crown.photo.effect.adapter.StickerCatAdapter;
import com.gallarex.crown.photo.effect.adapter.stickerItemsAdapter;
import com.gallarex.crown.photo.effect.app.Ads;
import com.gallarex.crown.photo.effect.customlibs.HorizontalListView;
import com.gallarex.crown.photo.effect.customview.ClipArt;
import com.gallarex.crown.photo.effect.customview.TextArtView;
import com.gallarex.crown.photo.effect.utils.Filters.FilterFromJson;
import com.gallarex.crown.photo.effect.utils.JSONResponse;
import com.gallarex.crown.photo.effect.utils.Utils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.myandroid.views.MultiTouchListener;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;

public class EditeurActivity extends BaseActivity implements SmoothImageFragmentListener {

	/**
	 * Built in onCreate with alpha 190 for the light paint and 120 for the overlay paint, out of
	 * 255. Being static, the Paints are shared by every instance of the activity.
	 */
	private static Paint sharedOverlayPaint;
	private static Paint shareLightPaint;
	/**
	 * The unedited source photo, set in init from BaseActivity's cropped-image holder and reloaded
	 * by ProcessBitmap if it is null. Every rebuild, blur and ratio change starts from it, so it
	 * must not be recycled while the editor is open.
	 */
	private static Bitmap origBitmap;
	private static String image;
	/**
	 * Holds "original", "insta" or "rect". setImage tests it with != against a literal, and each
	 * assignment in this class uses a literal, so the interned references match.
	 */
	String ratio = "original";
	private AmniXSkinSmooth amniXSkinSmooth;
	String[] stickerCatArray, textureArray, stickers_1, stickers_2,
			stickers_3, stickers_4, stickers_5, stickers_6, stickers_7,
			stickers_8, stickers_9, lightArray, overlayArray, filterArray,
			filter_background_Array, backgroundArray, frameArray, fxArray,
			lookupArray, configFilterArray, fontArray, cropRatioArray,
			loveArray;
	ArrayList<String[]> loadeddata;
	ProgressDialog progressDialog;
	Toast toast;
	stickerItemsAdapter stickerAdapter;
	StickerCatAdapter stickerCatAdapter;
	stickerItemsAdapter frameAdapter;
	FontAdapter fontAdapter;
	stickerItemsAdapter fxAdapter;
	stickerItemsAdapter overlayAdapter;
	stickerItemsAdapter lightAdapter;
	/**
	 * Mixed UI state. touchX and touchY hold the last touch in gesture-view pixels. counter hands
	 * out ids to added stickers and text. selectedView holds either a sticker category index or a
	 * TextArtView id, and View.NO_ID once disableAll runs.
	 */
	int blurValue = 0, brightValue = 50, contrastValue = 50, lastcount = 4,
			tintvalue = 0, satuValue = 50, highlightValue = 50, sharpValue = 50,
			warmthValue = 50, margin = 30, marginValue = 50, touchY = 0,
			shadowValue = 100, minvalue = 20, touchX, counter, selectedView,
			previousPos, tabWidth;
	private int indexTexture = 0;
	private int indexOverlay = 0;
	int[] size = new int[2];
	View rl_openview, rl_opensubview, selectedSubView, layoutVisible,
			rl_selected_view;
	RelativeLayout iv_done, resize_layout, rl_sticker, rl_ratio, main_layout,
			rl_smooth, rl_frame, rl_fx, rl_text, rl_texture, rl_blur_oval,
			rl_blur_rectangle, rl_add_sticker, rl_overlays, iv_originalImage,
			rl_blur;
	LinearLayout l_bottom_layout, layout_blur_oval, ll_aligncenter,
			ll_alignleft, ll_alignright, ll_alignment_layout, layout_smooth,
			layout_frame, layout_fx, layout_filter, layout_overlay,
			layout_light, ll_addtext, ll_textalignment, ll_textcolor,
			ll_textbgcolor, layout_textbgcolor, layout_textcolor, ll_oval_xs,
			ll_oval_s, ll_oval_m, ll_oval_l, ll_oval_reset, layout_text,
			ll_ratio_original, ll_ratio_insta, ll_ratio_rect,
			ll_filterseek_layout, layout_stickers, layout_ratio, seekOpacity,
			seekOverlay, layout_tools;
	ImageView iv_set_background, iv_textcolor, iv_textbgcolor, iv_textalignment,
			mMoveImg, iv_addtext, iv_oval_xs, iv_oval_s, iv_oval_m, iv_oval_l,
			iv_oval_reset, iv_gestureView, resizeimg, iv_gestureViewOriginal,
			iv_back, iv_close;
	CropImageView iv_cropimage;
	SeekBar seek_blur;
	IndicatorSeekBar seek_smooth, seekbarOpacity, seekbarOverlay;
	GridView hl_stickers;
	HorizontalListView hl_bg_color, hl_frame, hl_fx, hl_font,
			hl_sticker_category, hl_light, hl_overlays;
	Utils utils;
	/**
	 * List positions picked in each panel. 0 means "none", so ProcessBitmap skips loading that
	 * asset. width and height keep the last size computed when fitting an image into main_layout.
	 */
	int framePos, filterPos, lightPos, texturePos, overlayPos, width, height;
	TextView tv_title, tv_addtext, tv_oval_xs, tv_oval_s, tv_oval_m, tv_oval_l,
			tv_oval_reset, tv_textcolor, tv_textbgcolor, tv_textalignment;
	/**
	 * fromuser is set while a seek bar is dragged and is read on release. isclicked blocks a
	 * second tool click for 1000 ms after one is taken.
	 */
	boolean fromuser, isclicked, selectedRatio;
	/**
	 * 0 means only the bottom bar is open, 1 means a tool panel is open, and 2 means a sub view
	 * inside a panel is open. onBackPressed closes one level per press.
	 */
	int onBack;
	Button choose_background_color;
	/**
	 * globalImage is the latest composite from ProcessBitmap. changedimage starts as the same
	 * instance as origBitmap. frmBmp, lightBitmap and overlayBitmap are the scaled assets for the
	 * current picks. globalOvalBlurBmp is the image with the oval blur on top.
	 */
	Bitmap blurCircle, globalImage, changedimage, smoothBitmap, blurRect,
			frmBmp, bmpSeekChanger, finalBlurBmp, lightBitmap, overlayBitmap,
			backgroundBitmap, globalOvalBlurBmp, bmpA;
	GPUImageFilter mFilter;
	GPUImageLookupFilter mLookupFilter;
	GPUImageFilterGroup fx_filters;
	/**
	 * Circle radius in bitmap pixels for the oval blur. The size buttons set it to a view-pixel
	 * size divided by blurFactor, and reset sets it to 0.
	 */
	private float radius = 100f;
	/**
	 * allowBlurOvalFlag lets a touch on the photo place the blur circle. blurOvalApplyFlag makes
	 * ProcessBitmap redraw that circle after every later edit.
	 */
	private Boolean allowBlurOvalFlag = false, blurOvalApplyFlag = false;
	TextArtView tv;
	int textureProgress, overlayProgress;
	/**
	 * Strengths passed to the skin SDK. smoothFinal is the raw seek progress, and whiteFinal is a
	 * tenth of the value onWhiteChanged receives.
	 */
	float smoothFinal = 1f, whiteFinal = 1f;
	/**
	 * Ratio of the gesture view's width to the bitmap's width. It maps a touch in view pixels to
	 * bitmap pixels by division, and blurFactor2 does the same for heights.
	 */
	float blurFactor;
	float blurFactor2;
	private Boolean is_instagram_clicked = false;
	/**
	 * Last result of skin smoothing or whitening. While it is non-null, FilterGroupGlobal renders
	 * from it instead of the bitmap it is handed.
	 */
	private Bitmap processed;
	private InterstitialAd mInterstitialAd;
	private Ads ads;

	/**
	 * Opens the editor with the uri attached as the intent's data.
	 */
	public static void startWithUri(@NonNull Context context, @NonNull Uri uri) {
		Intent intent = new Intent(context, EditeurActivity.class);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Required by SmoothImageFragmentListener. No work is needed at the start or end of an edit
	 * here.
	 */
	@Override
	public void OnEditCompleted() {
	}

	@Override
	public void onEditStarted() {
	}

	/**
	 * Stores the new strength, then reruns smoothing from the unedited photo, so repeated changes
	 * replace each other instead of stacking.
	 */
	@Override
	public void onSmoothChanged(float val) {
		smoothFinal = val;
		smoothFace();
	}

	/**
	 * Whitens the current image on a background thread behind a dialog that cannot be cancelled.
	 * The result is shown directly with setImage, without running ProcessBitmap.
	 */
	private void whitenFace() {
		ProgressDialog mProgressDialog = ProgressDialog.show(this,
				"Please Wait!", "Doing SOme Work", true, false);

		AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				// The SDK works on its own mutable ARGB_8888 copy, so changedimage (or origBitmap
				// when changedimage is null) stays untouched.
				Bitmap srcMutableBitmap = (changedimage == null) ? origBitmap
						.copy(Bitmap.Config.ARGB_8888, true) : changedimage
						.copy(Bitmap.Config.ARGB_8888, true);
				// Runs the store, init, apply, fetch and uninit calls in sequence inside
				// doInBackground, so the UI thread is never blocked by the native work.
				amniXSkinSmooth.storeBitmap(srcMutableBitmap, false);
				amniXSkinSmooth.initSdk();

				amniXSkinSmooth.startSkinWhiteness(whiteFinal);

				processed = amniXSkinSmooth.getBitmapAndFree();
				amniXSkinSmooth.unInitSdk();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				// A null result leaves the displayed image as it was and only shows a toast.
				if (processed != null) {
					setImage(processed, false);
				} else {
					Toast.makeText(EditeurActivity.this,
							"Unable to Process!", Toast.LENGTH_LONG).show();
				}
			}
		};
		mAsyncTask.execute();
	}

	/**
	 * Smooths the skin and then reapplies the other effects. Because the copy is always taken from
	 * origBitmap, each smoothing run starts from the unedited photo, not from the last result.
	 */
	private void smoothFace() {
		ProgressDialog mProgressDialog = ProgressDialog.show(this,
				"Please Wait!", "Doing SOme Work", true, false);
		AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The copy is made in onPreExecute on the UI thread, before doInBackground hands
				// it to the SDK.
				smoothBitmap = origBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}

			@Override
			protected Void doInBackground(Void... voids) {
				amniXSkinSmooth.storeBitmap(smoothBitmap, false);
				amniXSkinSmooth.initSdk();

				amniXSkinSmooth.startSkinSmoothness(smoothFinal);

				processed = amniXSkinSmooth.getBitmapAndFree();
				amniXSkinSmooth.unInitSdk();
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				// ProcessBitmap picks up processed as its source, so lights, overlays, fx, frame
				// and oval blur are layered again over the smoothed face.
				if (processed != null) {
					new ProcessBitmap().execute();
				} else {
					Toast.makeText(EditeurActivity.this,
							"Unable to Process!", Toast.LENGTH_LONG).show();
				}
			}
		};
		mAsyncTask.execute();
	}

	@Override
	public void onWhiteChanged(float val) {
		// Scales the incoming value by a tenth. For example, 5 becomes 0.5 before whitenFace runs.
		whiteFinal = (val * 0.1f);
		whitenFace();
	}

	/**
	 * Shows a custom centred toast. It can be called from any thread because the work is posted to
	 * the UI thread.
	 */
	public void displayToast(final String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Cancelling the previous toast keeps fast messages from queueing one after
				// another.
				if (toast != null) {
					toast.cancel();
				}
				View toastRoot = getLayoutInflater().inflate(
						R.layout.layout_toast, null);
				((TextView) toastRoot.findViewById(R.id.texttoast))
						.setText(message);
				toast = new Toast(getApplicationContext());
				toast.setView(toastRoot);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * Sets the header text. isClose true swaps the back arrow for a close icon; the frame and fx
	 * panels use this.
	 */
	private void setTitle(String title, boolean isClose) {
		tv_title.setText(title);
		if (isClose) {
			iv_back.setVisibility(View.GONE);
			iv_close.setVisibility(View.VISIBLE);
		} else {
			iv_close.setVisibility(View.GONE);
			iv_back.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Swaps the bottom panel. When onBack is 2, the open sub view is closed first. to_hide then
	 * slides down and cur_show slides up, and backState becomes the new back state.
	 */
	public void animatemenu(View cur_show, View to_hide, int backState) {
		if (onBack == 2) {
			animatesubcatmenu(null, rl_opensubview, 1);
		}
		onBack = backState;
		if (to_hide != null) {
			to_hide.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottomdown));
			to_hide.setVisibility(View.GONE);

		}
		// The shown panel is remembered so the next swap or a back press knows what to hide.
		rl_openview = cur_show;
		if (cur_show != null) {
			cur_show.setVisibility(View.VISIBLE);
			cur_show.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.bottomup));
		}

	}

	/**
	 * Fades out to_hide and fades in cur_show, recording cur_show as the open sub view. A non-null
	 * cur_show makes alphaAnimation set onBack to 2, and a non-null to_hide makes the reverse fade
	 * set it to 1, so backState only survives when both views are null.
	 */
	public void animatesubcatmenu(View cur_show, View to_hide, int backState) {
		onBack = backState;
		if (to_hide != null) {
			alphaanimationreverse(to_hide);

		}
		rl_opensubview = cur_show;
		selectedSubView = cur_show;
		if (cur_show != null) {
			alphaAnimation(cur_show);
		}

	}

	/**
	 * Makes the view visible and fades it in, then marks it as the open sub view and sets onBack
	 * to 2 so the next back press closes it.
	 */
	public void alphaAnimation(final View cur_show) {

		if (cur_show != null) {
			cur_show.setVisibility(View.VISIBLE);

			AnimationSet animset = new android.view.animation.AnimationSet(true);
			// Alpha rises from 0 to 1 over 500 ms, so the view fades in.
			AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
			fadeOut.setDuration(500);
			animset.addAnimation(fadeOut);
			cur_show.startAnimation(animset);
			rl_opensubview = cur_show;
			onBack = 2;

		}

	}

	/**
	 * Hides the view at once while a 500 ms fade-out plays. It drops the back level to 1 and
	 * clears selectedSubView so the same sub view can be reopened.
	 */
	public void alphaanimationreverse(final View to_hide) {

		if (to_hide != null) {
			AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(500);
			to_hide.startAnimation(anim);
			to_hide.setVisibility(View.GONE);
			onBack = 1;
			selectedSubView = null;
		}

	}

	/**
	 * Moves the highlight between bottom-bar buttons. The previous button goes back to 65 dp wide
	 * with no background or margins. The current one becomes 60 dp wide, gets the oval_selected
	 * background and is lifted by a 20 dp bottom margin.
	 */
	private void selectBottomBack(View current_selected, View previous_selected) {
		if (previous_selected != null) {
			// Each button must be a ViewGroup whose first child is a ViewGroup whose first child
			// is the ImageView, and its layout params must be LinearLayout params, or these casts
			// throw.
			ImageView img1 = (ImageView) ((ViewGroup) ((ViewGroup) previous_selected)
					.getChildAt(0)).getChildAt(0);
			ViewGroup.LayoutParams params = img1.getLayoutParams();
			params.width = dpToPx(24, context);
			params.height = dpToPx(24, context);
			img1.setLayoutParams(params);
			params = previous_selected.getLayoutParams();
			params.width = dpToPx(65, context);
			previous_selected.setLayoutParams(params);
			previous_selected.setBackgroundDrawable(null);
			LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) previous_selected
					.getLayoutParams();
			lP.setMargins(0, 0, 0, 0);
			previous_selected.setLayoutParams(lP);

		}
		// A null current clears the selection. The tool handlers compare this field with their own
		// button to decide whether a tap opens or closes the panel.
		rl_selected_view = current_selected;
		if (current_selected != null) {
			rl_selected_view = current_selected;

			ImageView img1 = (ImageView) ((ViewGroup) ((ViewGroup) current_selected)
					.getChildAt(0)).getChildAt(0);
			ViewGroup.LayoutParams params = img1.getLayoutParams();
			params.width = dpToPx(24, context);
			params.height = dpToPx(24, context);
			img1.setLayoutParams(params);
			params = current_selected.getLayoutParams();
			params.width = dpToPx(60, context);
			current_selected.setLayoutParams(params);
			current_selected
					.setBackgroundDrawable(ContextCompat.getDrawable(context,
							R.drawable.oval_selected));
			LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) current_selected
					.getLayoutParams();
			lP.setMargins(0, 0, 0, dpToPx(20, context));
			current_selected.setLayoutParams(lP);

		}

	}

	/**
	 * A -1 scale on one axis mirrors the image about that axis. createBitmap returns a new bitmap
	 * of the same size, filtered with bilinear sampling.
	 */
	private Bitmap flipImage(Bitmap src, boolean horizontal) {
		Matrix matrix = new Matrix();
		if (horizontal) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			matrix.preScale(1.0f, -1.0f);
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/**
	 * Turning by plus or minus 90 degrees swaps the dimensions, so an 800 by 600 source gives a
	 * 600 by 800 result.
	 */
	private Bitmap rotateImage(Bitmap src, boolean clockwise) {
		Matrix matrix = new Matrix();
		if (clockwise) {
			matrix.postRotate(90f);
		} else {
			matrix.postRotate(-90f);
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the no-title feature and the fullscreen flag have to be set before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_editor);

		shareLightPaint = new Paint();
		shareLightPaint.setAlpha(190);

		sharedOverlayPaint = new Paint();
		sharedOverlayPaint.setAlpha(120);

		// Loads an interstitial now so it may be ready when the user saves. The save path checks
		// isLoaded before showing it.
		ads = new Ads(this);
		checkForConsent(EditeurActivity.this, 0, null);
		mInterstitialAd = new InterstitialAd(EditeurActivity.this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		ads.showInterstitial(getApplicationContext());

		// The shared image loader must be configured before ProcessBitmap calls loadImageSync.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// init binds every view and sets origBitmap, so the lines below can use mMoveImg and the
		// seek bars.
		init();
		mMoveImg.setImageBitmap(origBitmap);
		// While dragging, only fromuser is recorded. On release the level (1 to 6) goes into
		// textureProgress, and ProcessBitmap reloads the light asset and applies the alpha for
		// that level.
		seekbarOpacity
				.setOnSeekChangeListener(new OnSeekChangeListener() {

					@Override
					public void onSeeking(SeekParams seekParams) {

						fromuser = seekParams.fromUser;
					}

					@Override
					public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(
							IndicatorSeekBar seekBar) {
						if (fromuser) {
							textureProgress = seekBar.getProgress();
							lightBitmap = applyLightSeekChanger(seekBar
									.getProgress());
							new ProcessBitmap().execute();
						}
					}
				});
		// Works like the light seek bar, but the level goes into overlayProgress, which picks the
		// overlay's alpha in ProcessBitmap.
		seekbarOverlay
				.setOnSeekChangeListener(new OnSeekChangeListener() {

					@Override
					public void onSeeking(SeekParams seekParams) {

						fromuser = seekParams.fromUser;
					}

					@Override
					public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(
							IndicatorSeekBar seekBar) {
						if (fromuser) {
							overlayProgress = seekBar.getProgress();
							overlayBitmap = applyOverlaySeekChanger(seekBar
									.getProgress());
							new ProcessBitmap().execute();
						}
					}
				});

		// Passes every touch on mMoveImg through to MultiTouchListener unchanged.
		mMoveImg.setOnTouchListener(new MultiTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return super.onTouch(v, event);
			}
		});

		// A press in oval-blur mode records the touch point in view pixels and draws the blur
		// there. Every touch then clears the text tool highlights and deselects all art, and
		// returns false so the touch is not consumed.
		iv_gestureView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (allowBlurOvalFlag) {
						touchX = (int) event.getX();
						touchY = (int) event.getY();
						applyBlur();

					}
				}
				resetText();
				disableAll();
				rl_opensubview = null;
				return false;

			}
		});
		// String resources switch tools on or off. Any value other than the exact text "true"
		// removes that button from the bottom bar.
		if (!getString(R.string.flag_menu_texture).equals("true")) {

			l_bottom_layout.removeView(rl_texture);
		}
		if (!getString(R.string.flag_menu_overlay).equals("true")) {
			l_bottom_layout.removeView(rl_overlays);

		}
		if (!getString(R.string.flag_menu_frame).equals("true")) {
			l_bottom_layout.removeView(rl_frame);
		}
		if (!getString(R.string.flag_menu_blur_oval).equals("true")) {

			l_bottom_layout.removeView(rl_blur_oval);
		}
		if (!getString(R.string.flag_menu_blur_rect).equals("true")) {

			l_bottom_layout.removeView(rl_blur_rectangle);
		}

		// If the native skin library cannot be loaded, the smooth button is removed, so smoothing
		// and whitening cannot be reached from the bar while amniXSkinSmooth stays null.
		try {
			amniXSkinSmooth = AmniXSkinSmooth.getInstance();
		} catch (UnsatisfiedLinkError e) {
			l_bottom_layout.removeView(rl_smooth);
		}

	}

	/**
	 * Returns a layer the size of the current image that is box-blurred everywhere except a clear
	 * circle at the last touch. For example, a 1080-pixel-wide view over a 2160-pixel-wide bitmap
	 * gives blurFactor 0.5, so a touch at x 300 becomes the centre x 600.
	 */
	private Bitmap drawCircleOverlay(float x, float y) {
		GPUImage mGPUImage = new GPUImage(context);
		// Blurs the latest composite if one exists, so the effects already applied stay visible
		// under the blur.
		if (globalImage == null) {
			mGPUImage.setImage(origBitmap);

		} else {
			mGPUImage.setImage(globalImage);
		}
		GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter(1.3f);

		mGPUImage.setFilter(blurFilter);

		mGPUImage.requestRender();

		Bitmap resultImage = mGPUImage.getBitmapWithFilterApplied();

		// Layer of the same size as the blurred image
		Bitmap bmp = Bitmap.createBitmap(resultImage.getWidth(),
				resultImage.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);

		// Paint for the blurred background
		Paint paint = new Paint();
		paint.setAlpha(255);
		// Paint that clears the circle
		Paint transparentPaint = new Paint();
		transparentPaint.setColor(getResources().getColor(
				android.R.color.transparent));
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		canvas.drawBitmap(resultImage, 0, 0, paint);

		// Cut the sharp circle out of the blurred layer
		canvas.drawCircle(touchX / blurFactor, touchY / blurFactor2, radius, transparentPaint);

		Log.i("touch coordinates", "touch x" + touchX);
		Log.i("touch coordinates", "touch y" + touchY);
		Log.i("gesture coordinates", "max x" + origBitmap.getWidth());
		Log.i("gesture coordinates", "max y" + origBitmap.getHeight());
		Log.i("screen_width", "screen resolution width" + width);
		Log.i("screen_height", "screen resolution height" + height);

		return bmp;
	}

	/**
	 * Shows the current image with the blurred layer on top, leaving a sharp circle at the touch
	 * point. It sets blurOvalApplyFlag so that ProcessBitmap redraws the circle after later edits.
	 */
	private void applyBlur() {
		blurCircle = drawCircleOverlay(touchX, touchY);
		// Sized to origBitmap, so the composite drawn at 0,0 must match the source's size to line
		// up.
		globalOvalBlurBmp = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);

		// Current image first, then the blurred layer with the cut-out on top
		Canvas canvas = new Canvas(globalOvalBlurBmp);
		if (globalImage != null) {
			canvas.drawBitmap(globalImage, 0, 0, null);
		} else {
			canvas.drawBitmap(origBitmap, 0, 0, null);

		}
		canvas.drawBitmap(blurCircle, 0, 0, null);
		setImage(globalOvalBlurBmp, true);
		blurOvalApplyFlag = true;

	}

	/**
	 * Closes one menu level per press. At the main bar it asks before finishing. With a panel open
	 * it closes the panel and clears the button highlight. With a sub view open it fades that view
	 * out and deselects the text and stickers.
	 */
	@Override
	public void onBackPressed() {
		if (onBack == 0) {
			new AlertDialog.Builder(context)
					.setTitle(getString(R.string.alert))
					.setMessage(getString(R.string.discardchanges))
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();

								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();

		} else if (onBack == 1) {
			setTitle(getString(R.string.editor), false);
			selectBottomBack(null, rl_selected_view);
			animatemenu(null, rl_openview, 0);

		} else if (onBack == 2) {
			alphaanimationreverse(rl_opensubview);
			resetText();
			disableAll();
			rl_opensubview = null;
		}
	}

	/**
	 * Sizes and shows the photo first, then lists the asset folders off the UI thread, and finally
	 * builds the list adapters on the UI thread.
	 */
	private class LoadAllData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isOriginal true also puts the unedited photo into the compare view that is shown
			// while the original button is held.
			setLayoutRatio(origBitmap, false, false, true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			if (origBitmap != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});

			}
			// Each folder listing is a separate call, and an exception stops at that call, so
			// every array after it stays unassigned.
			try {
				stickers_1 = getAssets().list(getString(R.string.sticker_1));
				stickers_2 = getAssets().list(getString(R.string.sticker_2));
				stickers_3 = getAssets().list(getString(R.string.sticker_3));
				stickers_4 = getAssets().list(getString(R.string.sticker_4));
				stickers_5 = getAssets().list(getString(R.string.sticker_5));
				stickers_6 = getAssets().list(getString(R.string.sticker_6));
				stickers_7 = getAssets().list(getString(R.string.sticker_7));
				stickers_8 = getAssets().list(getString(R.string.sticker_8));
				stickers_9 = getAssets().list(getString(R.string.sticker_9));
				backgroundArray = getAssets().list(
						getString(R.string.backgroundimgpath));
				frameArray = getAssets().list(getString(R.string.frameimgpath));
				fxArray = getAssets().list(getString(R.string.fximgpath));
				lookupArray = getAssets().list(
						getString(R.string.lookupimgpath));
				configFilterArray = getAssets().list(
						getString(R.string.filterconfigpath));
				fontArray = getAssets()
						.list(getString(R.string.fontfilepath));
				stickerCatArray = getAssets().list(
						getString(R.string.stickercatimgpath));
				cropRatioArray = getAssets().list(
						getString(R.string.cropimgpath));
				textureArray = getAssets().list(
						getString(R.string.textureimgpath));
				lightArray = getAssets().list(
						getString(R.string.lightimgpath));
				overlayArray = getAssets().list(
						getString(R.string.overlayimgpath));
				filterArray = getAssets().list(
						getString(R.string.outilspath));
				filter_background_Array = getAssets().list(
						getString(R.string.texture_menupath));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stickerCatAdapter = new StickerCatAdapter(context,
					Arrays.asList(stickerCatArray), "sticker",
					R.color.textLightIndigo);
			hl_sticker_category.setAdapter(stickerCatAdapter);
			// Starts empty. A category click fills it with that category's folder and file names.
			stickerAdapter = new stickerItemsAdapter(context);
			frameAdapter = new stickerItemsAdapter(context);
			// The frame list shows thumbnails from one folder, while ProcessBitmap loads
			// frameArray[framePos] from the full frame folder. The file names in both folders must
			// therefore match.
			frameAdapter
					.setpath(getString(R.string.framethumbimgpath));
			frameAdapter.addList(Arrays.asList(frameArray));
			frameAdapter.setDrawableId(R.color.indigoSelected);
			hl_frame.setAdapter(frameAdapter);

			// The list shows images from the fx folder, but ProcessBitmap builds the filter from
			// configFilterArray at the same position. Both folders need the same count and listing
			// order.
			fxAdapter = new stickerItemsAdapter(context);
			fxAdapter.setpath(getString(R.string.fximgpath));
			fxAdapter.addList(Arrays.asList(fxArray));
			hl_fx.setAdapter(fxAdapter);

			fontAdapter = new FontAdapter(context, fontArray);
			hl_font.setAdapter(fontAdapter);

			// Light and overlay thumbnails come from the same folders that ProcessBitmap loads
			// from, so a list position indexes straight into lightArray or overlayArray.
			lightAdapter = new stickerItemsAdapter(context);
			lightAdapter.setpath(getString(R.string.lightimgpath));
			lightAdapter.addList(Arrays.asList(lightArray));

			overlayAdapter = new stickerItemsAdapter(context);
			overlayAdapter.setpath(getString(R.string.overlayimgpath));
			overlayAdapter.addList(Arrays.asList(overlayArray));

			hl_light.setAdapter(lightAdapter);
			hl_overlays.setAdapter(overlayAdapter);
			GPUImage mGPUImage = new GPUImage(context);
			mGPUImage.setImage(origBitmap);
			GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(
					5.5f);

			mGPUImage.setFilter(blurFilter);
			mGPUImage.requestRender();
			mGPUImage.getBitmapWithFilterApplied();
		}
	}

	private void init() {
		// tabWidth is a third of the screen width in pixels.
		size = aisCommon.getScreenSizeInPixels();
		tabWidth = size[0] / 3;
		loadeddata = new ArrayList<String[]>();

		choose_background_color = findViewById(R.id.choose_background_color);
		main_layout = findViewById(R.id.main_layout);
		resize_layout = findViewById(R.id.resize_layout);
		rl_sticker = findViewById(R.id.rl_stickers);
		rl_ratio = findViewById(R.id.rl_instagram);
		mMoveImg = findViewById(R.id.iv_move_img);
		rl_smooth = findViewById(R.id.rl_smooth);
		rl_frame = findViewById(R.id.rl_frame);
		rl_fx = findViewById(R.id.rl_fx);
		rl_text = findViewById(R.id.rl_text);
		rl_blur_oval = findViewById(R.id.rl_blur_circle);
		rl_blur_rectangle = findViewById(R.id.rl_blur_rectangle);
		rl_texture = findViewById(R.id.rl_texture);
		l_bottom_layout = findViewById(R.id.l_bottom_layout);
		rl_overlays = findViewById(R.id.rl_overlays);
		rl_add_sticker = findViewById(R.id.rl_add_sticker);
		layout_stickers = findViewById(R.id.layout_stickers);
		layout_smooth = findViewById(R.id.layout_smooth);
		layout_frame = findViewById(R.id.layout_frame);
		layout_fx = findViewById(R.id.layout_fx);
		layout_overlay = findViewById(R.id.layout_overlay);
		layout_light = findViewById(R.id.layout_light);
		layout_text = findViewById(R.id.layout_text);
		layout_blur_oval = findViewById(R.id.layout_blur_oval);
		layout_filter = findViewById(R.id.layout_filter);
		layout_ratio = findViewById(R.id.layout_ratio);
		ll_addtext = findViewById(R.id.ll_addtext);
		ll_textcolor = findViewById(R.id.ll_textcolor);
		ll_textbgcolor = findViewById(R.id.ll_textbgcolor);
		ll_textalignment = findViewById(R.id.ll_textalignment);
		ll_alignment_layout = findViewById(R.id.ll_alignment_layout);
		ll_filterseek_layout = findViewById(R.id.ll_filterseek_layout);
		layout_textbgcolor = findViewById(R.id.layout_textbgcolor);
		layout_textcolor = findViewById(R.id.layout_textcolor);
		ll_aligncenter = findViewById(R.id.ll_aligncenter);
		ll_alignleft = findViewById(R.id.ll_alignleft);
		ll_alignright = findViewById(R.id.ll_alignright);
		tv_title = findViewById(R.id.tv_title);
		tv_addtext = findViewById(R.id.tv_addtext);
		tv_oval_xs = findViewById(R.id.tv_oval_xs);
		tv_oval_s = findViewById(R.id.tv_oval_s);
		tv_oval_m = findViewById(R.id.tv_oval_m);
		tv_oval_l = findViewById(R.id.tv_oval_l);
		tv_oval_reset = findViewById(R.id.tv_oval_reset);
		tv_textcolor = findViewById(R.id.tv_textcolor);
		tv_textbgcolor = findViewById(R.id.tv_textbgcolor);
		tv_textalignment = findViewById(R.id.tv_textalignment);
		iv_gestureView = findViewById(R.id.iv_gestureView);
		iv_gestureViewOriginal = findViewById(R.id.iv_gestureViewOriginal);
		iv_set_background = findViewById(R.id.iv_set_background);
		iv_back = findViewById(R.id.iv_back);
		iv_close = findViewById(R.id.iv_close);
		iv_done = findViewById(R.id.iv_done);
		iv_originalImage = findViewById(R.id.iv_originalImage);
		iv_addtext = findViewById(R.id.iv_addtext);
		iv_oval_xs = findViewById(R.id.iv_oval_xs);
		iv_oval_s = findViewById(R.id.iv_oval_s);
		iv_oval_m = findViewById(R.id.iv_oval_m);
		iv_oval_l = findViewById(R.id.iv_oval_l);
		iv_oval_reset = findViewById(R.id.iv_oval_reset);
		tv_oval_reset = findViewById(R.id.tv_oval_reset);
		iv_cropimage = findViewById(R.id.iv_cropview);
		iv_textcolor = findViewById(R.id.iv_textcolor);
		iv_textbgcolor = findViewById(R.id.iv_textbgcolor);
		iv_textalignment = findViewById(R.id.iv_textalignment);
		seek_smooth = findViewById(R.id.seekbar_seekbarsmooth);
		seekOpacity = findViewById(R.id.seekOpacity);
		seekbarOpacity = findViewById(R.id.seekbarOpacity);
		seekOverlay = findViewById(R.id.seekOverlay);
		seekbarOverlay = findViewById(R.id.seekbarOverlay);
		ll_oval_xs = findViewById(R.id.ll_oval_xs);
		ll_oval_s = findViewById(R.id.ll_oval_s);
		ll_oval_m = findViewById(R.id.ll_oval_m);
		ll_oval_l = findViewById(R.id.ll_oval_l);
		ll_oval_reset = findViewById(R.id.ll_oval_reset);
		ll_ratio_original = findViewById(R.id.ll_ratio_original);
		ll_ratio_insta = findViewById(R.id.ll_ratio_insta);
		ll_ratio_rect = findViewById(R.id.ll_ratio_rectangle);
		// The ratio buttons share textOnClickListner with the text and oval tools; that listener
		// dispatches on the clicked view's id.
		ll_ratio_original.setOnClickListener(textOnClickListner);
		ll_ratio_insta.setOnClickListener(textOnClickListner);
		ll_ratio_rect.setOnClickListener(textOnClickListner);
		// Every bottom-bar tool goes through onBottomClickListner, which opens the tool's panel or
		// closes it when the tool is already selected.
		rl_sticker.setOnClickListener(onBottomClickListner);
		rl_fx.setOnClickListener(onBottomClickListner);
		rl_texture.setOnClickListener(onBottomClickListner);
		rl_overlays.setOnClickListener(onBottomClickListner);
		rl_smooth.setOnClickListener(onBottomClickListner);
		rl_text.setOnClickListener(onBottomClickListner);
		rl_blur_oval.setOnClickListener(onBottomClickListner);
		rl_ratio.setOnClickListener(onBottomClickListner);
		rl_blur_rectangle.setOnClickListener(onBottomClickListner);
		rl_frame.setOnClickListener(onBottomClickListner);
		ll_addtext.setOnClickListener(textOnClickListner);
		ll_oval_xs.setOnClickListener(textOnClickListner);
		ll_oval_reset.setOnClickListener(textOnClickListner);
		ll_oval_s.setOnClickListener(textOnClickListner);
		ll_oval_m.setOnClickListener(textOnClickListner);
		ll_oval_l.setOnClickListener(textOnClickListner);
		ll_textcolor.setOnClickListener(textOnClickListner);
		ll_textbgcolor.setOnClickListener(textOnClickListner);
		ll_textalignment.setOnClickListener(textOnClickListner);
		ll_alignright.setOnClickListener(textOnClickListner);
		ll_alignleft.setOnClickListener(textOnClickListner);
		ll_aligncenter.setOnClickListener(textOnClickListner);
		hl_stickers = findViewById(R.id.hl_stickers);
		hl_bg_color = findViewById(R.id.hl_bg_color);
		hl_frame = findViewById(R.id.hl_frame);
		hl_fx = findViewById(R.id.hl_fx);
		hl_font = findViewById(R.id.hl_font);

		hl_sticker_category = findViewById(R.id.hl_sticker_category);
		hl_light = findViewById(R.id.hl_light);
		hl_overlays = findViewById(R.id.hl_overlays);

		// Without a cropped image the activity finishes, and LoadAllData only starts when
		// origBitmap is set.
		if (getFinalCropedImage() != null) {
			origBitmap = getFinalCropedImage();
		} else {
			finish();
		}
		// Both fields start as the same bitmap instance as origBitmap, not as copies.
		backgroundBitmap = origBitmap;
		changedimage = origBitmap;
		if (origBitmap != null) {
			new LoadAllData().execute();
		}
		// Touching the photo area deselects all stickers and text. Returning false lets the touch
		// go on to other handlers.
		resize_layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						disableAll();
						return false;
					}
				});
		main_layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						disableAll();
						return false;
					}
				});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Shows the unedited photo while the button is held and hides it on release. Returning
		// true on ACTION_DOWN is what makes the view receive the ACTION_UP.
		iv_originalImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_gestureViewOriginal.setVisibility(View.VISIBLE);
					return true;
				case MotionEvent.ACTION_UP:
					iv_gestureViewOriginal.setVisibility(View.GONE);
					return true;
				}
				return false;
			}
		});
		// In the frame or fx panel, Done only closes the panel. Anywhere else it confirms the
		// save, checks both storage permissions and then saves, first showing the interstitial
		// when one is loaded.
		iv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle(getString(R.string.editor), false);
				if (layout_frame.getVisibility() == View.VISIBLE) {
					animatemenu(null, rl_openview, 0);
					selectBottomBack(null, rl_selected_view);
				} else if (layout_fx.getVisibility() == View.VISIBLE) {

					animatemenu(null, rl_openview, 0);
					selectBottomBack(null, rl_selected_view);

				} else {
					new AlertDialog.Builder(context)
							.setTitle(getString(R.string.alert))
							.setMessage(getString(R.string.save_message))
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Dexter.withActivity(
													context)
													.withPermissions(
															Manifest.permission.READ_EXTERNAL_STORAGE,
															Manifest.permission.WRITE_EXTERNAL_STORAGE)
													.withListener(
															new MultiplePermissionsListener() {
																@Override
																public void onPermissionsChecked(
																		MultiplePermissionsReport report) {
																	if (report
																			.areAllPermissionsGranted()) {

																		// The save runs when the ad closes or fails, or at
																		// once when no ad is loaded, so every path that has
																		// the permissions ends in one SaveImage.
																		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
																			mInterstitialAd.show();
																			mInterstitialAd.setAdListener(new AdListener() {
																				@Override
																				public void onAdOpened() {
																					super.onAdOpened();
																				}

																				@Override
																				public void onAdFailedToLoad(int i) {
																					super.onAdFailedToLoad(i);
																					new SaveImage().execute();
																				}

																				@Override
																				public void onAdClosed() {
																					super.onAdClosed();
																					new SaveImage().execute();
																				}
																			});
																		} else {
																			new SaveImage().execute();

																		}
																	}
																}

																// A rationale request only shows a toast, and no
																// save follows.
																@Override
																public void onPermissionRationaleShouldBeShown(
																		List<PermissionRequest> permissions,
																		PermissionToken token) {
																	Toast.makeText(
																			context,
																			"Permission Denied",
																			Toast.LENGTH_SHORT)
																			.show();
																}
															}).check();

										}
									})
							.setNegativeButton("Non", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create().show();
				}
			}
		});

		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setTitle(getString(R.string.editor), false);
				onBackPressed();

			}
		});

		// Picking a light resets its level to 4, which ProcessBitmap maps to alpha 200. Position 0
		// means no light, so lightBitmap is cleared before re-rendering.
		hl_light.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						lightAdapter.setSel(position);
						lightPos = position;
						textureProgress = 4;
						if (lightPos != 0) {
							if (getString(R.string.flag_seek_light).equals(
									"true")) {
								seekOpacity.setVisibility(View.VISIBLE);
							} else {
								seekOpacity.setVisibility(View.INVISIBLE);
							}
							new ProcessBitmap().execute();
						} else {
							seekOpacity.setVisibility(View.INVISIBLE);
							lightBitmap = null;
							new ProcessBitmap().execute();
						}
					}
				});
		// Picking an overlay keeps the last overlayProgress, so a new overlay reuses the previous
		// level. Position 0 clears overlayBitmap and hides the level bar.
		hl_overlays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						overlayAdapter.setSel(position);
						overlayPos = position;
						if (overlayPos != 0) {
							new ProcessBitmap().execute();
							seekOpacity.setVisibility(View.GONE);
							if (getString(R.string.flag_seek_overlay).equals(
									"true")) {
								seekOverlay.setVisibility(View.VISIBLE);
							} else {
								seekOverlay.setVisibility(View.INVISIBLE);
							}
						} else {
							seekOverlay.setVisibility(View.INVISIBLE);
							overlayBitmap = null;
							new ProcessBitmap().execute();
						}
					}
				});
		// Loads the sticker grid for categories 0 to 8, which map to the string resources
		// sticker_1 to sticker_9. Other positions only reattach the adapter.
		hl_sticker_category
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						stickerCatAdapter.setSel(position);
						switch (position) {
						case 0:
							// The grid reloads only when the category changes. Here selectedView
							// holds the category index 0 to 8, while the text tools store a
							// TextArtView id in the same field. disableAll resets it to View.NO_ID.
							if (selectedView != 0) {
								alphaAnimation(hl_stickers);
								selectedView = 0;
								stickerAdapter
										.setpath(getString(R.string.sticker_1));
								stickerAdapter
										.addList(Arrays.asList(stickers_1));

							}
							break;
						case 1:
							if (selectedView != 1) {
								alphaAnimation(hl_stickers);
								selectedView = 1;
								stickerAdapter
										.setpath(getString(R.string.sticker_2));
								stickerAdapter
										.addList(Arrays.asList(stickers_2));

							}
							break;
						case 2:
							if (selectedView != 2) {
								alphaAnimation(hl_stickers);
								selectedView = 2;
								stickerAdapter
										.setpath(getString(R.string.sticker_3));
								stickerAdapter
										.addList(Arrays.asList(stickers_3));

							}
							break;
						case 3:
							if (selectedView != 3) {
								alphaAnimation(hl_stickers);
								selectedView = 3;
								stickerAdapter
										.setpath(getString(R.string.sticker_4));
								stickerAdapter
										.addList(Arrays.asList(stickers_4));

							}
							break;
						case 4:
							if (selectedView != 4) {
								alphaAnimation(hl_stickers);
								selectedView = 4;
								stickerAdapter
										.setpath(getString(R.string.sticker_5));
								stickerAdapter
										.addList(Arrays.asList(stickers_5));

							}
							break;
						case 5:
							if (selectedView != 5) {
								alphaAnimation(hl_stickers);
								selectedView = 5;
								stickerAdapter
										.setpath(getString(R.string.sticker_6));
								stickerAdapter
										.addList(Arrays.asList(stickers_6));

							}
							break;
						case 6:
							if (selectedView != 6) {
								alphaAnimation(hl_stickers);
								selectedView = 6;
								stickerAdapter
										.setpath(getString(R.string.sticker_7));
								stickerAdapter
										.addList(Arrays.asList(stickers_7));

							}
							break;
						case 7:
							if (selectedView != 7) {
								alphaAnimation(hl_stickers);
								selectedView = 7;
								stickerAdapter
										.setpath(getString(R.string.sticker_8));
								stickerAdapter
										.addList(Arrays.asList(stickers_8));

							}
							break;
						case 8:
							if (selectedView != 8) {
								alphaAnimation(hl_stickers);
								selectedView = 8;
								stickerAdapter
										.setpath(getString(R.string.sticker_9));
								stickerAdapter
										.addList(Arrays.asList(stickers_9));

							}
							break;
						default:
							break;
						}
						// Reattaches the adapter so the grid shows the new list. The grid counts
						// as the open sub view only when it is visible.
						hl_stickers.setAdapter(stickerAdapter);
						if (hl_stickers.getVisibility() == View.VISIBLE) {
							rl_opensubview = hl_stickers;
							onBack = 2;
						}
					}
				});

		// If a text is selected, the chosen font is applied to it. Otherwise a new text art is
		// added using that font.
		hl_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (findViewById(selectedView) instanceof TextArtView) {
							((TextArtView) findViewById(selectedView))
									.setFontFromAssets(fontArray[position]);
						} else {
							AddTextArt(JSONResponse
									.getDefaultTextArt(fontArray[position]));
						}
					}
				});

		hl_stickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						AddClipArt(JSONResponse.getDefaultClipArt("assets://"
								+ stickerAdapter.getPath()
								+ "/"
								+ stickerAdapter.getList().get(position)));
						alphaanimationreverse(hl_stickers);
					}
				});

		// ProcessBitmap only loads a frame when framePos is not 0, so position 0 must clear frmBmp
		// here or the old frame would stay.
		hl_frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				framePos = position;

				if (framePos != 0) {
					new ProcessBitmap().execute();

				} else {

					frmBmp = null;
					new ProcessBitmap().execute();
				}
				frameAdapter.setSel(position);
			}
		});
		// In the same way, position 0 clears fx_filters, because ProcessBitmap only builds a new
		// group when filterPos is not 0.
		hl_fx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				filterPos = position;
				fxAdapter.setSel(position);
				if (filterPos != 0) {
					new ProcessBitmap().execute();
				} else {
					fx_filters = null;
					new ProcessBitmap().execute();

				}
			}
		});
		// On release after a drag, fromuser is cleared first, so a later release that came from
		// code does not start another smoothing run.
		seek_smooth.setOnSeekChangeListener(new OnSeekChangeListener() {

			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(
					IndicatorSeekBar seekBar) {
				if (fromuser) {
					fromuser = false;
					onSmoothChanged(seekBar.getProgress());

				}
			}

			@Override
			public void onSeeking(SeekParams seekParams) {

				fromuser = seekParams.fromUser;
			}
		});

	}

	/**
	 * Returns the four text tool buttons to their default icons and light gray, before one of them
	 * is highlighted.
	 */
	private void resetText() {
		iv_addtext.setImageResource(R.drawable.ic_format_color_text_black_24dp);
		iv_textcolor.setImageResource(R.drawable.ic_border_color_black_24dp);
		iv_textbgcolor
				.setImageResource(R.drawable.ic_format_color_fill_black_24dp);
		iv_textalignment
				.setImageResource(R.drawable.ic_format_align_center_white_24dp);
		iv_addtext.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_textcolor.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_textbgcolor.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_textalignment.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_addtext.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_textcolor.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_textbgcolor.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_textalignment.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
	}

	/**
	 * Greys out every oval-size button before the chosen one is highlighted.
	 */
	private void resetTextBlurOval() {
		iv_oval_xs.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_oval_s.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_oval_m.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_oval_l.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		iv_oval_reset.setColorFilter(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_oval_xs.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_oval_s.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_oval_m.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_oval_l.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
		tv_oval_reset.setTextColor(ContextCompat.getColor(context,
				R.color.colorlightGray));
	}

	/**
	 * Handles the text, alignment, oval blur and ratio buttons. On every click it first computes
	 * view-to-bitmap scale factors; for example, a 1080 by 1440 view over a 2160 by 2880 bitmap
	 * gives 0.5 for both.
	 */
	View.OnClickListener textOnClickListner = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			final int actualImageWidth =
					origBitmap.getWidth();
			final int actualImageHeight =
					origBitmap.getHeight();
			float imgHeight = iv_gestureView.getHeight();
			float imgWidth = iv_gestureView.getWidth();
			blurFactor = imgWidth / actualImageWidth;
			blurFactor2 = imgHeight / actualImageHeight;
			// The same 1000 ms debounce as the bottom bar: clicks arriving before the Handler
			// resets isclicked are ignored.
			if (!isclicked) {

				isclicked = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isclicked = false;
					}
				}, 1000);
				// Captured before the switch so that text tools can fade out whatever sub view was
				// open. onBack defaults to 2, and the oval and ratio cases lower it to 1.
				final View to_hide = getSubViewVisible();
				onBack = 2;
				switch (v.getId()) {
				case R.id.ll_alignleft:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						((TextArtView) findViewById(selectedView))
								.setTextGrevity(Gravity.LEFT
										| Gravity.CENTER_VERTICAL);
					}
					break;
				// The oval sizes are 100, 180, 260 and 340 view pixels, turned into bitmap pixels
				// by dividing by blurFactor. At 0.5, the smallest circle has radius 200 in the
				// bitmap and shows as 100 on screen.
				case R.id.ll_oval_xs:

					allowBlurOvalFlag = true;
					blurOvalApplyFlag = true;
					resetTextBlurOval();
					iv_oval_xs.setColorFilter(ContextCompat.getColor(context,
							R.color.colorTheme));
					tv_oval_xs.setTextColor(ContextCompat.getColor(context,
							R.color.colorTheme));
					radius = 100f / blurFactor;
					onBack = 1;
					break;
				case R.id.ll_oval_s:

					allowBlurOvalFlag = true;
					blurOvalApplyFlag = true;
					resetTextBlurOval();
					iv_oval_s.setColorFilter(ContextCompat.getColor(context,
							R.color.colorTheme));
					tv_oval_s.setTextColor(ContextCompat.getColor(context,
							R.color.colorTheme));
					radius = 180f / blurFactor;
					onBack = 1;
					break;
				case R.id.ll_oval_m:

					allowBlurOvalFlag = true;
					blurOvalApplyFlag = true;
					resetTextBlurOval();
					iv_oval_m.setColorFilter(ContextCompat.getColor(context,
							R.color.colorTheme));
					tv_oval_m.setTextColor(ContextCompat.getColor(context,
							R.color.colorTheme));
					radius = 260f / blurFactor;
					onBack = 1;
					break;
				case R.id.ll_oval_l:

					allowBlurOvalFlag = true;
					blurOvalApplyFlag = true;
					resetTextBlurOval();
					iv_oval_l.setColorFilter(ContextCompat.getColor(context,
							R.color.colorTheme));
					tv_oval_l.setTextColor(ContextCompat.getColor(context,
							R.color.colorTheme));
					radius = 340f / blurFactor;
					onBack = 1;
					break;

				// Turns oval mode off, drops the blurred bitmap and zeroes the radius, then
				// re-renders so the image shows without blur.
				case R.id.ll_oval_reset:
					allowBlurOvalFlag = false;
					blurOvalApplyFlag = false;
					resetTextBlurOval();
					iv_oval_reset.setColorFilter(ContextCompat.getColor(
							context, R.color.colorTheme));
					tv_oval_reset.setTextColor(ContextCompat.getColor(context,
							R.color.colorTheme));
					globalOvalBlurBmp = null;
					radius = 0f;
					new ProcessBitmap().execute();

					onBack = 1;

					break;

				case R.id.ll_alignright:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						((TextArtView) findViewById(selectedView))
								.setTextGrevity(Gravity.RIGHT
										| Gravity.CENTER_VERTICAL);
					}
					break;
				case R.id.ll_aligncenter:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						((TextArtView) findViewById(selectedView))
								.setTextGrevity(Gravity.CENTER);
					}
					break;
				// Fits resize_layout to the current image's aspect ratio and shows the latest
				// composite, or the original if nothing is edited yet.
				case R.id.ll_ratio_original:

					ratio = "original";

					if (globalImage != null) {
						setRatio(globalImage, false, false);
					} else {
						setRatio(origBitmap, false, false);
					}

					onBack = 1;
					break;
				// Makes the layout a square of main_layout's width and hides the movable copy used
				// by rectangle mode.
				case R.id.ll_ratio_insta:

					ratio = "insta";
					mMoveImg.setVisibility(View.INVISIBLE);

					if (globalImage != null) {
						setRatio(globalImage, true, false);
					} else {
						setRatio(origBitmap, true, false);
					}
					onBack = 1;
					break;
				// Makes resize_layout a square first. The empty background step moves the drawing
				// to a later main-thread message, after the new layout params are set. Then a
				// blurred square with a clear window is drawn and the movable image shows through
				// it.
				case R.id.ll_ratio_rectangle:

					ratio = "rect";

					new AsyncTask<Void, Void, Void>() {

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
									main_layout.getWidth(),
									main_layout.getWidth());
							lP.addRule(RelativeLayout.CENTER_IN_PARENT);
							resize_layout.setLayoutParams(lP);
							resize_layout.invalidate();
						}

						@Override
						protected Void doInBackground(Void... params) {

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);

							blurRect = drawRectRatio(main_layout.getWidth() / 3, main_layout.getHeight() / 3);

							// Stores the rectangle background in globalOvalBlurBmp, which is also
							// the bitmap that ProcessBitmap shows when oval blur is on.
							globalOvalBlurBmp = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(globalOvalBlurBmp);
							canvas.drawBitmap(blurRect, 0, 0, null);
							mMoveImg.setVisibility(View.VISIBLE);
							if (globalImage != null) {
								mMoveImg.setImageBitmap(globalImage);
							} else {
								mMoveImg.setImageBitmap(origBitmap);

							}
							if (blurRect != null) {
								iv_gestureView.setImageBitmap(blurRect);
							}
							onBack = 1;

						}
					}.execute();
					break;
				// Only works while a text art is selected. It opens the alignment row unless that
				// row is already the open sub view.
				case R.id.ll_textalignment:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						if (selectedSubView != ll_alignment_layout) {
							resetText();
							alphaanimationreverse(to_hide);
							iv_textalignment
									.setImageResource(R.drawable.ic_format_align_center_white_24dp);
							iv_textalignment
									.setColorFilter(ContextCompat.getColor(
											context, R.color.colorTheme));
							tv_textalignment.setTextColor(ContextCompat
									.getColor(context, R.color.colorTheme));
							selectedSubView = ll_alignment_layout;
							alphaAnimation(ll_alignment_layout);
							rl_opensubview = ll_alignment_layout;

						}
					} else {
						displayToast("Text Not Selected.");

					}
					break;
				// Opens a colour wheel for the selected text. The OK handler checks the selection
				// again, because it may have changed while the dialog was open.
				case R.id.ll_textcolor:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						if (selectedSubView != layout_textcolor) {
							resetText();
							iv_textcolor.setColorFilter(ContextCompat
									.getColor(context, R.color.colorTheme));
							tv_textcolor.setTextColor(ContextCompat.getColor(
									context, R.color.colorTheme));
							ColorPickerDialogBuilder
									.with(context)
									.wheelType(
											ColorPickerView.WHEEL_TYPE.FLOWER)
									.setPositiveButton(
											"ok",
											new ColorPickerClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int selectedColor,
														Integer[] allColors) {
													if ((findViewById(selectedView) instanceof TextArtView)) {
														((TextArtView) findViewById(selectedView))
																.setTextColor(selectedColor);
													}
												}
											})
									.setNegativeButton(
											"cancel",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).build().show();

						}
					} else {
						displayToast(getString(R.string.textvalidation));

					}
					break;
				// Works like the text colour case, but sets the text's background colour and uses
				// a denser wheel of 12.
				case R.id.ll_textbgcolor:

					if ((findViewById(selectedView) instanceof TextArtView)) {
						if (selectedSubView != layout_textbgcolor) {
							resetText();
							iv_textbgcolor.setColorFilter(ContextCompat
									.getColor(context, R.color.colorTheme));
							tv_textbgcolor.setTextColor(ContextCompat.getColor(
									context, R.color.colorTheme));
							ColorPickerDialogBuilder
									.with(context)
									.wheelType(
											ColorPickerView.WHEEL_TYPE.FLOWER)
									.density(12)
									.setPositiveButton(
											"ok",
											new ColorPickerClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int selectedColor,
														Integer[] allColors) {
													if ((findViewById(selectedView) instanceof TextArtView)) {
														((TextArtView) findViewById(selectedView))
																.setTextBackground(selectedColor);
													}
												}
											})
									.setNegativeButton(
											"cancel",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).build().show();

						}
					} else {
						displayToast("Text Not Selected.");

					}
					break;
				// Opens the font list, from which a pick restyles the selected text or adds a new
				// one.
				case R.id.ll_addtext:

					if (selectedSubView != hl_font) {
						resetText();
						alphaanimationreverse(to_hide);
						selectedSubView = hl_font;
						iv_addtext
								.setImageResource(R.drawable.ic_format_color_text_black_24dp);

						iv_addtext.setColorFilter(ContextCompat.getColor(
								context, R.color.colorTheme));
						tv_addtext.setTextColor(ContextCompat.getColor(context,
								R.color.colorTheme));
						alphaAnimation(hl_font);
						rl_opensubview = hl_font;

					}
					break;

				default:
					break;
				}
			}
		}
	};
	/**
	 * Each tool turns oval placement off, deselects art and then toggles. Tapping a tool that is
	 * not highlighted opens its panel; tapping the highlighted tool closes it back to the main
	 * bar.
	 */
	View.OnClickListener onBottomClickListner = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			if (!isclicked) {
				isclicked = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isclicked = false;
					}
				}, 1000);
				switch (v.getId()) {
				case R.id.rl_fx:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					if (rl_selected_view != rl_fx) {
						setTitle(getString(R.string.fx), true);
						setGPULayout(changedimage);
						selectBottomBack(rl_fx, rl_selected_view);
						animatemenu(layout_fx, rl_openview, 1);
					} else {
						setTitle(getString(R.string.editor), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					break;
				// The texture button opens the light panel. Setting onBack to 2 first makes
				// animatemenu close any open sub view before switching panels.
				case R.id.rl_texture:
					allowBlurOvalFlag = false;
					disableAll();
					if (lightAdapter != null) {
						lightAdapter.setSel(lightPos);
					}

					isclicked = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isclicked = false;
						}
					}, 1000);
					onBack = 2;
					setTitle(getString(R.string.texture), false);

					if (rl_selected_view != rl_texture) {
						selectBottomBack(rl_texture, rl_selected_view);
						animatemenu(layout_light, rl_openview, 1);

					} else {
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					// Both level bars stay hidden until a light or overlay is picked in the panel.
					seekOpacity.setVisibility(View.GONE);
					seekOverlay.setVisibility(View.GONE);
					break;
				case R.id.rl_stickers:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					// Clearing selectedView makes the first category click load its grid, even for
					// category 0.
					if (rl_selected_view != rl_sticker) {
						selectedView = View.NO_ID;
						setTitle(getString(R.string.stickers), false);
						selectBottomBack(rl_sticker, rl_selected_view);
						animatemenu(layout_stickers, rl_openview, 1);
					} else {
						setTitle(getString(R.string.editor), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					break;
				case R.id.rl_overlays:
					allowBlurOvalFlag = false;
					disableAll();
					if (overlayAdapter != null) {
						overlayAdapter.setSel(overlayPos);
					}
					isclicked = true;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isclicked = false;
						}
					}, 1000);
					onBack = 2;
					setTitle(getString(R.string.overlays), false);
					if (rl_selected_view != rl_overlays) {
						selectBottomBack(rl_overlays, rl_selected_view);
						animatemenu(layout_overlay, rl_openview, 1);

					} else {
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					seekOpacity.setVisibility(View.GONE);
					seekOverlay.setVisibility(View.GONE);
					break;
				// Sets blurFactor from the screen width. The oval size buttons recompute it from
				// the gesture view's width before they use it.
				case R.id.rl_blur_circle:
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					float imgWidth = origBitmap.getWidth();
					blurFactor = screenWidth / imgWidth;
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					if (rl_selected_view != rl_blur_oval) {
						setTitle(getString(R.string.blur_oval), false);
						selectedSubView = null;
						selectBottomBack(rl_blur_oval, rl_selected_view);
						animatemenu(layout_blur_oval, rl_openview, 1);

					} else {
						setTitle(getString(R.string.editor), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					break;
				// disableAll has just cleared selectedView, so the check finds no text view. A new
				// default text art in the first font is then added whenever the fonts are loaded.
				case R.id.rl_text:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					if ((findViewById(selectedView) instanceof TextArtView)) {
						if (fontArray != null) {
							((TextArtView) findViewById(selectedView))
									.setFontFromAssets(fontArray[0]);
						}

					} else {
						if (fontArray != null) {
							AddTextArt(JSONResponse
									.getDefaultTextArt(fontArray[0]));
						}
					}
					if (rl_selected_view != rl_text) {
						setTitle(getString(R.string.text), false);
						selectedSubView = null;
						resetText();
						selectBottomBack(rl_text, rl_selected_view);
						animatemenu(layout_text, rl_openview, 1);
					} else {
						setTitle(getString(R.string.editor), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					break;
				// Hides layoutVisible when it is set and opens the skin smoothing panel.
				case R.id.rl_smooth:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					if (rl_selected_view != rl_smooth) {
						if (layoutVisible != null) {
							layoutVisible.setVisibility(View.GONE);
						}
						setTitle("Smooth", false);
						selectBottomBack(rl_smooth, rl_selected_view);
						animatemenu(layout_smooth, rl_openview, 1);

					} else {
						setTitle("Editor", false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);

					}
					break;
				case R.id.rl_frame:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					if (rl_selected_view != rl_frame) {
						setTitle(getString(R.string.frame), true);
						selectBottomBack(rl_frame, rl_selected_view);
						animatemenu(layout_frame, rl_openview, 1);
					} else {
						setTitle(getString(R.string.editor), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}
					break;
				// Each time this opens, the original photo is Gaussian-blurred into
				// iv_set_background, so ratio modes smaller than the layout have a blurred
				// backdrop.
				case R.id.rl_instagram:
					allowBlurOvalFlag = false;
					disableAll();
					seekOpacity.setVisibility(View.INVISIBLE);
					seekOverlay.setVisibility(View.INVISIBLE);
					GPUImage mGPUImage = new GPUImage(context);
					mGPUImage.setImage(origBitmap);
					GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter(
							5f);
					mGPUImage.setFilter(blurFilter);
					mGPUImage.requestRender();
					Bitmap resultImage = mGPUImage
							.getBitmapWithFilterApplied();
					iv_set_background.setImageBitmap(resultImage);
					if (rl_selected_view != rl_ratio) {
						setTitle(getString(R.string.instagram), false);
						selectedSubView = null;
						selectBottomBack(rl_ratio, rl_selected_view);
						animatemenu(layout_ratio, rl_openview, 1);
					} else {
						setTitle(getString(R.string.instagram), false);
						selectBottomBack(null, rl_selected_view);
						animatemenu(null, rl_openview, 0);
					}

					break;
				default:
					break;
				}

			}
		}
	};

	/**
	 * Scales the frame to globalImage's size and draws it over a copy. A composite must already
	 * exist because globalImage is read without a null check.
	 */
	public void setFrame(Bitmap frame) {
		if (frame != null) {
			Bitmap bmp = Bitmap.createBitmap(globalImage.getWidth(),
					globalImage.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bmp);
			Bitmap frame2 = Bitmap.createScaledBitmap(frame,
					globalImage.getWidth(), globalImage.getHeight(), false);
			canvas.drawBitmap(globalImage, 0, 0, null);
			canvas.drawBitmap(frame2, 0, 0, null);
			frmBmp = frame2;
			setImage(bmp, false);
		}
	}

	/**
	 * Posted to main_layout so its measured size is known. A square uses main_layout's width for
	 * both sides; otherwise the image is fitted. For example, 1080 by 1500 with a 4000 by 3000
	 * bitmap gives 1080 by 810, using integer division.
	 */
	private void setLayoutRatio(final Bitmap bmp, final boolean isLayoutSquare,
			final boolean isChanged, final boolean isOriginal) {
		main_layout.post(new Runnable() {

			@Override
			public void run() {
				selectedRatio = isLayoutSquare;
				if (isLayoutSquare) {
					width = main_layout.getWidth();
					height = main_layout.getWidth();
					RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
							width, height);
					lP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					resize_layout.setLayoutParams(lP);
					resize_layout.invalidate();
				} else {
					if (bmp == null) {
						return;
					}
					if (main_layout.getWidth() * 1.0f
							/ main_layout.getHeight() > bmp.getWidth()
							* 1.0f / bmp.getHeight()) {
						height = main_layout.getHeight();
						width = height * bmp.getWidth() / bmp.getHeight();
					} else {
						width = main_layout.getWidth();
						height = width * bmp.getHeight() / bmp.getWidth();
					}
					RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
							width, height);
					lP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					resize_layout.setLayoutParams(lP);
					resize_layout.invalidate();
				}
				// isChanged false also shows bmp in the gesture view.
				if (!isChanged) {
					setImage(bmp, true);

				}
				if (isOriginal) {
					iv_gestureViewOriginal.setImageBitmap(bmp);
				}
				// getWidth returns the size from the last layout pass, so the resize_layout size
				// passed here may not include the params set just above.
				utils = Utils.getInstance(
						context,
						new int[] { main_layout.getWidth(),
								main_layout.getHeight() }, new int[] {
								resize_layout.getWidth(),
								resize_layout.getHeight() });
			}
		});
	}

	/**
	 * Puts into the width and height fields the size bmp would take when fitted inside
	 * main_layout, using the same rule as setLayoutRatio.
	 */
	private void setGPULayout(Bitmap bmp) {
		if (bmp != null) {
			if (main_layout.getWidth() * 1.0f / main_layout.getHeight() > bmp
					.getWidth() * 1.0f / bmp.getHeight()) {
				height = main_layout.getHeight();
				width = height * bmp.getWidth() / bmp.getHeight();
			} else {
				width = main_layout.getWidth();
				height = width * bmp.getHeight() / bmp.getWidth();
			}

			RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
					width, height);
			lP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
	}

	/**
	 * A null image falls back to origBitmap and also resets changedimage. In rectangle mode the
	 * image goes to the movable view, not the gesture view.
	 */
	private void setImage(Bitmap image, boolean updateSeekBar) {
		if (image == null) {
			changedimage = origBitmap;
			image = origBitmap;
		}
		if (image != null && image.getWidth() != 0 && image.getHeight() != 0) {
			if (ratio != "rect") {
				iv_gestureView.setImageBitmap(image);
			} else {
				mMoveImg.setImageBitmap(image);
			}
		}
	}

	/**
	 * Returns the first visible sub view in a fixed order (fonts, text colour, alignment, lights,
	 * overlays, filter seek), or null when none is shown.
	 */
	public View getSubViewVisible() {

		if (hl_font.getVisibility() == View.VISIBLE) {
			return hl_font;

		} else if (layout_textcolor.getVisibility() == View.VISIBLE) {
			return layout_textcolor;

		} else if (ll_alignment_layout.getVisibility() == View.VISIBLE) {
			return ll_alignment_layout;

		} else if (hl_light.getVisibility() == View.VISIBLE) {
			return hl_light;

		} else if (hl_overlays.getVisibility() == View.VISIBLE) {
			return hl_overlays;

		} else if (ll_filterseek_layout.getVisibility() == View.VISIBLE) {
			return ll_filterseek_layout;
		} else {
			return null;
		}
	}

	/**
	 * Picks a start margin and step by size, and loops size + 1 times, adding the step after each
	 * pass. For size 2 the margins are 40, 100 and 160. Sizes 0 and 1 keep the step left from
	 * earlier calls.
	 */
	public void addLayout(int size, Bitmap mbitmap) {
		lastcount = size;
		switch (size) {
		case 0:
			margin = 50;
			break;
		case 1:
			margin = 60;
			break;
		case 2:
			margin = 40;
			marginValue = 60;
			break;
		case 3:
			margin = 35;
			marginValue = 55;
			break;
		case 4:
			margin = 30;
			marginValue = 40;
			break;
		default:
			break;
		}

		iv_set_background.setImageBitmap(mbitmap);

		for (int i = 0; i < size + 1; i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.setMargins(margin, margin, margin, margin);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(mbitmap);
			iv.setLayoutParams(params);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			margin = margin + marginValue;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 24:
				Uri uri = result.getData();
				if (uri.toString().contains("content")) {
					imageLoader.loadImageSync(uri.toString(), options);
				} else {
					imageLoader.loadImageSync("file://" + uri.toString(),
							options);

				}

				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a dialog and deselects all art on the UI thread, then renders resize_layout to a
	 * bitmap and saves it in doInBackground.
	 */
	private class SaveImage extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context,
					getString(R.string.pleasewait) + "...",
					getString(R.string.savingimage) + "...");
			disableAll();

		}

		@Override
		protected Void doInBackground(Void... params) {
			Bitmap bmp = aisCommon.getBitmapFromView(resize_layout);
			aisCommon.saveBitmapToGallery(bmp, ads);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			displayToast(getString(R.string.saved));

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (progressDialog.isShowing())
				progressDialog.dismiss();

		}
	}

	/**
	 * Chains the light blend, overlay blend and fx filters in that order, renders them with
	 * GPUImage, then draws the frame on top. If no filter is added, GPUImage renders with its
	 * default pass-through filter and the source comes back unchanged.
	 */
	private Bitmap FilterGroupGlobal(Bitmap lightBitmap, Bitmap overlayBitmap,
			GPUImageFilterGroup filter_background, Bitmap imgSrc) {

		GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();

		// add light filter
		if (lightBitmap != null) {
			GPUImageOverlayBlendFilter gpuImageOverlayBlendFilter = new GPUImageOverlayBlendFilter();
			gpuImageOverlayBlendFilter.setBitmap(lightBitmap);
			gpuImageFilterGroup.addFilter(gpuImageOverlayBlendFilter);
		}

		// add overlay filter
		if (overlayBitmap != null) {
			GPUImageOverlayBlendFilter gpuImageOverlayBlendFilter = new GPUImageOverlayBlendFilter();
			gpuImageOverlayBlendFilter.setBitmap(overlayBitmap);

			gpuImageFilterGroup.addFilter(gpuImageOverlayBlendFilter);
		}

		// add fx filter
		if (filter_background != null) {
			gpuImageFilterGroup.addFilter(filter_background);
		}

		GPUImage mGPUImage = new GPUImage(context);

		mFilter = gpuImageFilterGroup;
		mGPUImage.setImage(imgSrc);
		// The second setImage decides the source: processed overrides the imgSrc argument whenever
		// it is set.
		if (processed != null) {
			mGPUImage.setImage(processed);
		} else {
			mGPUImage.setImage(imgSrc);
		}
		if (gpuImageFilterGroup.getFilters().size() > 0) {
			mGPUImage.setFilter(gpuImageFilterGroup);

		}
		mGPUImage.requestRender();
		Bitmap resultImage = mGPUImage.getBitmapWithFilterApplied();
		// The frame is already scaled to origBitmap's size. The canvas takes changedimage's size,
		// which is the same bitmap unless changedimage was replaced.
		if (frmBmp != null) {
			Bitmap bmp = null;
			if (changedimage == null) {
				bmp = Bitmap.createBitmap(origBitmap.getWidth(),
						origBitmap.getHeight(),
						Bitmap.Config.ARGB_4444);

			} else {
				bmp = Bitmap.createBitmap(changedimage.getWidth(),
						changedimage.getHeight(),
						Bitmap.Config.ARGB_4444);

			}

			Canvas canvas = new Canvas(bmp);

			canvas.drawBitmap(resultImage, 0, 0, null);
			canvas.drawBitmap(frmBmp, 0, 0, null);
			return bmp;
		} else {
			return resultImage;

		}
	}


	/**
	 * Each ClipArt gets the next counter value as its id. Closing removes it from its parent, and
	 * a tap brings it to the front and deselects everything.
	 */
	private void AddClipArt(final JSONResponse.ClipArtEntity entity) {
		final ClipArt clipArt = new ClipArt(context, utils);
		clipArt.setClipArtEntity(entity);
		counter = counter + 1;
		clipArt.setId(counter);
		rl_add_sticker.addView(clipArt);
		clipArt.setOnClipArtListner(new ClipArt.ClipArtListner() {

			@Override
			public void onEditClicked(String newText, View view) {
				Log.e(getClass().getSimpleName(), "Edit Clicked");
			}

			@Override
			public void onClosed(View view) {
				ViewGroup parent = (ViewGroup) view.getParent();
				parent.removeView(view);
			}

			@Override
			public void onSingleTaped(View view) {

			}

			@Override
			public void onDoubleTapped(View view) {

			}
		});
		clipArt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clipArt.bringToFront();
				disableAll();
			}
		});
	}

	/**
	 * Hides the sticker grid and calls disableAll on each ClipArt and TextArtView child. Other
	 * children are skipped.
	 */
	public void disableAll() {
		hl_stickers.setVisibility(View.GONE);
		// findViewById returns null for View.NO_ID, so checks for a selected TextArtView fail
		// after this.
		selectedView = View.NO_ID;

		int childCount = rl_add_sticker.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = rl_add_sticker.getChildAt(i);
			if (view instanceof ClipArt) {
				ClipArt clipArt = (ClipArt) view;

				clipArt.disableAll();
			} else if (view instanceof TextArtView) {
				TextArtView textArtView = (TextArtView) view;
				textArtView.disableAll();
			}
		}
	}

	/**
	 * Deselects everything, then adds the text art with the next id and makes it the selected
	 * view. Tapping the text later selects it again.
	 */
	private void AddTextArt(final JSONResponse.TextArtEntity entity) {
		disableAll();
		tv = new TextArtView(context, utils);
		tv.setTextArtEntity(entity);
		tv.setTextAlpha(1f);
		counter = counter + 1;
		tv.setId(counter);
		rl_add_sticker.addView(tv);
		rl_add_sticker.setAlpha(1f);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableAll();
				selectedView = v.getId();
			}
		});
		selectedView = counter;
	}

	/**
	 * Applies the opacity chosen on the seek bar to the light bitmap.
	 */
	private Bitmap applyLightSeekChanger(int progress) {
		GPUImageFilterGroup filter = new GPUImageFilterGroup();
		GPUImageOpacityFilter opacityFilter = new GPUImageOpacityFilter();
		// Levels 1 to 6 set opacity 0.2, 0.4, 0.6, 0.8, 0.9 and 1.0. Any other value leaves the
		// group without filters.
		switch (progress) {
		case 1:
			opacityFilter.setOpacity(0.2f);
			filter.addFilter(opacityFilter);
			break;
		case 2:
			opacityFilter.setOpacity(0.4f);
			filter.addFilter(opacityFilter);
			break;
		case 3:
			opacityFilter.setOpacity(0.6f);
			filter.addFilter(opacityFilter);
			break;
		case 4:
			opacityFilter.setOpacity(0.8f);
			filter.addFilter(opacityFilter);
			break;
		case 5:
			opacityFilter.setOpacity(0.9f);
			filter.addFilter(opacityFilter);
			break;
		case 6:
			opacityFilter.setOpacity(1f);
			filter.addFilter(opacityFilter);
			break;

		default:
			break;
		}
		// Renders whatever lightBitmap holds when this is called and records the filter in
		// mFilter.
		GPUImage mGPUImage = new GPUImage(context);
		mFilter = filter;
		mGPUImage.setImage(lightBitmap);
		mGPUImage.setFilter(mFilter);
		mGPUImage.requestRender();

		return mGPUImage.getBitmapWithFilterApplied();
	}

	/**
	 * Levels 1 to 6 set contrast 0, 20, 40, 60, 80 and 100 on the current overlayBitmap; any other
	 * value keeps the constructor's 0.
	 */
	private Bitmap applyOverlaySeekChanger(int progress) {
		GPUImageContrastFilter filter = new GPUImageContrastFilter(0);
		switch (progress) {
		case 1:
			filter.setContrast(0);
			break;
		case 2:
			filter.setContrast(20);
			break;
		case 3:
			filter.setContrast(40);
			break;
		case 4:
			filter.setContrast(60);
			break;
		case 5:
			filter.setContrast(80);
			break;
		case 6:
			filter.setContrast(100);
			break;
		default:
			break;
		}
		GPUImage mGPUImage = new GPUImage(context);
		mFilter = filter;
		mGPUImage.setImage(overlayBitmap);
		mGPUImage.setFilter(mFilter);
		mGPUImage.requestRender();

		return mGPUImage.getBitmapWithFilterApplied();
	}

	/**
	 * Draws src onto a cleared ARGB_8888 canvas with the given alpha from 0 to 255. For example,
	 * 200 gives about 78 percent opacity.
	 */
	public Bitmap makeTransparent(Bitmap src, int value) {
		Bitmap mTransBitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mTransBitmap);
		mCanvas.drawARGB(0, 0, 0, 0);

		Paint mPaint = new Paint();

		mPaint.setAlpha(value);
		mCanvas.drawBitmap(src, 0, 0, mPaint);

		return mTransBitmap;
	}

	/**
	 * Dismisses a progress dialog that is still showing, so it does not outlive the activity's
	 * window.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Rounds dp times the screen density. For example, 24 dp at density 2.75 gives 66 pixels.
	 */
	public static int dpToPx(int dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);

	}

	/**
	 * Posted to main_layout so sizes are measured. isChanged true makes the gesture view a centred
	 * square two thirds of main_layout's width, such as 720 by 720 for a 1080 width. Otherwise the
	 * layout is made square or fitted like setLayoutRatio.
	 */
	private void setRatio(Bitmap bmp, final boolean isLayoutSquare,
			final boolean isChanged) {
		main_layout.post(new Runnable() {

			@Override
			public void run() {
				selectedRatio = isLayoutSquare;
				if (isChanged) {
					width = main_layout.getWidth() * 2 / 3;
					height = main_layout.getWidth() * 2 / 3;
					RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
							width, height);
					lP.addRule(RelativeLayout.CENTER_IN_PARENT);

					iv_gestureView.setLayoutParams(lP);
					iv_gestureView.invalidate();

				} else {
					if (isLayoutSquare) {
						width = main_layout.getWidth();
						height = main_layout.getWidth();
						RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
								width, height);
						lP.addRule(RelativeLayout.CENTER_IN_PARENT);
						resize_layout.setLayoutParams(lP);
						resize_layout.invalidate();
					} else {
						if (bmp == null) {
							return;
						}
						if (main_layout.getWidth() * 1.0f
								/ main_layout.getHeight() > bmp.getWidth() * 1.0f
								/ bmp.getHeight()) {
							height = main_layout.getHeight();
							width = height * bmp.getWidth() / bmp.getHeight();
						} else {
							width = main_layout.getWidth();
							height = width * bmp.getHeight() / bmp.getWidth();
						}
						RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(
								width, height);
						lP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						resize_layout.setLayoutParams(lP);
						resize_layout.invalidate();
					}

				}
				// setImage2 always draws into the gesture view, even in rectangle mode.
				setImage2(bmp, true);
				utils = Utils.getInstance(
						context,
						new int[] { main_layout.getWidth(),
								main_layout.getHeight() }, new int[] {
								resize_layout.getWidth(),
								resize_layout.getHeight() });
			}
		});
	}

	/**
	 * Like setImage, except the target is always the gesture view.
	 */
	private void setImage2(Bitmap image, boolean updateSeekBar) {
		if (image == null) {
			changedimage = origBitmap;
			image = origBitmap;
		}
		if (image != null && image.getWidth() != 0 && image.getHeight() != 0) {
			iv_gestureView.setImageBitmap(image);
		}
	}

	/**
	 * Blurs the original, center-crops it to a square and scales it to resize_layout's size. A
	 * 4000 by 3000 image gives a crop starting at x 500, 3000 by 3000.
	 */
	private Bitmap drawRectRatio(float x, float y) {
		GPUImage mGPUImage = new GPUImage(context);
		mGPUImage.setImage(origBitmap);
		GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter();
		blurFilter.setBlurSize(3f);
		mGPUImage.setFilter(blurFilter);
		mGPUImage.requestRender();
		Bitmap resultImage = mGPUImage.getBitmapWithFilterApplied();
		Bitmap bitmap;
		if (resultImage.getWidth() >= resultImage.getHeight()) {
			bitmap = Bitmap.createBitmap(
					resultImage,
					resultImage.getWidth() / 2 - resultImage.getHeight() / 2, 0,
					resultImage.getHeight(), resultImage.getHeight());

		} else {
			bitmap = Bitmap.createBitmap(
					resultImage,
					0,
					resultImage.getHeight() / 2 - resultImage.getWidth() / 2,
					resultImage.getWidth(), resultImage.getWidth());

		}
		bitmap = Bitmap.createScaledBitmap(bitmap, resize_layout.getWidth(), resize_layout.getHeight(), false);
		Bitmap bmp = Bitmap.createBitmap(resize_layout.getWidth(), resize_layout.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		paint.setAlpha(255);
		// Paint that clears the visible rectangle
		Paint transparentPaint = new Paint();
		transparentPaint.setColor(getResources().getColor(
				android.R.color.transparent));
		transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		Rect rect = new Rect();
		// The window is inset by an eighth of the background view on each side, using integer
		// division. A width of 1080 gives left 135 and right 945.
		float left = (iv_set_background.getWidth() / 8);
		float top = (iv_set_background.getHeight() / 8);
		float right = iv_set_background.getWidth() - (iv_set_background.getWidth() / 8);
		float bottom = iv_set_background.getHeight() - (iv_set_background.getHeight() / 8);
		canvas.drawRect(left, top, right, bottom, transparentPaint);
		Paint borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		borderPaint.setColor(Color.WHITE);
		canvas.drawRect(left, top, right, bottom, borderPaint);
		Log.i("touch coordinates", "touch x" + touchX);
		Log.i("touch coordinates", "touch y" + touchY);
		Log.i("gesture coordinates", "max x" + origBitmap.getWidth());
		Log.i("gesture coordinates", "max y" + origBitmap.getHeight());
		Log.i("screen_width", "screen resolution width" + width);
		Log.i("screen_height", "screen resolution height" + height);

		// Positions the movable copy inside the clear window. Square photos are offset by the
		// insets, landscape photos are scaled 1.5 times and portrait photos 2 times.
		if (origBitmap.getWidth() == origBitmap.getHeight()) {
			mMoveImg.setX(iv_gestureView.getX() + left);
			mMoveImg.setY(iv_gestureView.getTop() + top);
			mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (origBitmap.getWidth() > origBitmap.getHeight()) {
			mMoveImg.setX(iv_gestureView.getX());
			mMoveImg.setY(iv_gestureView.getTop() + top);
			mMoveImg.setScaleY(1.5f);
			mMoveImg.setScaleX(1.5f);
			mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

		} else if (origBitmap.getWidth() < origBitmap.getHeight()) {
			mMoveImg.setX(iv_gestureView.getX() + left);
			mMoveImg.setY(iv_gestureView.getY());
			mMoveImg.setScaleX(2.0f);
			mMoveImg.setScaleY(2.0f);
			mMoveImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}


		return bmp;
	}

	@Override
	public void onResume() {
		super.onResume();
		mTypeBanner = 0;


	}

	/**
	 * Rebuilds the whole composite from the current picks. Asset loading, scaling and filter
	 * building happen in onPreExecute on the UI thread; doInBackground only takes a reference; the
	 * GPU work runs in onPostExecute.
	 */
	private class ProcessBitmap extends AsyncTask<Void, Void, Void> {
		Bitmap bmp;
		Bitmap textureBitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Restores the static source from BaseActivity when it is null.
			if (origBitmap == null) {
				origBitmap = BaseActivity.getFinalCropedImage();
			}
			// The dialog is kept in the shared field so that onPostExecute and onDestroy can
			// dismiss it.
			progressDialog = ProgressDialog.show(context, "",
					"Applying Effect...");

			if (lightPos != 0) {
				lightBitmap = imageLoader.loadImageSync("assets://"
						+ getString(R.string.lightimgpath) + "/"
						+ lightArray[lightPos]);
				// Scaled to the source size so the blend covers the image pixel for pixel.
				if (lightBitmap != null) {
					lightBitmap = Bitmap.createScaledBitmap(lightBitmap,
							origBitmap.getWidth(), origBitmap.getHeight(),
							false);

				}
				// Light levels map to alpha 20, 100, 170, 200, 225 and 255 for progress 1 to 6.
				// Level 0 or any other value keeps the loaded opacity. hl_light clicks set
				// textureProgress to 4, so a newly picked light starts at alpha 200.
				if (textureProgress != 0 && lightBitmap != null) {
					switch (textureProgress) {
					case 1:
						lightBitmap = makeTransparent(lightBitmap, 20);
						break;
					case 2:
						lightBitmap = makeTransparent(lightBitmap, 100);

						break;
					case 3:
						lightBitmap = makeTransparent(lightBitmap, 170);

						break;
					case 4:
						lightBitmap = makeTransparent(lightBitmap, 200);

						break;
					case 5:
						lightBitmap = makeTransparent(lightBitmap, 225);
						break;
					case 6:
						lightBitmap = makeTransparent(lightBitmap, 255);
						break;
					default:
						break;
					}
				}
			}
			// Loads and scales the overlay like the light, and its levels use the same alpha
			// values, taken from overlayProgress.
			if (overlayPos != 0) {
				overlayBitmap = imageLoader.loadImageSync("assets://"
						+ getString(R.string.overlayimgpath) + "/"
						+ overlayArray[overlayPos]);
				if (overlayBitmap != null) {
					overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap,
							origBitmap.getWidth(), origBitmap.getHeight(),
							false);

				}
				if (overlayProgress != 0 && overlayBitmap != null) {
					switch (overlayProgress) {
					case 1:
						overlayBitmap = makeTransparent(overlayBitmap, 20);
						break;
					case 2:
						overlayBitmap = makeTransparent(overlayBitmap, 100);

						break;
					case 3:
						overlayBitmap = makeTransparent(overlayBitmap, 170);

						break;
					case 4:
						overlayBitmap = makeTransparent(overlayBitmap, 200);

						break;
					case 5:
						overlayBitmap = makeTransparent(overlayBitmap, 225);
						break;
					case 6:
						overlayBitmap = makeTransparent(overlayBitmap, 255);
						break;
					default:
						break;
					}
				}
			}

			// The frame is scaled to origBitmap's size before being drawn over the composite.
			if (framePos != 0) {

				frmBmp = imageLoader.loadImageSync("assets://"
						+ getString(R.string.frameimgpath) + "/"
						+ frameArray[framePos]);
				if (frmBmp != null) {
					frmBmp = Bitmap.createScaledBitmap(frmBmp,
							origBitmap.getWidth(), origBitmap.getHeight(),
							false);

				}
			}

			// The filter config is read from "config/" plus the listed name, so the filter config
			// folder resource has to name that folder.
			if (filterPos != 0) {

				fx_filters = new FilterFromJson(context, "config/"
						+ configFilterArray[filterPos]).createFiltreFromJson();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			bmp = changedimage;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The source is chosen in order: smoothed result, then changedimage, then the
			// original.
			if (processed != null) {
				globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap,
						fx_filters, processed);
			} else if (changedimage != null) {
				globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap,
						fx_filters, changedimage);
			} else {
				globalImage = FilterGroupGlobal(lightBitmap, overlayBitmap,
						fx_filters, origBitmap);

			}
			// Redraws the oval blur at the last touch over the new composite, so the sharp circle
			// stays in place after other edits.
			if (blurOvalApplyFlag) {
				applyBlur();
			}
			if (blurOvalApplyFlag) {
				setImage(globalOvalBlurBmp, true);
			} else {
				setImage(globalImage, true);
			}

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

}
