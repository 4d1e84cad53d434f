package com.ss.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import c.c.a.i_2;
import c.c.a.l_2;

import java.io.File;

public class WrapImageLoader {
  /**
   * Builds a new loader on every call; the class holds no state, so instances are interchangeable.
   */
  public static WrapImageLoader getInstance() {
    return new WrapImageLoader();
  }

  public void displayImage(String uri, ImageView imageView) {
    try {
      l_2 gif = i_2.t(imageView.getContext());
      c.c.a.c_2 gif1 = load(gif, uri);
      gif1.B();
      // Paths ending in ".mp4" use the RESULT strategy; every other path uses ALL.
      if (uri.endsWith(".mp4")) {
        gif1.A(c.c.a.p.i.b_2.RESULT);
      } else {
        gif1.A(c.c.a.p.i.b_2.ALL);
      }
      gif1.m(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delivers a bitmap cropped to exactly width by height via ThumbnailUtils. Unlike displayImage,
   * exceptions from load are not caught here.
   */
  public void loadImage(String path, int width, int height, final OnImageLoadCallback callback) {
    final l_2 with = i_2.t(CommonApplication.getInstance());
    c.c.a.b_2<?> asBitmap = load(with, path).L();
    asBitmap.z(c.c.a.p.i.b_2.ALL);
    asBitmap.n(new c.c.a.t.h.g_2<Bitmap>() {
      @Override
      public void d(Exception e, Drawable errorDrawable) {
        callback.onFailed();
      }

      @Override
      public void b(Bitmap resource, c.c.a.t.g.c_2<? super Bitmap> transition) {
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(resource, width, height);
        callback.onImageLoaded(bitmap);
      }
    });
  }

  /**
   * Loads without a target view or placeholder; only the callback sees the result.
   */
  public void loadImage(String path, final OnImageLoadCallback callback) {
    displayImage(path, 0, null, callback);
  }

  public void displayImage(String uri, int defaultResId, ImageView imageView) {
    try {
      l_2 gif = i_2.t(imageView.getContext());
      c.c.a.c_2 gif1 = load(gif, uri);
      gif1.F(defaultResId);
      gif1.m(imageView);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null path returns at once, so the callback is never invoked for it.
   */
  public void displayImage(String path, ImageView imageView, OnImageLoadCallback callback) {

    if (path == null) return;

    // Only the ".gif" suffix selects the animated path; case matters, so ".GIF" is loaded as a
    // still bitmap.
    if (path.endsWith(".gif")) {
      intoGif(load(i_2.t(CommonApplication.getInstance()), path).M(), 0, imageView, callback);
    } else {
      intoBitmap(load(i_2.t(CommonApplication.getInstance()), path).L(), 0, imageView, callback);
    }
  }

  public void displayImage(String path, int defaultResId, ImageView imageView, OnImageLoadCallback callback) {

    if (path == null) return;

    if (path.endsWith(".gif")) {
      intoGif(load(i_2.t(CommonApplication.getInstance()), path).M(), defaultResId, imageView, callback);
    } else {
      intoBitmap(load(i_2.t(CommonApplication.getInstance()), path).L(), defaultResId, imageView, callback);
    }
  }

  /**
   * A null uri becomes the literal "error" request, so the library's failure path runs instead of
   * a NullPointerException.
   */
  private c.c.a.d_2<?> load(l_2 with, String uri) {

    if (uri == null) {
      return with.u("error");
    }

    if (uri.startsWith("drawable://")) {
      // Anything after the prefix must parse as an int, or NumberFormatException reaches the
      // caller.
      int resource = Integer.parseInt(uri.replace("drawable://", ""));
      return with.t(resource);
    } else if (uri.startsWith("file://")) {

      File file = new File(uri.replaceFirst("file://", ""));
      if (file.exists()) {
        return with.s(Uri.fromFile(file));
      }
    }

    return with.u(uri);
  }

  private void intoBitmap(c.c.a.e_2 builder, final int defaultResId, final ImageView imageView, final OnImageLoadCallback callback) {
    builder.j(c.c.a.p.i.b_2.ALL)
           .r(defaultResId)
           .n(new c.c.a.t.h.g_2<Bitmap>() {
      @Override
      public void b(Bitmap resource, c.c.a.t.g.c_2<? super Bitmap> transition) {
        // View and callback are both optional; either may be null.
        if (imageView != null) imageView.setImageBitmap(resource);
        if (callback != null) callback.onImageLoaded(resource);
      }

      @Override
      public void d(Exception e, Drawable errorDrawable) {
        if (callback != null) callback.onFailed();
      }
    });
  }

  /**
   * No failure handler is registered here, so onFailed is never called for GIF loads.
   */
  private void intoGif(c.c.a.e_2 gif, int defaultResId, final ImageView imageView, final OnImageLoadCallback callback) {
    gif.j(c.c.a.p.i.b_2.ALL)
       .r(defaultResId).n(new c.c.a.t.h.g_2<c.c.a.p.k.g.b_2>() {
      @Override public void b(c.c.a.p.k.g.b_2 resource, c.c.a.t.g.c_2<? super c.c.a.p.k.g.b_2> transition) {
        // The drawable is started only when a view shows it; a callback-only load receives just
        // resource.e().
        if (imageView != null) {
          imageView.setImageDrawable(resource);
          resource.c(Integer.MAX_VALUE);
          resource.start();
        }
        if (callback != null) callback.onImageLoaded(resource.e());
      }
    });
  }

  public void displayImageFixHeight(String path, final ImageView targetView) {
  }

  public interface OnImageLoadCallback {
    void onImageLoaded(Bitmap bitmap);

    void onFailed();
  }
}
