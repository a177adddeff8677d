package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Resource abstraction of an image data
 *
 */
public abstract class ImageItem {

  /**
   * get image width
   */
  public abstract int getWidth();

  /**
   * get image height
   */
  public abstract int getHeight();

  /**
   * No relation to getWidth or getHeight is enforced here.
   */
  public abstract double getRatio();

  public abstract Uri getUri();

  public abstract Drawable getDrawable();

}
