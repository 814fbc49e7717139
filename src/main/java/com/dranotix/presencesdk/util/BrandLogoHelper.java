package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.customui.TextDrawable;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helper class for owning branding logos:
 * -To set and retrieve the branding logo for the given consumer key (TMAC archtics API client id).
 * -Load the branding logo image from the URL using Picasso.
 * -Set the branding logo resource ID to be used.
 *
 */
public class BrandLogoHelper {

	private static final int INVALID_RES_ID = 0;

	private static final String BRAND_LOGO_PREFS = "presence_sdk_brand_logo_prefs";
	private static final String BRAND_LOGO_RES_ID = "brand_logo_res_id_";
	private static final String BRAND_LOGO_URL = "brand_logo_url_";

	// Keeps strong references to pending targets until they are loaded or fail.
	private static Set<Target> targets = new HashSet<>();

	public static void setBrandLogoResourceId(Context context, int brandLogoResId) {
		if (context == null) {
			return;
		}
		// One key with no consumer-key suffix, so this resource is shared by every consumer key,
		// unlike the URL.
		getPreferences(context).edit()
				.putInt(BRAND_LOGO_RES_ID, brandLogoResId)
				.commit();
	}

	private static int getBrandLogoResourceId(Context context) {
		if (context == null) {
			return INVALID_RES_ID;
		}
		return getPreferences(context).getInt(BRAND_LOGO_RES_ID, INVALID_RES_ID);
	}

	public static void setBrandLogoUrl(Context context, String consumerKey, String url) {
		if ("null".equals(url)) {
			// treat the literal string "null" as no url
			url = null;
		}
		if (context != null) {
			// A null URL removes the stored entry for this consumer key. The key is built by
			// concatenation, so a null key is stored as "...null".
			getPreferences(context).edit()
					.putString(BRAND_LOGO_URL + consumerKey, url)
					.commit();
		}
		// pre-fetch logo for consumerKey
		if (!TextUtils.isEmpty(url)) {
			// Prefetching warms Picasso's cache so a later loadBrandLogoImage can hit it. This
			// runs even when context is null.
			Picasso.get()
					.load(url)
					.fetch();
		}
	}

	private static String getBrandLogoUrl(Context context, String consumerKey) {
		if (context == null) {
			return null;
		}
		return getPreferences(context).getString(BRAND_LOGO_URL + consumerKey, null);
	}

	private static SharedPreferences getPreferences(@NonNull Context context) {
		return context.getSharedPreferences(BRAND_LOGO_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Loads the brand logo image and passes it to the listener as an avatar badge.
	 * @param context The context
	 * @param imageDimenPixels The size of the badge in dp
	 * @param listener LogoImageLoadedListener
	 */
	public static void loadBrandLogoImage(final Context context, final int imageDimenPixels, final LogoImageLoadedListener listener) {
		if (context == null) {
			return;
		}
		// The URL is looked up by the Archtics client id, so setBrandLogoUrl must have been called
		// with that same key.
		final String consumerkey = ConfigManager.getInstance(context).getClientId(TMLoginApi.BackendName.ARCHTICS);
		final String brandLogoUrl = getBrandLogoUrl(context, consumerkey);
		final int brandLogoResId = getBrandLogoResourceId(context);

		Target target = new BrandLogoTarget(context, imageDimenPixels, listener);
		targets.add(target);

		// Lookup order: the URL comes first, with the resource as its placeholder; then the
		// resource alone; then a text badge. With a placeholder the listener is called twice,
		// first from onPrepareLoad and then on load.
		if (!TextUtils.isEmpty(brandLogoUrl)) {
			RequestCreator requestCreator = Picasso.get().load(brandLogoUrl);
			if (brandLogoResId == INVALID_RES_ID) {
				//do nothing
			} else {
				requestCreator = requestCreator.placeholder(brandLogoResId);
			}
			requestCreator.into(target);
		} else if (brandLogoResId != INVALID_RES_ID) {
			Picasso.get()
					.load(brandLogoResId)
					.into(target);
		} else if (listener != null) {
			// This is built synchronously here; the Picasso branches deliver through the target
			// instead.
			Drawable avatarBadge = makeAvatarBadge(context, imageDimenPixels, null);
			listener.onLogoImageLoaded(avatarBadge);
		}
	}

	/**
	 * Creates the drawable for displaying the brand logo image or the text avatar if image is not available.
	 * @param context              The app context.
	 * @param imageDimenPixels     The size of the image in dp.
	 * @param bitmap               The bitmap of the image, could be null.
	 * @return The logo drawable for use in avatar.
	 */
	@NonNull
	private static Drawable makeAvatarBadge(Context context, int imageDimenPixels, Bitmap bitmap) {
		// The size is taken as dp and converted here. For example, 40 dp at density 2 gives outer
		// 80, border 2 and pixelSize 76.
		int outerSize = (int) DeviceDimensionHelper.convertDpToPixel(imageDimenPixels, context);
		int borderSize = (int) DeviceDimensionHelper.convertDpToPixel(1, context);
		final int pixelSize = outerSize - 2 * borderSize;
		final int brandingTextColor = PresenceSdkBrandingColor.getBrandingColor(context);
		final int darkBlue = ContextCompat.getColor(context, R.color.presence_sdk_transfer_edit_text_border);
		final int avatarTextColor = PresenceSdkThemeUtil.getTheme(context).getColor();
		final ShapeDrawable circleBorder = new ShapeDrawable(new OvalShape());
		circleBorder.setIntrinsicWidth(outerSize);
		circleBorder.setIntrinsicHeight(outerSize);
		circleBorder.getPaint().setColor(darkBlue);
		// Padding on the first layer insets the later layers of the LayerDrawable, so the fill and
		// the image sit inside a ring one dp wide.
		circleBorder.setPadding(borderSize, borderSize, borderSize, borderSize);
		final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.setIntrinsicWidth(pixelSize);
		circle.setIntrinsicHeight(pixelSize);
		circle.getPaint().setColor(brandingTextColor);
		LayerDrawable layerDrawable;
		if (bitmap != null) {
			// if we have the brand logo image
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			int offsetX = 0;
			int offsetY = 0;
			int bitmapDimen = bitmapWidth;
			float scaleFactor;
			// The bitmap is cropped to a centered square on its shorter side and scaled to
			// pixelSize. For example, 200x100 gives offsetX 50 and a 100 square, and a scale of
			// 0.76 gives 76x76.
			if (bitmapWidth > bitmapHeight) {
				scaleFactor = pixelSize / (float) bitmapHeight;
				offsetX = (bitmapWidth - bitmapHeight) / 2;
				bitmapDimen = bitmapHeight;
			} else {
				scaleFactor = pixelSize / (float) bitmapWidth;
				offsetY = (bitmapHeight - bitmapWidth) / 2;
			}
			bitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, bitmapDimen, bitmapDimen);
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmapDimen * scaleFactor), (int) (bitmapDimen * scaleFactor),
					false);
			RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
			roundedBitmapDrawable.setCircular(true);
			// Create the avatar badge.
			layerDrawable = new LayerDrawable(new Drawable[]{ circleBorder, circle, roundedBitmapDrawable});
		} else {
			// brand logo not available, create text avatar from team name
			String teamName = ConfigManager.getInstance(context)
					.getTeamDisplayName();
			char firstChar = '?';
			char secondChar = 0;
			if (!TextUtils.isEmpty(teamName)) {
				// Only the first two space-separated words are used: "New York Mets" gives "NY". A
				// leading space makes the first word empty, so '?' is kept.
				String[] splits = teamName.split(" ");
				if (splits.length > 0 && !TextUtils.isEmpty(splits[0])) {
					firstChar = splits[0].charAt(0);
				}
				if (splits.length > 1 && !TextUtils.isEmpty(splits[1])) {
					secondChar = splits[1].charAt(0);
				}
			}
			String fullText = secondChar == 0 ? "" + firstChar : "" + firstChar + secondChar;
			fullText = fullText.toUpperCase(Locale.getDefault());
			TextDrawable teamLogo = new TextDrawable(context);
			teamLogo.setTextColor(avatarTextColor);
			// Text is 54% of the inner diameter, about 41 px for 76.
			teamLogo.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize * 0.54f);
			teamLogo.setTextAlign(Layout.Alignment.ALIGN_CENTER);
			teamLogo.setText(fullText);
			layerDrawable = new LayerDrawable(new Drawable[]{ circleBorder, circle, teamLogo});
			int intrinsicWidth = teamLogo.getIntrinsicWidth();
			int intrinsicHeight = teamLogo.getIntrinsicHeight();
			// The left and top inset center the text within the inner circle.
			layerDrawable.setLayerInset(2, (pixelSize / 2) - (intrinsicWidth / 2), (pixelSize / 2) - (intrinsicHeight / 2), 0, 0);
		}
		return layerDrawable;
	}

	private static class BrandLogoTarget implements Target {

		private Context context;
		private LogoImageLoadedListener listener;
		private int size;

		BrandLogoTarget(Context context, int size, LogoImageLoadedListener listener) {
			this.context = context;
			this.size = size;
			this.listener = listener;
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			// The target is removed even when there is no listener.
			if (listener != null) {
				Drawable avatarBadge = makeAvatarBadge(context, size, bitmap);
				listener.onLogoImageLoaded(avatarBadge);
			}
			// clear globals
			targets.remove(this);
		}

		/**
		 * On failure the listener is not called again, so it keeps whatever badge onPrepareLoad
		 * gave it.
		 */
		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {
			// clear globals
			targets.remove(this);
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
			if (listener != null) {
				Bitmap placeholderBitmap = null;
				// Only a BitmapDrawable placeholder can be shown as the image. Any other kind, or
				// none, gives the text badge.
				if (placeHolderDrawable instanceof BitmapDrawable) {
					placeholderBitmap = ((BitmapDrawable) placeHolderDrawable).getBitmap();
				}
				Drawable avatarBadge = makeAvatarBadge(context, size, placeholderBitmap);
				listener.onLogoImageLoaded(avatarBadge);
			}
		}
	}

	/**
	 * A callback to notify the caller the brand logo image has been loaded.
	 */
	public interface LogoImageLoadedListener {
		void onLogoImageLoaded(Drawable brandLogoDrawable);
	}
}
