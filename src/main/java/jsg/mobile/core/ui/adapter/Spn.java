package jsg.mobile.core.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances of this class represents a sequence of spannable objects as {@link ImageSpan} which are usable as combined objects
 * in a text area as {@link TextView} representing comparable objects as strings or ids. This will help to display a list of objects
 * in a simple text area.
 *
 */
public final class Spn
{
  /**
   * Creates an {@link ImageSpan} from the given Drawables
   *
   * @param pDrawable
   *          An object of {@link Drawable}
   * @return the new {@link ImageSpan}
   *
   * @see {@link ImageSpan}
   * @see {@link Drawable}
   */
  public static ImageSpan ico(Drawable pDrawable)
  {
    return new ImageSpan(pDrawable);
  }

  /**
   * Creates an {@link ImageSpan} from the given element
   *
   * @param pContext
   *          An object of {@link Context}
   * @param pBitmap
   *          An object of {@link Bitmap}
   * @return the new {@link ImageSpan}
   *
   * @see {@link ImageSpan}
   * @see {@link Context}
   * @see {@link Bitmap}
   */
  public static ImageSpan ico(Context pContext, Bitmap pBitmap)
  {
    return new ImageSpan(pContext, pBitmap);
  }

  /**
   * Creates an {@link ImageSpan} from the given element
   *
   * @param pContext
   *          An object of {@link Context}
   * @param pResourceID
   *          The resource ID of a drawable
   * @return the new {@link ImageSpan}
   *
   * @see {@link ImageSpan}
   * @see {@link Context}
   */
  public static ImageSpan ico(Context pContext, int pResourceID)
  {
    return new ImageSpan(pContext, pResourceID);
  }

  /**
   * Creates a {@link Spannable} from the given elements
   *
   * @param pParams
   *          The Object which will combined as text
   * @return the new {@link Spannable}
   *
   * @see {@link Spannable}
   * @see {@link TextView}
   */
  public static Spannable combine(Object... pParams)
  {
    // Start position for the search of the next placeholder; moves past each one already used.
    int iIndex = 0;
    final StringBuilder sbBuilder = new StringBuilder();
    final List<ImageSpan> listSpans = new ArrayList<>();
    
    // Images are represented by a placeholder character and attached as spans afterwards
    for (final Object obj : pParams)
    {
      if (obj instanceof ImageSpan)
      {
        // A NUL character marks the spot of each image, so text containing NUL itself would shift
        // the spans.
        sbBuilder.append("\0");
        listSpans.add((ImageSpan) obj);
      }
      else
      {
        // Non-span objects go in by their string value; null becomes "null".
        sbBuilder.append(obj);
      }
    }

    final Spannable Result = new SpannableStringBuilder(sbBuilder);
    
    for (final ImageSpan span : listSpans)
    {
      // The i-th placeholder gets the i-th span, keeping the order the arguments came in.
      iIndex = sbBuilder.indexOf("\0", iIndex);
      // The span covers exactly the one placeholder character; for example, a placeholder at 5
      // gets span 5 to 6.
      Result.setSpan(span, iIndex++, iIndex, (Spannable.SPAN_INCLUSIVE_INCLUSIVE));
    }
    return Result;
  }
}
