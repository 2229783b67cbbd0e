/*
 * Wraps Glide in static helpers that load a URL, Uri or drawable resource either into an ImageView
 * or into a bitmap callback. Most methods start with the same guard. They return on a null context
 * or view, and often on an empty URL. When the context is an Activity they skip the load if it is
 * destroyed, and some also skip it if it is finishing. Any exception from that check is logged
 * through XLog and the load goes ahead anyway. The method then builds RequestOptions (circle crop,
 * center crop with rounded corners, RoundedCornersTransform with chosen corners, full disk caching
 * or a size override) and starts the request on Glide.with(context). Results reach callers through
 * the view or through ILoadBitmapListener, ILoadListener or a SizeReadyCallback, and the class
 * keeps no state of its own.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.crash.XLog;

import java.util.concurrent.ExecutionException;

public class ImageLoad {

    /**
     * Receives the decoded bitmap from the loadBitmapListener overloads. It is called only from
     * the SimpleTarget's onResourceReady and only for a non-null bitmap, so a failed load produces
     * no call at all.
     */
    public interface ILoadBitmapListener {
        void onSuccess(Bitmap aResource);
    }

    /**
     * Reports the outcome of loadShowImageAnimationListener: onSuccess once Glide has a drawable,
     * and onError with the GlideException message when the load fails.
     */
    public interface ILoadListener {
        void onSuccess();
        void onError(String errorMessage);
    }


    /**
     * Shows a circle-cropped avatar, setting def_icon directly when the URL is null or empty. The
     * Activity check keeps the request away from Glide.with on a destroyed or finishing Activity;
     * Glide rejects a destroyed one with an exception.
     */
    public static void loadUserRoundImage(Context aContext, String imgurl, ImageView aImageView) {
        if (aContext == null || aImageView == null) {
            return;
        } else if (aContext != null && aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                // An exception from the state check is only logged, and execution falls through so
                // the load still starts.
                XLog.e(e);
            }
        }
        if (TextUtils.isEmpty(imgurl)) {
            aImageView.setImageResource(R.drawable.def_icon);
            return;
        }
        // circleCrop masks the image to a circle. DiskCacheStrategy.ALL keeps both the source data
        // and the transformed result on disk, and the 100 ms cross-fade blends the new image over
        // whatever the view showed before.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(aContext).load(imgurl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(aImageView);
    }

    /**
     * Same avatar load, with a fallback chosen by birthday. If there is no URL and no birthday,
     * def_icon is set. If there is no URL but there is a birthday, the view is handed to
     * Utils.getUserConstellationImageRes. Any non-empty URL is loaded circle-cropped and the
     * birthday is ignored.
     */
    public static void loadUserRoundImage(Context aContext, String imgurl, ImageView aImageView, String birthday){
        if (aContext == null || aImageView == null) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        if (TextUtils.isEmpty(imgurl) && TextUtils.isEmpty(birthday)) {
            aImageView.setImageResource(R.drawable.def_icon);
            return;
        }else if (TextUtils.isEmpty(imgurl) && !TextUtils.isEmpty(birthday)){
            Utils.getUserConstellationImageRes(birthday,aImageView);
            return;
        }
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(aContext).load(imgurl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(aImageView);
    }

    /**
     * Loads a drawable resource id center-cropped with rounded corners. dp is converted to pixels
     * by Utils.dp2px before RoundedCorners is built, and picture_error_icon is shown if the load
     * fails.
     */
    public static void loadImageForRounded(Context aContext , int res , ImageView aImageView , int dp){
        if (aContext == null || aImageView == null) {
            return;
        } else if (aContext != null && aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        // Clears any tag the caller stored on the view before Glide takes the view over as its
        // target.
        aImageView.setTag(null);
        RoundedCorners roundedCorners = new RoundedCorners(Utils.dp2px(aContext, dp));
        // Order matters here. CenterCrop first fills the view's aspect ratio, then RoundedCorners
        // cuts the corners of that cropped bitmap, so the rounding lands on the visible edges.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop() ,
                roundedCorners).error(R.drawable.picture_error_icon);
        Glide.with(aContext).load(res).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(aImageView);
    }

    /**
     * 加载图片像素压缩，控制角度，圆角
     * */
    public static void loadImageForRounded(Context aContext , String imgurl, ImageView aImageView , int dp){
        // An empty URL returns here before the view is touched, so whatever image it held stays in
        // place. This check runs before the Activity state check.
        if (aContext == null || aImageView == null) {
            return;
        }  else if (TextUtils.isEmpty(imgurl)) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        aImageView.setTag(null);
        RoundedCorners roundedCorners = new RoundedCorners(Utils.dp2px(aContext, dp));
        // MultiTransformation applies its entries in the order given, which gives the same
        // center-crop-then-round result as transforms(...) in the resource overload.
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), roundedCorners);
        RequestOptions options = new RequestOptions()
                .transform(multiTransformation)
                .error(R.drawable.picture_error_icon);
        Glide.with(aContext).load(imgurl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .addListener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide carries on with its own handling: it
                    // sets picture_error_icon on failure and the drawable on success. The listener
                    // changes nothing about the result.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(aImageView);
    }

    /***
     * 加载图片像素压缩，控制角度，圆角，可添加自定义的角角
     */
    public static void loadImageForRounded(Context aContext , String imgurl, ImageView aImageView , int dp , Transformation transformations){
        // Works like the previous overload, but the caller's transformation takes the place of
        // CenterCrop. It runs first, and the rounded corners are applied to its output.
        if (aContext == null || aImageView == null) {
            return;
        }  else if (TextUtils.isEmpty(imgurl)) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        aImageView.setTag(null);
        RoundedCorners roundedCorners = new RoundedCorners(Utils.dp2px(aContext, dp));
        MultiTransformation multiTransformation = new MultiTransformation(transformations, roundedCorners);
        RequestOptions options = new RequestOptions()
                .transform(multiTransformation)
                .error(R.drawable.picture_error_icon);
        Glide.with(aContext).load(imgurl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(aImageView);
    }

    /**
     * 加载圆角图片并获取图片宽高
     * */
    public static void loadImageForRounded(Context aContext , String imgurl, ImageView aImageView , int dp , SizeReadyCallback sizeReadyCallback){
        // Checks run in a different order here (URL and view first, then context), but the cases
        // that return early are the same as in the other rounded URL loaders.
        if (TextUtils.isEmpty(imgurl) || aImageView == null) {
            return;
        } else if (aContext == null) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        aImageView.setTag(null);

        RoundedCorners roundedCorners = new RoundedCorners(Utils.dp2px(aContext, dp));
        RequestOptions options = new RequestOptions().transforms(new CenterCrop() ,
                roundedCorners).error(R.drawable.picture_error_icon);
        Glide.with(aContext).load(imgurl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100))
            .addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // target.getSize reports the size Glide resolved for the target, which comes
                    // from the ImageView's layout and not from the image's own pixels. It runs
                    // only on success, so a failed load never calls sizeReadyCallback.
                    target.getSize(sizeReadyCallback);
                    return false;
                }
            })
            .into(aImageView);
    }

    /**
     * 按指定尺寸加载圆角图片，尺寸为0时使用默认值
     * */
    public static void loadImageFitForRounded(Context aContext , String imgurl, ImageView aImageView , int dp , int height , int width){
        // Rounds the corners without cropping and forces the decode size through override. A zero
        // width becomes 480 and a zero height becomes 640. The parameters come in the order
        // height, then width.
        if (TextUtils.isEmpty(imgurl) || aImageView == null) {
            return;
        } else if (aContext == null) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        aImageView.setTag(null);
        RoundedCorners roundedCorners = new RoundedCorners(Utils.dp2px(aContext, dp));
        // A MultiTransformation with a single entry behaves the same as that transformation used
        // alone.
        MultiTransformation multiTransformation = new MultiTransformation(roundedCorners);
        RequestOptions options = new RequestOptions()
                .transform(multiTransformation)
                .error(R.drawable.picture_error_icon);
        // For example, width 0 and height 300 give override(480, 300), and width 200 and height 0
        // give override(200, 640). Non-zero values pass through unchanged.
        RequestBuilder requestBuilder =  Glide.with(aContext)
                .load(imgurl)
                .apply(options).override(width == 0 ? 480 : width, height == 0 ? 640 : height);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade(100)).into(aImageView);
    }

    /**
     * 加载圆角图片
     * */
    public static void loadImageForRoundedCorners(Context aContext , String imgurl, ImageView aImageView , int corner , boolean lt , boolean rt , boolean lb , boolean rb){
        // Passes the four flags lt, rt, lb and rb to RoundedCornersTransform.setNeedCorner, with a
        // radius converted from dp to pixels. Unlike the rounded loaders above, it sets no error
        // drawable and no cross-fade, and it caches everything on disk.
        if (TextUtils.isEmpty(imgurl) || aImageView == null) {
            return;
        } else if (aContext == null) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(aContext , Utils.dp2px(aContext , corner));
        roundedCornersTransform.setNeedCorner(lt,rt,lb,rb);
        RequestOptions options = new RequestOptions()
                .transform(roundedCornersTransform)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(aContext)
                .load(imgurl)
                .apply(options)
                .into(aImageView);
    }

    /**
     * Resource-id form of the per-corner loader. The caller chooses the disk cache strategy
     * instead of ALL, and there is no URL check because an int id is always present.
     */
    public static void loadImageForRoundedCorners(Context aContext , int imgRes, ImageView aImageView , int corner , boolean lt , boolean rt , boolean lb , boolean rb, DiskCacheStrategy cacheStrategy){
        if (aContext == null || aImageView == null) {
            return;
        }  else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(aContext , Utils.dp2px(aContext , corner));
        roundedCornersTransform.setNeedCorner(lt,rt,lb,rb);
        RequestOptions options = new RequestOptions()
                .transform(roundedCornersTransform)
                .diskCacheStrategy(cacheStrategy);
        Glide.with(aContext)
                .load(imgRes)
                .apply(options)
                .into(aImageView);
    }

    /**
     * 加载圆角图片
     * */
    public static void loadImageForRoundedCorners(Context aContext , String imgurl, ImageView aImageView , int corner ){
        // Passes true for all four corner flags and loads through asBitmap, so Glide decodes a
        // Bitmap. This also means an animated GIF arrives as a single still frame. No cross-fade
        // is set.
        if (TextUtils.isEmpty(imgurl) || aImageView == null) {
            return;
        } else if (aContext == null) {
            return;
        } else if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(aContext , Utils.dp2px(aContext , corner));
        roundedCornersTransform.setNeedCorner(true,true,true,true);
        RequestOptions options = new RequestOptions()
                .transform(roundedCornersTransform)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(aContext)
                .asBitmap()
                .load(imgurl)
                .apply(options)
                .into(aImageView);
    }

    /**
     * 加载圆角ImageView
     */
    public static <T extends ImageView> void load(T aT, String url, int roundDp) {
        // Uses the view's own context and has no Activity state check. Unlike transform,
        // optionalTransform is skipped rather than failing when Glide cannot apply it to the
        // loaded resource type. roundDp is handed to GlideRoundedCornersTransform as it is, with
        // no dp2px conversion here.
        if (aT == null || TextUtils.isEmpty(url) || aT.getContext() == null)
            return;
        Glide.with(aT.getContext()).load(url).apply(new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(roundDp, GlideRoundedCornersTransform.CornerType.ALL))
        ).into(aT);

    }

    /**
     * 加载资源
     */
    public static <T extends ImageView> void load(T aT, int res) {
        // Plain resource load with Glide's defaults, using the view's context, with no options and
        // no transition.
        if (aT == null || aT.getContext() == null)
            return;
        Glide.with(aT.getContext()).load(res).into(aT);
    }

    /***
     * 加载有渐显（动画）图片
     **/
    public static void loadShowImageAnimation(Context context, String imageUrl,final  ImageView imageView) {
        // Only isDestroyed is checked here, so an Activity that is finishing but not yet destroyed
        // still starts the load. The image is fully disk-cached and cross-faded in over 100 ms.
        if (imageView == null || context == null || TextUtils.isEmpty(imageUrl))
            return;
         if (context instanceof Activity){
             try {
                 if (((Activity) context).isDestroyed()){
                     return;
                 }
             } catch (Exception e) {
                 XLog.e(e);
             }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imageUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(imageView);
    }

    /***
     * 加载有渐显（动画）图片
     **/
    public static void loadWelcome(final Context context, String imageUrl,final  ImageView imageView) {
        // Builds exactly the same request as loadShowImageAnimation, with the same guards.
        if (imageView == null || context == null || TextUtils.isEmpty(imageUrl))
            return;
        if (context instanceof Activity){
            try {
                if (((Activity) context).isDestroyed()){
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imageUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(imageView);
    }

    /**
     * Loads without any view. The no-argument SimpleTarget asks for the original size, and the
     * bitmap is passed to aRunnable when it is ready. A null aRunnable is allowed and simply drops
     * the result.
     */
    public static void loadBitmapListener(final Context context, String imageUrl, final ILoadBitmapListener aRunnable) {
        if (context == null || TextUtils.isEmpty(imageUrl))
            return;
        if (context instanceof Activity){
            try {
                if (((Activity) context).isDestroyed()){
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).asBitmap().load(imageUrl).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap aBitmap, Transition<? super Bitmap> aTransition) {
                if (aBitmap == null) {
                    return;
                }
                if (aRunnable != null) {
                    aRunnable.onSuccess(aBitmap);
                }
            }
        });
    }

    public static void loadBitmapListener(final Context context, String imageUrl, final ILoadBitmapListener aRunnable,final int width, final int heigth) {
        if (context == null || TextUtils.isEmpty(imageUrl))
            return;
        if (context instanceof Activity){
            try {
                if (((Activity) context).isDestroyed()){
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // override(width, heigth) replaces SimpleTarget's original-size default, so Glide sizes
        // the decoded bitmap toward those dimensions before the listener sees it.
        Glide.with(context).asBitmap().load(imageUrl).apply(options).override(width, heigth).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap aBitmap, Transition<? super Bitmap> aTransition) {
                if (aBitmap == null) {
                    return;
                }
                if (aRunnable != null) {
                    aRunnable.onSuccess(aBitmap);
                }
            }
        });
    }

    /***
     * 加载图片并获取图片bitmap回调
     * */
    public static void loadBitmapListener(final Context context, final int imageRes, final ILoadBitmapListener aRunnable) {
        // Resource-id form of the bitmap callback. Only the context is checked, since an int id
        // needs no empty test.
        if (context == null)
            return;
        if (context instanceof Activity){
            try {
                if (((Activity) context).isDestroyed()){
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).asBitmap().load(imageRes).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap aBitmap, Transition<? super Bitmap> aTransition) {
                if (aBitmap == null) {
                    return;
                }
                if (aRunnable != null) {
                    aRunnable.onSuccess(aBitmap);
                }
            }
        });
    }

    /***
     * 加载有渐显（动画）图片并获取图片结果
     * */
    public static void loadShowImageAnimationListener(final Context context, String imageUrl, final ImageView imageView, final ILoadListener aRunnable){
        if (imageView == null || context == null || TextUtils.isEmpty(imageUrl))
            return;
    if (context instanceof Activity){
        try {
            if (((Activity) context).isDestroyed()){
                return;
            }
        } catch (Exception e) {
            XLog.e(e);
        }
    }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // SIZE_ORIGINAL decodes at the image's full pixel size regardless of what the view
        // measures. The listener then relays the outcome to aRunnable.
        Glide.with(context).load(imageUrl).apply(options)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    aRunnable.onError(e.getMessage());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    aRunnable.onSuccess();
                    return false;
                }
            }).into(imageView);
    }

    public static void load(Context context, Uri imageUrl, final ImageView imageView) {
        // Loads from a Uri, such as a content or file Uri, with full disk caching and no
        // transformation. A null Uri returns early.
        if (imageUrl == null || imageView == null)
            return;
        if (context == null) {
            return;
        } else if (context instanceof Activity) {
            try {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } catch (Exception e) {
                    XLog.e(e);
                }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }

    public static void load(Context context, String imageUrl, final ImageView imageView) {
        // Unlike most String loaders, this one does not test the URL for emptiness, so null or
        // empty values are passed on to Glide. The view tag is cleared just before the load.
        if (context == null || imageView == null) return;
        if (context instanceof Activity) {
            try {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } catch (Exception e) {
                    XLog.e(e);
                }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        imageView.setTag(null);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);
    }


    /**
     * 加载原始尺寸的背景
     * */
    public static void loadSizeOriginal(final Context context, String imageUrl, final ImageView imageView) {
        // SIZE_ORIGINAL makes the decoded bitmap as large as the source, whatever the view's size,
        // so a big image takes its full size in memory. The URL is not checked for emptiness.
        if (context == null || imageView == null) return;
            if (context instanceof Activity) {
                try {
                    if (((Activity) context).isDestroyed()) {
                        return;
                    }
                } catch (Exception e) {
                        XLog.e(e);
                    }
            }

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        imageView.setTag(null);
        Glide.with(context).load(imageUrl).apply(options)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(imageView);
    }


    /**
     * 通过glide获取bitmap
     * @param context
     * @param url
     * @return
     */
    public static Bitmap loadBitmap(Context context , String url){
        // Blocks the calling thread until Glide delivers the bitmap, because get() waits on the
        // future target. Glide does not allow that wait on the main thread. Returns null for a
        // null context, a destroyed Activity, or an interrupted or failed load.
        if (context ==  null) {
            return null;
        } else if (context instanceof Activity) {
            try {
                if (((Activity) context).isDestroyed()) {
                    return null;
                }
            } catch (Exception e) {
                    XLog.e(e);
                }
        }

        Bitmap bitmap = null;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        try {
            // into(width, height) returns a FutureTarget instead of binding a view, and
            // SIZE_ORIGINAL for both sides keeps the source dimensions.
            bitmap = Glide.with(context).asBitmap().load(url)
                    .apply(options)
                    .into(Target.SIZE_ORIGINAL , Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }




    /**
     * Drops Glide's in-memory caches. Glide requires this call on the main thread.
     */
    public static void clearMemory(Context aContext){
        Glide.get(aContext).clearMemory();
    }
    /**
     * Passes a ComponentCallbacks2 trim level to Glide, which shrinks its memory caches to match.
     * This also must run on the main thread.
     */
    public static void trimMemory(Context aContext,int level){
        Glide.get(aContext).trimMemory(level);
    }


    /***暂停GIF动画播放**/
    public static void loadStopGifAnimate(Context context, String imageUrl, final ImageView imageView) {
        // dontAnimate turns off the decoders that produce animated resources, so a GIF URL is
        // shown as a still image instead of playing.
        if (imageView == null || context == null || TextUtils.isEmpty(imageUrl))
            return;
        if (context instanceof Activity) {
            try {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        Glide.with(context).load(imageUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(100)).into(imageView);
    }


}
