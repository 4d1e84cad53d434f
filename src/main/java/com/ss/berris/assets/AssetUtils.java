/*
 * Reads a bundled asset into a UTF-8 string, or returns null when an IOException occurs, and takes
 * the last segment of a slash-separated path.
 */
package com.ss.berris.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
  public static String readAsset(Context context, String name) {
    String result = null;
    try {
      InputStream is = context.getResources().getAssets().open(name);
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      // byte buffer into a string
      result = new String(buffer, "UTF-8");
    } catch (IOException e) {
      e.printStackTrace();
    }
    return result;
  }

  public static String fileName(String path) {
    // From "a/b.png" the substring at the last slash is "/b.png", and dropping slashes leaves
    // "b.png".
    if (path.contains("/")) return path.substring(path.lastIndexOf("/")).replace("/", "");

    return path;
  }
}
