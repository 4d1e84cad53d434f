package com.ss.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class WrapImageLoader {
  /**
   * Returns a new object on each call; the class holds no fields, so any instance behaves the
   * same.
   */
  public static WrapImageLoader getInstance() {
    return new WrapImageLoader();
  }

  public void displayImage(String uri, ImageView imageView) {
    try {
      RequestManager requestManager = Glide.with(imageView.getContext());
      DrawableRequestBuilder request = load(requestManager, uri);
      request.crossFade();
      // Paths ending in .mp4 cache only the transformed result, while other paths also cache the
      // source data.
      if (uri.endsWith(".mp4")) {
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
      } else {
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
      }
      request.into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * ThumbnailUtils.extractThumbnail scales and center-crops the loaded bitmap to exactly width by
   * height before the callback sees it. Neither callback method checks for a null callback.
   */
  public void loadImage(String path, int width, int height, final OnImageLoadCallback callback) {
    final RequestManager with = Glide.with(CommonApplication.getInstance());
    BitmapTypeRequest<?> asBitmap = load(with, path).asBitmap();
    asBitmap.diskCacheStrategy(DiskCacheStrategy.ALL);
    asBitmap.into(new SimpleTarget<Bitmap>() {
      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        callback.onFailed();
      }

      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(resource, width, height);
        callback.onImageLoaded(bitmap);
      }
    });
  }

  /**
   * Delegates with placeholder 0 and no view, so only the callback receives the result. A null
   * path returns without calling the callback at all.
   */
  public void loadImage(String path, final OnImageLoadCallback callback) {
    displayImage(path, 0, null, callback);
  }

  public void displayImage(String uri, int defaultResId, ImageView imageView) {
    try {
      RequestManager requestManager = Glide.with(imageView.getContext());
      DrawableRequestBuilder request = load(requestManager, uri);
      request.placeholder(defaultResId);
      request.into(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void displayImage(String path, ImageView imageView, OnImageLoadCallback callback) {

    if (path == null) return;

    // The suffix test is case-sensitive, so "a.GIF" takes the bitmap path.
    if (path.endsWith(".gif")) {
      intoGif(load(Glide.with(CommonApplication.getInstance()), path).asGif(), 0, imageView, callback);
    } else {
      intoBitmap(load(Glide.with(CommonApplication.getInstance()), path).asBitmap(), 0, imageView, callback);
    }
  }

  public void displayImage(String path, int defaultResId, ImageView imageView, OnImageLoadCallback callback) {

    if (path == null) return;

    if (path.endsWith(".gif")) {
      intoGif(load(Glide.with(CommonApplication.getInstance()), path).asGif(), defaultResId, imageView, callback);
    } else {
      intoBitmap(load(Glide.with(CommonApplication.getInstance()), path).asBitmap(), defaultResId, imageView, callback);
    }
  }

  private DrawableTypeRequest<?> load(RequestManager with, String uri) {

    if (uri == null) {
      return with.load("error");
    }

    if (uri.startsWith("drawable://")) {
      int resource = Integer.parseInt(uri.replace("drawable://", ""));
      return with.load(resource);
    } else if (uri.startsWith("file://")) {

      File file = new File(uri.replaceFirst("file://", ""));
      if (file.exists()) {
        return with.load(Uri.fromFile(file));
      }
    }

    return with.load(uri);
  }

  private void intoBitmap(GenericRequestBuilder builder, final int defaultResId, final ImageView imageView, final OnImageLoadCallback callback) {
    builder.diskCacheStrategy(DiskCacheStrategy.ALL)
           .placeholder(defaultResId)
           .into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Both the view and the callback may be null, so one call can update a view, notify a
        // caller, or do both.
        if (imageView != null) imageView.setImageBitmap(resource);
        if (callback != null) callback.onImageLoaded(resource);
      }

      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (callback != null) callback.onFailed();
      }
    });
  }

  /**
   * A failed GIF load reaches the callback's onFailed, as a bitmap load does.
   */
  private void intoGif(GenericRequestBuilder gif, int defaultResId, final ImageView imageView, final OnImageLoadCallback callback) {
    gif.diskCacheStrategy(DiskCacheStrategy.ALL)
       .placeholder(defaultResId).into(new SimpleTarget<GifDrawable>() {
      @Override public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> transition) {
        // The drawable is started only when a view shows it; a callback-only load receives just
        // resource.getFirstFrame().
        if (imageView != null) {
          imageView.setImageDrawable(resource);
          // Integer.MAX_VALUE as the loop count keeps the animation repeating for as long as it
          // plays.
          resource.setLoopCount(Integer.MAX_VALUE);
          resource.start();
        }
        if (callback != null) callback.onImageLoaded(resource.getFirstFrame());
      }

      @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (callback != null) callback.onFailed();
      }
    });
  }

  public void displayImageFixHeight(String path, final ImageView targetView) {
  }

  /**
   * Callers receive a Bitmap in every case; for GIF loads it is the animation's first frame.
   */
  public interface OnImageLoadCallback {
    void onImageLoaded(Bitmap bitmap);

    void onFailed();
  }
}
