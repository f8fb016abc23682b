/*
 * Returns a new PrecomputedText.Params.Builder based on the given TextPaint, ready for further
 * configuration.
 */
package text;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PrecomputedTextParams {

  public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
